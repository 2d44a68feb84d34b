package com.cynorix.cloudlibrary.ui.widget.Recycleview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing between the cells of a grid; a row spanning the whole width (the header) gets
 * none. includeEdge also spaces the outer left and right edges; top and bottom space each cell
 * above and below.
 */
public class GridItemHeaderDecoration extends RecyclerView.ItemDecoration {

    private final boolean mIncludeEdge;
    private final int mSpanCount;
    private final int mSpacing;
    private final boolean mTop;
    private final boolean mBottom;

    public GridItemHeaderDecoration(Context context, boolean includeEdge, int spanCount, int spacing,
                                    boolean top, boolean bottom) {
        mIncludeEdge = includeEdge;
        mSpanCount = spanCount;
        mSpacing = spacing;
        mTop = top;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Full-width rows get no spacing at all, top and bottom included.
        if (lp.getSpanSize() == mSpanCount) {
            return;
        }
        int column = lp.getSpanIndex();
        if (mIncludeEdge) {
            // Spacing 12 over 3 columns gives left/right 12/4, 8/8, 4/12: every gap and both outer
            // edges are 12.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
        } else {
            // Spacing 12 over 3 columns gives 0/8, 4/4, 8/0: inner gaps are 12, outer edges 0.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
        }
        // With both top and bottom set, adjacent rows end up 2 × spacing apart.
        outRect.top = mTop ? mSpacing : 0;
        outRect.bottom = mBottom ? mSpacing : 0;
    }
}
