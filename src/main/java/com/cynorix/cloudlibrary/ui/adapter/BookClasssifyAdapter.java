/*
 * Renders each recommendation group as a titled block holding a grid of books and a "more" link.
 * The group's type chooses the title and is passed, with the group's book list, to the
 * CustomGridLayout in the row. The adapter itself listens for taps on the "more" link. onCreate
 * registers it once per holder, onBind stores the current position in the link's tag, and onClick
 * hands that position to the item click listener.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;
import com.cynorix.cloudlibrary.mvp.bean.RecommendBookList;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.widget.gridlayout.CustomGridLayout;

import java.util.List;

/**
 * Recycleview Adapter Of Book
 */
public class BookClasssifyAdapter extends BaseRecyclerAdapter<RecommendBookList> implements View.OnClickListener {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private String mSearchType;

    private Context mContext;

    public BookClasssifyAdapter(Context context, String searchType) {
        this.mContext = context;
        this.mSearchType = searchType;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int data);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.recycleview_item_book_classify, parent, false);
        HomeViewHolder mViewHolder = new HomeViewHolder(view);
        // Registered once here instead of in onBind; the position comes from the tag that onBind
        // refreshes, so a recycled holder reports the row it now shows.
        mViewHolder.mTextViewMore.setOnClickListener(this);

        return mViewHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, RecommendBookList data) {

        if (viewHolder instanceof HomeViewHolder) {
            HomeViewHolder holder = (HomeViewHolder) viewHolder;
            holder.itemView.setTag(RealPosition);
            // onClick casts this tag to Integer, so it has to be set before the link can be
            // tapped.
            holder.mTextViewMore.setTag(RealPosition);

            RecommendBookList bean = mDatas.get(RealPosition);

            if (bean != null) {
                // A non-empty search type hides the title and "more" link; nothing restores the
                // hidden views afterwards.
                if (!TextUtils.isEmpty(mSearchType)) {
                    holder.mTextViewMore.setVisibility(View.GONE);
                    holder.mTextViewTitle.setVisibility(View.GONE);

                }
                holder.mParentLayout.setVisibility(View.VISIBLE);
                holder.mGridLayoutView.setVisibility(View.VISIBLE);
                int type = bean.type;
                // Types 0, 1 and 3 get their own titles; any other type, such as 2, keeps this
                // starting value, which is the same title as type 0.
                String titlte = "借阅排行榜";
                switch (type) {
                    case 0:
                        titlte = "借阅排行榜";
                        break;
                    case 1:
                        titlte = "推荐排行榜";
                        break;
                    case 3:
                        titlte = "点赞排行榜";
                        break;
                }
                holder.mTextViewTitle.setText(titlte);

                RecommendBookList.Rows rows = bean.rows;
                if (rows != null) {
                    List<BookListInfo> result = rows.result;
                    if (result != null) {
                        // When rows or result is null, the grid is not updated for this binding.
                        holder.mGridLayoutView.updateBookListInfoData(result, type);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The int given to the listener is the adapter position stored in the tag, not a group
            // type or id.
            mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    public class HomeViewHolder extends Holder {

        TextView mTextViewTitle;
        TextView mTextViewMore;
        CustomGridLayout mGridLayoutView;
        RelativeLayout mParentLayout;

        public HomeViewHolder(View view) {
            super(view);
            mTextViewTitle = (TextView) view.findViewById(R.id.book_classify_txt);
            mTextViewMore = (TextView) view.findViewById(R.id.book_classify_more);
            mGridLayoutView = (CustomGridLayout) view.findViewById(R.id.id_gridlayoutview);
            mParentLayout = (RelativeLayout) view.findViewById(R.id.book_classify_layout);

        }
    }

}
