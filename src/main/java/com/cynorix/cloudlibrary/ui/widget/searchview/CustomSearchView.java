/*
 * Restyles the support-library search widget into a field shown expanded, with gray icons and
 * hint, black text and no submit button. Each constructor runs init after super, once the widget's
 * own layout exists, and init then restyles the inner views found by their ids. getText, setText
 * and getEditText all work on that same inner text field.
 */
package com.cynorix.cloudlibrary.ui.widget.searchview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cynorix.cloudlibrary.R;

public class CustomSearchView extends SearchView {

    private SearchAutoComplete textView;

    public CustomSearchView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomSearchView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setIconifiedByDefault(false);
        setSubmitButtonEnabled(false);
        textView = findViewById(R.id.search_src_text);
        ImageView mSearchMagIcon = findViewById(R.id.search_mag_icon);
        ImageView mSearchCloseBtn = findViewById(R.id.search_close_btn);
        mSearchCloseBtn.setImageResource(R.mipmap.ic_del_button_gray);
        mSearchMagIcon.setImageResource(R.mipmap.graysearch);

        View view = findViewById(R.id.search_edit_frame);
        view.setBackgroundResource(R.drawable.edittext_bg);

        textView.setHintTextColor(Color.GRAY);
        textView.setTextColor(Color.BLACK);
        // The size is in scaled pixels, the default unit of setTextSize.
        textView.setTextSize(16);
        setFocusable(true);
        findFocus();
    }

    public String getText() {
        // Leading and trailing spaces are removed, so a field holding only spaces reads as empty.
        return textView.getText().toString().trim();
    }

    public EditText getEditText() {
        return textView;
    }

    public void setText(String mContent) {
        // Null or empty input leaves the current text, so this cannot clear the field; use
        // getEditText for that.
        if (!TextUtils.isEmpty(mContent)) {
            textView.setText(mContent);
        }
    }
}
