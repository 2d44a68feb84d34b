/*
 * Shows an e-book's table of contents as a list of titles, one ContentItem per row, through
 * BaseRecyclerAdapter's create and bind hooks. Each row carries its position in the view tag, and
 * this adapter adds no click handling.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.ContentItem;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;

/**
 * RecycleView Adapter Of EBook MenuList
 */
public class BookMenuAdapter extends BaseRecyclerAdapter<ContentItem> {

    private Context mContext;

    public BookMenuAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(mContext).inflate(R.layout.recycleview_item_bookmenu, parent, false);
        EBookMenuHolder viewHolder = new EBookMenuHolder(root);
        return viewHolder;
    }

    public class EBookMenuHolder extends Holder {

        TextView textViewBookName;

        public EBookMenuHolder(View itemView) {
            super(itemView);

            textViewBookName = (TextView) itemView.findViewById(R.id.textViewBookName);

        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, ContentItem data) {

        if (viewHolder instanceof EBookMenuHolder) {
            EBookMenuHolder holder = (EBookMenuHolder) viewHolder;
            holder.itemView.setTag(RealPosition);

            // A null item leaves the row unchanged, so a recycled row keeps the title it showed
            // before; a null or empty title clears the text.
            if (data != null) {
                String title = data.getTitle();
                holder.textViewBookName.setText(TextUtils.isEmpty(title) ? "" : title);
            }
        }
    }

}
