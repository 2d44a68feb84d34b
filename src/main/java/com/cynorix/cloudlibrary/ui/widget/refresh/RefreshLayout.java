/*
 * Adds a pull-up "load more" footer to the pull-down refresh container for one child list or
 * scroll view. dispatchTouchEvent records the gesture. Each scroll callback of an attached
 * AbsListView starts a load only when the list sits at its bottom, no load is running and the drag
 * was upward. Loading goes through setLoading(true), which fires OnLoadListener.onLoad and shows
 * the spinner. The caller must set the child and the listener first, and call setLoading(false)
 * when done.
 */
package com.cynorix.cloudlibrary.ui.widget.refresh;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;

public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    // 系统的最小滑动距离
    private final int mTouchSlop;
    // 最近一次触摸事件的Y值
    private float mScrollY;
    // 加载更多监听器
    private OnLoadListener mOnLoadListener;
    // ListView的加载中footer
    private View footerLayout;
    //刷新提示文字
    private TextView textMore;
    //Progress
    private ProgressBar progressBar;

    // 是否正在加载
    private boolean isLoading = false;
    // 手指按下时的Y值(上拉加载更多)
    private float firstTouchY;
    // 触屏的Y值(上拉加载更多)
    private float lastTouchY;
    // RefreshLayout中的子控件(ListView、ScrollView等)
    private View mListView;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Scaled for screen density; a drag must reach this many pixels to count as a pull.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so this class never attaches it; getFootView hands it out for
        // the caller to add.
        footerLayout = inflater.inflate(R.layout.layout_footer, null);
        textMore = footerLayout.findViewById(R.id.footer_text_view);
        progressBar = footerLayout.findViewById(R.id.footer_pb_view);
        // A tap on the prompt calls loadData directly, skipping the bottom, pull and isLoading
        // checks.
        textMore.setOnClickListener(new LoadMoreClick());
    }

    public RefreshLayout(Context context) {
        this(context, null);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (canLoadMore()) {
            loadData();
        }
    }

    /**
     * Until this is called, isBottom returns false and setLoading does nothing; only an
     * AbsListView child triggers loads through onScroll.
     */
    public void setChildView(View mListView) {
        this.mListView = mListView;
        if (mListView instanceof AbsListView) {
            ((AbsListView) mListView).setOnScrollListener(this);
        }
    }

    public View getFootView() {
        if (footerLayout != null) {
            return footerLayout;
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before passing the event on, so the values stay current even if a child
        // consumes it; mScrollY is relative to this view, while the pull values are raw screen Y.
        mScrollY = ev.getY();

        int action = ev.getAction();
        // UP and CANCEL leave both values untouched, so a finished drag still counts on the scroll
        // callbacks that follow, such as during a fling, until setLoading(false) clears it.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                firstTouchY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastTouchY = ev.getRawY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取最近一次触摸事件的Y值
     */
    public float getCustomScrollY() {
        return mScrollY;
    }

    /**
     * 判断是否满足加载更多条件
     */
    private boolean canLoadMore() {
        // For example, at the last row, not loading, with a 40 px upward drag against a 24 px
        // slop, a load starts.
        return isBottom() && !isLoading && isPullingUp();
    }

    /**
     * 判断是否到了最底部
     */
    private boolean isBottom() {
        if (mListView instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) mListView;
            // A last row cut off by the list's bottom edge does not count, even when it is the
            // final adapter position.
            return absListView != null
                    && absListView.getCount() > 0
                    && absListView.getLastVisiblePosition() == absListView
                    .getAdapter().getCount() - 1
                    && absListView.getChildAt(
                    absListView.getChildCount() - 1).getBottom() <= absListView
                    .getHeight();
        } else if (mListView instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) mListView;
            return scrollView.getScrollY() > 0;
        }
        return false;
    }

    /**
     * 判断是否到了最顶部
     */
    private boolean isTop() {
        if (mListView instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) mListView;
            return absListView.getFirstVisiblePosition() == 0;
        } else if (mListView instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) mListView;
            return scrollView.getScrollY() == 0;
        }
        return false;
    }


    /**
     * 是否是上拉操作
     */
    private boolean isPullingUp() {
        // Raw Y falls as the finger rises: down at 800, last move at 760, slop 24 gives 40 >= 24.
        // After setLoading(false) both values are 0, so with a positive slop this fails until a
        // new drag.
        return (firstTouchY - lastTouchY) >= mTouchSlop;
    }


    /**
     * 开始加载数据
     */
    private void loadData() {
        if (mOnLoadListener != null) {
            // 设置状态
            setLoading(true);
            // setLoading(true) already calls onLoad once a child view is set.
            if (mListView == null) {
                mOnLoadListener.onLoad();
            }
        }
    }

    /**
     * 设置加载状态并更新footer显示
     */
    public void setLoading(boolean loading) {
        // With no child set, isLoading stays false and the footer is untouched.
        if (mListView != null) {
            isLoading = loading;
            if (isLoading) {
                // 是否在下拉刷新中
                if (isRefreshing()) {
                    setRefreshing(false);
                }
                if (mListView instanceof AbsListView) {
                    final AbsListView absListView = (AbsListView) mListView;
                    absListView.setSelection(absListView.getAdapter().getCount() - 1);
                } else if (mListView instanceof ScrollView) {
                    ViewCompat.canScrollVertically(mListView, -1);
                }
                // Called here without a null check, so setLoading(true) needs a listener already
                // set. This is also the onLoad call that loadData relies on.
                mOnLoadListener.onLoad();
                // The footer view's own visibility is left as the isRefreshView methods last set
                // it.
                textMore.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
            } else {
                // Clearing the gesture stops later scroll callbacks from reusing the old drag; the
                // user must pull again.
                firstTouchY = 0F;
                lastTouchY = 0F;
                textMore.setVisibility(GONE);
                progressBar.setVisibility(GONE);
            }
        }
    }

    private class LoadMoreClick implements OnClickListener {

        @Override
        public void onClick(View v) {
            loadData();
        }

    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    /**
     * 加载更多的监听器
     */
    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * 设置上拉加载更多可见
     */
    public void isRefreshViewAddMoreText() {
        footerLayout.setVisibility(VISIBLE);
        textMore.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        textMore.setText(R.string.click_on_the_or_pull_load_more);
    }

    /**
     * 设置不能上拉加载更多
     */
    public void isRefreshViewNoAddMoreText() {
        // canLoadMore ignores the footer, so scrolling can still start loads while it is hidden.
        footerLayout.setVisibility(GONE);
    }

    /**
     * 修改提示文字
     *
     * @param content 提示文字,为空时不修改
     */
    public void isRefreshViewShowDataText(String content) {
        footerLayout.setVisibility(VISIBLE);
        textMore.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        if (!TextUtils.isEmpty(content)) {
            textMore.setText(content);
        }
    }
}
