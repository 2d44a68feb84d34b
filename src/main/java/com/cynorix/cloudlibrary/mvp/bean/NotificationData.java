/*
 * Empty class with no fields or methods.
 */
package com.cynorix.cloudlibrary.mvp.bean;

public class NotificationData {
}
