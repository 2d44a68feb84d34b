/*
 * Shows a paged list of one library's books, filtered by a category that the user picks from a
 * drop-down popup. The library code is read from the host activity's intent in onViewCreated,
 * which then asks CategoryPresenter for categories. getChooseLibraryList fills the popup and
 * starts the first all-categories fetch through SearchBookPresenter. Results come back through
 * getBookList, getSearchBookNoData and the two failure callbacks. mCategoryType, mLibCode,
 * mIsLoadMore and mCanLoadMore are shared by refresh, load-more and those callbacks, and decide
 * which presenter method runs and how each result is shown. Views must be bound before any
 * callback touches them; onDestroyView clears the data and unbinds.
 */
package com.cynorix.cloudlibrary.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.analytics.PageTracker;
import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;
import com.cynorix.cloudlibrary.mvp.bean.ChooseLibraryBean;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.mvp.bean.LibraryBookCountInfo;
import com.cynorix.cloudlibrary.mvp.presenter.CategoryPresenter;
import com.cynorix.cloudlibrary.mvp.presenter.SearchBookPresenter;
import com.cynorix.cloudlibrary.mvp.view.LibraryCategoryView;
import com.cynorix.cloudlibrary.mvp.view.SearchBookView;
import com.cynorix.cloudlibrary.ui.activity.BookDetailHomePageActivity;
import com.cynorix.cloudlibrary.ui.adapter.BookAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseFragment;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.popwindow.ChooseLibraryGradePopupWindow;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：分类书目列表
 */
public class PaperBooksFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LibraryCategoryView, SearchBookView,
        BaseRecyclerAdapter.OnItemClickListener<BookListInfo>, ChooseLibraryGradePopupWindow.CallbackChoosedGrade,
        LoadMoreRecyclerView.LoadMoreListener {
    /**
     * Key passed to PageTracker in onResume and onPause; getClass() makes a subclass report its
     * own name.
     */
    private final String mPageName = getClass().getSimpleName();
    @BindView(R.id.classify_detail_layout)
    public RelativeLayout mClassifyDetailLayout;
    @BindView(R.id.mSwipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view_home)
    public LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.classify_detail_title)
    public TextView mClassifyDetailTitle;
    @BindView(R.id.show_toast)
    public TextView mShowToast;
    /**
     * Kept so showError can find the ViewStub and the error text after inflation.
     */
    private View mRootView;
    /**
     * Stays null until showError first inflates the stub; it is reset in onDestroyView so a
     * recreated view inflates its own stub.
     */
    private TextView mErrorText;
    private BookAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Both presenters are set to null in onDestroyView, which is why every call site checks for
     * null first.
     */
    private CategoryPresenter mLibraryPresenter;
    private SearchBookPresenter mPaperBooksPresenter;
    /**
     * Created in onViewCreated only while it is still null.
     */
    private ChooseLibraryGradePopupWindow mCategoryPopup;
    /**
     * 当前馆藏
     */
    private String mLibCode;
    /**
     * Copied from the last getBookList; the drag handler shows the count overlay only when both
     * totals are non-zero.
     */
    private int mTotalLibrary = 0;
    private int mTotalDistinct = 0;
    /**
     * -1 selects the all-categories requests; any other value is sent to the presenter as a string
     * category code, both for refresh and for load-more.
     */
    private int mCategoryType = -1;
    /**
     * 加载更多方式为true;下拉刷新方式为false
     */
    private boolean mIsLoadMore = false;
    /**
     * 控制列表自动加载更多是否可见
     */
    private boolean mCanLoadMore = true;
    /**
     * 当前是否为第一次开启列表刷新,true-第一次,false-不是
     */
    private boolean mIsFirstLoad = true;
    /**
     * Index 0 is always the "all categories" entry added in getChooseLibraryList; an empty list means
     * categories have not loaded yet, so the popup stays closed.
     */
    private List<ChooseLibraryBean> mCategoryList = new ArrayList<>();
    private Unbinder mUnbinder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        mRootView = inflater.inflate(R.layout.fragment_paper_books,
                container, false);
        // Must run before initializationViews and initializationListeners, because both use the
        // bound fields.
        mUnbinder = ButterKnife.bind(this, mRootView);
        // The presenters receive this fragment as their view, so their results arrive through the
        // callbacks below.
        mLibraryPresenter = new CategoryPresenter(this);
        mPaperBooksPresenter = new SearchBookPresenter(this);
        initializationViews();
        initializationParameters();
        initializationListeners();
        return mRootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The popup is anchored to the created view and receives this fragment for selection and
        // dismiss callbacks.
        if (mCategoryPopup == null) {
            mCategoryPopup = new ChooseLibraryGradePopupWindow(getActivity(), view, this);
        }
        //当前馆藏
        Library bean_lib = (Library) getActivity().getIntent().getSerializableExtra("library_bean");
        if (bean_lib != null) {
            mLibCode = TextUtils.isEmpty(bean_lib.libCode) ? "" : bean_lib.libCode;
        }
        if (mLibraryPresenter != null) {
            // Loading categories also starts the first book fetch, because getChooseLibraryList calls
            // getAllBooks.
            mLibraryPresenter.startLoadingLibraryCategory();
        }
    }

    @Override
    public void initializationViews() {
        mShowToast.setVisibility(View.GONE);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        mRecyclerView.setAutoLoadMoreEnable(true);
        mSwipeRefreshLayout.setEnabled(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BookAdapter(getActivity(), "");
        mRecyclerView.setAdapter(mAdapter);
        // Load-more stays off until the first page arrives in getBookList.
        mRecyclerView.notifyMoreFinish(false);
        mRecyclerView.addItemDecoration(new DeviderItemDerocation(getActivity(), 1));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNeedTopScroll(false);
    }

    @Override
    public void initializationParameters() {

    }

    @Override
    public void initializationListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLoadMoreListener(this);
        mAdapter.setOnItemClickListener(this);
        mClassifyDetailLayout.setOnClickListener(this);
        // Shows the count overlay while the list is being dragged, fades it out over 1000 ms when
        // scrolling stops, and hides it at once while settling.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Both totals are zero before the first page arrives and after an empty
                    // result.
                    if (mTotalDistinct != 0 && mTotalLibrary != 0) {
                        showBookCountToast(mTotalDistinct, mTotalLibrary);
                        setShowAnimation(mShowToast, 1000);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setHideAnimation(mShowToast, 1000);
                } else {
                    mShowToast.setVisibility(View.GONE);
                }


            }
        });
    }

    /**
     * 选中分类后刷新列表
     *
     * @param type 当前选中的分类，-1为全部分类
     * @param name 分类名称
     */
    @Override
    public void callbackClickChooseLibraryGradeItem(int type, String name) {
        // isAdded guards the getString calls below, which need an attached context.
        if (isAdded()) {
            // Resetting this flag makes the next showProgressDialog show the loading dialog again
            // for the new category.
            mIsFirstLoad = true;
            mIsLoadMore = false;//LoadMore状态改1为0
            mCategoryType = type;
            if (name != null && mPaperBooksPresenter != null) {
                mClassifyDetailTitle.setText(name);
                // The match is by label, so the first popup entry maps to -1 whatever type it
                // reports. Any other name with type -1 sends no request.
                if (name.trim().equals(getString(R.string.text_all_categories))) {
                    mCategoryType = -1;//全部分类
                    if (mLibCode != null) {
                        mPaperBooksPresenter.startSearchBookForLibraryAllGrade(mLibCode);
                    }
                } else {
                    if (mLibCode != null && type != -1) {
                        mPaperBooksPresenter.startSearchBookForLibraryGrade(String.valueOf(type), mLibCode);
                    }
                }
            }

        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads the first page of the current category.
        mIsLoadMore = false;
        if (mLibCode != null && mPaperBooksPresenter != null) {
            if (mCategoryType == -1) {
                mPaperBooksPresenter.startSearchBookForLibraryAllGrade(mLibCode);
            } else {
                mPaperBooksPresenter.startSearchBookForLibraryGrade(String.valueOf(mCategoryType), mLibCode);
            }
        }
        // Categories are fetched again only if they never loaded; the popup cannot open until they
        // do.
        if (mCategoryList.isEmpty() && mLibraryPresenter != null) {
            mLibraryPresenter.startLoadingLibraryCategory();
        }
    }

    @Override
    public void showProgressDialog() {
        // The dialog appears only once per first load; later fetches rely on the swipe spinner or
        // the list footer.
        if (mIsFirstLoad) {
            mIsFirstLoad = false;
            showDialog(getString(R.string.loading));
        }
    }

    @Override
    public void netLoadingFailure() {
        if (isAdded()) {
            dismissDialog();

            mSwipeRefreshLayout.setRefreshing(false);

            // Stops the footer's loading state before deciding how to report the failure.
            mRecyclerView.setLoadingMore(false);
            mRecyclerView.notifyMoreFinish(false);
            // A failed next page keeps the rows already shown and only toasts. A failed first
            // page, or a load-more on an empty list, hides the list behind the error text.
            if (mIsLoadMore) {
                if (mAdapter.getDatas().size() == 0) {
                    showError(getString(R.string.network_fault));
                } else {
                    mRecyclerView.notifyLoadingFailMoreFinish();
                    CustomToast.show(R.string.network_fault);
                }
            } else {
                showError(getString(R.string.network_fault));
            }
        }


    }

    @Override
    public void onLoadingFailure() {
        if (isAdded()) {
            dismissProgressDialog();
            mSwipeRefreshLayout.setRefreshing(false);
            mRecyclerView.notifyMoreFinish(false);
            // Same rule as netLoadingFailure: keep loaded rows on a failed next page, otherwise
            // show the error view.
            if (mIsLoadMore) {
                if (mAdapter.getDatas().size() == 0) {
                    showError(getString(R.string.loading_failure));
                } else {
                    mRecyclerView.notifyLoadingFailMoreFinish();
                    CustomToast.show(R.string.loading_failure);
                }
            } else {
                showError(getString(R.string.loading_failure));
            }
        }
    }

    @Override
    public void getChooseLibraryListNoData() {

    }

    @Override
    public void getBookList(List<BookListInfo> mList, int total_library, int total_distinct, boolean isLoadMore) {
        if (isAdded()) {
            // Stored for the scroll listener, which shows the overlay on drag only when both are
            // non-zero.
            mTotalLibrary = total_library;
            mTotalDistinct = total_distinct;
            showBookCountToast(total_distinct, total_library);
            setHideAnimation(mShowToast, 1000);

            dismissProgressDialog();
            // This is replaced a few lines below by mCanLoadMore once the new row count is known.
            mRecyclerView.notifyMoreFinish(true);
            mSwipeRefreshLayout.setRefreshing(false);

            mAdapter.notifyDataSetChanged();

            // With a null list, getSearchBookNoData hides the list and shows the "no data" text instead.
            if (mAdapter == null || mList == null) {
                getSearchBookNoData();
            } else {

                // An empty title hides the error text, but showError also hides the list, so the
                // next line shows it again.
                showError("");
                mRecyclerView.setVisibility(View.VISIBLE);

                mAdapter.addDatas(mList, isLoadMore);
                // More pages remain while the loaded rows are fewer than total_library. For
                // example, 20 rows of 45 sets true; 45 of 45 sets false, and onLoadMore then sends
                // nothing.
                if (mAdapter.getDatas().size() < total_library) {
                    mCanLoadMore = true;
                } else {
                    mCanLoadMore = false;
                }
                mRecyclerView.setLoadingMore(mCanLoadMore);
                mRecyclerView.notifyMoreFinish(mCanLoadMore);
                // A first page, whether from a refresh or a new category, scrolls the list back to
                // the top.
                if (!isLoadMore) {
                    mLayoutManager.scrollToPosition(0);
                }
            }
        }
    }

    @Override
    public void getSearchBookNoData() {
        if (isAdded()) {
            // Shows zero counts briefly and fades them; the zero totals are not stored, so a later
            // drag still uses the previous totals.
            showBookCountToast(0, 0);
            setHideAnimation(mShowToast, 1000);

            mSwipeRefreshLayout.setRefreshing(false);

            mRecyclerView.setLoadingMore(false);
            mRecyclerView.notifyMoreFinish(false);
            // Blocks onLoadMore until a later getBookList finds more rows than are loaded.
            mCanLoadMore = false;
            // During load-more with rows already shown, those rows stay and only a toast is shown;
            // otherwise the list is hidden behind the no-data text.
            if (mIsLoadMore) {
                if (mAdapter.getDatas().size() == 0) {
                    showError(getString(R.string.no_datas));
                } else {
                    mAdapter.notifyDataSetChanged();
                    CustomToast.show(R.string.no_datas);
                }
            } else {
                showError(getString(R.string.no_datas));
            }
        }
    }

    @Override
    public void getChooseLibraryList(List<ChooseLibraryBean> mList) {
        // The category list arrives only after onViewCreated has built the popup; if the popup or
        // the list is null, the result is dropped.
        if (isAdded() && mList != null && mCategoryPopup != null) {
            // Clearing first stops a repeat load from onRefresh from adding duplicate entries.
            mCategoryList.clear();
            mCategoryList.add(new ChooseLibraryBean(getString(R.string.text_all_categories), "", 0, true));
            mCategoryList.addAll(mList);
            mCategoryPopup.addDatas(mCategoryList);
            mClassifyDetailTitle.setText(getString(R.string.text_all_categories));
            // Each successful category load restarts the list from the all-categories first page.
            if (mLibCode != null && mPaperBooksPresenter != null) {
                mPaperBooksPresenter.startSearchBookForLibraryAllGrade(mLibCode);
            }
        }
    }

    public void setLibraryList(List<Library> mList, int type) {

    }

    public void setLibraryBookCount(LibraryBookCountInfo bean) {

    }

    @Override
    public void callbackOnDismiss() {
        // Turns the title arrow back down; onClick turns it up when the popup opens.
        setTitleDrawable(R.mipmap.rightjt_down);
    }

    public void showLibraryEmpty() {

    }

    @Override
    public void dismissProgressDialog() {
        dismissDialog();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void lazyLoad() {

    }

    public void showLibraryNetworkFault() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is reported once.
        PageTracker.onPageStart(mPageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(mPageName);
    }

    /**
     * 列表加载下一页
     */
    @Override
    public void onLoadMore() {
        // mCanLoadMore is false after the last page or an empty result, so no request is sent
        // then.
        if (isAdded() && mCanLoadMore && mPaperBooksPresenter != null) {
            // Only a refresh or a category change sets this back to false; the failure and no-data
            // callbacks read it to choose between toasting and the error view.
            mIsLoadMore = true;//LoadMore状态改0为1
            if (mLibCode != null) {
                if (mCategoryType == -1) {
                    mPaperBooksPresenter.loadMoreSearchBookForLibraryAllGrade(mLibCode);
                } else {
                    mPaperBooksPresenter.loadMoreSearchBookForLibraryGrade(String.valueOf(mCategoryType), mLibCode);
                }
            }
        }
    }

    @Override
    public void onItemClick(int position, BookListInfo bookBean) {
        // isFastClick drops repeated taps, so one detail screen opens per tap.
        if (!HelpUtils.isFastClick() && bookBean != null) {
            Intent intent = new Intent(getActivity(), BookDetailHomePageActivity.class);
            // The detail screen receives the book id as a string, the whole bean, and the book's
            // own library code.
            intent.putExtra("bookId", String.valueOf(bookBean.bookId));
            intent.putExtra("id", bookBean.id);
            intent.putExtra("check_library_from_bookdetail", "0");
            intent.putExtra("book_bean", bookBean);
            intent.putExtra("library_number", bookBean.libCode);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {

        if (!HelpUtils.isFastClick()) {
            if (v == mClassifyDetailLayout) {
                // The popup stays closed until getChooseLibraryList has filled the list.
                if (mCategoryList.isEmpty()) {
                    return;
                }
                setTitleDrawable(R.mipmap.rightjt_up);
                mCategoryPopup.initBackgroud();
                mCategoryPopup.showAsDropDown(mClassifyDetailLayout, 0, 0);
                mCategoryPopup.startAnination();
            }
        }
    }

    private void setTitleDrawable(int mImage) {
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to its minimum
        // size first.
        Drawable image = getResources().getDrawable(mImage);
        image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
        mClassifyDetailTitle.setCompoundDrawables(null, null, image, null);
    }

    /**
     * The list is always hidden here, so callers that keep rows must show the list again.
     */
    private void showError(String title) {
        mRecyclerView.setVisibility(View.GONE);
        if (mErrorText == null) {
            ((ViewStub) mRootView.findViewById(R.id.mViewStub)).inflate();
            mErrorText = (TextView) mRootView.findViewById(R.id.error_txt);
        }
        if (TextUtils.isEmpty(title)) {
            mErrorText.setVisibility(View.GONE);
        } else {
            mErrorText.setVisibility(View.VISIBLE);
        }
        mErrorText.setText(title);
    }

    /**
     * 显示“种/册”统计
     *
     * @param totalS 总册数
     * @param totalD 总种类
     */
    private void showBookCountToast(int totalS, int totalD) {
        mShowToast.setVisibility(View.VISIBLE);
        // Shows "{second}种/{first}册", e.g. showBookCountToast(120, 45) shows "45种/120册".
        // getBookList passes the copy count first (its total_distinct holds the server's libTotalCount).
        mShowToast.setText(new StringBuffer().append(totalD)
                .append("种").append("/").append(totalS)
                .append("册"));
    }

    /**
     * Returns null before onViewCreated has run, or when the intent carries no library.
     */
    public String getLibCode() {
        return mLibCode;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the rows so a recreated view starts empty.
        if (mAdapter != null) {
            mAdapter.clearAllDatas();
        }
        // The presenters are nulled here and rebuilt in onCreateView, so refresh and load-more
        // paths skip their requests in between.
        if (mLibraryPresenter != null) {
            mLibraryPresenter = null;
        }
        if (mPaperBooksPresenter != null) {
            mPaperBooksPresenter = null;
        }
        if (mCategoryList != null) {
            mCategoryList.clear();
        }
        // Reset so that showError on a recreated view inflates that view's stub instead of keeping
        // the old text view.
        mErrorText = null;
        if (mUnbinder != null) {
            // Sets the bound view fields to null; they are bound again in the next onCreateView.
            mUnbinder.unbind();
        }
    }
}
