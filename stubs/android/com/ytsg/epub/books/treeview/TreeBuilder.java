/*
 * Small working replacement for the e-book reader module's tree view (com.ytsg.epub.books), which
 * can't be had: the table of contents as a tree of nodes with levels that can be collapsed.
 */
package com.ytsg.epub.books.treeview;

public class TreeBuilder<T> {

    private final TreeStateManager<T> manager;

    public TreeBuilder(TreeStateManager<T> manager) {
        this.manager = manager;
    }

    /** Adds the node after the last one added; its parent is the nearest earlier node of a lower level. */
    public void sequentiallyAddNextNode(T id, int level) {
        manager.addNode(id, level);
    }
}
