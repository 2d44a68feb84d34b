/*
 * Shows a paged, pull-to-refresh list of e-books for one library, filtered by a category picked
 * from a drop-down popup. onCreateView binds the views and creates the two presenters and the
 * adapter, then lazyLoad requests the first page. Results come back through setEBookData,
 * setEBookNoData and the failure callbacks, which update the adapter, the count badge and the
 * paging state. Refresh, load-more and category selection share currentPage, hasMore, totalCount
 * and categoryId: a new query restarts at page 1, while load-more bumps currentPage first and a
 * failure rolls it back. Tapping a row opens that book's detail screen.
 */
package com.cynorix.cloudlibrary.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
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
import com.cynorix.cloudlibrary.mvp.bean.ChooseLibraryBean;
import com.cynorix.cloudlibrary.mvp.bean.EbookBean;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.mvp.bean.LibraryBookCountInfo;
import com.cynorix.cloudlibrary.mvp.presenter.CategoryPresenter;
import com.cynorix.cloudlibrary.mvp.presenter.EBookListPresenter;
import com.cynorix.cloudlibrary.mvp.view.EBookListView;
import com.cynorix.cloudlibrary.mvp.view.LibraryCategoryView;
import com.cynorix.cloudlibrary.ui.adapter.EBookAdapter;
import com.cynorix.cloudlibrary.ui.activity.EBookDetailActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseFragment;
import com.cynorix.cloudlibrary.ui.popwindow.ChooseLibraryGradePopupWindow;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;

import java.util.List;

/**
 * 电子书 Fragment
 */
public class EbooksFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        EBookListView, LibraryCategoryView, BaseRecyclerAdapter.OnItemClickListener<EbookBean>,
        ChooseLibraryGradePopupWindow.CallbackChoosedGrade, LoadMoreRecyclerView.LoadMoreListener {
    /*加载更多Recycler*/
    @BindView(R.id.recycler_view_home)
    public LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.classify_detail_layout)
    public RelativeLayout mClassifyDetailLayout;
    @BindView(R.id.classify_detail_title)
    public TextView mClassifyDetailTitle;
    @BindView(R.id.show_toast)
    public TextView mShowToast;
    private Unbinder unbinder;
    private TextView errorText;
    private EBookListPresenter listPresenter;
    private CategoryPresenter filterPresenter;
    private EBookAdapter adapter;
    private ChooseLibraryGradePopupWindow classifyPopup;
    private int categoryCount = 0;
    private final String logTag = getClass().getSimpleName();
    private LinearLayoutManager layoutManager;
    private View rootView;
    /**
     * The last page requested. It is reset to 1 by a refresh or a category change, incremented
     * before each load-more and decremented when that load fails.
     */
    private int currentPage = 1;
    /**
     * Total reported by the last non-empty result; the scroll listener shows the count badge only
     * while this is non-zero.
     */
    private int totalCount = 0;
    /**
     * viewCreated holds lazyLoad back until onCreateView has bound the views; hasMore gates
     * onLoadMore.
     */
    private boolean viewCreated, hasMore = true, pendingLoading = false;
    /**
     * An empty string means no category filter and is sent in the request as it is.
     */
    private String categoryId = "";
    private String libraryCode = "";

    private void setClassifyIcon(int resId) {
        Drawable topDrawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the arrow would have zero size.
        topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        mClassifyDetailTitle.setCompoundDrawables(null, null, topDrawable, null);
    }


    private void showBookCount(int count, int totalCount) {
        mShowToast.setVisibility(View.VISIBLE);
        // Example: 20 of 45 books loaded shows "20/45种".
        mShowToast.setText(new StringBuffer().append(count).append("/").append(totalCount).append("种"));
    }


    /*设置提示文字*/
    private void showErrorText(String msg) {
        // The list is hidden even when msg is empty, so callers that want the list back make it
        // visible afterwards, as setEBookData does.
        mRecyclerView.setVisibility(View.GONE);
        if (errorText == null) {
            // The stub is inflated once per view; onDestroyView resets errorText so that a
            // re-created view inflates its own stub.
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.mViewStub);
            viewStub.inflate();
            errorText = (TextView) rootView.findViewById(R.id.error_txt);
        }
        errorText.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        errorText.setText(msg);
    }

    private void loadInitialData() {
        // A categoryCount of 0 means no categories have arrived yet, so they are requested again.
        if (filterPresenter != null && classifyPopup != null && categoryCount == 0) {
            filterPresenter.startLoadingEbookCategory();
        }

        // Loads only while the adapter is empty, so a tab that already has rows is not fetched
        // again.
        if (listPresenter != null && adapter != null && adapter.getDatas().size() == 0) {
            showDialog(getString(R.string.loading));
            currentPage = 1;
            getEbookList(1, getLibraryCode(), categoryId, false);
        }
    }

    @Override
    public void onItemClick(int position, EbookBean ebookBean) {
        if (HelpUtils.isFastClick()) {
            return;
        }
        // Passes the book id, the whole bean, its title, a source marker string and the library
        // code to EBookDetailActivity.
        if (ebookBean != null) {
            Intent intent = new Intent();
            intent.putExtra("id", ebookBean.id);
            intent.putExtra("ebook_bean", ebookBean);
            intent.putExtra("ebook_title", ebookBean.bookName);
            intent.putExtra("check_BookLibraryDetailActivity_enter", getString(R.string.check_fromwhere));
            intent.putExtra("libraryCode", getLibraryCode());
            intent.setClass(getActivity(), EBookDetailActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The popup hands the chosen category's id (here named position). Id 0 leaves the previous id,
     * unless its text is the "all categories" label, which clears it.
     */
    @Override
    public void callbackClickChooseLibraryGradeItem(int position, String text) {
        if (position != 0) {
            categoryId = String.valueOf(position);
        }
        mClassifyDetailTitle.setText(text);

        if (text.equals(getString(R.string.text_all_categories))) {
            categoryId = "";
        }

        // Always a fresh query at page 1 rather than a load-more, so setEBookData scrolls the
        // result back to the top.
        if (listPresenter != null) {
            currentPage = 1;
            getEbookList(1, getLibraryCode(), categoryId, false);
            showDialog(getString(R.string.loading));
        }
    }

    @Override
    public void setEookDetails(EbookBean ebookBean) {

    }

    public void showBookCountInfo(LibraryBookCountInfo bookCountInfo) {

    }

    @Override
    public void getChooseLibraryList(List<ChooseLibraryBean> librariesList) {
        // An empty list leaves categoryCount at 0, so the classify menu stays closed and the next
        // refresh asks for categories again.
        if (librariesList.size() > 0) {
            categoryCount = librariesList.size();
            classifyPopup.addDatas(librariesList);
        }
    }

    public void onLibrariesLoaded(List<Library> libraries, int totalCount) {

    }

    @Override
    public void setEBookData(List<EbookBean> ebookBeens, int totalCount, boolean loadMore) {
        // Both spinners are stopped first, for empty and non-empty results alike.
        mSwipeRefreshLayout.setRefreshing(false);
        dismissProgressDialog();

        this.totalCount = totalCount;
        if (ebookBeens.size() > 0) {
            // Hiding the error text also hides the list, so the list is made visible again right
            // after.
            showErrorText("");
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.addDatas(ebookBeens, loadMore);
            int dataCount = adapter.getDatas().size();
            showBookCount(dataCount, totalCount);
            setHideAnimation(mShowToast, 1000);
            /*是否加载更多*/
            hasMore = (dataCount < totalCount);
            mRecyclerView.setLoadingMore(hasMore);
            mRecyclerView.notifyMoreFinish(hasMore);

            if (!loadMore) {
                // A fresh first page starts at the top, while appended pages keep the scroll
                // position.
                layoutManager.scrollToPosition(0);
            }
        } else {
            setEBookNoData(loadMore);
        }
    }

    @Override
    public void setEBookNoData(boolean loadMore) {
        // Shows 0/0 briefly, then fades it out.
        showBookCount(0, 0);
        setHideAnimation(mShowToast, 1000);

        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.setLoadingMore(false);
        mRecyclerView.notifyMoreFinish(false);

        hasMore = false;

        // An empty first page shows the no-data text in place of the list; an empty later page
        // only reports that everything has been loaded.
        if (!loadMore) {
            showErrorText(getString(R.string.no_datas));
        } else {
            CustomToast.show(getString(R.string.all_data_loaded), 0);
        }
    }

    @Override
    public void dismissProgressDialog() {
        dismissDialog();
    }

    @Override
    public void setEBookDetailsNoData() {

    }

    /**
     * When nothing has loaded yet, the error text replaces the list and the page is reset to 1.
     * Otherwise the list is kept. After a failed load-more the page counter goes back so the next
     * load-more asks for the same page again; after a failed reload, load-more stops until a load
     * succeeds.
     */
    @Override
    public void onLoadingFailure() {
        if (isAdded()) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (adapter != null && adapter.getDatas().size() == 0) {
                showErrorText(getString(R.string.network_fault));
                currentPage = 1;
            } else {
                CustomToast.show(R.string.network_fault);
                mRecyclerView.notifyLoadingFailMoreFinish();
                /*将当前页更改会加载之前的页数*/
                if (currentPage > 1) {
                    currentPage--;
                } else {
                    hasMore = false;
                    mRecyclerView.setLoadingMore(false);
                }
            }
        }
    }

    /**
     * Same handling as onLoadingFailure.
     */
    @Override
    public void netLoadingFailure() {
        if (isAdded()) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (adapter != null && adapter.getDatas().size() == 0) {
                showErrorText(getString(R.string.network_fault));
                currentPage = 1;
            } else {
                CustomToast.show(R.string.network_fault);
                mRecyclerView.notifyLoadingFailMoreFinish();
                /*将当前页更改会加载之前的页数*/
                if (currentPage > 1) {
                    currentPage--;
                } else {
                    hasMore = false;
                    mRecyclerView.setLoadingMore(false);
                }
            }
        }
    }

    @Override
    public void showProgressDialog() {
        // One-shot: the flag is cleared, so only the first call after it was set shows the dialog.
        if (pendingLoading) {
            pendingLoading = false;
            showDialog(getString(R.string.loading));
        }
    }

    public String getLibraryCode() {
        // Read lazily from the host activity's "library_bean" extra and cached. It stays empty
        // when the extra is absent, so the lookup is retried on the next call.
        if (libraryCode == null || TextUtils.isEmpty(libraryCode)) {
            Library library = (Library) getActivity().getIntent().getSerializableExtra("library_bean");
            if (library != null) {
                libraryCode = library.libCode;
            }
        }
        return libraryCode;
    }

    @Override
    public void getChooseLibraryListNoData() {

    }

    @Override
    public void initializationListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLoadMoreListener(this);

        adapter.setOnItemClickListener(this);

        mClassifyDetailLayout.setOnClickListener(new ClassifyClickListener());

        // Shows the count badge while the user drags, fades it out when scrolling stops, and hides
        // it at once while a fling settles.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // A totalCount of 0 means no result has arrived yet, so no badge is shown.
                    if (totalCount != 0) {
                        int dataCount = adapter.getDatas().size();
                        showBookCount(dataCount, totalCount);

                        setShowAnimation(mShowToast, 1000);
                    }

                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setHideAnimation(mShowToast, 1000);

                } else {
                    mShowToast.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void initializationParameters() {

    }

    @Override
    public void initializationViews() {
        mShowToast.setVisibility(View.GONE);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        mRecyclerView.setAutoLoadMoreEnable(true);
        mSwipeRefreshLayout.setEnabled(true);

        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // Created here, before lazyLoad runs, because loadInitialData and the listeners both need
        // the adapter.
        adapter = new EBookAdapter(getActivity(), "2");
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingMore(false);
        mRecyclerView.addItemDecoration(new DeviderItemDerocation(getActivity(), 1));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNeedTopScroll(false);
        mRecyclerView.notifyMoreFinish(false);
    }

    public void onEbookFailed() {

    }

    /**
     * Same handling as onLoadingFailure.
     */
    public void onLoadMoreFailed() {
        if (isAdded()) {
            mSwipeRefreshLayout.setRefreshing(false);
            if (adapter != null && adapter.getDatas().size() == 0) {
                showErrorText(getString(R.string.network_fault));
                currentPage = 1;
            } else {
                CustomToast.show(R.string.network_fault);
                mRecyclerView.notifyLoadingFailMoreFinish();
                /*将当前页更改会加载之前的页数*/
                if (currentPage > 1) {
                    currentPage--;
                } else {
                    hasMore = false;
                    mRecyclerView.setLoadingMore(false);
                }
            }
        }
    }

    @Override
    public void lazyLoad() {
        // isVisible comes from BaseFragment. Both flags must be set, so a call made before the
        // view exists or while the fragment is hidden does nothing.
        if (isVisible && viewCreated) {
            loadInitialData();
        }
    }

    @Override
    public void callbackOnDismiss() {
        setClassifyIcon(R.mipmap.rightjt_down);
    }

    @Override
    public void onRefresh() {
        // A refresh also retries the categories if none arrived earlier.
        if (filterPresenter != null && classifyPopup != null && categoryCount == 0) {
            filterPresenter.startLoadingEbookCategory();
        }
        /*刷新列表*/
        if (listPresenter != null) {
            // Restarts at page 1 without clearing categoryId, so the current filter is kept.
            currentPage = 1;
            getEbookList(1, getLibraryCode(), categoryId, false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ebooks, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        listPresenter = new EBookListPresenter(this);
        filterPresenter = new CategoryPresenter(this);

        // The views and adapter are set up and viewCreated is set before lazyLoad. classifyPopup
        // is only created later in onViewCreated, so this first load fetches the list but skips
        // the category request.
        initializationViews();
        initializationParameters();
        viewCreated = true;
        lazyLoad();
        initializationListeners();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenters are dropped and the adapter is emptied, so a re-created view starts over
        // through loadInitialData.
        if (listPresenter != null) {
            listPresenter = null;
        }
        if (filterPresenter != null) {
            filterPresenter = null;
        }
        if (adapter != null) {
            adapter.clearAllDatas();
        }
        // Resetting categoryCount together with the popup makes the next view request the
        // categories again.
        if (classifyPopup != null) {
            classifyPopup.dismiss();
            classifyPopup = null;
            categoryCount = 0;
        }
        errorText = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onLoadMore() {
        /*开始加载更多*/
        if (hasMore && listPresenter != null) {
            currentPage++;
            getEbookList(currentPage, getLibraryCode(), categoryId, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPageEnd(logTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(logTag);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created once and anchored to the given view; onDestroyView sets it back to null.
        if (classifyPopup == null) {
            classifyPopup = new ChooseLibraryGradePopupWindow(getActivity(), view, this);
        }
    }

    /*点击图书分类菜单*/
    private class ClassifyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Opens only after categories have arrived; the arrow points up until
            // callbackOnDismiss turns it back down.
            if (classifyPopup != null && categoryCount != 0) {
                setClassifyIcon(R.mipmap.rightjt_up);
                classifyPopup.initBackgroud();
                classifyPopup.showAsDropDown(mClassifyDetailLayout, 0, 0);
                classifyPopup.startAnination();
            }
        }
    }

    private void getEbookList(int pageNum, String libCode, String categoryId, boolean loadMore) {
        // Every request sends the page, library code and category id as strings, and the loadMore
        // flag goes to the presenter along with them.
        ArrayMap<String, String> maps = new ArrayMap<>();
        maps.put("pageNum", String.valueOf(pageNum));
        maps.put("libCode", libCode);
        maps.put("categoryId", categoryId);
        listPresenter.startLoadingHighSearchEbookList(maps, loadMore);
    }
}
