/*
 * Shows CityArea records as single-line rows from the list_item layout, each displaying only the
 * area's name, with no click handling of its own.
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

public class MyGetGpsAdapter extends BaseRecyclerAdapter<CityArea> {
    private Context mContext;

    public MyGetGpsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without attaching, and RecyclerView adds it
        // itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
        return new MyGetGpsViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, CityArea data) {
        if (viewHolder instanceof MyGetGpsViewHolder) {
            MyGetGpsViewHolder holder = (MyGetGpsViewHolder) viewHolder;
            // The position is kept as the row tag; a null record leaves the text as it was last
            // bound.
            viewHolder.itemView.setTag(RealPosition);
            if (data != null) {
                holder.textViewName.setText(data.name);
            }
        }
    }

    private class MyGetGpsViewHolder extends Holder {
        TextView textViewName;

        public MyGetGpsViewHolder(View itemView) {
            super(itemView);
            textViewName = (TextView) itemView.findViewById(R.id.textViewName);
        }
    }
}
