package com.cynorix.cloudlibrary.ui.account;

/**
 * EventBus event: the account was logged out (loggedOut), and whether it was deleted (unsubscribed).
 */
public class LoginOutEvent {
    public boolean loggedOut;
    /**
     * True when the logout came from deleting the account.
     */
    public boolean unsubscribed;
}
