/*
 * Shows one library's details and a paged list of its books, which the user can filter by
 * category. The header comes from the Library passed in the "library_bean" extra.
 * CategoryPresenter loads the categories first. getChooseLibraryList then puts a synthetic "全部"
 * entry ahead of them and starts an all-category search on SearchBookPresenter. Results arrive
 * through getBookList, getSearchBookNoData, onLoadingFailure and netLoadingFailure. categoryId,
 * isLoadMore and canLoadMore are shared between these callbacks and the refresh, load-more and
 * category-choice handlers. They decide which presenter call runs next and whether a failure
 * replaces the list or only shows a toast. Opening the search bar shrinks the back button away.
 * Submitting a search opens SearchBookActivity.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;
import com.cynorix.cloudlibrary.mvp.bean.ChooseLibraryBean;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.mvp.presenter.CategoryPresenter;
import com.cynorix.cloudlibrary.mvp.presenter.SearchBookPresenter;
import com.cynorix.cloudlibrary.mvp.view.LibraryCategoryView;
import com.cynorix.cloudlibrary.mvp.view.SearchBookView;
import com.cynorix.cloudlibrary.ui.adapter.BookAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.popwindow.ChooseLibraryGradePopupWindow;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.IntentUtil;
import com.cynorix.cloudlibrary.ui.utils.KeyBoardUtil;
import com.cynorix.cloudlibrary.ui.utils.SysteBarTintHelper;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookLibraryDetailActivity extends BaseActivity implements View.OnClickListener,
        ChooseLibraryGradePopupWindow.CallbackChoosedGrade,
        BaseRecyclerAdapter.OnItemClickListener<BookListInfo>,
        LibraryCategoryView, SearchBookView,
        SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener,
        CustomAnimationSearchView.CallbackOnTouchDismissSearchBar,
        View.OnTouchListener {

    /**
     * Serves both as the category value of the synthetic "全部" entry in myList and as the
     * "is_library_search" value sent to SearchBookAdvancedActivity.
     */
    public static final int ALL_GRADE = 0;//代表全部

    private ViewStub mViewStub;

    private LoadMoreRecyclerView mRecyclerView;

    private TextView mErrorText;

    private RelativeLayout mClassifyDetailLayout;

    private TextView mClassifyDetailTitle;

    private TextView mTextViewCode;

    private TextView mTextViewName;

    private TextView mTextViewAddress;

    private TextView mTextViewDistance;

    private TextView mTextViewTotalBookCount;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private ChooseLibraryGradePopupWindow popUpWindow;

    /**
     * Set true only by onLoadMore and reset to false by refresh and category choice. The failure
     * and no-data callbacks read it to choose between a full-screen error and a toast that keeps
     * the rows already shown.
     */
    private boolean isLoadMore = false;

    /**
     * Recomputed on every successful result as "rows held < totalCount". onLoadMore does nothing
     * while it is false.
     */
    private boolean canLoadMore = true;

    /**
     * Category choices for the popup, with the synthetic "全部" entry first. While it is empty the
     * popup will not open, and a refresh asks for the categories again.
     */
    private List<ChooseLibraryBean> myList = new ArrayList<>();

    private CategoryPresenter mPresenter;

    private SearchBookPresenter mSearchBookPresenter;

    private BookAdapter adapter;

    private Library mLibrary;

    private CustomAnimationSearchView mCustomAnimationSearchView;

    private LinearLayout mAdvancedSearchLayout;

    private boolean isShowSearchBar;

    private ImageButton mAdvancedDismissLayout;

    private RelativeLayout mAdvancedSearch;

    /**
     * Width of the back button from its first measured layout, kept so setAnimation can grow the
     * button back to full size after shrinking it to 0.
     */
    private int realWidth = -1;

    /**
     * Stays null when no Library extra was passed, and every book search is skipped while it is
     * null.
     */
    private String libCode;

    /**
     * Lets showProgressDialog show the dialog on its first call only.
     */
    private boolean isFirtLoading = true;

    /**
     * -1 selects the all-category presenter calls in onRefresh and onLoadMore. Any other value is
     * sent as the category id.
     */
    private int categoryId = -1;

    private RelativeLayout parentLayout;

    /**
     * totalCount and libraryTotalCount hold the latest counts reported by getBookList. The
     * floating "种/册" indicator appears only when both are non-zero.
     */
    private int totalCount = 0;

    private int libraryTotalCount = 0;

    /**
     * Makes the "本馆藏书量" header line be written from the first result only, so later pages or
     * category switches do not change it.
     */
    private boolean isLoadingTotalCount = true;

    private ImageView image_information;

    private TextView mShowToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_library_detail);
        // Both presenters must exist before initializationParameters, because that method starts
        // the category request.
        mPresenter = new CategoryPresenter(this);
        mSearchBookPresenter = new SearchBookPresenter(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationViews() {
        mTextViewCode = (TextView) findViewById(R.id.recycler_item_txt);
        mTextViewName = (TextView) findViewById(R.id.recycler_item_name);
        mTextViewAddress = (TextView) findViewById(R.id.recycler_item_address);
        mTextViewDistance = (TextView) findViewById(R.id.recycler_item_distance);
        parentLayout = (RelativeLayout) findViewById(R.id.parent_layout);
        mClassifyDetailLayout = (RelativeLayout) findViewById(R.id.classify_detail_layout);
        mClassifyDetailTitle = (TextView) findViewById(R.id.classify_detail_title);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mAdvancedSearchLayout = (LinearLayout) findViewById(R.id.mAdvancedSearchLayout);
        mAdvancedSearch = (RelativeLayout) findViewById(R.id.include_heigh_search);
        mAdvancedDismissLayout = (ImageButton) findViewById(R.id.mAdvancedDismissLayout);
        mSwipeRefreshLayout.setEnabled(true);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view_home);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        mRecyclerView.setAutoLoadMoreEnable(true);
        mTextViewTotalBookCount = (TextView) findViewById(R.id.recycler_item_totalbook);
        image_information = (ImageView) findViewById(R.id.image_information);
        mShowToast = (TextView) findViewById(R.id.show_toast);
        // The floating count indicator stays hidden until the user starts dragging the list.
        mShowToast.setVisibility(View.GONE);
    }

    /**
     * Hides the list and shows the message in the error stub. The stub is inflated only while
     * mErrorText is still null, because a ViewStub can be inflated just once; later calls only
     * change the text.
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
        mCustomAnimationSearchView = (CustomAnimationSearchView) findViewById(R.id.mCustomAnimationSearchView);
        mImageBack = (ImageButton) findViewById(R.id.head_img_search);
        mImageBack.setVisibility(View.VISIBLE);
        mCustomAnimationSearchView.initSearchBackground();
        mCustomAnimationSearchView.setTextHint("搜图书");

        // Runs on every layout pass of the back button. Only the first measurement is kept in
        // realWidth, so passes made while the button is shrunk to 0 do not overwrite the full
        // width.
        mImageBack.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mImageBack.setPivotX(mImageBack.getMeasuredWidth());
                if (realWidth == -1) {
                    realWidth = mImageBack.getMeasuredWidth();
                }
            }
        });

    }

    @Override
    public void initializationParameters() {
        // Being the first call, this is the one that actually shows the loading dialog.
        showProgressDialog();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookAdapter(this, "");
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.notifyMoreFinish(false);
        mRecyclerView.addItemDecoration(new DeviderItemDerocation(this, 1));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setNeedTopScroll(false);

        //获取书籍所属的当前年级信息
        if (popUpWindow == null) {
            popUpWindow = new ChooseLibraryGradePopupWindow(this, parentLayout, this);
        }
        // The category request is started here. Its callbacks run the book search only if libCode
        // has been set from the extra by then.
        mPresenter.startLoadingLibraryCategory();

        mLibrary = (Library) getIntent().getSerializableExtra("library_bean");
        if (null != mLibrary) {
            // A null or empty code becomes "", so the header never shows "null".
            libCode = TextUtils.isEmpty(mLibrary.libCode) ? "" : mLibrary.libCode;
            mTextViewCode.setText(libCode);

            mTextViewName.setText(TextUtils.isEmpty(mLibrary.name) ? "" : mLibrary.name);

            mTextViewAddress.setText(TextUtils.isEmpty(mLibrary.address) ? "" : mLibrary.address);
            mTextViewAddress.setVisibility(TextUtils.isEmpty(mLibrary.address) ? View.GONE : View.VISIBLE);

            // A distance of 0 hides the distance view. Any other value is formatted by
            // HelpUtils.mToKm.
            mTextViewDistance.setText(mLibrary.distance == 0 ? "" : HelpUtils.mToKm(mLibrary.distance));
            mTextViewDistance.setVisibility(mLibrary.distance == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void initializationListeners() {
        mCustomAnimationSearchView.setSearchBarListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLoadMoreListener(this);
        mClassifyDetailLayout.setOnClickListener(this);
        image_information.setOnClickListener(this);
        mAdvancedSearch.setOnClickListener(this);
        // adapter is created in initializationParameters, which runs earlier in onCreate.
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
        }
        mAdvancedDismissLayout.setOnTouchListener(this);
        mImageBack.setOnClickListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a drag starts, the indicator is shown with the current counts, provided
                // both counts are non-zero. When scrolling settles, it is faded out again.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // 判断隐藏或者显示信息
                    if (libraryTotalCount != 0 && totalCount != 0) {
                        showTotalCountInfo(libraryTotalCount, totalCount);
                        setShowAnimation(mShowToast, 1000);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setHideAnimation(mShowToast, 1000);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * The arguments are written in reverse order. For example, totalCount 120 and
     * libraryTotalCount 3500 give "120种/3500册".
     */
    private void showTotalCountInfo(int libraryTotalCount, int totalCount) {
        // 随浏览变化而变化
        mShowToast.setVisibility(View.VISIBLE);
        mShowToast.setText(new StringBuffer()
                .append(totalCount)
                .append("种")
                .append("/")
                .append(libraryTotalCount)
                .append("册"));
    }

    @Override
    public void callbackClickChooseLibraryGradeItem(int categoryId, String dataName) {
        showProgressDialog();
        // A category switch is a fresh load, so its results replace the list rather than being
        // appended.
        isLoadMore = false;
        this.categoryId = categoryId;
        if (null != dataName) {
            mClassifyDetailTitle.setText(dataName);
            // "全部" is detected by its label, because its entry carries ALL_GRADE (0) rather than
            // -1. categoryId is then forced to -1 so that later refresh and load-more calls use
            // the all-category requests.
            if (dataName.trim().equals("全部")) {
                this.categoryId = -1;
                if (null != libCode) {
                    mSearchBookPresenter.startSearchBookForLibraryAllGrade(libCode);
                }
            } else {
                if (null != libCode && categoryId != -1) {
                    mSearchBookPresenter.startSearchBookForLibraryGrade(String.valueOf(categoryId), libCode);
                }
            }
        }
    }

    @Override
    public void callbackOnDismiss() {
        // Turns the title arrow back to pointing down when the popup closes.
        showArrow(R.mipmap.rightjt_down);
    }

    @Override
    public void onClick(View view) {
        if (view == mClassifyDetailLayout) {
            // The popup opens only after the categories have loaded. The arrow flips to point up
            // while it is shown.
            if (!myList.isEmpty()) {
                showArrow(R.mipmap.rightjt_up);
                popUpWindow.initBackgroud();
                popUpWindow.showAsDropDown(mClassifyDetailLayout, 0, 0);
                popUpWindow.startAnination();
            }
        } else if (view == image_information) {
            IntentUtil.startForwordActivity(this, HomeMessageListActivity.class, null, false);
        } else if (view == mImageBack) {
            finish();
        } else if (view == mAdvancedSearch && mLibrary != null) {
            //入口：书馆介绍详情->搜索
            libCode = mLibrary.libCode;
            if (!TextUtils.isEmpty(libCode)) {
                Intent intent = new Intent(this, SearchBookAdvancedActivity.class);
                intent.putExtra("libCode", libCode);
                intent.putExtra("is_library_search", ALL_GRADE);
                startActivity(intent);
            }
        }
    }

    private void showArrow(int resId) {
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // minimum size first; without them the arrow would have no size.
        Drawable flup = getResources().getDrawable(resId);
        flup.setBounds(0, 0, flup.getMinimumWidth(), flup.getMinimumHeight());
        mClassifyDetailTitle.setCompoundDrawables(null, null, flup, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a popup that is still showing so it does not outlive the activity window.
        if (popUpWindow != null && popUpWindow.isShowing()) {
            popUpWindow.dismiss();
            popUpWindow = null;
        }
    }

    @Override
    public void getChooseLibraryList(List<ChooseLibraryBean> list) {
        KeyBoardUtil.KeyBoard(mCustomAnimationSearchView.getEditText(), "close");
        if (null != list && popUpWindow != null) {
            myList.clear();
            // Rebuilds the list on each delivery, so repeated loads never duplicate the "全部"
            // entry. It always comes first, followed by the server categories.
            myList.add(new ChooseLibraryBean("全部", "", ALL_GRADE, true));
            myList.addAll(list);
            popUpWindow.addDatas(myList);
            mClassifyDetailTitle.setText("全部");
            if (null != libCode) {
                // Successful category loading is what starts the first book search; the title is
                // reset to "全部" to match.
                mSearchBookPresenter.startSearchBookForLibraryAllGrade(libCode);
            }
        }
    }

    @Override
    public void getChooseLibraryListNoData() {
        // Without categories the books are still loaded, unfiltered. Without a library code
        // nothing is requested, so only the dialog is closed.
        if (null != libCode) {
            mSearchBookPresenter.startSearchBookForLibraryAllGrade(libCode);
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void getBookList(List<BookListInfo> mBookList, int totalCount
            , int libraryTotalCount, boolean IS_LOADMORE) {
        this.totalCount = totalCount;
        this.libraryTotalCount = libraryTotalCount;
        if (isLoadingTotalCount) {
            isLoadingTotalCount = false;
            // Written only once per activity, from the first result.
            mTextViewTotalBookCount.setText(new StringBuffer("本馆藏书量：")
                    .append(libraryTotalCount)
                    .append("册"));
        }

        dismissProgressDialog();
        mRecyclerView.notifyMoreFinish(true);
        KeyBoardUtil.KeyBoard(mCustomAnimationSearchView.getEditText(), "close");
        mSwipeRefreshLayout.setRefreshing(false);

        adapter.notifyDataSetChanged();
        adapter.setHeaderView(null);
        // A null book list is handled as no data.
        if (null != adapter && null != mBookList) {
            if (mErrorText != null) {
                mErrorText.setText("");
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.setHeaderView(null);
            adapter.addDatas(mBookList, IS_LOADMORE);
            // The next page is allowed while fewer rows are held than the server total. For
            // example, 20 rows of 45 allows it, and 45 of 45 stops further paging.
            if (adapter.getDatas().size() < totalCount) {
                canLoadMore = true;
            } else {
                canLoadMore = false;
            }
            mRecyclerView.setLoadingMore(canLoadMore);
            mRecyclerView.notifyMoreFinish(canLoadMore);
            // A fresh load, from refresh or a category switch, scrolls back to the top. Appended
            // pages keep the current position.
            if (!IS_LOADMORE) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        } else {
            getSearchBookNoData();
        }
    }

    @Override
    public void onLoadingFailure() {
        dismissProgressDialog();
        KeyBoardUtil.KeyBoard(mCustomAnimationSearchView.getEditText(), "close");
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.notifyMoreFinish(false);
        // A failed page on top of rows already shown keeps those rows, marks the footer as failed
        // and shows a toast. A failed fresh load, or a load-more with nothing shown yet, replaces
        // the list with the error view.
        if (isLoadMore) {
            if (adapter.getDatas().size() == 0) {
                dataErrors(getString(R.string.loading_failure));
            } else {
                mRecyclerView.notifyLoadingFailMoreFinish();
                toastShow(R.string.loading_failure);
            }
        } else {
            dataErrors(getString(R.string.loading_failure));
        }
    }

    @Override
    public void getSearchBookNoData() {
        dismissProgressDialog();
        KeyBoardUtil.KeyBoard(mCustomAnimationSearchView.getEditText(), "close");
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.setLoadingMore(false);
        mRecyclerView.notifyMoreFinish(false);
        // When a page returns nothing, the existing rows stay and a toast appears. An empty fresh
        // load, or an empty list with nothing shown, switches to the no-data message instead.
        if (isLoadMore) {
            if (adapter.getDatas().size() == 0) {
                dataErrors(getString(R.string.no_datas));
            } else {
                adapter.notifyDataSetChanged();
                toastShow(R.string.no_datas);
            }
        } else {
            dataErrors(getString(R.string.no_datas));
        }
    }

    @Override
    public void showProgressDialog() {
        // Calls after the first are ignored, so later requests show only the swipe or footer
        // indicators.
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
    public void netLoadingFailure() {
        KeyBoardUtil.KeyBoard(mCustomAnimationSearchView.getEditText(), "close");
        dismissDialog();
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.setLoadingMore(false);
        mRecyclerView.notifyMoreFinish(false);
        // The same branching as onLoadingFailure, but with the network-fault message.
        if (isLoadMore) {
            if (adapter.getDatas().size() == 0) {
                dataErrors(getString(R.string.network_fault));
            } else {
                mRecyclerView.notifyLoadingFailMoreFinish();
                toastShow(R.string.network_fault);
            }
        } else {
            dataErrors(getString(R.string.network_fault));
        }
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            isLoadMore = true;
            if (null != libCode) {
                // Asks for the next page of whichever filter is active: all categories when
                // categoryId is -1, otherwise the chosen category.
                if (categoryId == -1) {
                    mSearchBookPresenter.loadMoreSearchBookForLibraryAllGrade(libCode);
                } else {
                    mSearchBookPresenter.loadMoreSearchBookForLibraryGrade(String.valueOf(categoryId), libCode);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        isLoadMore = false;
        // Reloads the current filter from the first page.
        if (null != libCode) {
            if (categoryId == -1) {
                mSearchBookPresenter.startSearchBookForLibraryAllGrade(libCode);
            } else {
                mSearchBookPresenter.startSearchBookForLibraryGrade(String.valueOf(categoryId), libCode);
            }
        }
        // Retries the category request if it has not succeeded yet.
        if (myList.isEmpty()) {
            mPresenter.startLoadingLibraryCategory();
        }
    }

    /********************
     * 搜索，从右边隐藏到左边
     *******************/

    private void setAnimation(boolean isShow) {
        // Hiding fades the back button out while its width animates from the current measured
        // width down to 0, over 40 ms.
        if (!isShow) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mImageBack, View.ALPHA, 1f, 0f);
            ValueAnimator anim = ValueAnimator.ofInt(mImageBack.getMeasuredWidth(), 0);
            AnimatorSet animator = new AnimatorSet();
            animator.playTogether(anim, alpha);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(40);
            animator.start();
            // The update listener is attached just after start(). That still works because
            // animation frames begin on later frames.
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    setWidthToCancelButton(val);
                }
            });
        } else {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mImageBack, View.ALPHA, 0f, 1f);
            // Showing grows the width from 0 back to the width saved in realWidth while the button
            // fades in.
            ValueAnimator anim = ValueAnimator.ofInt(0, realWidth);
            AnimatorSet animator = new AnimatorSet();
            animator.playTogether(anim, alpha);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(40);
            animator.start();
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    setWidthToCancelButton(val);
                }
            });
        }
    }

    /**
     * Each animation frame writes the width into the layout params; setLayoutParams then triggers
     * a new layout.
     */
    private void setWidthToCancelButton(int width) {
        ViewGroup.LayoutParams layoutParams = mImageBack.getLayoutParams();
        layoutParams.width = width;
        mImageBack.setLayoutParams(layoutParams);
    }

    @Override
    public void callbackShowSearchBar() {
        // isShowSearchBar decides whether the back key collapses the search bar or closes the
        // screen.
        isShowSearchBar = true;
        setAnimation(false);
        mCustomAnimationSearchView.initSearchWhiteBackground();
        mAdvancedSearchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void callbackDismissSearchBar() {
        // Undoes callbackShowSearchBar in reverse: it hides the advanced panel, clears the text,
        // restores the background, closes the keyboard and grows the back button again.
        isShowSearchBar = false;
        mAdvancedSearchLayout.setVisibility(View.GONE);
        mCustomAnimationSearchView.resetEditContent();
        mCustomAnimationSearchView.initSearchBackground();
        closeKeyBoard();
        setAnimation(true);
    }

    @Override
    public void hasText(boolean hasText, String str) {

    }

    @Override
    public void callbackActionSearch(String searchContent) {
        // Empty queries are ignored.
        if (!TextUtils.isEmpty(searchContent)) {
            mCustomAnimationSearchView.touchResetSearchView(false);
            Intent intent = new Intent(this, SearchBookActivity.class);
            // The category list is passed along. The cast relies on myList being an ArrayList.
            intent.putExtra("book_grade_list", (Serializable) myList);
            intent.putExtra("search_content", searchContent);
            intent.putExtra("is_library_search", 0);
            if (null != mLibrary) {
                String libCodes = mLibrary.libCode;
                // depid is the library id as a string, and libCode is sent as "" when null. Both
                // are omitted when no Library was passed.
                intent.putExtra("depid", String.valueOf(mLibrary.libId));
                if (libCodes == null) {
                    libCodes = "";
                }
                intent.putExtra("libCode", libCodes);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onEditTextClick() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the dismiss button collapses the search view and closes the keyboard.
        // Returning true consumes the event so nothing else handles it.
        mCustomAnimationSearchView.touchResetSearchView(true);
        closeKeyBoard();
        return true;
    }

    @Override
    protected void onPause() {
        // Collapses the search bar and keyboard before the screen goes to the background.
        mCustomAnimationSearchView.touchResetSearchView(true);
        closeKeyBoard();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first collapses an open search bar; a second back closes the screen. The method
        // returns false for every key, whether or not it acted.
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
        // Drops a tap that comes too soon after the previous one, so a double tap opens only one
        // detail screen.
        if (HelpUtils.isFastClick()) {
            return;
        }
        if (bean != null) {
            Intent intent = new Intent(this, BookDetailTempActivity.class);
            intent.putExtra("bookId", String.valueOf(bean.bookId));
            intent.putExtra("id", bean.id);
            // The detail screen receives the book id as a string, the row id, the "0" flag, the
            // whole bean and the book's library code.
            intent.putExtra("check_library_from_bookdetail", "0");
            intent.putExtra("book_bean", bean);
            intent.putExtra("library_number", bean.libCode);
            startActivity(intent);
        }
    }
}
