/*
 * Backs a list of exactly 40 rows, all inflated from one layout and bound with no data. Each row's
 * adapter position is stored as its view tag during binding. One click handler, shared by every
 * row, reads that tag back and passes the position to the listener registered through
 * setOnItemClickListener.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;

/**
 * 咨询信息RecycleView
 */
public class LibraryInformationAdapter extends RecyclerView.Adapter<LibraryInformationAdapter.LibrarayInformationViewHolder> implements View.OnClickListener {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context mContext;

    public LibraryInformationAdapter(Context context) {
        mContext = context;
    }

    public class LibrarayInformationViewHolder extends RecyclerView.ViewHolder {
        TextView mTextViewRankingList;
        ImageView mImageViewThumbUp;

        public LibrarayInformationViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public LibrarayInformationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycleview_item_library_information,
                parent, false);
        LibrarayInformationViewHolder bookGridViewHolder = new LibrarayInformationViewHolder(view);
        // The adapter itself handles clicks on every inflated row, so all taps go through onClick.
        view.setOnClickListener(this);
        return bookGridViewHolder;
    }

    @Override
    public void onBindViewHolder(LibrarayInformationViewHolder holder, int position) {
        // The tag must be rewritten on each bind because recycled views move to new positions, and
        // onClick casts it to int.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The row count is a constant and does not come from any data list.
        return 40;
    }

    @Override
    public void onClick(View view) {
        // Clicks that happen before a listener is registered are ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
