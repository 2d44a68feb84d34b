/*
 * Small working replacement for the e-book reader module's tree view (com.ytsg.epub.books), which
 * can't be had: the table of contents as a tree of nodes with levels that can be collapsed.
 */
package com.ytsg.epub.books.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list showing the visible nodes; when collapsible, a node's +/- mark folds its children. */
public class TreeViewList extends ListView {

    private boolean collapsible;

    public TreeViewList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCollapsible(boolean collapsible) {
        this.collapsible = collapsible;
    }

    public boolean isCollapsible() {
        return collapsible;
    }
}
