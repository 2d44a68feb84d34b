/*
 * Keeps the scanned books in its own list and shows each one as a single line of text, coloured by
 * the book's colorIsRed flag. addItem and removeItem change the list by position and send the
 * matching RecyclerView notification. A tap on a row's delete button only reports the row's
 * current position to the Listener, which decides whether to call removeItem.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.LibraryBookList;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

/** The books scanned for a self-borrow: title, barcode, price and a delete button; refused ones in red. */
public class BookListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Listener {
        void onBookRemoved(int pos);
    }

    private final List<LibraryBookList> data = new ArrayList<>();
    private Listener listener;

    /**
     * With notify false the row is added silently, so the caller must refresh the list, for
     * example with notifyDataSetChanged, before it is drawn again. position must lie between 0 and
     * the current size.
     */
    public void addItem(int position, LibraryBookList book, boolean notify) {
        data.add(position, book);
        if (notify) {
            notifyItemInserted(position);
        }
    }

    public List<LibraryBookList> getData() {
        return data;
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycleview_item_borrow_book, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        LibraryBookList book = data.get(position);
        TextView title = (TextView) holder.itemView.findViewById(R.id.borrow_book_title);
        // The price shown is price plus attachPrice with two decimals. For example, 30.0 and 2.5
        // give "￥32.50".
        title.setText(book.properTitle + "  " + book.barNumber + "  ￥"
                + HelpUtils.StringFormatToDouble2bit2(String.valueOf(book.price + book.attachPrice)));
        title.setTextColor(book.colorIsRed ? Color.RED : Color.parseColor("#333333"));
        holder.itemView.findViewById(R.id.borrow_book_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than at bind time, because earlier
                    // removals shift the rows without rebinding this one.
                    listener.onBookRemoved(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
