/*
 * Builds the home screen rows from parallel static arrays in DataSevice. For a position, onBind
 * takes that index's title, background resource and description, so the three arrays must line up.
 * The item count comes from home_txt_list, not from the base class's data list, and a building
 * overlay is shown at one fixed position.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.config.DataSevice;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;

/**
 * Desc :主页Adapter
 */
public class HomeAdapter extends BaseRecyclerAdapter<String> {

    private Context mContext;

    public HomeAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // Reports one more row than home_txt_list has entries.
        return DataSevice.home_txt_list.length + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycleview_item, parent, false);
        HomeViewHolder holder = new HomeViewHolder(view);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, String data) {
        if (viewHolder instanceof HomeViewHolder) {
            HomeViewHolder holder = (HomeViewHolder) viewHolder;
            holder.itemView.setTag(RealPosition);
            // Each array is indexed directly by RealPosition, so any bound position must be below
            // the length of all three arrays, or an ArrayIndexOutOfBoundsException is thrown.
            holder.mRecyclerItemText.setText(DataSevice.home_txt_list[RealPosition]);
            holder.mRecyclerItemLayout.setBackgroundResource(DataSevice.home_color_list[RealPosition]);
            holder.mRecyclerItemTextContent.setText(DataSevice.home_txt_list_content[RealPosition]);
            // Only position 5 shows the building layout. Every other position hides it explicitly,
            // which undoes the overlay when that holder is reused elsewhere.
            if (RealPosition == 5) {
                holder.buildingFrameLayout.setVisibility(View.VISIBLE);
            } else {
                holder.buildingFrameLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 具体的HomeViewHolder
     */
    public class HomeViewHolder extends Holder {
        RelativeLayout mRecyclerItemLayout;
        TextView mRecyclerItemText;
        TextView mRecyclerItemTextContent;
        FrameLayout buildingFrameLayout;

        public HomeViewHolder(View itemView) {
            super(itemView);
            mRecyclerItemLayout = (RelativeLayout) itemView.findViewById(R.id.recycler_item_layout);
            mRecyclerItemText = (TextView) itemView.findViewById(R.id.recycler_item_txt);
            mRecyclerItemTextContent = (TextView) itemView.findViewById(R.id.recycler_item_txt_content);
            buildingFrameLayout = (FrameLayout) itemView.findViewById(R.id.building_layout);
        }
    }

}
