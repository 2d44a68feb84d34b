/*
 * Shows a paged list of e-books with a title search bar and an entry to advanced search.
 * EBookListPresenter fetches pages and reports back through the EBookListView callbacks:
 * setEBookData fills the adapter, setEBookNoData handles an empty page, and onLoadingFailure
 * handles errors. The activity keeps the paging state (mPageNum, canLoadMore) and the search state
 * (mSearchText, isSearchInfo). Refresh, load-more, search and search-dismiss callbacks all read
 * and reset that state. Tapping a book opens BookDetailActivity with the book's id, bean and
 * title.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.EbookBean;
import com.cynorix.cloudlibrary.mvp.presenter.EBookListPresenter;
import com.cynorix.cloudlibrary.mvp.view.EBookListView;
import com.cynorix.cloudlibrary.ui.adapter.EBookAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.IntentUtil;
import com.cynorix.cloudlibrary.ui.utils.KeyBoardUtil;
import com.cynorix.cloudlibrary.ui.utils.SysteBarTintHelper;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

import java.util.List;

public class EBookListActivity extends BaseActivity implements EBookListView,
        SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener,
        BaseRecyclerAdapter.OnItemClickListener<EbookBean>,
        CustomAnimationSearchView.CallbackOnTouchDismissSearchBar,
        View.OnTouchListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private EBookAdapter adapter;

    /**
     * Recomputed after each non-empty page by comparing the adapter's item count with the server's
     * total; while false, onLoadMore sends nothing.
     */
    private boolean canLoadMore = true;      //是否可以加载更多
    /**
     * The first showProgressDialog call clears this, so only the first load shows the blocking
     * dialog and later calls do nothing.
     */
    private boolean isFirtLoading = true;    //是否第一次加载

    /**
     * This holds the last page that was loaded. Every new query resets it to 1, and each
     * successful load-more adds one to it.
     */
    private int mPageNum = 1;               //查询页数


    private CustomAnimationSearchView mSearchView;//搜索框
    private LinearLayout mLinearLayoutCancel; //取消 选项
    private RelativeLayout mHighSearch;       //高级查询
    private ImageButton imageShadow;          //阴影部分

    /**
     * True while the list is filtered by a title search; callbackDismissSearchBar reloads the
     * unfiltered list only when it is set.
     */
    private boolean isSearchInfo = false;                  //是否是搜索信息
    /**
     * "" means no title filter; it is set by callbackActionSearch and cleared when the search bar
     * is dismissed after a search.
     */
    private String mSearchText = "";                       //最后一次搜索的书名

    private EBookListPresenter mPresenter;    //控制类

    /**
     * Stays null until dataErrors first inflates the error stub, so its nullness tells dataErrors
     * whether inflation has already happened.
     */
    private TextView mErrorText;
    private ViewStub mViewStub;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_list);
        // The presenter must exist before initializationParameters runs, because that step starts
        // the first page load.
        mPresenter = new EBookListPresenter(this);
        initializationViews();
        initializationActionBarStyle();
        // Must run before initializationListeners: it creates the adapter, and the listener step
        // attaches the item-click listener only when the adapter is non-null.
        initializationParameters();
        initializationListeners();

    }

    //组件
    @Override
    public void initializationViews() {
        //图片阴影
        imageShadow = (ImageButton) findViewById(R.id.image_shadow);
        //高级查询
        mHighSearch = (RelativeLayout) findViewById(R.id.include_heigh_search);
        //取消点击布局
        mLinearLayoutCancel = (LinearLayout) findViewById(R.id.library_conceal);
        // The cancel row stays hidden until callbackShowSearchBar opens the search bar.
        mLinearLayoutCancel.setVisibility(View.GONE);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view_home);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        mRecyclerView.setAutoLoadMoreEnable(true);
        mSwipeRefreshLayout.setEnabled(true);
    }

    //加载失败
    private void dataErrors(String error) {
        // The list is hidden on every call, so callers that want the list back must make it
        // visible after calling this.
        mRecyclerView.setVisibility(View.GONE);
        // A ViewStub can be inflated only once because it leaves the hierarchy, so later calls
        // only update the text.
        if (mErrorText == null) {
            mViewStub = (ViewStub) findViewById(R.id.mViewStub);
            mViewStub.inflate();
            mErrorText = (TextView) findViewById(R.id.error_txt);
        }
        // An empty string leaves the error area blank; setEBookData relies on this to clear an old
        // message.
        mErrorText.setText(error);
    }

    @Override
    public void initializationActionBarStyle() {
        SysteBarTintHelper.initializeSystemBarTint(this);
        mSearchView = (CustomAnimationSearchView) this.findViewById(R.id.mCustomAnimationSearchView);
        // This button acts as the back control and is hidden while the search bar is open.
        mImageBack = (ImageButton) findViewById(R.id.head_img_search);
        mImageBack.setVisibility(View.VISIBLE);
        mSearchView.setTextHint("搜电子书");
        mSearchView.initSearchBackground();
        mSearchView.setSearchBarListener(this);
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initializationParameters() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EBookAdapter(this,"2");
        mRecyclerView.setAdapter(adapter);

        // This overrides the setEnabled(true) in initializationViews, so pull-to-refresh is off
        // after onCreate.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setLoadingMore(false);
        mRecyclerView.addItemDecoration(new DeviderItemDerocation(this, 1));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setNeedTopScroll(false);
        mRecyclerView.notifyMoreFinish(false);

        mPageNum = 1;
        // First load: page 1, no title filter, and isLoadMore false so the result replaces the
        // list instead of being counted as a further page.
        mPresenter.startLoadingEbookList(1, "", false);
    }

    @Override
    public void initializationListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLoadMoreListener(this);
        imageShadow.setOnTouchListener(this);
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
        }
        //高级查询
        mHighSearch.setOnClickListener(new HighSearchClick());
    }


    @Override
    protected void onPause() {
        mSearchView.touchResetSearchView(true);
        KeyBoardUtil.KeyBoard(mSearchView.getEditText(), "close");
        super.onPause();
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
    public void onLoadingFailure() {
        // The refresh spinner and load-more footer stop on both branches.
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.notifyMoreFinish(false);
        // With nothing shown yet, a full-page error replaces the list; otherwise the loaded items
        // stay and only a toast appears.
        if (adapter.getDatas().size() == 0) {
            dataErrors(getString(R.string.loading_failure));
        } else {
            toastShow(R.string.loading_failure);
            mRecyclerView.notifyLoadingFailMoreFinish();
        }
    }

    @Override
    public void onRefresh() {
        mPageNum = 1;
        // The last search's text is sent with the request, so a refresh keeps the active title
        // filter. Without a search it sends "".
        mPresenter.startLoadingEbookList(1, TextUtils.isEmpty(mSearchText) ? "" : mSearchText, false);
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            // The page number is raised only once the page has arrived, so a retry after a
            // failure asks for the same page again.
            mPresenter.startLoadingEbookList(mPageNum + 1, TextUtils.isEmpty(mSearchText) ? "" : mSearchText, true);
        }
    }

    @Override
    public void onItemClick(int position, EbookBean data) {
        // Ignored when HelpUtils.isFastClick() returns true or the item is null; the whole bean
        // goes along with its id and title.
        if (!HelpUtils.isFastClick() && data != null) {
            Intent intent = new Intent();
            intent.putExtra("id", data.id);
            intent.putExtra("ebook_bean", data);
            intent.putExtra("ebook_title", data.bookName);
            intent.setClass(EBookListActivity.this, BookDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void setEookDetails(EbookBean mBook) {

    }

    @Override
    public void setEBookDetailsNoData() {

    }

    @Override
    public void setEBookData(List<EbookBean> mEBookList, int totalCount, boolean isLoadMore) {
        // An empty page goes to setEBookNoData, which shows the "no data" page for a fresh query
        // or a toast for load-more.
        if (mEBookList.size() > 0) {
            KeyBoardUtil.KeyBoard(mSearchView.getEditText(), "close");
            adapter.addDatas(mEBookList, isLoadMore);
            if (isLoadMore) {
                // Only load-more pages advance the counter, because refresh and search set
                // mPageNum to 1 before requesting; for example, a successful page-2 load moves it
                // from 1 to 2.
                mPageNum++;
            }
            int currentCount = adapter.getDatas().size();
            // For example, 20 items held against a total of 25 keeps load-more on; at 25 of 25 it
            // turns off.
            canLoadMore = currentCount < totalCount;
            mRecyclerView.setLoadingMore(canLoadMore);
            mRecyclerView.notifyMoreFinish(canLoadMore);
            // dataErrors blanks the message but hides the list, so making the list visible has to
            // come after it.
            dataErrors("");
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            setEBookNoData(isLoadMore);
        }
    }

    @Override
    public void setEBookNoData(boolean isLoadMore) {
        KeyBoardUtil.KeyBoard(mSearchView.getEditText(), "close");
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.setLoadingMore(false);
        mRecyclerView.notifyMoreFinish(false);
        // isLoadMore separates an empty result for a new query (show the empty page) from running
        // out of further pages (toast only).
        if (!isLoadMore) {
            dataErrors(getString(R.string.no_datas));
        } else {
            CustomToast.show("数据已全部加载", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void callbackShowSearchBar() {
        // Switches to the editing look: white background, cancel row shown, back button hidden.
        mSearchView.initSearchWhiteBackground();
        mLinearLayoutCancel.setVisibility(View.VISIBLE);
        mImageBack.setVisibility(View.GONE);
    }

    @Override
    public void callbackDismissSearchBar() {
        mSearchView.initSearchBackground();
        mLinearLayoutCancel.setVisibility(View.GONE);
        mImageBack.setVisibility(View.VISIBLE);
        // Without this check every dismissal would reload; it only reloads page 1 with no filter
        // after a search had narrowed the list.
        if (isSearchInfo) {
            isSearchInfo = false;
            mSearchText = "";
            mPageNum = 1;
            mPresenter.startLoadingEbookList(1, "", false);
        }
    }

    @Override
    public void hasText(boolean hasText, String text) {

    }

    @Override
    public void callbackActionSearch(String orderInfo) {
        // Empty input is ignored, so the previous filter and page stay as they are.
        if (!TextUtils.isEmpty(orderInfo)) {
            mPageNum = 1;
            mSearchText = orderInfo;
            mPresenter.startLoadingEbookList(1, orderInfo, false);
            mLinearLayoutCancel.setVisibility(View.GONE);
            isSearchInfo = true;
        }
    }

    @Override
    public void onEditTextClick() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the shadow area collapses the search bar and closes the keyboard; returning
        // false leaves the touch unconsumed.
        mSearchView.touchResetSearchView(true);
        KeyBoardUtil.KeyBoard(mSearchView.getEditText(), "close");
        return false;
    }

    private class HighSearchClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens SearchEBookAdvancedActivity from the advanced-search row.
            IntentUtil.startForwordActivity(EBookListActivity.this, SearchEBookAdvancedActivity.class, null, false);
        }
    }
}
