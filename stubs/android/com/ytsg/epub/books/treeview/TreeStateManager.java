/*
 * Small working replacement for the e-book reader module's tree view (com.ytsg.epub.books), which
 * can't be had: the table of contents as a tree of nodes with levels that can be collapsed.
 */
package com.ytsg.epub.books.treeview;

import android.database.DataSetObserver;

import java.io.Serializable;
import java.util.List;

/** Nodes in tree order, each with a level; a collapsed node hides the nodes below it. */
public interface TreeStateManager<T> extends Serializable {

    /** Adds a node after the last one; it is a child of the nearest earlier node of a lower level. */
    void addNode(T id, int level);

    /** Collapses the node and all nodes below it; null collapses every node. */
    void collapseChildren(T id);

    /** Shows the direct children of the node. */
    void expandDirectChildren(T id);

    List<T> getVisibleList();

    int getLevel(T id);

    boolean hasChildren(T id);

    boolean isExpanded(T id);

    /** The observer hears of every change; observers are not serialized. */
    void registerDataSetObserver(DataSetObserver observer);
}
