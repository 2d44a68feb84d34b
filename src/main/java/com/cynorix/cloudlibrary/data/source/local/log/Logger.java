package com.cynorix.cloudlibrary.data.source.local.log;

import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

/**
 * Appends a line to the app's log "tzyt_log", the one app.CrashHandler writes and ShowLogActivity shows.
 */
public class Logger {

    /**
     * Read, append, write: the new line goes after everything logged so far, with date, time and a
     * space before the message.
     */
    public static void log(String message) {
        String log = SharePrefencesUtil.getInstance().getString("tzyt_log", "");
        SharePrefencesUtil.getInstance().setString("tzyt_log", log + HelpUtils.getTodayDateTime() + " " + message + "\n");
    }
}
