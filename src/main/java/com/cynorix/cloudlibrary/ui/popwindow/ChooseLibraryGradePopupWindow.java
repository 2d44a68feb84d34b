/*
 * Lists library categories from ChooseLibraryAdapter in a full-screen popup that the constructor
 * does not show, so the caller must show it and fill it through addDatas and refreshViews. Tapping
 * a row marks it as chosen in the adapter, reports the category id and a "code name" label, then
 * dismisses. Dismissal clears any backdrop color set by initBackgroud and calls callbackOnDismiss,
 * which is not null-checked, so a callback is required.
 */
package com.cynorix.cloudlibrary.ui.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.ChooseLibraryBean;
import com.cynorix.cloudlibrary.ui.adapter.ChooseLibraryAdapter;

import java.util.List;

public class ChooseLibraryGradePopupWindow extends PopupWindow implements View.OnTouchListener, PopupWindow.OnDismissListener{
	private Context mContext;
	private CallbackChoosedGrade callback;
	private ListView mListview;
	private RelativeLayout mChooseLayout;
	private final ChooseLibraryAdapter adapter;
	
	public ChooseLibraryGradePopupWindow(Context context, View parent, CallbackChoosedGrade callback){
		super(context);
		mContext = context;
		this.callback = callback;
		
		View contentView = View.inflate(mContext, R.layout.popwindow_chooselayout2, null);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(contentView);
		contentView.setOnTouchListener(this);
		mChooseLayout = (RelativeLayout) contentView.findViewById(R.id.choose_layout2);
		mListview = (ListView) contentView.findViewById(R.id.home_grade_listview);
		adapter = new ChooseLibraryAdapter(mContext);
		mListview.setAdapter(adapter);
		mListview.setOnItemClickListener(new Itemclick());
		startAnination();
		setOnDismissListener(this);
	}
	
	public void addDatas(List<ChooseLibraryBean> list){
		if(adapter!=null)
		adapter.addDatas(list);
	}
	
	public void initBackgroud(){
		// Alpha 0x55 over black gives a partly transparent dark backdrop behind the list, and
		// onDismiss removes it.
		mChooseLayout.setBackgroundColor(Color.parseColor("#55000000"));
	}
	
	public void startAnination(){
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_top);
		mListview.startAnimation(animation);
	}
	
	@Override
	public void onDismiss() {
		// Resource id 0 removes the background, so a later showing has no dim backdrop until
		// initBackgroud is called again.
		mChooseLayout.setBackgroundResource(0);
		callback.callbackOnDismiss();
	}
	
	private class Itemclick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			if(adapter!=null){
				adapter.setIndexOfChoosedLibrary(position);
			}
			// When the adapter returns no item, no selection is reported, but the popup still
			// closes.
			ChooseLibraryBean item = adapter.getItem(position);
			if(item!=null){
				int categoryId=item.categoryId;
				String code=item.categoryCode==null?"":item.categoryCode;
				String categoryName=item.categoryName==null?"":item.categoryName;
				// The item callback runs before dismiss, so callbackClickChooseLibraryGradeItem
				// arrives ahead of callbackOnDismiss.
				callback.callbackClickChooseLibraryGradeItem(categoryId,getContent(code,categoryName));
			}
			dismiss();
		}
	}
	
	public interface CallbackChoosedGrade{
		void callbackClickChooseLibraryGradeItem(int categoryId,String name);
		void callbackOnDismiss();
	}
	
	public String getContent(String categoryCode, String categoryName) {	
		// Null fields were already replaced by empty strings, which StringBuffer's constructor
		// needs; code "A1" and name "Fiction" give "A1 Fiction", and a missing code gives "
		// Fiction".
		StringBuffer sl = new StringBuffer(categoryCode);
		sl.append(" ").append(categoryName);
		return sl.toString();	
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		dismiss();
		return false;
	}
	
	public void refreshViews(){
		if(adapter!=null)
		adapter.notifyDataSetChanged();
	}

}
