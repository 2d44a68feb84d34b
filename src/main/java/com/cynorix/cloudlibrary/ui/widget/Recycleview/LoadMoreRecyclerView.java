/*
 * Wraps whatever adapter is set in a FooterAdapter that adds one footer row after the inner rows,
 * and turns every change of the inner adapter into a full refresh of the wrapper. Three flags
 * (mHasMore, mLoading, mFailed) decide what the footer shows. updateFooter redraws it from them.
 * loadMore sets mLoading before calling the listener, so further scrolls or taps during a load are
 * ignored. Each load must be ended with notifyMoreFinish or notifyLoadingFailMoreFinish; until
 * then mLoading stays true and no other page is requested.
 */
package com.cynorix.cloudlibrary.ui.widget.Recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.widget.recyclerHelper.ResilienceRecyclerView;

/**
 * List with a footer row under its items that shows the paging state (more / loading / no more /
 * failed). While more pages exist, scrolling to the footer (auto load) or tapping it asks the
 * LoadMoreListener for the next page; the page's end is reported with notifyMoreFinish or
 * notifyLoadingFailMoreFinish.
 */
public class LoadMoreRecyclerView extends ResilienceRecyclerView {

    /**
     * onCreateViewHolder tells the footer apart only by this type, so the inner adapter must never
     * use -3 as one of its own view types.
     */
    private static final int TYPE_FOOTER = -3;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private LoadMoreListener mListener;
    private boolean mAutoLoadMore = true;
    private boolean mHasMore;
    private boolean mLoading;
    private boolean mFailed;
    private RecyclerView.Adapter mInner;
    /**
     * mFooterAdapter is the adapter the base RecyclerView really holds. mFooter is the most
     * recently inflated footer view; it is null until the footer row is first created, and
     * updateFooter does nothing while it is null.
     */
    private FooterAdapter mFooterAdapter;
    private View mFooter;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // A full refresh is needed because the wrapper's count jumps between 0 and inner count
            // + 1, so the footer row appears and disappears with the data.
            mFooterAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mListener = listener;
    }

    /** Whether reaching the footer by scrolling starts the next page (tapping it always does). */
    public void setAutoLoadMoreEnable(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    /** Whether more pages can be loaded. */
    public void setLoadingMore(boolean loadingMore) {
        mHasMore = loadingMore;
        updateFooter();
    }

    /** A page has been handled; hasMore tells whether another one exists. */
    public void notifyMoreFinish(boolean hasMore) {
        mLoading = false;
        mFailed = false;
        setLoadingMore(hasMore);
    }

    /** The page failed: the footer offers a retry by tapping it. */
    public void notifyLoadingFailMoreFinish() {
        mLoading = false;
        mFailed = true;
        // mHasMore stays true so a tap on the footer can retry. mFailed stops onScrolled from
        // retrying by itself.
        setLoadingMore(true);
    }

    public void detoryRecyclerView() {
        mListener = null;
        // Going through setAdapter(null) also unregisters the observer from the inner adapter and
        // leaves the base view with no adapter.
        setAdapter(null);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // The previous inner adapter is unregistered first so its later changes no longer refresh
        // this view. Each adapter gets a fresh FooterAdapter, and null passes null on to the base
        // class.
        if (mInner != null) {
            mInner.unregisterAdapterDataObserver(mObserver);
        }
        mInner = adapter;
        mFooterAdapter = null;
        if (adapter != null) {
            mFooterAdapter = new FooterAdapter();
            adapter.registerAdapterDataObserver(mObserver);
        }
        super.setAdapter(mFooterAdapter);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only downward scrolls under a LinearLayoutManager (GridLayoutManager included) count.
        // The footer must be the last visible row: with 20 inner rows the wrapper holds 21 and a
        // load starts once position 20 is visible.
        if (dy > 0 && mAutoLoadMore && !mFailed && getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition()
                == mFooterAdapter.getItemCount() - 1) {
            loadMore();
        }
    }

    private void loadMore() {
        // All three conditions must hold: a listener, more pages, and no load running. The footer
        // is redrawn before the listener is called, so the spinner is already up even if the
        // listener reports back at once.
        if (mListener != null && mHasMore && !mLoading) {
            mLoading = true;
            mFailed = false;
            updateFooter();
            mListener.onLoadMore();
        }
    }

    private void updateFooter() {
        if (mFooter == null) {
            return;
        }
        TextView text = (TextView) mFooter.findViewById(R.id.footer_text_view);
        // While loading, the spinner replaces the text. Otherwise failure text wins over "more"
        // text, which wins over "none".
        mFooter.findViewById(R.id.footer_pb_view).setVisibility(mLoading ? VISIBLE : GONE);
        text.setVisibility(mLoading ? GONE : VISIBLE);
        text.setText(mFailed ? R.string.load_more_failure
                : mHasMore ? R.string.click_on_the_or_pull_load_more : R.string.load_more_none);
    }

    /** The set adapter's rows plus the footer row, shown once there are rows. */
    private class FooterAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            int count = mInner.getItemCount();
            // An empty list gets no footer at all; 5 rows give 6, with the footer at position 5.
            return count == 0 ? 0 : count + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == mInner.getItemCount() ? TYPE_FOOTER : mInner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != TYPE_FOOTER) {
                return mInner.onCreateViewHolder(parent, viewType);
            }
            // The field is reassigned each time a footer holder is created, so only the latest
            // footer follows the flags.
            mFooter = LayoutInflater.from(getContext()).inflate(R.layout.layout_footer, parent, false);
            mFooter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
            // ViewHolder is abstract, so an empty anonymous subclass is created.
            return new ViewHolder(mFooter) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < mInner.getItemCount()) {
                mInner.onBindViewHolder(holder, position);
            } else {
                // Binding the footer redraws it, so a footer that is recycled or scrolled back in
                // shows the current state.
                updateFooter();
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mInner.onAttachedToRecyclerView(recyclerView);
        }
    }
}
