/*
 * Lists news items in a RecyclerView. onCreate inflates the home message row into a holder of
 * title, time and source views, and onBind fills them from the Information item passed for the
 * position.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.Information;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;

/**
 * desc: 资讯Adapter
 */
public class HomeMessageAdapter extends BaseRecyclerAdapter<Information> {
    private Context mContext;


    public HomeMessageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycleview_item_home_message, parent, false);
        InformatoinViewHolder informatoinViewHolder = new InformatoinViewHolder(view);
        return informatoinViewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, Information data) {
        if (viewHolder instanceof InformatoinViewHolder) {
            InformatoinViewHolder holder = (InformatoinViewHolder) viewHolder;
            holder.itemView.setTag(RealPosition);
            // A null item leaves all three views with their previous text.
            if (data != null) {
                holder.mTextTitle.setText(data.title);
                // The source is prefixed with the "来源：" label; StringBuffer appends a null source
                // as the text "null".
                holder.mTextComfrom.setText(new StringBuffer().append("来源：").append(data.source));
                String createDate = data.createDate;
                if (createDate != null) {
                    // Every hyphen is stripped from the date string, e.g. "12-34-56" becomes
                    // "123456". A null date reaches setText unchanged and shows as empty.
                    if (createDate.contains("-")) {
                        createDate = createDate.replaceAll("-", "");
                    }
                }
                holder.mTextTime.setText(createDate);
            }
        }
    }

    /**
     * 具体的ViewHolder
     */
    public class InformatoinViewHolder extends Holder {

        /**
         * Hold the row's title, time and source text views, looked up once in the constructor.
         */
        TextView mTextTitle;//标题
        TextView mTextTime;//时间
        TextView mTextComfrom;//来源

        public InformatoinViewHolder(View itemView) {
            super(itemView);
            mTextTitle = (TextView) itemView.findViewById(R.id.item_home_message_title);
            mTextTime = (TextView) itemView.findViewById(R.id.item_home_message_time);
            mTextComfrom = (TextView) itemView.findViewById(R.id.item_home_message_comfrom);
        }
    }
}
