/*
 * Shows strings as single text rows in a RecyclerView, inflating the shared city-area row layout;
 * BaseRecyclerAdapter drives onCreate and onBind.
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

public class CommomStringAdapter extends BaseRecyclerAdapter<String> {
    private Context mContext;


    public CommomStringAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_choosecityarea, parent, false);
        CommonStringHolder holder = new CommonStringHolder(view);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, String data) {
        if (viewHolder instanceof CommonStringHolder) {
            CommonStringHolder holder = (CommonStringHolder) viewHolder;
            // The position tag is rewritten on each bind because holders are reused.
            holder.itemView.setTag(RealPosition);
            // The text is set even for a null item; TextView treats null as empty text, so a
            // recycled row is cleared.
            holder.textViewBookName.setText(data);
        }
    }

    /**
     * 具体的ViewHolder
     */
    public class CommonStringHolder extends Holder {

        /**
         * Holds the row's choose_cityarea_text view, whatever the item string is.
         */
        TextView textViewBookName;

        public CommonStringHolder(View itemView) {
            super(itemView);
            textViewBookName = (TextView) itemView.findViewById(R.id.choose_cityarea_text);

        }
    }
}
