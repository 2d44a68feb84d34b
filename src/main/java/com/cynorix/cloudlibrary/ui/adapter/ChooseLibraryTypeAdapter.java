/*
 * Lists plain strings as single text rows in a RecyclerView, using the same row layout and text
 * view as the city-area list. BaseRecyclerAdapter calls onCreate to build a row and onBind to put
 * the string into it.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;

public class ChooseLibraryTypeAdapter extends BaseRecyclerAdapter<String> {
    private Context mContext;

    public ChooseLibraryTypeAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_choosecityarea, parent, false);
        ChooseCityAreaViewHolder holder = new ChooseCityAreaViewHolder(view);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, String data) {
        if (viewHolder instanceof ChooseCityAreaViewHolder) {
            ChooseCityAreaViewHolder holder = (ChooseCityAreaViewHolder) viewHolder;
            // The row view is tagged with its position on each bind, since the holder may now
            // stand for a different item.
            holder.itemView.setTag(RealPosition);
            // A null string skips setText and leaves the row's earlier text.
            if (data != null) {
                holder.mTextViewName.setText(data);
            }
        }
    }

    /**
     * 具体的ViewHolder
     */
    public class ChooseCityAreaViewHolder extends Holder {
        TextView mTextViewName;

        public ChooseCityAreaViewHolder(View itemView) {
            super(itemView);
            mTextViewName = (TextView) itemView.findViewById(R.id.choose_cityarea_text);
        }
    }

}
