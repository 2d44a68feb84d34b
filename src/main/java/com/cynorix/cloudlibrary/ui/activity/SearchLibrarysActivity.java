/*
 * Lets the user search libraries by a term and lists the matches in a paged list that loads more
 * rows as the user scrolls. A term comes from the launching intent's "search_content" extra or
 * from the search bar's search action, and it goes to SearchLibraryPresenter. The presenter
 * reports back through getSearchLibraryData, getSearchLibraryNoData, onLoadingFailure or
 * netLoadingFailure. Later pages reuse the stored searchContent. The fields isloadMore,
 * canLoadMore and totalCount decide whether the adapter appends or replaces rows and whether the
 * list asks for more. onCreate must build the views and the search bar before
 * initializationParameters, which starts the first search.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.mvp.presenter.SearchLibraryPresenter;
import com.cynorix.cloudlibrary.mvp.view.SearchLibraryView;
import com.cynorix.cloudlibrary.ui.adapter.LibraryAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.IntentUtil;
import com.cynorix.cloudlibrary.ui.utils.KeyBoardUtil;
import com.cynorix.cloudlibrary.ui.utils.SysteBarTintHelper;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.SpaceItemDecoration;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

import java.util.List;

public class SearchLibrarysActivity extends BaseActivity implements
        View.OnClickListener, SearchLibraryView, View.OnTouchListener,
        BaseRecyclerAdapter.OnItemClickListener<Library>,
        LoadMoreRecyclerView.LoadMoreListener,
        CustomAnimationSearchView.CallbackOnTouchDismissSearchBar {

    /**
     * Recomputed after each page as "adapter holds fewer rows than totalCount"; while false,
     * onLoadMore does nothing.
     */
    private boolean canLoadMore = true;
    /**
     * Set to true by onLoadMore and passed to addDatas, so later results are appended instead of
     * replacing the list. A new search sets it back to false.
     */
    private boolean isloadMore = false;

    /**
     * Last term submitted, set before each new search so later pages query the same term.
     */
    private String searchContent;

    /**
     * Total match count from the latest result; while it is still 0, dragging the list shows no
     * counter.
     */
    private int totalCount;
    /**
     * mErrorText stays null until dataErrors first inflates the ViewStub.
     */
    private TextView mErrorText, mShowToast;

    private SearchLibraryPresenter mPresenter;

    private ViewStub mViewStub;

    private ImageButton mImageBacks;
    private CustomAnimationSearchView mSearchView;

    private LinearLayout mAdvancedSearchLayout;
    private LoadMoreRecyclerView mRecyclerView;

    private LibraryAdapter adapter;
    private RelativeLayout mAdvancedSearch;
    private ImageButton mAdvancedDismissLayout;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Lets showProgressDialog show the dialog for the first request only.
     */
    private boolean isFirstLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_librarys);

        mPresenter = new SearchLibraryPresenter(this);

        initializationViews();
        // Must run before initializationParameters, which calls methods on mSearchView, and that
        // field is assigned here.
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    public void initializationActionBarStyle() {
        SysteBarTintHelper.initializeSystemBarTint(this);
        mSearchView = (CustomAnimationSearchView) findViewById(R.id.mCustomAnimationSearchView);
        mImageBacks = (ImageButton) findViewById(R.id.head_img_search);
        mImageBacks.setVisibility(View.VISIBLE);

        mSearchView.initSearchBackground();
        mSearchView.setTextHint("搜图书馆");
    }

    public void initializationViews() {

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);

        mAdvancedSearchLayout = (LinearLayout) findViewById(R.id.mAdvancedSearchLayout);
        mAdvancedSearch = (RelativeLayout) findViewById(R.id.include_heigh_search);
        mAdvancedDismissLayout = (ImageButton) findViewById(R.id.mAdvancedDismissLayout);

        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view_home);
        mRecyclerView.setVerticalScrollBarEnabled(false);

        mSwipeRefreshLayout.setVisibility(View.GONE);
        mSwipeRefreshLayout.setEnabled(false);

        mRecyclerView.setBackgroundColor(getResources().getColor(
                R.color.color_home_bg));

        mRecyclerView.setPadding(0, HelpUtils.dip2px(this, 10), 0, 0);

        mShowToast = (TextView) findViewById(R.id.show_toast);
        mShowToast.setVisibility(View.GONE);
    }

    public void initializationParameters() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new LibraryAdapter(this);
        mRecyclerView.setAdapter(adapter);

        int spacingInPixels = getResources().getDimensionPixelSize(
                R.dimen.margin_5dp);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(
                spacingInPixels));

        // A non-empty extra starts a search at once and fills the bar with the term; with no extra
        // the screen waits for the user to search.
        String searchContent = getIntent().getStringExtra("search_content");
        if (!TextUtils.isEmpty(searchContent)) {
            this.searchContent = searchContent;
            mPresenter.startSearchLibrary(searchContent);
            mSearchView.contentIsNotEmpty();
            mSearchView.setText(searchContent);
            mSearchView.requestFocus();
        }
    }

    public void initializationListeners() {
        mSearchView.setSearchBarListener(this);
        mImageBacks.setOnClickListener(this);
        mRecyclerView.setLoadMoreListener(this);

        mAdvancedSearch.setOnClickListener(this);

        mAdvancedDismissLayout.setOnTouchListener(this);

        if (adapter != null) {
            adapter.setOnItemClickListener(this);
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // While the user drags, the toast shows loaded/total, e.g. "20/57", fading in over
                // 1000 ms; it fades out again when scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (totalCount != 0) {
                        int size = adapter.getDatas().size();
                        showTotalCountInfo(size, totalCount);
                        setShowAnimation(mShowToast, 1000);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setHideAnimation(mShowToast, 1000);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Any scroll closes an open soft keyboard.
                if (KeyBoardUtil.isOpenKeyBoard(SearchLibrarysActivity.this)) {

                    if (mSearchView != null) {
                        KeyBoardUtil.KeyBoard(mSearchView.getEditText(),
                                "close");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Taps that HelpUtils.isFastClick reports as too fast are ignored, so repeated taps do not
        // open the advanced search twice.
        if (HelpUtils.isFastClick()) {
            return;
        }

        closeKeyBoard();

        if (view == mAdvancedSearch) {
            IntentUtil.startForwordActivity(this,
                    SearchLibraryAdvancedActivity.class, null, true);
        } else if (view == mImageBacks) {
            finish();
        }
    }

    private void showTotalCountInfo(int size, int totalCount) {
        mShowToast.setVisibility(View.VISIBLE);
        mShowToast.setText(new StringBuffer().append(size).append("/")
                .append(totalCount));
    }

    /**
     * Presenter callback for a page of results; a null list only updates totalCount and resets the
     * search bar.
     */
    @Override
    public void getSearchLibraryData(List<Library> mLibraryList, int totalCount) {
        this.totalCount = totalCount;

        mSearchView.touchResetSearchView(true);

        if (adapter != null && mLibraryList != null) {
            // Removes focus and focusability from the search bar so the keyboard does not reopen
            // over the results.
            if (mSearchView != null) {
                KeyBoardUtil.KeyBoard(mSearchView.getEditText(), "close");
                mSearchView.clearFocus();
                mSearchView.setFocusable(false);
                mSearchView.setFocusableInTouchMode(false);
            }

            adapter.addDatas(mLibraryList, isloadMore);

            // An empty message hides the error text, but dataErrors also hides the list, so the
            // next line must come after it to show the list again.
            dataErrors("");
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);

            int size = adapter.getDatas().size();
            // For example, 40 rows of 57 total leaves loading on, and 57 of 57 turns it off.
            canLoadMore = size >= totalCount ? false : true;

            // Only a fresh search jumps back to the top; appended pages keep the scroll position.
            if (!isloadMore) {
                mRecyclerView.smoothScrollToPosition(0);
            }

            mRecyclerView.setLoadingMore(canLoadMore);
            mRecyclerView.notifyMoreFinish(canLoadMore);
        }
    }

    @Override
    public void onLoadingFailure() {
        mSearchView.touchResetSearchView(true);
        dismissDialog();
        dataErrors(getString(R.string.loading_failure));
    }

    /**
     * Empties the adapter so rows from an earlier search do not stay under the "no data" message.
     */
    @Override
    public void getSearchLibraryNoData() {
        mSearchView.touchResetSearchView(true);
        dismissDialog();
        closeKeyBoard();
        adapter.clearAllDatas();

        mSwipeRefreshLayout.setVisibility(View.GONE);
        dataErrors(getString(R.string.no_datas));
    }

    @Override
    public void showProgressDialog() {
        // Only the first request of this screen shows the dialog; later searches and pages show no
        // dialog.
        if (isFirstLoading) {
            isFirstLoading = false;
            showDialog(getString(R.string.loading));
        }
    }

    @Override
    public void dismissProgressDialog() {
        dismissDialog();
    }

    @Override
    public void netLoadingFailure() {
        mSearchView.touchResetSearchView(true);
        dataErrors(getString(R.string.network_fault));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mSearchView.touchResetSearchView(true);
        return false;
    }

    /**
     * Shared by the result, empty and failure paths: it always hides the list and shows content as
     * the message, or hides the message when content is empty. The ViewStub can be inflated only
     * once, so it is inflated only while mErrorText is still null.
     */
    private void dataErrors(String content) {
        mSwipeRefreshLayout.setVisibility(View.GONE);

        if (mErrorText == null) {
            mViewStub = (ViewStub) findViewById(R.id.mViewStub);

            mViewStub.inflate();

            mErrorText = (TextView) findViewById(R.id.error_txt);
        }

        mErrorText.setVisibility(TextUtils.isEmpty(content) ? View.GONE
                : View.VISIBLE);
        mErrorText.setText(content);
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            isloadMore = true;
            if (mSearchView != null) {
                // The next page uses the term that produced the current list, not the text
                // currently in the search box.
                mPresenter.loadmoreLibraryList(searchContent);
            }
        }
    }

    /**
     * Opens the detail screen with the tapped Library in the "library_bean" extra, after the same
     * fast-click guard and keyboard close as onClick.
     */
    @Override
    public void onItemClick(int position, Library bean) {
        if (HelpUtils.isFastClick()) {
            return;
        }

        closeKeyBoard();
        if (bean != null) {
            Intent intent = new Intent(this, BookLibraryDetailActivity.class);
            intent.putExtra("library_bean", bean);
            startActivity(intent);
        }
    }

    /**
     * When the search bar expands, the back button is hidden and the advanced-search entry is
     * shown; callbackDismissSearchBar reverses this.
     */
    @Override
    public void callbackShowSearchBar() {
        mSearchView.initSearchWhiteBackground();
        mImageBacks.setVisibility(View.GONE);
        mAdvancedSearchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void callbackDismissSearchBar() {
        mImageBacks.setVisibility(View.VISIBLE);
        mAdvancedSearchLayout.setVisibility(View.GONE);

        mSearchView.initSearchBackground();

        // Keeps the bar marked as non-empty if text remains after it collapses.
        if (mSearchView.getEditText().length() != 0) {
            mSearchView.contentIsNotEmpty();
        }
    }

    @Override
    public void hasText(boolean hasText, String searchContent) {
    }

    @Override
    public void onEditTextClick() {
    }

    /**
     * Empty terms are ignored. Resetting isloadMore makes the next result replace the list rather
     * than append to it.
     */
    @Override
    public void callbackActionSearch(String searchContent) {
        if (!TextUtils.isEmpty(searchContent)) {
            isloadMore = false;
            this.searchContent = searchContent;
            mPresenter.startSearchLibrary(searchContent);
        }
    }
}
