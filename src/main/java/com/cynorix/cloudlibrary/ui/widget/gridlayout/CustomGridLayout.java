/*
 * Inflates a layout holding a CustomGridView and binds it to a new BookGridAdapter, so every
 * constructor gives the same setup. Callers push book lists through updateBookListInfoData, which
 * passes them with their type to the adapter.
 */
package com.cynorix.cloudlibrary.ui.widget.gridlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;
import com.cynorix.cloudlibrary.ui.adapter.BookGridAdapter;

import java.util.List;

public class CustomGridLayout extends FrameLayout {
	private CustomGridView mGridView;
	private Context mContext;
	private BookGridAdapter adapter;

	public CustomGridLayout(Context context) {
		super(context);
		initializeView(context);
	}

	public CustomGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeView(context);
	}

	public CustomGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeView(context);
	}

	private void initializeView(Context context) {
		mContext = context;
		inflate(context, R.layout.custom_gridlayout, this);
		// The inflated layout must contain a CustomGridView under this id for the cast and
		// setAdapter to succeed.
		mGridView = (CustomGridView) findViewById(R.id.id_gridview);
		adapter = new BookGridAdapter(mContext);
		mGridView.setAdapter(adapter);
	}

    public void updateBookListInfoData(List<BookListInfo> data, int type) {
        if (adapter != null) {
            adapter.updateBookListInfoData(data, type);
        }
    }

}
