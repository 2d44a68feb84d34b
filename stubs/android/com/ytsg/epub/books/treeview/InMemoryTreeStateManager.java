/*
 * Small working replacement for the e-book reader module's tree view (com.ytsg.epub.books), which
 * can't be had: the table of contents as a tree of nodes with levels that can be collapsed.
 */
package com.ytsg.epub.books.treeview;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InMemoryTreeStateManager<T> implements TreeStateManager<T> {

    private final List<T> nodes = new ArrayList<>();
    private final Map<T, Integer> levels = new HashMap<>();
    private final Set<T> collapsed = new HashSet<>();
    private transient List<DataSetObserver> observers;

    @Override
    public void addNode(T id, int level) {
        nodes.add(id);
        levels.put(id, level);
        changed();
    }

    @Override
    public void collapseChildren(T id) {
        // indexOf(null) is -1, so null walks every node
        for (int i = nodes.indexOf(id) + 1; i < nodes.size() && (id == null || getLevel(nodes.get(i)) > getLevel(id)); i++) {
            collapsed.add(nodes.get(i));
        }
        if (id != null) {
            collapsed.add(id);
        }
        changed();
    }

    @Override
    public void expandDirectChildren(T id) {
        collapsed.remove(id);
        changed();
    }

    @Override
    public List<T> getVisibleList() {
        List<T> visible = new ArrayList<>();
        int hideBelow = Integer.MAX_VALUE;
        for (T id : nodes) {
            int level = getLevel(id);
            if (level <= hideBelow) {
                visible.add(id);
                hideBelow = collapsed.contains(id) ? level : Integer.MAX_VALUE;
            }
        }
        return visible;
    }

    @Override
    public int getLevel(T id) {
        return levels.get(id);
    }

    @Override
    public boolean hasChildren(T id) {
        int i = nodes.indexOf(id);
        return i + 1 < nodes.size() && getLevel(nodes.get(i + 1)) > getLevel(id);
    }

    @Override
    public boolean isExpanded(T id) {
        return !collapsed.contains(id);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new ArrayList<>();
        }
        observers.add(observer);
    }

    private void changed() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }
}
