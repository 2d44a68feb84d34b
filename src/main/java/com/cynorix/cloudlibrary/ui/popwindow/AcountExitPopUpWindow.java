/*
 * A full-screen confirm/cancel popup that displays itself as soon as it is constructed. Tapping
 * the confirm text calls the caller's CallbackExitAcount and then closes the popup, while the
 * cancel text only closes it. The window is not focusable and ignores outside touches, so these
 * two texts are the only ways the code here closes it.
 */
package com.cynorix.cloudlibrary.ui.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;

public class AcountExitPopUpWindow extends PopupWindow implements View.OnClickListener {

	private TextView mTextConfirm;
	private Context mContext;
	private RelativeLayout mShowLayout;
	private TextView mTextCancel;
	private CallbackExitAcount callback;
	

	public AcountExitPopUpWindow(Context context, View parent,
			CallbackExitAcount callback) {
		mContext = context;
		this.callback = callback;
		
		View view = View.inflate(mContext, R.layout.popwindow_acountexit, null);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(false);
		this.setOutsideTouchable(false);
		this.setContentView(view);
		// The window is shown inside the constructor, so creating an instance displays it over
		// parent and callers make no separate show call.
		this.showAtLocation(parent, Gravity.CENTER, 0, 0);
		
		
		mTextConfirm = (TextView) view.findViewById(R.id.txt_confirm);
		mShowLayout = (RelativeLayout) view.findViewById(R.id.layout_show);
		mTextCancel = (TextView) view.findViewById(R.id.txt_cancel);
		
		mTextConfirm.setOnClickListener(this);
		mTextCancel.setOnClickListener(this);
		
		// Only the inner layout is animated, so the full-screen root appears at once while the
		// panel slides in.
		Animation animListDown = AnimationUtils.loadAnimation(
				mContext, R.anim.slide_in_bottom);
		mShowLayout.startAnimation(animListDown);

	}

	public interface CallbackExitAcount {
		void callbackExitAcount();
	}

	@Override
	public void onClick(View v) {
		if (v == mTextCancel) {
			dismiss();
		} else if (v == mTextConfirm) {
			// The callback runs while the window is still showing, and dismiss follows it.
			callback.callbackExitAcount();
			dismiss();
		}
	}


}
