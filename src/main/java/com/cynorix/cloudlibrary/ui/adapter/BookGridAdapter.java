/*
 * Lays out a ranked grid of books, each cell with a cover, title, author and a one-based rank
 * badge, and opens a detail screen when a cell is tapped. updateBookListInfoData replaces the
 * whole list and records a type. getView binds cells from that list and attaches a click listener
 * to each cell. When a cell is tapped, the listener reads the adapter's current type to choose the
 * detail screen and to fill the SEARCH_TYPE extra.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;
import com.cynorix.cloudlibrary.ui.activity.BookDetailActivity;
import com.cynorix.cloudlibrary.ui.activity.BookDetailTempActivity;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

public class BookGridAdapter extends BaseAdapter {
    /**
     * Type codes for the value held in type; the click handler compares type with EBOOK to pick
     * BookDetailActivity.
     */
    private static final int NEWBOOK = 0;
    private static final int RECOMMEND = 1;
    private static final int EBOOK = 2;
    private static final int THUMBUP = 3;
    private static final int READING_LIST = 4;

    private Context mContext;
    private LayoutInflater inflater;
    private List<BookListInfo> list;
    private int type;

    public BookGridAdapter(Context context) {
        list = new ArrayList<>();
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Replaces rather than appends: an empty list clears the grid, and a null list throws in
     * addAll. The single type applies to every cell and is read again at click time.
     */
    public void updateBookListInfoData(List<BookListInfo> list,int type) {
        this.type = type;
        this.list.clear();
        this.list.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public BookListInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BookHolder holder;
        // Inflation and view lookups happen only for a new cell; recycled cells reuse the
        // BookHolder kept in their tag.
        if (convertView == null) {
            holder = new BookHolder();
            convertView = inflater.inflate(R.layout.recycleview_grid_item_book, parent, false);
            holder.mItemBookImage = (SimpleDraweeView) convertView.findViewById(R.id.item_book_image);
            holder.mItemBookTitle = (TextView) convertView.findViewById(R.id.gridlayout_item_title);
            holder.mItemBookAnthor = (TextView) convertView.findViewById(R.id.gridlayout_item_author);
            holder.mItemBookEbook = (TextView) convertView.findViewById(R.id.item_book_ebook);
            holder.mItemRankListText = (TextView) convertView.findViewById(R.id.item_book_ranklist_txt);
            convertView.setTag(holder);
        } else {
            holder = (BookHolder) convertView.getTag();
        }

        BookListInfo bean = list.get(position);

        if (bean != null) {
            holder.mItemBookTitle.setText(TextUtils.isEmpty(bean.bookName) ? "" : bean.bookName);
            holder.mItemBookAnthor.setText(TextUtils.isEmpty(bean.author) ? "" : bean.author);

            String imagePath = HelpUtils.getDownloadImagePath(bean.image);
            if (!TextUtils.isEmpty(imagePath)) {
                holder.mItemBookImage.setImageURI(Uri.parse(imagePath));
            } else {
                holder.mItemBookImage.setImageResource(R.mipmap.ic_nopicture);
            }
            // Set on every bind: the e-book label is always hidden and the rank badge always
            // shown, with position 0 showing "1".
            holder.mItemBookEbook.setVisibility(View.GONE);
            holder.mItemRankListText.setText(String.valueOf(position + 1));
            holder.mItemRankListText.setVisibility(View.VISIBLE);
            holder.mItemRankListText.setBackgroundColor(Color.parseColor("#e25706"));

            // A fresh listener on each bind replaces the recycled cell's previous one, so a tap
            // opens the book shown now.
            convertView.setOnClickListener(new ForwordBookDetalClick(bean.bookId,bean));
        }

        return convertView;
    }

    private class ForwordBookDetalClick implements View.OnClickListener{

        private String bookId;
        private BookListInfo bean;

        public ForwordBookDetalClick(String bookId,BookListInfo bean) {
            this.bookId = bookId;
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            // When HelpUtils.isFastClick() reports true, the tap is dropped before any Intent is
            // built.
            if (HelpUtils.isFastClick()) {
                return;
            }
            if(bean != null){
                Intent intent = new Intent();
                // bookId goes through String.valueOf, so a null id arrives as the text "null"
                // rather than as a missing extra.
                intent.putExtra("bookId",String.valueOf(bookId));
                // type is the adapter's field at tap time, so a tap after a later update with a
                // new type uses the new value; for example type 2 gives "2" and opens
                // BookDetailActivity.
                intent.putExtra("SEARCH_TYPE", String.valueOf(type));
                intent.putExtra("id",bean.id);
                // The whole BookListInfo is passed as well, which putExtra accepts only because
                // the type can be stored in an Intent extra.
                intent.putExtra("book_bean",bean);
                if(type == EBOOK){
                    intent.setClass(mContext,BookDetailActivity.class);
                }else{
                    intent.setClass(mContext,BookDetailTempActivity.class);

                }
                mContext.startActivity(intent);
            }
        }
    }

    static class BookHolder {
        SimpleDraweeView mItemBookImage;
        TextView mItemBookTitle;
        TextView mItemBookAnthor;
        TextView mItemBookEbook;
        TextView mItemRankListText;
    }
}
