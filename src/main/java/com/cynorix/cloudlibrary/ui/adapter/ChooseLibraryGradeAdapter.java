/*
 * Shows ChooseLibraryBean grades as single text rows in a RecyclerView, reusing the city-area row
 * layout and its text view id. BaseRecyclerAdapter calls onCreate to build a row and onBind to
 * fill it.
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
import com.cynorix.cloudlibrary.mvp.bean.ChooseLibraryBean;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;

public class ChooseLibraryGradeAdapter extends BaseRecyclerAdapter<ChooseLibraryBean> {
    private Context mContext;

    public ChooseLibraryGradeAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_choosecityarea, parent, false);
        ChooseCityAreaViewHolder holder = new ChooseCityAreaViewHolder(view);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, ChooseLibraryBean data) {
        if (viewHolder instanceof ChooseCityAreaViewHolder) {
            ChooseCityAreaViewHolder holder = (ChooseCityAreaViewHolder) viewHolder;
            // The position tag is reset on every bind because a holder moves between positions.
            holder.itemView.setTag(RealPosition);
            if (data != null) {
                // Nothing is shown unless categoryName is non-null. With a non-empty categoryCode
                // the two are joined by two spaces, e.g. "A1" and "Art" give "A1  Art"; otherwise
                // only the name appears.
                if (data.categoryName != null) {
                    String categoryCode = data.categoryCode;
                    if (!TextUtils.isEmpty(categoryCode)) {
                        holder.mTextViewName.setText(categoryCode + "  " + data.categoryName);
                    } else {
                        holder.mTextViewName.setText(data.categoryName);
                    }
                }
            }
        }
    }

    /**
     * 具体的ViewHolder
     */
    public class ChooseCityAreaViewHolder extends Holder {

        /**
         * Holds the single text view of the shared row layout, looked up once when the holder is
         * built.
         */
        TextView mTextViewName;//城市名称

        public ChooseCityAreaViewHolder(View itemView) {
            super(itemView);
            mTextViewName = (TextView) itemView.findViewById(R.id.choose_cityarea_text);
        }
    }

}
