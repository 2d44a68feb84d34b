package com.cynorix.cloudlibrary.data.local;

/**
 * State of the app shared by its screens.
 */
public class AppState {

    /** 定位状态：0 正常，1 未开启定位，2 或 -1 信号弱 */
    public static int locationState;
}
