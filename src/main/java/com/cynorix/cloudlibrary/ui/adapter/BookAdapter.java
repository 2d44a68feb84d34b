/*
 * Binds book search results into RecyclerView rows showing cover, title, author, publisher, year
 * and ISBN. Some parts of a row depend on the screen and on the search type. When a BookHolder is
 * built, the hosting Context is checked: the two new-book screens get a rank badge view and the
 * thumb-up screen gets a visible thumb-up icon. onBind then fills those views only under matching
 * conditions. searchType is fixed at construction and picks between the e-book label and the rank
 * badge, while thumb-up taps are forwarded as book ids to the listener set through
 * setThumbUpItemClickListener.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;
import com.cynorix.cloudlibrary.ui.activity.MyCountThumbUpActivity;
import com.cynorix.cloudlibrary.ui.activity.NewBookActivity;
import com.cynorix.cloudlibrary.ui.activity.SearchForNewBookActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

/**
 * RecycleView Adapter Of Book
 */
public class BookAdapter extends BaseRecyclerAdapter<BookListInfo> {

    private Context mContext;
    /**
     * onBind calls equals on this for every bind, so it is expected to be non-null; "2" marks
     * e-book results, and "0", "1", "3" and "4" turn on the rank badge.
     */
    private String searchType;

    public BookAdapter(Context context, String searchType) {
        this.mContext = context;
        this.searchType = searchType;
    }

    /**
     * Read at click time rather than bind time, so a listener set after rows are bound still
     * receives their taps; while it is null, taps do nothing.
     */
    private OnThumbUpItemClickListener mListener = null;

    public void setThumbUpItemClickListener(OnThumbUpItemClickListener listener) {
        mListener = listener;
    }

    public interface OnThumbUpItemClickListener {
        void onItemThumbUpClick(String bookId);
    }

    @Override
    public int getItemCount() {
        // mDatas comes from BaseRecyclerAdapter; the count is its size, with no extra rows added
        // here.
        return mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(mContext).inflate(R.layout.recycleview_item_book, parent, false);
        BookAdapter.BookHolder holder = new BookAdapter.BookHolder(root);
        return holder;
    }

    public class BookHolder extends Holder {


        SimpleDraweeView mItemBookImage;
        TextView mItemBookTitle;
        TextView mItemBookAnthor;
        TextView mItemBookPublishingCompany;
        TextView mItemBookPublishingYear;
        TextView mItemBookIsbn;
        TextView mItemEBook;
        TextView mItemRankListText;
        ImageView mItemBookThumbUp;

        public BookHolder(View itemView) {
            super(itemView);

            mItemBookImage = (SimpleDraweeView) itemView.findViewById(R.id.item_book_image);
            mItemBookTitle = (TextView) itemView.findViewById(R.id.item_book_title);
            mItemBookAnthor = (TextView) itemView.findViewById(R.id.item_book_anthor);
            mItemBookPublishingCompany = (TextView) itemView.findViewById(R.id.item_book_publishing_company);
            mItemBookPublishingYear = (TextView) itemView.findViewById(R.id.item_book_publishing_year);
            mItemBookIsbn = (TextView) itemView.findViewById(R.id.item_book_isbn);
            mItemEBook = (TextView) itemView.findViewById(R.id.item_book_ebook);

            // The rank badge view is looked up only for these two screens; on any other screen
            // mItemRankListText stays null.
            if (mContext instanceof NewBookActivity || mContext instanceof SearchForNewBookActivity) {
                mItemRankListText = (TextView) itemView.findViewById(R.id.item_book_ranklist_txt);
            }

            // The icon is made visible once, when the holder is built, and stays null outside the
            // thumb-up screen; onBind guards its use with the same check.
            if (mContext != null && mContext instanceof MyCountThumbUpActivity) {
                mItemBookThumbUp = (ImageView) itemView.findViewById(R.id.imageView_dianzan);
                mItemBookThumbUp.setVisibility(View.VISIBLE);
            }


        }

    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, BookListInfo data) {

        if (viewHolder instanceof BookHolder) {
            BookAdapter.BookHolder holder = (BookAdapter.BookHolder) viewHolder;
            holder.itemView.setTag(RealPosition);

            // The item is read from mDatas at RealPosition rather than taken from the data
            // argument.
            BookListInfo bean = mDatas.get(RealPosition);
            if (bean != null) {
                holder.mItemBookTitle.setText(TextUtils.isEmpty(bean.bookName) ? "" : bean.bookName);
                holder.mItemBookAnthor.setText(TextUtils.isEmpty(bean.author) ? "" : new StringBuffer("作者：").append(bean.author));
                holder.mItemBookIsbn.setText(TextUtils.isEmpty(bean.isbn) ? "" : new StringBuffer().append("ISBN：").append(bean.isbn));
                holder.mItemBookPublishingCompany.setText(TextUtils.isEmpty(bean.publisher) ? "" : new StringBuffer("出版社：").append(bean.publisher));
                // Only the year is shown: "2015-03-01" gives "2015". Strings shorter than four
                // characters leave the field empty.
                int length = bean.publishDate == null ? 0 : bean.publishDate.length();
                if (!TextUtils.isEmpty(bean.publishDate) && length >= 4) {
                    String date = bean.publishDate.substring(0, 4);
                    holder.mItemBookPublishingYear.setText(new StringBuffer("出版年：").append(date));
                } else {
                    holder.mItemBookPublishingYear.setText("");
                }
                // HelpUtils.getDownloadImagePath turns the stored image value into a path; an
                // empty result falls back to the placeholder, so a recycled row does not keep an
                // earlier cover.
                String imagePath = HelpUtils.getDownloadImagePath(bean.image);
                if (!TextUtils.isEmpty(imagePath)) {
                    holder.mItemBookImage.setImageURI(Uri.parse(imagePath));
                } else {
                    holder.mItemBookImage.setImageResource(R.mipmap.ic_nopicture);
                }
            }

            // For e-book results the cover set above is replaced with the placeholder and the
            // e-book label is shown; nothing in this adapter hides that label again.
            if (searchType.equals("2")) {
                holder.mItemEBook.setVisibility(View.VISIBLE);
                holder.mItemBookImage.setImageResource(R.mipmap.ic_nopicture);
            } else if (searchType.equals("3") || searchType.equals("4") || searchType.equals("0") || searchType.equals("1")) {

                // The badge shows one-based ranks: RealPosition 0 shows "1" at size 14, 9 shows
                // "10" at size 12, 99 shows "100" at size 10, and 999 or more hides the badge.
                holder.mItemRankListText.setText(String.valueOf(RealPosition + 1));
                if (RealPosition >= 0 && RealPosition < 999) {
                    holder.mItemRankListText.setVisibility(View.VISIBLE);
                    holder.mItemRankListText.setBackgroundColor(Color.parseColor("#ff4320"));
                    if (RealPosition < 9) {
                        holder.mItemRankListText.setTextSize(14);
                    } else if (RealPosition >= 9 && RealPosition < 99) {
                        holder.mItemRankListText.setTextSize(12);
                    } else if (RealPosition >= 99 && RealPosition < 999) {
                        holder.mItemRankListText.setTextSize(10);
                    } else {
                        holder.mItemRankListText.setTextSize(12);
                    }
                } else {
                    holder.mItemRankListText.setVisibility(View.GONE);
                }
            }

            if (mContext != null && mContext instanceof MyCountThumbUpActivity){
                // A new listener carrying this row's bookId replaces the one from the row's
                // earlier binding, so a tap reports the book now shown.
                holder.mItemBookThumbUp.setOnClickListener(new ThumUpClick(bean.bookId));
            }
        }
    }

    /**
     * Holds the book id captured at bind time and forwards it to mListener when the icon is
     * tapped.
     */
    private class ThumUpClick implements View.OnClickListener{

        private String bookId;

        public ThumUpClick(String bookId) {
            this.bookId = bookId;
        }

        @Override
        public void onClick(View view) {
            if (mListener != null){
                mListener.onItemThumbUpClick(bookId);
            }
        }
    }
}
