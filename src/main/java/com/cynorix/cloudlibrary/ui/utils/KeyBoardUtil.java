package com.cynorix.cloudlibrary.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Opens and closes the soft keyboard.
 */
public class KeyBoardUtil {

    private static InputMethodManager manager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Closes the keyboard of the activity's focused view. */
    public static void closeKeyBoard(Activity activity) {
        // With no focused view there is no window token, so nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            manager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** action "open" shows the keyboard for the text, "close" hides it. */
    public static void KeyBoard(EditText editText, String action) {
        InputMethodManager manager = manager(editText.getContext());
        // Any action other than "open", including null, hides the keyboard.
        if ("open".equals(action)) {
            // The text takes focus before the keyboard is asked to serve it.
            editText.requestFocus();
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** Whether the keyboard is serving the activity's focused view. */
    public static boolean isOpenKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // No focused view counts as a closed keyboard.
        return view != null && manager(activity).isActive(view);
    }
}
