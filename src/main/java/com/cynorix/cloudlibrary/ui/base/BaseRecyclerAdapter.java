/*
 * Keeps the items in mDatas and puts up to two extra full-width rows before them: a header from
 * setHeaderView and an error row from addErrorText. offset() counts these rows, and every position
 * conversion uses it, so subclasses implement only onCreate and onBind and always see indexes into
 * mDatas. addDatas drops the error row, so a successful load replaces a shown failure. On a
 * GridLayoutManager, the extra rows span every column.
 */
package com.cynorix.cloudlibrary.ui.base;

import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cynorix.cloudlibrary.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: the rows of mDatas under an optional header row and an optional
 * error row; onBind and item clicks get the position within mDatas.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;
    /**
     * onCreateViewHolder recognises the header and error rows by these types. Data rows always get
     * TYPE_NORMAL, which is the viewType subclasses receive in onCreate.
     */
    private static final int TYPE_ERROR = -2;

    protected List<T> mDatas = new ArrayList<>();
    private View mHeaderView;
    private View mErrorView;
    private OnItemClickListener<T> mItemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, T data);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mItemClickListener = listener;
    }

    /**
     * true appends the list, false replaces the rows with it; a failure row goes away.
     */
    public void addDatas(List<T> datas, boolean isLoadMore) {
        if (!isLoadMore) {
            mDatas.clear();
        }
        // A null list adds nothing, so addDatas(null, false) just empties the rows.
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mErrorView = null;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void clearAllDatas() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        mHeaderView = fullWidth(headerView);
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Shows the given view as one row under the header, until data is added.
     */
    public void addErrorText(View errorView) {
        mErrorView = fullWidth(errorView);
        notifyDataSetChanged();
    }

    protected void loadLocalImage(SimpleDraweeView view) {
        // Shows the app's error image through a res URI built from its resource id.
        view.setImageURI(new Uri.Builder().scheme("res").path(String.valueOf(R.mipmap.ic_error_image)).build());
    }

    private static View fullWidth(View view) {
        // Layout params already set on the view are kept. Only a view without any gets full width
        // and its own height.
        if (view != null && view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    /** Number of rows before the first data row. */
    private int offset() {
        // Example: with a header, an error row and 3 items, getItemCount is 5. Position 0 is the
        // header, 1 is the error row, and positions 2 to 4 map to items 0 to 2.
        return (mHeaderView == null ? 0 : 1) + (mErrorView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        // The error row is always the last extra row: position 1 under a header, or position 0
        // without one.
        return mErrorView != null && position == offset() - 1 ? TYPE_ERROR : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + offset();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER && mHeaderView != null) {
            return new Holder(mHeaderView);
        }
        if (viewType == TYPE_ERROR) {
            return new Holder(mErrorView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and error rows give a negative index, so they are left unbound and get no click
        // listener.
        final int realPosition = position - offset();
        if (realPosition < 0) {
            return;
        }
        // If the index is beyond mDatas, onBind receives null data.
        final T data = realPosition < mDatas.size() ? mDatas.get(realPosition) : null;
        onBind(holder, realPosition, data);
        if (mItemClickListener != null) {
            // The click reports the realPosition and data captured at this bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(realPosition, data);
                }
            });
        }
    }

    /**
     * On a grid the header and error rows take the full width.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Extra rows take every column and each item takes one. For example, with 3
                    // columns and a header, position 0 has span 3.
                    return position < offset() ? manager.getSpanCount() : 1;
                }
            });
        }
    }
}
