/*
 * Shows avatars as square image views built in code, loaded from the image server path, with the
 * selected one on a coloured background. Selection is stored as the isSelected flag on each
 * UserHead. A tap only reports the position and item to the listener, and the frame moves only
 * once setSelectedPosition is called.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cynorix.cloudlibrary.mvp.bean.UserHead;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/** The avatars to choose from; the selected one is framed. */
public class UserHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface UserHeadSelectListener {
        void onHeadSelected(int position, UserHead userHead);
    }

    private final List<UserHead> dataList = new ArrayList<>();
    private UserHeadSelectListener listener;

    /**
     * false replaces the list and true appends to it. Both cases redraw every row.
     */
    public void addData(List<UserHead> data, boolean isLoadMore) {
        if (!isLoadMore) {
            dataList.clear();
        }
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    public List<UserHead> getDataList() {
        return dataList;
    }

    public void setSelectedPosition(int position) {
        for (int i = 0; i < dataList.size(); i++) {
            // Only the item at position is marked. An index outside the list, such as -1, clears
            // every mark.
            dataList.get(i).isSelected = i == position;
        }
        notifyDataSetChanged();
    }

    public void setOnHeadSelectListener(UserHeadSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleDraweeView view = new SimpleDraweeView(parent.getContext());
        // Rounded by dip2px, so 72 dp becomes 144 px at density 2.
        int size = HelpUtils.dip2px(parent.getContext(), 72);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        // The padding is in raw pixels. The background colour shows through it as a 6 px frame
        // around the image.
        view.setPadding(6, 6, 6, 6);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final UserHead head = dataList.get(position);
        SimpleDraweeView view = (SimpleDraweeView) holder.itemView;
        view.setImageURI(Uri.parse(HelpUtils.getDownloadImagePath(head.image)));
        view.setBackgroundColor(head.isSelected ? Color.parseColor("#694a2c") : Color.TRANSPARENT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is taken at click time, so it matches the list even after
                    // earlier rows have moved.
                    listener.onHeadSelected(holder.getAdapterPosition(), head);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
