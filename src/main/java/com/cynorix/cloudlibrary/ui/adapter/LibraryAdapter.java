/*
 * Shows libraries in a RecyclerView as rows with code, name, address, distance and, on book-detail
 * screens, a holdings status line. onBind reads the Library from the base class's mDatas by
 * position; empty fields become empty text, and an empty address or zero distance hides its view.
 * The status line depends on which activity the context is: only BookDetailTempActivity,
 * BookDetailHomePageActivity and RecommendNewBookDetailActivity show it, built from the in-library
 * and on-loan counts. The same kind of context check in the holder hides an image view in
 * BookDetailTempActivity.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.ui.activity.BookDetailHomePageActivity;
import com.cynorix.cloudlibrary.ui.activity.BookDetailTempActivity;
import com.cynorix.cloudlibrary.ui.activity.RecommendNewBookDetailActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

public class LibraryAdapter extends BaseRecyclerAdapter<Library> {

    private Context mContext;


    public LibraryAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycleview_item_library, parent, false);
        LibraryViewHolder holder = new LibraryViewHolder(view);
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, Library data) {
        if (viewHolder instanceof LibraryViewHolder) {
            LibraryViewHolder holder = (LibraryViewHolder) viewHolder;
            holder.itemView.setTag(RealPosition);
            // The bean comes from mDatas by position rather than from the data argument, so
            // RealPosition must be a valid index into mDatas.
            final Library bean = mDatas.get(RealPosition);
            if (bean != null) {
                // mTextViewName gets libCode and mTextViewTitle gets name; the holder maps these
                // to recycler_item_txt and recycler_item_name.
                holder.mTextViewName.setText(TextUtils.isEmpty(bean.libCode) ? "" : bean.libCode);
                holder.mTextViewTitle.setText(TextUtils.isEmpty(bean.name) ? "" : bean.name);
                holder.mTextViewAddress.setText(TextUtils.isEmpty(bean.address) ? "" : bean.address);
                holder.mTextViewAddress.setVisibility(TextUtils.isEmpty(bean.address) ? View.GONE : View.VISIBLE);

                // HelpUtils.mToKm formats the distance; a distance of exactly 0 hides the view.
                holder.mTextViewDistance.setText(HelpUtils.mToKm(bean.distance));
                holder.mTextViewDistance.setVisibility((bean.distance == 0) ? View.GONE : View.VISIBLE);

                //在查询书籍详情的时候，才会展示此状态
                if (!(mContext instanceof BookDetailTempActivity || mContext instanceof BookDetailHomePageActivity
                        || mContext instanceof RecommendNewBookDetailActivity)) {
                    holder.mTextViewStatus.setVisibility(View.GONE);
                } else {
                    holder.mTextViewStatus.setVisibility(View.VISIBLE);
                    String inLib = bean.inLib;
                    String outLib = bean.outLib;
                    StringBuffer buffer = new StringBuffer();
                    // Counts are strings, and an empty or "0" count adds nothing. E.g. inLib "3"
                    // and outLib "2" give "3册 在馆     2册 在借"; inLib "0" and outLib "2" give "
                    // 2册 在借" with the leading spaces. If both are empty or "0", the line stays
                    // visible but blank.
                    if (TextUtils.isEmpty(inLib)) {
                        inLib = "";
                    }
                    if (!TextUtils.isEmpty(inLib)) {
                        if (!inLib.equals("0")) {
                            buffer.append(inLib).append("册 在馆");
                        }
                    }
                    if (TextUtils.isEmpty(outLib)) {
                        outLib = "";
                    }
                    if (!TextUtils.isEmpty(outLib)) {
                        if (!outLib.equals("0")) {
                            buffer.append("     ");
                            buffer.append(outLib).append("册 在借");
                        }
                    }
                    holder.mTextViewStatus.setText(buffer.toString());
                }

            }
        }
    }

    /**
     * 具体的LibraryViewHolder
     */
    public class LibraryViewHolder extends Holder {

        RelativeLayout mItemLayout;
        TextView mTextViewName;//名称
        TextView mTextViewTitle;//标题
        TextView mTextViewAddress;//地址
        TextView mTextViewDistance;//距离
        TextView mTextViewStatus;//图书情况
        ImageView imageView;

        public LibraryViewHolder(View itemView) {
            super(itemView);
            mTextViewTitle = (TextView) itemView.findViewById(R.id.recycler_item_name);
            mTextViewName = (TextView) itemView.findViewById(R.id.recycler_item_txt);
            mTextViewAddress = (TextView) itemView.findViewById(R.id.recycler_item_address);
            mTextViewDistance = (TextView) itemView.findViewById(R.id.recycler_item_distance);
            mTextViewStatus = (TextView) itemView.findViewById(R.id.recycler_item_status);
            mItemLayout = (RelativeLayout) itemView.findViewById(R.id.mItemLayout);
            // The image view is looked up and hidden only in BookDetailTempActivity; in any other
            // context the field stays null.
            if (mContext instanceof BookDetailTempActivity) {
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                imageView.setVisibility(View.GONE);
            }
        }
    }

}
