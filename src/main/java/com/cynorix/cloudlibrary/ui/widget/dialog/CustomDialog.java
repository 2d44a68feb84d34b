package com.cynorix.cloudlibrary.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;

/**
 * Message dialog with OK and cancel buttons; the layout holds dialog_text, dialog_ok and
 * dialog_cancel. The buttons only report to the OnClickBtnListener, which decides on dismissing.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    public interface OnClickBtnListener {
        void onClickCancel();

        void onClickOk();
    }

    private final TextView mText;
    private final TextView mOk;
    private final TextView mCancel;
    private OnClickBtnListener mListener;

    /**
     * The content view must be set before the lookups below, because findViewById searches it.
     */
    public CustomDialog(Context context, int layout, int style, String text) {
        super(context, style);
        setContentView(layout);
        mText = (TextView) findViewById(R.id.dialog_text);
        mOk = (TextView) findViewById(R.id.dialog_ok);
        mCancel = (TextView) findViewById(R.id.dialog_cancel);
        mOk.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        setText(text);
    }

    public CustomDialog(Context context, int style, String text) {
        this(context, R.layout.dialog_layout, style, text);
    }

    /** true leaves only the OK button. */
    public void hasNoCancel(boolean noCancel) {
        // GONE rather than INVISIBLE, so the cancel button gives up its space to OK.
        mCancel.setVisibility(noCancel ? View.GONE : View.VISIBLE);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setTextForHtml(String html) {
        mText.setText(Html.fromHtml(html));
    }

    /** Button texts 确定/取消 (true) or 是/否 (false). */
    public void setButtonTextConfirmOrYes(boolean confirm) {
        mOk.setText(confirm ? "确定" : "是");
        mCancel.setText(confirm ? "取消" : "否");
    }

    /** Text colour of the cancel button, as "#rrggbb". */
    public void setCancelBtnTxtColor(String color) {
        // parseColor throws IllegalArgumentException for text it cannot read, such as a colour
        // without "#".
        mCancel.setTextColor(android.graphics.Color.parseColor(color));
    }

    public void setOnClickBtnListener(OnClickBtnListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, either button just closes the dialog. With one, neither does, so the
        // listener must call dismiss itself.
        if (mListener == null) {
            dismiss();
        } else if (v == mOk) {
            mListener.onClickOk();
        } else {
            mListener.onClickCancel();
        }
    }
}
