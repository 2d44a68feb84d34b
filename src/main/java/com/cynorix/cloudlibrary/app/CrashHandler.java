/*
 * Catches exceptions that no thread handled and appends a report to the local log stored under
 * tzyt_log in SharePrefencesUtil. It then passes the exception to whatever default handler was
 * installed before init.
 */
package com.cynorix.cloudlibrary.app;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常的处理：把崩溃报告追加到本地日志 tzyt_log（系统日志页面显示），再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private String mVersionName = "";

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        try {
            // If the package isn't found, the version stays empty in reports.
            mVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Guards against a second init making this handler its own successor, which would recurse
        // without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter report = new StringWriter();
        // First line of each report: date-time, version name and thread name; the stack trace
        // follows.
        report.append(HelpUtils.getTodayDateTime()).append(" 版本 ").append(mVersionName)
                .append(" 线程 ").append(thread.getName()).append('\n');
        ex.printStackTrace(new PrintWriter(report));
        String log = SharePrefencesUtil.getInstance().getString("tzyt_log", "");
        // setString commits synchronously, so the report is on disk before the previous handler
        // runs and the process may end.
        SharePrefencesUtil.getInstance().setString("tzyt_log", log + report + "\n");
        // With no earlier handler the exception stops here after being logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
