/*
 * Shows book search results in a paged list. It runs either as an advanced search built from
 * intent extras (is_high_search "0") or as a keyword search from the action-bar search view, and
 * either kind is scoped to one library when is_library_search is not -1. Queries go to
 * SearchBookPresenter, and results come back through the SearchBookView callbacks getBookList,
 * getSearchBookNoData, netLoadingFailure and onLoadingFailure. The fields IS_LOADMORE,
 * canLoadMore, totalCount, searchContent and maps carry state from the first request to the
 * load-more requests that LoadMoreRecyclerView fires at the end of the list. A touch on the outer
 * layout closes the screen until a no-data or network error turns that off.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;
import com.cynorix.cloudlibrary.mvp.presenter.SearchBookPresenter;
import com.cynorix.cloudlibrary.mvp.view.SearchBookView;
import com.cynorix.cloudlibrary.ui.adapter.BookAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.KeyBoardUtil;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;

import java.util.List;

public class SearchBookActivity extends BaseActivity
        implements View.OnClickListener, SearchView.OnQueryTextListener, SearchBookView,
        View.OnTouchListener, LoadMoreRecyclerView.LoadMoreListener,
        BaseRecyclerAdapter.OnItemClickListener<BookListInfo> {

    private SwipeRefreshLayout mRefreshLayout;
    private RelativeLayout mSearchBookLayout;
    private TextView mShowToast;
    private LoadMoreRecyclerView mRecyclerView;
    private BookAdapter adapter;
    private TextView mErrorText;
    /**
     * Recomputed in getBookList as loaded size < totalCount; onLoadMore does nothing while it is
     * false.
     */
    private boolean canLoadMore = true;
    /**
     * "0" selects advanced search; any other value, including null when the extra is absent,
     * selects keyword search.
     */
    private String isHighSearch = "-1";
    private SearchBookPresenter mPresenter;
    /**
     * While true, a touch on the search layout finishes the activity; cleared on no-data and
     * network failure so the error message stays on screen.
     */
    private boolean isCanOnTouch = true;
    /**
     * Makes only the first showProgressDialog call show a dialog; later loads, including load-more
     * and new queries, show none.
     */
    private boolean isFirstLoading = true;
    private ViewStub mViewStub;
    /**
     * Advanced-search filters holding only the non-empty extras; sent again unchanged for each
     * load-more page.
     */
    private ArrayMap<String, String> maps;
    /**
     * Server-side total from the latest result; while it is 0 the count toast is not shown during
     * drags.
     */
    private int totalCount = 0;
    /**
     * -1 means the search is not scoped to a library.
     */
    private int isLibrarySearch = -1;
    /**
     * Whether the latest response was a load-more page; onLoadingFailure uses it to reset the list
     * footer.
     */
    private boolean IS_LOADMORE = false;
    /**
     * Last keyword sent, reused by onLoadMore so later pages match the first.
     */
    private String searchContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_book);
        // Created before the init calls because initializationParameters sends the first search
        // request.
        mPresenter = new SearchBookPresenter(this);
        // Order matters: initializationParameters needs mRecyclerView from here, and
        // initializationListeners attaches the item-click listener to the adapter that
        // initializationParameters creates.
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationActionBarStyle() {
        // Missing extras give null and -1, which fall into the keyword-search title bar.
        isHighSearch = getIntent().getStringExtra("is_high_search");
        isLibrarySearch = getIntent().getIntExtra("is_library_search", -1);
        if ("0".equals(isHighSearch)) {
            ReturnCustomActionBar(getString(R.string.txt_book));
        } else {
            CustomSearchAllActionBar(getString(R.string.input_searchfor_book));
        }
    }

    @Override
    public void initializationViews() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mSearchBookLayout = (RelativeLayout) findViewById(R.id.search_book_layout);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view_home);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        // The list stays hidden, with pull-to-refresh disabled, until getBookList receives the
        // first results.
        mRefreshLayout.setVisibility(View.GONE);
        mRefreshLayout.setEnabled(false);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mShowToast = (TextView) findViewById(R.id.show_toast);
        mShowToast.setVisibility(View.GONE);
    }

    // 展示总数
    private void showTotalCountInfo(int size, int totalCount) {
        mShowToast.setVisibility(View.VISIBLE);
        mShowToast.setText(
                new StringBuffer().append(size).append("/").append(totalCount)
        );
    }


    @Override
    public void initializationParameters() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookAdapter(this, "");
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DeviderItemDerocation
                (this, 1));
        isHighSearch = getIntent().getStringExtra("is_high_search");
        // Each non-empty extra becomes a filter under the same key; e.g. only author and publisher
        // filled gives a two-entry map.
        if ("0".equals(isHighSearch)) {
            String libCode = getIntent().getStringExtra("libCode");
            String isbn = getIntent().getStringExtra("isbn");
            String categoryId = getIntent().getStringExtra("categoryId");
            String bookName = getIntent().getStringExtra("name");
            String author = getIntent().getStringExtra("author");
            String publisher = getIntent().getStringExtra("publisher");
            String publishDate = getIntent().getStringExtra("publishDate");
            maps = new ArrayMap<>();
            if (!TextUtils.isEmpty(isbn)) {
                maps.put("isbn", isbn);
            }
            if (!TextUtils.isEmpty(categoryId)) {
                maps.put("categoryId", categoryId);
            }
            if (!TextUtils.isEmpty(bookName)) {
                maps.put("name", bookName);
            }
            if (!TextUtils.isEmpty(libCode)) {
                maps.put("libCode", libCode);
            }
            if (!TextUtils.isEmpty(author)) {
                maps.put("author", author);
            }
            if (!TextUtils.isEmpty(publisher)) {
                maps.put("publisher", publisher);
            }
            if (!TextUtils.isEmpty(publishDate)) {
                maps.put("publishDate", publishDate);
            }
            mPresenter.startHighSearchBook(maps);
        } else {
            // Without a search_content extra no request is sent, and the list stays empty until
            // the user submits a query.
            String searchContent = getIntent().getStringExtra("search_content");
            if (!TextUtils.isEmpty(searchContent)) {
                this.searchContent = searchContent;
                isLibrarySearch = getIntent().getIntExtra("is_library_search", -1);
                // A library-scoped keyword search sends libCode along with the text.
                if (isLibrarySearch != -1) {
                    String libCode = getIntent().getStringExtra("libCode");
                    mPresenter.startSearchBookForLibraryAllGradeForLibrarySearch(libCode, searchContent);
                } else {
                    mPresenter.startSearchBook(searchContent);
                }
                // Puts the keyword into the search view so the user sees what was searched.
                mCustomSearchViewContent.setText(searchContent);
                mCustomSearchViewContent.requestFocus();
            }
        }
    }

    @Override
    public void initializationListeners() {
        mRecyclerView.setLoadMoreListener(this);
        mRecyclerView.setAutoLoadMoreEnable(true);
        mSearchBookLayout.setOnTouchListener(this);
        if (adapter != null) adapter.setOnItemClickListener(this);
        if (mCustomSearchViewContent != null) {
            mCustomSearchViewContent.setOnQueryTextListener(this);
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While dragging, fade in the loaded/total toast over 1000 ms, but only once a
                // total is known; fade it out when scrolling stops.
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
                // 关闭键盘
                boolean isOpen = KeyBoardUtil.isOpenKeyBoard(SearchBookActivity.this);
                if (isOpen) {
                    if (mCustomSearchViewContent != null) {
                        KeyBoardUtil.KeyBoard(mCustomSearchViewContent.getEditText(), "close");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // 关闭键盘
        closeKeyBoard();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Reads the scope from the intent again rather than from the field; in library mode the
        // text is taken from the search view instead of from the query argument.
        int isLibrarySearch = getIntent().getIntExtra("is_library_search", -1);
        if (isLibrarySearch != -1 && mCustomSearchViewContent != null) {
            String libCode = getIntent().getStringExtra("libCode");
            searchContent = mCustomSearchViewContent.getText();
            mPresenter.startSearchBookForLibraryAllGradeForLibrarySearch(libCode, mCustomSearchViewContent.getText());
        } else {
            searchContent = query;
            mPresenter.startSearchBook(query);
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void getBookList(List<BookListInfo> mBookList, int totalCount, int libraryTotalCount, boolean IS_LOADMORE) {
        // Stored so that onLoadingFailure knows whether a footer reset is needed.
        this.IS_LOADMORE = IS_LOADMORE;
        this.totalCount = totalCount;
        if (adapter != null && mBookList != null) {
            adapter.addDatas(mBookList, IS_LOADMORE);
            int size = adapter.getDatas().size();
            // 判断是否可以加载更多
            canLoadMore = (size < totalCount);
            mRecyclerView.setLoadingMore(canLoadMore);
            mRecyclerView.notifyMoreFinish(canLoadMore);
            // A new search (not a page append) scrolls back to the first item.
            if (!IS_LOADMORE) mRecyclerView.smoothScrollToPosition(0);
            // dataErrors hides the error text but also hides the list, so the list is made visible
            // again only after this call.
            dataErrors("");
            mRefreshLayout.setVisibility(View.VISIBLE);
            if (mCustomSearchViewContent != null) {
                // Closing the keyboard and removing focus from the search view keeps the results
                // unobstructed.
                KeyBoardUtil.KeyBoard(mCustomSearchViewContent.getEditText(), "close");
                mCustomSearchViewContent.setFocusable(false);
                mCustomSearchViewContent.setFocusableInTouchMode(false);
                mCustomSearchViewContent.clearFocus();
            }
        }
    }


    @Override
    public void onLoadingFailure() {
        dismissDialog();
        // Only a failed load-more needs the footer reset; a failed first load just drops the
        // dialog.
        if (IS_LOADMORE) mRecyclerView.notifyLoadingFailMoreFinish();
    }


    // 没有数据
    @Override
    public void getSearchBookNoData() {
        // Touch-to-close is turned off so the no-data message stays up, and the old results are
        // cleared.
        isCanOnTouch = false;
        closeKeyBoard();
        adapter.clearAllDatas();
        mRefreshLayout.setVisibility(View.GONE);
        dataErrors(getString(R.string.no_datas));
    }

    @Override
    public void showProgressDialog() {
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
        dismissDialog();
        // 没有网络
        dataErrors(getString(R.string.network_fault));
        isCanOnTouch = false;
    }

    // 点击屏幕关闭当前界面
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isCanOnTouch) finish();
        // Returns false so the touch event is not consumed.
        return false;
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // Advanced mode requests the next page with the same maps. Keyword mode needs the search
        // view and reuses searchContent, with libCode added when the search is library-scoped.
        if (canLoadMore) {
            IS_LOADMORE = true;
            if ("0".equals(isHighSearch) && maps.size() > 0) {
                // 图书高级搜索
                mPresenter.startLoadMoreHighSearchBook(maps);
            } else {
                // 搜索更多
                if (mCustomSearchViewContent != null) {
                    int isLibrarySearch = getIntent().getIntExtra("is_library_search", -1);
                    if (isLibrarySearch != -1) {
                        String libCode = getIntent().getStringExtra("libCode");
                        mPresenter.loadMoreSearchBookForLibraryAllGradeForLibrarySearch(libCode,
                                searchContent);
                    } else {
                        mPresenter.SearchMoreBook(searchContent);
                    }
                }
            }
        }
    }


    /**
     * 错误信息：网络异常，数据为空
     */
    private void dataErrors(String content) {
        // Always hides the list. The ViewStub is inflated only on the first call, which leaves
        // mErrorText non-null for later calls; empty content hides the error text.
        mRefreshLayout.setVisibility(View.GONE);
        if (mErrorText == null) {
            mViewStub = (ViewStub) findViewById(R.id.mViewStub);
            mViewStub.inflate();
            mErrorText = (TextView) findViewById(R.id.error_txt);
        }
        mErrorText.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        mErrorText.setText(content);
    }

    /**
     * 点击图书列表 跳转到临时的详情界面
     */
    @Override
    public void onItemClick(int position, BookListInfo bean) {
        // Opens the detail screen with the book's bookId as a string, the whole bean, its libCode
        // and its id; the library-scope extras are added only for a library-scoped search.
        isLibrarySearch = getIntent().getIntExtra("is_library_search", -1);
        if (bean != null) {
            Intent intent = new Intent();
            intent.putExtra("bookId", String.valueOf(bean.bookId));
            intent.putExtra("book_bean", bean);
            intent.putExtra("library_number", bean.libCode);
            intent.putExtra("id", bean.id);
            if (isLibrarySearch != -1) {
                intent.putExtra("is_library_search", isLibrarySearch);
                intent.putExtra("check_library_from_bookdetail", "0");
            }
            intent.setClass(SearchBookActivity.this, BookDetailTempActivity.class);
            startActivity(intent);
        }
    }

}
