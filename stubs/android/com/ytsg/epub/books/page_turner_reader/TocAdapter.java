/*
 * Small working replacement for the e-book reader module's contents adapter (com.ytsg.epub.books),
 * which can't be had: rows of the visible tree nodes, indented by level; tapping a title picks that
 * entry in EBookDirectoryActivity, tapping the +/- mark folds or unfolds its children.
 */
package com.ytsg.epub.books.page_turner_reader;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.activity.EBookDirectoryActivity;
import com.ytsg.epub.books.page_turner_reader.view.BookView;
import com.ytsg.epub.books.treeview.TreeStateManager;
import com.ytsg.epub.books.treeview.TreeViewList;

import java.util.List;

public class TocAdapter extends BaseAdapter {

    private final Context context;
    private final TreeStateManager<Long> manager;
    private final int numberOfLevels;
    private final List<BookView.TocEntry> toc;
    private List<Long> visible;

    public TocAdapter(Context context, TreeStateManager<Long> manager, int numberOfLevels, List<BookView.TocEntry> toc) {
        this.context = context;
        this.manager = manager;
        this.numberOfLevels = numberOfLevels;
        this.toc = toc;
        visible = manager.getVisibleList();
        manager.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        visible = manager.getVisibleList();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visible.size();
    }

    @Override
    public Object getItem(int position) {
        return visible.get(position);
    }

    @Override
    public long getItemId(int position) {
        return visible.get(position);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.reader_toc_item, parent, false);
        final Long id = visible.get(position);
        int level = Math.min(manager.getLevel(id), numberOfLevels - 1);
        row.setPadding((int) (level * 24 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
        TextView mark = (TextView) row.findViewById(R.id.toc_mark);
        mark.setText(manager.hasChildren(id) ? (manager.isExpanded(id) ? "-" : "+") : "");
        mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((TreeViewList) parent).isCollapsible() && manager.hasChildren(id)) {
                    if (manager.isExpanded(id)) {
                        manager.collapseChildren(id);
                    } else {
                        manager.expandDirectChildren(id);
                    }
                }
            }
        });
        TextView title = (TextView) row.findViewById(R.id.toc_title);
        title.setText(toc.get(id.intValue()).getTitle());
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof EBookDirectoryActivity) {
                    ((EBookDirectoryActivity) context).pageSelected(id.intValue());
                }
            }
        });
        return row;
    }
}
