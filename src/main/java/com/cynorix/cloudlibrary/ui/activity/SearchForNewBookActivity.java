/*
 * Search screen for new books: on creation it loads a recommended list through TabBookPresenter
 * into a BookAdapter-backed load-more list, and when the user submits text in the custom search
 * view it switches to results from SearchBookPresenter. The isSearchResult flag decides which
 * presenter refresh and load-more call, and searchContent supplies the text for repeated searches.
 * Both presenters report back through the view callbacks below, which update the adapter, the
 * paging state (canLoadMore, totalCount) and the lazily inflated error view. Opening and closing
 * the search bar animates the back button's width and alpha, and closing it reloads
 * recommendations from the first page.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;
import com.cynorix.cloudlibrary.mvp.bean.RecommendBookList;
import com.cynorix.cloudlibrary.mvp.presenter.SearchBookPresenter;
import com.cynorix.cloudlibrary.mvp.presenter.TabBookPresenter;
import com.cynorix.cloudlibrary.mvp.view.SearchBookView;
import com.cynorix.cloudlibrary.mvp.view.TabBookView;
import com.cynorix.cloudlibrary.ui.adapter.BookAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.IntentUtil;
import com.cynorix.cloudlibrary.ui.utils.KeyBoardUtil;
import com.cynorix.cloudlibrary.ui.utils.SysteBarTintHelper;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

import java.util.List;

/**
 * The activity registers itself as refresh, load-more, item-click, search-bar and touch listener
 * in initializationListeners, and as the view for both presenters.
 */
public class SearchForNewBookActivity extends BaseActivity implements SearchBookView,
        SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener,
        BaseRecyclerAdapter.OnItemClickListener<BookListInfo>, CustomAnimationSearchView.
CallbackOnTouchDismissSearchBar, View.OnTouchListener, TabBookView {

    private LoadMoreRecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BookAdapter adapter;
    /**
     * Recomputed after each delivered page as loaded size < reported total; onLoadMore ignores
     * requests while it is false.
     */
    private boolean canLoadMore = true;
    private RelativeLayout mNewBookLayout;
    private RelativeLayout mHighSearch;
    private LinearLayout mLinearLayoutCancel;
    private TextView mErrorText;
    private ViewStub mViewStub;
    private CustomAnimationSearchView mCustomAnimationSearchView;
    private TabBookPresenter mTabBookPresenter;
    /**
     * Stays -1 until the first global layout measures the back button, then holds the width the
     * show animation grows it back to.
     */
    private int realWidth = -1;
    /**
     * Latest text reported by hasText; refresh and load-more reuse it while search results are
     * shown.
     */
    private String searchContent;
    private SearchBookPresenter mPresenter;
    /**
     * Set true only by a non-empty submitted search; cleared by dismissing the bar, touching the
     * cancel overlay, or pausing.
     */
    private boolean isSearchResult = false;
    /**
     * Lets the back key collapse the search bar instead of finishing the activity.
     */
    private boolean isShowSearchBar;
    /**
     * Makes showProgressDialog show its dialog only on the first call.
     */
    private boolean isFirtLoading = true;
    private TextView mShowToast;
    /**
     * Total reported by the last page; 0 means no page has arrived yet, which suppresses the
     * scroll counter.
     */
    private int totalCount = 0;//总的数据量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new_book);
        // Both presenters are created before initialization because initializationParameters
        // immediately requests the first page.
        mPresenter = new SearchBookPresenter(this);
        mTabBookPresenter = new TabBookPresenter(this);
        initializationViews();
        // Binds the search view and back button, which initializationParameters and
        // initializationListeners use, so it must run before them.
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }


    @Override
    protected void onStart() {
        super.onStart();
        mCustomAnimationSearchView.setsearchEditText(false);
    }

    @Override
    public void initializationViews() {
        mNewBookLayout = (RelativeLayout) findViewById(R.id.search_newbook_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view_home);
        mHighSearch = (RelativeLayout) findViewById(R.id.include_heigh_search);
        mLinearLayoutCancel = (LinearLayout) findViewById(R.id.library_conceal);
        // Cancel overlay stays hidden until callbackShowSearchBar shows it.
        mLinearLayoutCancel.setVisibility(View.GONE);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        mRecyclerView.setAutoLoadMoreEnable(true);
        mSwipeRefreshLayout.setEnabled(true);
        mShowToast = (TextView) findViewById(R.id.show_toast);
        // Counter text stays hidden until a drag happens after a page with a total has arrived.
        mShowToast.setVisibility(View.GONE);
    }


    /**
     * 滑动时候显示popWinper
     */
    private void showTotalCountInfo(int Page, int totalCount) {
        mShowToast.setVisibility(View.VISIBLE);
        mShowToast.setText(new StringBuffer().append(Page).append("/").append(totalCount).append(
                "种"));

    }

    /**
     * Hides the list and shows the message; the stub is inflated only when mErrorText is still
     * null, since a ViewStub can be inflated only once. Callers that want the list visible must
     * show it again afterwards.
     */
    private void dataErrors(String content) {
        mRecyclerView.setVisibility(View.GONE);
        if (mErrorText == null) {
            mViewStub = (ViewStub) findViewById(R.id.mViewStub);
            mViewStub.inflate();
            mErrorText = (TextView) findViewById(R.id.error_txt);
        }
        mErrorText.setText(content);
    }

    @Override
    public void initializationActionBarStyle() {
        SysteBarTintHelper.initializeSystemBarTint(this);
        mCustomAnimationSearchView = (CustomAnimationSearchView) findViewById(R.id
                .mCustomAnimationSearchView);
        mImageBack = (ImageButton) (findViewById(R.id.head_img_search));
        // This button's alpha and width are later animated by setAnimation when the search bar
        // opens or closes.
        mImageBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void initializationParameters() {
        // Shows the loading dialog for the initial recommendation request; later calls do nothing.
        showProgressDialog();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookAdapter(this, "5");
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DeviderItemDerocation(this, 1));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNeedTopScroll(false);
        mRecyclerView.notifyMoreFinish(false);
        mCustomAnimationSearchView.initSearchBackground();
        mCustomAnimationSearchView.setTextHint("搜图书");
        // Runs on every layout pass, keeping the pivot at the right edge; realWidth is captured
        // only once, so later passes while the button is animated to width 0 cannot overwrite it
        // and break the grow-back animation.
        mImageBack.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //得到image的宽度就行了，其他的可以推算出来
                mImageBack.setPivotX(mImageBack.getMeasuredWidth());
                if (realWidth == -1) {
                    realWidth = mImageBack.getMeasuredWidth();
                }
            }
        });
        // First recommendation request; false means replace rather than append.
        mTabBookPresenter.startGetRecommendBookList("0", false);


    }

    @Override
    public void initializationListeners() {
        mHighSearch.setOnClickListener(new HighSearchClick());
        // Touching the overlay collapses the search through onTouch.
        mLinearLayoutCancel.setOnTouchListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLoadMoreListener(this);
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
        }
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Threshold for the layout listener below, a third of the screen width; a 1080 px wide
        // screen gives 360.
        final int keyHeight = HelpUtils.getScreenWidth(this) / 3;
        mLinearLayoutCancel.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int
                    oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a growth in the overlay's bottom larger than keyHeight between two non-zero
                // layouts resets the search view; with keyHeight 360, a bottom moving 1200 to 1700
                // (500) resets it, while a 200 px change or any shrink does nothing.
                if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom <= keyHeight)) {
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                    mCustomAnimationSearchView.touchResetSearchView(true);
                }
            }
        });
        if (mCustomAnimationSearchView != null) {
            mCustomAnimationSearchView.setSearchBarListener(this);
            // Keyboard is closed at setup so the search field starts without it.
            KeyBoardUtil.KeyBoard(mCustomAnimationSearchView.getEditText(), "close");
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Dragging shows loaded rows against the total and animates the counter in over
                // 1000 ms; returning to idle animates it out.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // totalCount is 0 until a page arrives, so no counter appears before data
                    // exists.
                    if (totalCount != 0) {
                        int Pages = adapter.getDatas().size();
                        showTotalCountInfo(Pages, totalCount);
                        setShowAnimation(mShowToast, 1000);

                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setHideAnimation(mShowToast, 1000);

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any scroll while the keyboard is open closes it.
                if (KeyBoardUtil.isOpenKeyBoard(SearchForNewBookActivity.this) &&
                        (mCustomAnimationSearchView != null)) {
                    KeyBoardUtil.KeyBoard(mCustomAnimationSearchView.getEditText(), "close");
                }
            }
        });
    }

    @Override
    public void showProgressDialog() {
        if (isFirtLoading) {
            isFirtLoading = false;
            showDialog(getString(R.string.loading));
        }
    }

    @Override
    public void dismissProgressDialog() {
        dismissDialog();
    }

    @Override
    public void getRecommendBookList(List<RecommendBookList> list, boolean isLoadMore) {
        KeyBoardUtil.KeyBoard(mCustomAnimationSearchView.getEditText(), "close");
        mRecyclerView.notifyMoreFinish(true);
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        adapter.setHeaderView(null);
        if (list != null) {
            // Only the first element of the delivered list is read.
            RecommendBookList.Rows mList = list.get(0).rows;
            List<BookListInfo> bookList = mList.result;
            if (bookList != null && bookList.size() > 0) {
                adapter.addDatas(bookList, isLoadMore);
                int totalCount = mList.totalCount;
                this.totalCount = totalCount;
                int size = adapter.getDatas().size();
                // With 40 rows loaded of 57, canLoadMore is true; once 57 or more rows are loaded
                // it becomes false and the footer stops requesting.
                canLoadMore = size < totalCount;
                mRecyclerView.setLoadingMore(canLoadMore);
                mRecyclerView.notifyMoreFinish(canLoadMore);
            } else {
                getRecommendBookListNoData(isLoadMore);
            }
        }
        dismissProgressDialog();
    }

    @Override
    public void getRecommendBookListNoData(boolean isLoadMore) {
        KeyBoardUtil.KeyBoard(mCustomAnimationSearchView.getEditText(), "close");
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.setLoadingMore(false);
        mRecyclerView.notifyMoreFinish(false);
        if (adapter.getDatas().size() == 0) {
            dataErrors(getString(R.string.no_datas));
        } else {
            toastShow(R.string.no_datas);
        }
    }

    @Override
    public void getBookList(List<BookListInfo> mBookList, int totalCount, int
            libraryTotalCount, boolean IS_LOADMORE) {
        this.totalCount = totalCount;
        mRecyclerView.notifyMoreFinish(true);
        KeyBoardUtil.KeyBoard(mCustomAnimationSearchView.getEditText(), "close");
        mSwipeRefreshLayout.setRefreshing(false);
        mLinearLayoutCancel.setVisibility(View.GONE);
        if (adapter != null && mBookList != null) {
            adapter.addDatas(mBookList, IS_LOADMORE);
            if (adapter.getDatas().size() < totalCount) {
                canLoadMore = true;
            } else {
                canLoadMore = false;
            }
            if (!IS_LOADMORE) {
                // A fresh search jumps back to the first row instead of keeping the old scroll
                // position.
                mRecyclerView.smoothScrollToPosition(0);
            }
            mRecyclerView.setLoadingMore(canLoadMore);
            mRecyclerView.notifyMoreFinish(canLoadMore);
            // dataErrors hides the list and blanks the error text, so the list must be made
            // visible again on the next line.
            dataErrors("");
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingFailure() {
        KeyBoardUtil.KeyBoard(mCustomAnimationSearchView.getEditText(), "close");
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.notifyMoreFinish(false);
        mLinearLayoutCancel.setVisibility(View.GONE);
        if (adapter.getDatas().size() == 0) {
            dataErrors(getString(R.string.loading_failure));
        } else {
            mRecyclerView.notifyLoadingFailMoreFinish();
        }
    }

    @Override
    public void getSearchBookNoData() {
        KeyBoardUtil.KeyBoard(mCustomAnimationSearchView.getEditText(), "close");
        mLinearLayoutCancel.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.clearAllDatas();
        mRecyclerView.setVisibility(View.GONE);
        dataErrors(getString(R.string.no_datas));
    }

    @Override
    public void netLoadingFailure() {
        KeyBoardUtil.KeyBoard(mCustomAnimationSearchView.getEditText(), "close");
        mLinearLayoutCancel.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.notifyMoreFinish(false);
        if (adapter.getDatas().size() == 0) {
            dataErrors(getString(R.string.network_fault));
        } else {
            toastShow(R.string.network_fault);
            mRecyclerView.notifyLoadingFailMoreFinish();
        }
    }

    @Override
    public void onRefresh() {
        if (isSearchResult) {
            mPresenter.startSearchBookForNewBook(TextUtils.isEmpty(searchContent) ? "" :
                    searchContent, false);
        } else {
            mTabBookPresenter.startGetRecommendBookList("0", false);
        }
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            if (isSearchResult) {
                mPresenter.startSearchBookForNewBook(TextUtils.isEmpty(searchContent) ? "" :
                        searchContent, true);
            } else {
                mTabBookPresenter.startGetRecommendBookList("0", true);
            }
        }
    }

    /**
     * false fades the back button from alpha 1 to 0 while shrinking its width from the measured
     * width to 0 over 100 ms; true reverses it from 0 to realWidth with an accelerating
     * interpolator. Each frame's width is applied through setWidthToCancelButton.
     */
    private void setAnimation(boolean isShow) {
        if (!isShow) {
            ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(mImageBack, View.ALPHA, 1.0F,
                    0.0F);
            ValueAnimator anim = ValueAnimator.ofInt(mImageBack.getMeasuredWidth(), 0);
            AnimatorSet animator = new AnimatorSet();
            animator.playTogether(anim, mObjectAnimator);
            animator.setDuration(100);
            animator.start();
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator
                            .getAnimatedValue();
                    setWidthToCancelButton(val);
                }
            });
        } else {
            ObjectAnimator mObjectAnimator = ObjectAnimator.ofFloat(mImageBack, View.ALPHA, 0F,
                    1.0F);
            ValueAnimator anim = ValueAnimator.ofInt(0, realWidth);
            AnimatorSet animator = new AnimatorSet();
            animator.playTogether(anim, mObjectAnimator);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(100);
            animator.start();
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator
                            .getAnimatedValue();
                    setWidthToCancelButton(val);
                }
            });
        }

    }

    /**
     * Writes the width into mImageBack's layout params and sets them again so a new layout is
     * requested.
     */
    private void setWidthToCancelButton(int width) {
        ViewGroup.LayoutParams layoutParams = mImageBack.getLayoutParams();
        layoutParams.width = width;
        mImageBack.setLayoutParams(layoutParams);
    }

    /**
     * Opens SearchBookAdvancedActivity when the advanced-search area is tapped.
     */
    private class HighSearchClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            IntentUtil.startForwordActivity(SearchForNewBookActivity.this, SearchBookAdvancedActivity
                    .class, null, false);
        }
    }

    @Override
    public void callbackShowSearchBar() {
        isShowSearchBar = true;
        mLinearLayoutCancel.setVisibility(View.VISIBLE);
        mCustomAnimationSearchView.initSearchWhiteBackground();
        setAnimation(false);
    }

    @Override
    public void callbackDismissSearchBar() {
        isShowSearchBar = false;
        mLinearLayoutCancel.setVisibility(View.GONE);
        closeKeyBoard();
        isSearchResult = false;
        mCustomAnimationSearchView.resetEditContent();
        mCustomAnimationSearchView.initSearchBackground();
        mTabBookPresenter.startGetRecommendBookList("0", false);
        setAnimation(true);
    }

    @Override
    public void hasText(boolean hasText, String content) {
        searchContent = content;
    }

    @Override
    public void callbackActionSearch(String searchContent) {
        if (!TextUtils.isEmpty(searchContent)) {
            isSearchResult = true;
            showDialog(getString(R.string.loading));
            mPresenter.startSearchBookForNewBook(searchContent, false);
        }
    }

    @Override
    public void onEditTextClick() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mCustomAnimationSearchView.touchResetSearchView(true);
        KeyBoardUtil.KeyBoard(mCustomAnimationSearchView.getEditText(), "close");
        isSearchResult = false;
        return true;
    }

    @Override
    protected void onPause() {
        mCustomAnimationSearchView.touchResetSearchView(true);
        KeyBoardUtil.KeyBoard(mCustomAnimationSearchView.getEditText(), "close");
        isSearchResult = false;
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isShowSearchBar) {
                mCustomAnimationSearchView.touchResetSearchView(true);
            } else {
                finish();
            }
        }
        return false;
    }

    @Override
    public void onItemClick(int position, BookListInfo bean) {
        if (!HelpUtils.isFastClick()) {
            if (bean != null) {
                Intent intent = new Intent(this, BookDetailTempActivity.class);
                intent.putExtra("bookId", String.valueOf(bean.bookId));
                intent.putExtra("id", bean.id);
                intent.putExtra("SEARCH_TYPE", "0");
                intent.putExtra("book_bean", bean);
                startActivity(intent);
            }
        }
    }
}
