/*
 * Builds its row in code: a search icon, a single-line EditText taking the remaining width, and a
 * clear button hidden at first. isShow records whether the bar is open. The first touch-up on the
 * text opens it and calls callbackShowSearchBar once; touchResetSearchView closes it, and a later
 * touch opens it again. Every text change shows or hides the clear button and reports hasText. The
 * keyboard's editor action reports the trimmed text. The callback is optional, and each call
 * checks it for null.
 */
package com.cynorix.cloudlibrary.ui.widget.searchview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.utils.KeyBoardUtil;

/**
 * Search bar of the list screens: touching the text opens it (callbackShowSearchBar), the
 * keyboard's search key reports the text (callbackActionSearch) and touchResetSearchView closes it
 * again (callbackDismissSearchBar); a clear button shows while there is text.
 */
public class CustomAnimationSearchView extends LinearLayout implements TextWatcher {

    public interface CallbackOnTouchDismissSearchBar {
        void callbackShowSearchBar();

        void callbackDismissSearchBar();

        /**
         * Called after every text change, including setText, resetEditContent and the clear
         * button, not only typing.
         */
        void hasText(boolean hasText, String content);

        void callbackActionSearch(String content);

        /**
         * Called on every touch-up on the text, whether or not the bar was already open.
         */
        void onEditTextClick();
    }

    private final EditText mEditText;
    private final ImageView mClear;
    private CallbackOnTouchDismissSearchBar mCallback;
    private boolean isShow;

    public CustomAnimationSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 6 dp converted to pixels and truncated, e.g. density 2.0 gives 12 px on each side.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.mipmap.graysearch);
        addView(icon);
        mEditText = new EditText(context);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.setSingleLine(true);
        mEditText.setTextSize(14);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Zero width with weight 1 makes the text take whatever the icon and clear button leave.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mClear = new ImageView(context);
        mClear.setImageResource(R.mipmap.ic_del_button_gray);
        mClear.setVisibility(GONE);
        addView(mClear);
        initSearchBackground();

        mEditText.addTextChangedListener(this);
        mEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The field is made focusable only on touch and gets focus right away.
                    setsearchEditText(true);
                    if (!isShow) {
                        isShow = true;
                        if (mCallback != null) {
                            mCallback.callbackShowSearchBar();
                        }
                    }
                    if (mCallback != null) {
                        mCallback.onEditTextClick();
                    }
                }
                // Returning false lets the EditText still handle the touch itself, placing the
                // cursor and showing the keyboard.
                return false;
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // actionId is not checked, so any editor action reports the text. Returning true
                // consumes it even without a callback.
                if (mCallback != null) {
                    mCallback.callbackActionSearch(getEditContent());
                }
                return true;
            }
        });
        mClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty text fires afterTextChanged, which hides this button and reports
                // hasText(false, "").
                resetEditContent();
            }
        });
    }

    public void setSearchBarListener(CallbackOnTouchDismissSearchBar callback) {
        mCallback = callback;
    }

    /**
     * Closes an open bar: the text loses focus, the keyboard closes and the host is told. With
     * animation the bar fades back in.
     */
    public void touchResetSearchView(boolean animation) {
        // Closing a bar that is already closed does nothing, so the host never gets repeated
        // dismiss calls.
        if (!isShow) {
            return;
        }
        isShow = false;
        mEditText.clearFocus();
        KeyBoardUtil.KeyBoard(mEditText, "close");
        if (animation) {
            // The fade runs from half to full opacity over 300 ms.
            setAlpha(0.5f);
            animate().alpha(1f).setDuration(300);
        }
        if (mCallback != null) {
            mCallback.callbackDismissSearchBar();
        }
    }

    public void resetEditContent() {
        mEditText.setText("");
    }

    /** Background of the closed bar. */
    public void initSearchBackground() {
        setRoundBackground(Color.parseColor("#EEEEEE"));
    }

    /** Background of the open bar. */
    public void initSearchWhiteBackground() {
        setRoundBackground(Color.WHITE);
    }

    private void setRoundBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // 4 dp corner radius in pixels.
        drawable.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(drawable);
    }

    public void setTextHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setText(String text) {
        mEditText.setText(text);
        // Puts the cursor after the new text.
        mEditText.setSelection(mEditText.length());
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getEditContent() {
        // Trimmed, so "  abc " gives "abc" and all-space text gives "".
        return mEditText.getText().toString().trim();
    }

    /** Shows the clear button when there is text. */
    public void contentIsNotEmpty() {
        // length() counts spaces, so all-space text shows the button even though getEditContent is
        // empty.
        mClear.setVisibility(mEditText.length() > 0 ? VISIBLE : GONE);
    }

    /** Whether the text takes focus (false until the user touches it). */
    public void setsearchEditText(boolean editable) {
        mEditText.setFocusable(editable);
        mEditText.setFocusableInTouchMode(editable);
        if (editable) {
            mEditText.requestFocus();
        } else {
            mEditText.clearFocus();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so the clear button and the host always match the current text.
        contentIsNotEmpty();
        if (mCallback != null) {
            mCallback.hasText(s.length() > 0, s.toString());
        }
    }
}
