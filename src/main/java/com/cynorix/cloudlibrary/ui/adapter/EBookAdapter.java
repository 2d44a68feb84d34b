/*
 * Shows e-books in a RecyclerView as rows with a cover image, title, author and summary. onCreate
 * inflates the epub row layout into a BookHolder. onBind reads the bean from the base class's
 * mDatas list at the given position, fills the views and loads the cover through a Fresco
 * SimpleDraweeView. The context passed in decides, when holders are built, whether the e-book
 * marker in each row is shown.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.EbookBean;
import com.cynorix.cloudlibrary.ui.activity.EBookListActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

public class EBookAdapter extends BaseRecyclerAdapter<EbookBean> {
    private Context mContext;
    private String searchType;

    public EBookAdapter(Context context, String searchType) {
        mContext = context;
        this.searchType = searchType;
    }

    /**
     * The count is exactly the size of mDatas; no extra rows are added here.
     */
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycleview_item_epubbook, parent, false);
        BookHolder bookHolder = new BookHolder(view);
        return bookHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, EbookBean data) {
        if (viewHolder instanceof BookHolder) {
            BookHolder holder = (BookHolder) viewHolder;
            holder.itemView.setTag(RealPosition);
            // The bean is taken from mDatas by position rather than from the data argument, so
            // RealPosition must be a valid index into mDatas.
            final EbookBean bean = mDatas.get(RealPosition);
            if (bean != null) {
                // A null or empty field becomes empty text, so a recycled row never keeps an older
                // book's title, author or summary.
                holder.mItemBookTitle.setText(TextUtils.isEmpty(bean.bookName) ? "" : bean.bookName);
                holder.mItemBookAnthor.setText(TextUtils.isEmpty(bean.author) ? "" : bean.author);
                holder.mItemBookSimpleContent.setText(TextUtils.isEmpty(bean.summary) ? "" : bean.summary);
                String image = bean.image;

                // When the helper yields a non-empty path, it is parsed as a URI for the drawee;
                // otherwise the no-picture mipmap is shown.
                String imagePath = HelpUtils.getDownloadImagePath(image);
                if (!TextUtils.isEmpty(imagePath)) {
                    holder.mItemBookImage.setImageURI(Uri.parse(imagePath));
                } else {
                    holder.mItemBookImage.setImageResource(R.mipmap.ic_nopicture);
                }
            }
        }
    }

    /**
     * BookHolder Holder
     */
    public class BookHolder extends Holder {
        SimpleDraweeView mItemBookImage;
        TextView mItemBookTitle;
        TextView mItemBookAnthor;
        TextView mItemBookSimpleContent;
        TextView mItemEBook;

        public BookHolder(View itemView) {
            super(itemView);
            mItemBookImage = (SimpleDraweeView) itemView.findViewById(R.id.item_book_image);
            mItemBookTitle = (TextView) itemView.findViewById(R.id.item_book_title);
            mItemBookAnthor = (TextView) itemView.findViewById(R.id.item_book_anthor);
            mItemBookSimpleContent = (TextView) itemView.findViewById(R.id.item_book_simple_content);
            mItemEBook = (TextView) itemView.findViewById(R.id.item_book_ebook);

            // Only rows created inside EBookListActivity make the marker visible; elsewhere it
            // keeps the visibility given in the layout.
            if (mContext instanceof EBookListActivity) {
                mItemEBook.setVisibility(View.VISIBLE);
            }
        }
    }
}
