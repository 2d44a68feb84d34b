/*
 * Shows reading notes as RecyclerView rows, each with a title line built from the note date and
 * book name and a body holding the note text; onCreate inflates the row and onBind fills it from
 * one ReadingNotes record.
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
import com.cynorix.cloudlibrary.mvp.bean.ReadingNotes;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;

public class ReadingNotesListAdapter extends BaseRecyclerAdapter<ReadingNotes> {

    private Context mContext;

    public ReadingNotesListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycleview_item_readingnoteslist, parent, false);
        return new ReadingNotesViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, ReadingNotes data) {
        if (viewHolder instanceof ReadingNotesViewHolder) {
            ReadingNotesViewHolder holder = (ReadingNotesViewHolder) viewHolder;
            // The position is kept as the row tag for code that has only the view.
            viewHolder.itemView.setTag(RealPosition);
            if (data != null) {
                String bookName = data.bookName;
                String noteDate = data.noteDate;
                String readingNote = data.readingNote;

                // The title is built from whichever parts are present: the date with hyphens
                // removed, then the book name in 《》. For a date YYYY-MM-DD and a book X it reads
                // YYYYMMDD《X》; with neither part it is empty, which also clears a recycled row.
                StringBuffer buffer = new StringBuffer();
                if (!TextUtils.isEmpty(noteDate)) {
                    if (noteDate.contains("-")) {
                        String newNote = noteDate.replaceAll("-", "");
                        buffer.append(newNote);
                    } else {
                        buffer.append(noteDate);
                    }
                }
                if (!TextUtils.isEmpty(bookName)) {
                    buffer.append("《").append(bookName).append("》");
                }
                holder.readingNotesTitle.setText(buffer.toString());

                // A null or empty note shows as empty text instead of leaving a previous row's
                // content.
                holder.readingNotesContent.setText(TextUtils.isEmpty(readingNote) ? "" : readingNote);
            }
        }
    }

    public class ReadingNotesViewHolder extends Holder {
        TextView readingNotesTitle, readingNotesContent;

        public ReadingNotesViewHolder(View view) {
            super(view);
            readingNotesTitle = (TextView) view.findViewById(R.id.readingNotesTitle);
            readingNotesContent = (TextView) view.findViewById(R.id.readingNotesContent);
        }
    }
}
