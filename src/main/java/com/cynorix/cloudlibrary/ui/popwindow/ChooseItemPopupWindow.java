/*
 * Presents an array of strings as a tappable list in a full-screen popup that shows itself during
 * construction. Picking a row closes the popup and passes back the row's position, its string and
 * the constructor's type value, unchanged, through CallbackChoosedInfo. A touch on the background
 * also closes it. Every close, whatever its cause, reaches onDismiss, which reports
 * callbackDismiss when a callback is set.
 */
package com.cynorix.cloudlibrary.ui.popwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cynorix.cloudlibrary.R;

public class ChooseItemPopupWindow extends PopupWindow implements View.OnTouchListener, PopupWindow.OnDismissListener{
	private Context mContext;
	private String[] datas;
	private CallbackChoosedInfo callback;
	private ListView mListview;
	private int type;
	
	public ChooseItemPopupWindow(Context context, View parent,View view, String[] datas,int type, CallbackChoosedInfo callback){
		super(context);
		this.mContext = context;
		this.datas = datas;
		this.type = type;
		this.callback = callback;
		
		View contentView = View.inflate(mContext, R.layout.popwindow_chooselayout, null);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(contentView);
		
		this.showAsDropDown(view,0,1);
	    this.showAtLocation(parent, Gravity.CENTER, 0, 0);
		
		contentView.setOnTouchListener(this);
		setOnDismissListener(this);
		
	    mListview = (ListView) contentView.findViewById(R.id.home_grade_listview);
		// The adapter is built from the same array, so list positions index datas directly: with
		// {"A","B"}, tapping row 1 reports (1, "B", type).
		ArrayAdapter<String> adapter= new ArrayAdapter<String>(mContext, R.layout.choose_list_item, datas);
		mListview.setAdapter(adapter);
		mListview.setOnItemClickListener(new Itemclick());
		startAnimation();
	}

	public void startAnimation(){
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_top);
		mListview.startAnimation(animation);
	}
	
	@Override
	public void onDismiss() {
		if(callback!=null){
			callback.callbackDismiss();
		}
	}
	
	
	private class Itemclick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// dismiss runs the dismiss listener registered in the constructor, so callbackDismiss
			// fires before callbackClickChooseItem for a picked row.
			dismiss();
			if(callback!=null)
			callback.callbackClickChooseItem(position, datas[position],type);
		}
	}
	
	public interface CallbackChoosedInfo{
		 void callbackClickChooseItem(int position,String data,int type); 
		 void callbackDismiss();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed; touches that the list itself consumes never
		// reach this listener.
		dismiss();
		return false;
	}

}
