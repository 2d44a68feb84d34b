/*
 * Lists e-book bookmarks as rows showing the book name, reading progress and the time added, and
 * reports long presses for deletion. onBind attaches a DeleteListener only to rows whose ebookId
 * is non-zero. That listener passes the bookmark's own id to the callback set through
 * setOnItemDeleteLongClickListener.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.EbookMark;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;

/**
 * RecycleView Adapter Of BookMark
 */
public class BookMarkAdapter extends BaseRecyclerAdapter<EbookMark> {

    private Context mContext;
    /**
     * Read when a long press happens, so it may be set after rows are bound; while it is null,
     * long presses are still consumed but nothing is reported.
     */
    public BookMarkDeleteInterface callback;

    public interface BookMarkDeleteInterface {
        void callbackItemLongClick(int id);
    }

    public void setOnItemDeleteLongClickListener(BookMarkDeleteInterface callback) {
        this.callback = callback;
    }

    public BookMarkAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(mContext).inflate(R.layout.recycleview_item_bookmark, parent, false);
        EBookMenuHolder viewHolder = new EBookMenuHolder(root);
        return viewHolder;
    }

    public class EBookMenuHolder extends Holder {

        TextView textViewBookName;
        TextView textViewProgress;
        TextView textViewDate;

        public EBookMenuHolder(View itemView) {
            super(itemView);//itemView 是整个list一行的布局

            textViewBookName = (TextView) itemView.findViewById(R.id.textViewBookName);
            textViewProgress = (TextView) itemView.findViewById(R.id.textViewProgress);
            textViewDate = (TextView) itemView.findViewById(R.id.textViewDate);

        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, EbookMark data) {

        if (viewHolder instanceof EBookMenuHolder) {
            EBookMenuHolder holder = (EBookMenuHolder) viewHolder;
            holder.itemView.setTag(RealPosition);

            holder.textViewBookName.setText(data.ebookName);
            // Progress is shown as a percentage with the sign appended, so 45 appears as "45%".
            holder.textViewProgress.setText(data.ebookProgress + "%");
            holder.textViewDate.setText(data.addTime);

            // Only bookmarks with a non-zero ebookId get the long-press listener; other rows
            // have any earlier listener cleared.
            if (data.ebookId != 0) {
                // The listener carries data.id, the bookmark's id, not ebookId.
                holder.itemView.setOnLongClickListener(new DeleteListener(data.id));
            } else {
                holder.itemView.setOnLongClickListener(null);
            }
        }
    }

    private class DeleteListener implements View.OnLongClickListener {

        private int id;

        public DeleteListener(int id) {
            this.id = id;
        }

        @Override
        public boolean onLongClick(View view) {

            if (callback != null) {
                callback.callbackItemLongClick(id);
            }
            // Returning true consumes the long press, so no ordinary click follows it, even when
            // callback is null.
            return true;
        }
    }

}
