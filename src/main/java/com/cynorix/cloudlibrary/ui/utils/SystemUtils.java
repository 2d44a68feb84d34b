/*
 * Asks ActivityManager whether a process with a given name is running and whether this app's
 * package owns the top activity of the most recent task.
 */
package com.cynorix.cloudlibrary.ui.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class SystemUtils {
    /**
     * 判断进程是否活着
     *
     * @param applicationContext
     * @return
     */
    public static boolean isAppAlive(Context applicationContext,
                                     String processName) {

        int mid = 0;
        // 获取Android设备中所有正在运行的进程。
        ActivityManager activityManager = (ActivityManager) applicationContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processInfos = activityManager
                .getRunningAppProcesses();
        // Process names are compared exactly and case-sensitively; the loop stops at the first
        // match.
        int size = processInfos.size();
        for (int i = 0; i < size; i++) {
            // 获得每个进程
            RunningAppProcessInfo appProcess = processInfos.get(i);
            if (appProcess.processName.equals(processName)) {
                mid = 1;
                break;
            }
        }
        // 判断程序是否正在运行
        if (mid == 1) {
            return true;
        }
        return false;
    }

    /**
     * 判断程序是否在前台运行
     *
     * @param mContext
     * @return
     */
    public static boolean isRunningForeground(Context mContext) {
        String PackageName = null;
        boolean isRunningForeground = false;
        ActivityManager am = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // 获得当前运行的task
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        // Only one task was requested, the most recent, and its top activity decides the answer.
        ActivityManager.RunningTaskInfo rti = taskList.get(0);
        // Compared with this context's package; an empty package name counts as not in the
        // foreground.
        PackageName = rti.topActivity.getPackageName();
        // 赋值
        if (!TextUtils.isEmpty(PackageName) && PackageName.equals(mContext.getPackageName())) {
            isRunningForeground = true;
        } else {
            isRunningForeground = false;
        }
        return isRunningForeground;
    }

}
