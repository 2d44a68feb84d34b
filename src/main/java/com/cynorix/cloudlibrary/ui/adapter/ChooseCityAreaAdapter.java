/*
 * Shows a list of CityArea entries as single text rows in a RecyclerView. BaseRecyclerAdapter
 * calls onCreate to inflate a row into a holder, then onBind to fill that holder with the item for
 * a position.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.CityArea;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;

public class ChooseCityAreaAdapter extends BaseRecyclerAdapter<CityArea> {
    private Context mContext;

    public ChooseCityAreaAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The row is inflated with the parent but attachToRoot is false, so the RecyclerView, not
        // the inflater, attaches the row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_choosecityarea, parent, false);
        ChooseCityAreaViewHolder holder = new ChooseCityAreaViewHolder(view);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, CityArea data) {
        if (viewHolder instanceof ChooseCityAreaViewHolder) {
            ChooseCityAreaViewHolder holder = (ChooseCityAreaViewHolder) viewHolder;
            // Each row view carries its position as an Integer tag, rewritten on every bind
            // because a holder is reused for other positions.
            holder.itemView.setTag(RealPosition);
            if (data != null) {
                // When the item or its name is null, no text is set, so the row keeps whatever
                // text it showed before.
                if (data.name != null) {
                    holder.mTextViewName.setText(data.name);
                }
            }
        }
    }

    /**
     * 具体的ViewHolder
     */
    public class ChooseCityAreaViewHolder extends Holder {

        TextView mTextViewName;//城市名称

        public ChooseCityAreaViewHolder(View itemView) {
            super(itemView);
            mTextViewName = (TextView) itemView.findViewById(R.id.choose_cityarea_text);
        }
    }

}
