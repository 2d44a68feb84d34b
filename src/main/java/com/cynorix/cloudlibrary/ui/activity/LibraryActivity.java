/*
 * Shows a paged list of libraries: either those near the device, loaded after a location attempt,
 * or the superior or branch libraries of one library named by the launching intent. Setup in
 * onCreate ends in initializationParameters, which shows the loading dialog once and starts the
 * first locate. Location results (onLocateFinished, onLocationStatus) lead to loadLibraries, which
 * asks the presenter for page 1. Results come back through showLibraries, onLoadFailed,
 * onLoadMoreFailed, onNetworkFault or onNoData. pageIndex, loadingMore, hasMore and totalCount are
 * shared by the load, load-more and failure paths. The search bar callbacks keep searchBarShown,
 * which the back key reads.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.app.CloudLibraryApplication;
import com.cynorix.cloudlibrary.analytics.PageTracker;
import com.cynorix.cloudlibrary.data.local.AppState;
import com.cynorix.cloudlibrary.map.CoordinateHelper;
import com.cynorix.cloudlibrary.map.LocationHelper;
import com.cynorix.cloudlibrary.mvp.bean.CityArea;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.mvp.presenter.LibraryPresenter;
import com.cynorix.cloudlibrary.mvp.view.LibraryListView2;
import com.cynorix.cloudlibrary.mvp.view.LocationView;
import com.cynorix.cloudlibrary.ui.adapter.LibraryAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.dialog.LocationDialog;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.IntentUtil;
import com.cynorix.cloudlibrary.ui.utils.SysteBarTintHelper;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.SpaceItemDecoration;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

import java.util.List;

/**
 * Lists nearby libraries, or the branch or superior libraries of one library.
 */
public class LibraryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, View.OnTouchListener, LocationHelper.LocationCallback, LibraryListView2,
        LocationView, BaseRecyclerAdapter.OnItemClickListener<Library>, LoadMoreRecyclerView.LoadMoreListener,
        CustomAnimationSearchView.CallbackOnTouchDismissSearchBar {
    @BindView(R.id.mCustomAnimationSearchView)
    public CustomAnimationSearchView mSearchView;
    @BindView(R.id.include_heigh_search)
    public RelativeLayout mHighSearch;
    @BindView(R.id.fragment_library_layout)
    public RelativeLayout mLibraryLayout;
    @BindView(R.id.rl_library_grade_title_layout)
    public LinearLayout mLibraryGradeTitleLayout;
    @BindView(R.id.home_layout_position)
    public TextView mPosition;
    @BindView(R.id.show_toast)
    public TextView mShowToast;
    @BindView(R.id.mSwipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view_home)
    public LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.library_conceal)
    public LinearLayout mImageButtonConceal;
    @BindView(R.id.imageViewRefresh)
    public ImageView mImageViewRefresh;
    @BindView(R.id.home_layout_position_layout)
    public RelativeLayout mHomePositionLayout;
    public ImageButton headSearchButton;
    private LinearLayout errorLayout;
    private TextView errorText;
    private TextView titleText;
    private String libraryCode;
    private Unbinder unbinder;
    /**
     * Page name passed to PageTracker; onResume starts the page and onPause ends it under the same
     * name.
     */
    private final String simpleName = getClass().getSimpleName();

    private LibraryAdapter adapter;
    private LibraryPresenter presenter;

    /**
     * Reset to false by loadLibraries and set to true by onLoadMore. It is handed to
     * adapter.addDatas so the adapter can tell a fresh first page from a following page.
     */
    private boolean loadingMore = false;
    /**
     * Gates onLoadMore. showLibraries sets it to whether fewer items are held than the server
     * total.
     */
    private boolean hasMore = true;
    /**
     * Lets showLoading show the loading dialog at most once per activity; later reloads and pages
     * show no dialog.
     */
    private boolean loadingShown = true;
    /**
     * Makes initLocation run locate only on its first call.
     */
    private boolean firstLocate = true;
    /**
     * One-based page number. loadLibraries resets it to 1, onLoadMore raises it, and failure paths
     * lower it again.
     */
    private int pageIndex = 1;
    /**
     * Total count reported by the last showLibraries. The scroll badge is shown only while it is
     * non-zero.
     */
    private int totalCount = 0;

    /**
     * Set from the intent in initializationActionBarStyle. True lists superior or branch libraries
     * of libraryCode; false lists nearby libraries.
     */
    private boolean isLibraryGrade = false;
    /**
     * Both counts stay -1 unless the intent supplies them. Wherever both are checked,
     * librarySupNum is tested first, so superior libraries win when both are positive.
     */
    private int libraryBranch = -1;
    private int librarySupNum = -1;

    private LocationDialog locationDialog;
    private LocationHelper locationHelper;

    private boolean searchBarShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. Views must be bound before initializationViews touches them.
        // initializationActionBarStyle may call onNoData, which needs the recycler and adapter.
        // initializationParameters reads the flags that initializationActionBarStyle sets.
        // initializationListeners needs headSearchButton, which initializationActionBarStyle looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);
        presenter = new LibraryPresenter(this);
        unbinder = ButterKnife.bind(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing, so it is not left attached to a destroyed
        // activity's window.
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
        // Detaches the adapter and scroll listener before dropping the recycler reference.
        // Clearing the field makes the later null checks skip it.
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
            mRecyclerView.removeOnScrollListener(scrollListener);
            mRecyclerView.detoryRecyclerView();
            scrollListener = null;
            mRecyclerView = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (mSearchView != null) {
            mSearchView = null;
        }
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        // unbind also nulls every bound view field. mLibraryLayout becomes null, which is what the
        // delayed dialog runnable checks.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageStart(simpleName);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // When nothing has been loaded yet, the position row shows the cached address, or the
        // failure text if there is none.
        if (adapter != null && adapter.getDatas().size() < 1) {
            mImageViewRefresh.setVisibility(View.GONE);
            String address = CoordinateHelper.getAddress();
            if (address != null && !TextUtils.isEmpty(address)) {
                mPosition.setText(String.format(getString(R.string.now_location), address));
            } else {
                mPosition.setText(getString(R.string.position_faulture));
            }
        }
        // Re-checks the location state every time the page returns, for example after the user
        // comes back from the GPS settings.
        refreshLocationStatus();
    }

    @Override
    public void onPause() {
        PageTracker.onPageEnd(simpleName);
        // Stops the refresh spinner, collapses the search bar and stops location updates while the
        // page is hidden.
        mSwipeRefreshLayout.setRefreshing(false);
        if (mSearchView != null) mSearchView.touchResetSearchView(true);
        if (locationHelper != null) locationHelper.stopLocation();
        super.onPause();
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // While the user drags, a badge shows how many of the total are loaded and fades in
            // over 1000 ms. It fades out again once scrolling stops.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                int size, count;
                // totalCount is 0 until showLibraries has run with a non-zero count, and no badge
                // is shown before then.
                if (totalCount != 0) {
                    size = adapter.getDatas().size();
                    count = totalCount;
                    showPageToast(size, count);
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
    };

    private void showPageToast(int size, int count) {
        mShowToast.setVisibility(View.VISIBLE);
        StringBuffer compareText = new StringBuffer();
        // For example, 20 loaded out of 57 gives "20/57".
        compareText.append(size).append("/").append(count);
        mShowToast.setText(compareText);
    }

    /**
     * Shortens a long title so that it fits on one line and still ends with its suffix.
     */
    private void fitLibraryTitle(final String title) {
        final int length = title.length();
        // Titles of 10 characters or fewer are left as they are.
        if (length > 10 && titleText != null) {
            // Posted so it runs after the view is laid out; before that, getLayout can be null and
            // the width is unknown.
            titleText.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = titleText.getLayout();
                    if (layout != null) {
                        int width = layout.getWidth();
                        int ellipsizedWidth = 10;
                        Rect bounds = new Rect();
                        TextPaint paint = titleText.getPaint();
                        // Grows the prefix one character at a time from 10 until its painted width
                        // reaches the layout width. If the whole title fits, ellipsizedWidth stays
                        // 10 and nothing changes.
                        for (int i = 10; i <= length; i++) {
                            String str = title.substring(0, i);
                            paint.getTextBounds(str, 0, str.length(), bounds);
                            if (bounds.width() >= width) {
                                ellipsizedWidth = i;
                                break;
                            }
                        }
                        if (ellipsizedWidth != 10) {
                            StringBuffer resultTitle = new StringBuffer();
                            // The cut length depends on which suffix initializationActionBarStyle appended. Example:
                            // if 13 characters reach the width, a superior title keeps 13 - 5 = 8
                            // characters before its suffix, and a branch title keeps 13 - 4 = 9.
                            // ellipsizedWidth is at least 11 here, so neither cut is negative.
                            if (librarySupNum > 0) {
                                resultTitle.append(title.substring(0, ellipsizedWidth - 5)).
                                        append("...上级馆");
                            } else {
                                resultTitle.append(title.substring(0, ellipsizedWidth - 4)).
                                        append("...分馆");
                            }
                            // The shortened title is forced onto one line so the suffix stays
                            // visible.
                            titleText.setText(resultTitle.toString());
                            titleText.setSingleLine();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void callbackShowSearchBar() {
        // Shows the overlay whose touch collapses the search bar (see onTouch) and hides the head
        // search button while searching.
        if (mSearchView != null) mSearchView.initSearchWhiteBackground();
        mImageButtonConceal.setVisibility(View.VISIBLE);
        if (headSearchButton != null) headSearchButton.setVisibility(View.GONE);
        searchBarShown = true;
    }

    @Override
    public void callbackActionSearch(String str) {
        // An empty query is ignored. Otherwise the bar is reset and the query is passed to
        // SearchLibraryActivity under "search_content".
        if (!TextUtils.isEmpty(str)) {
            if (mSearchView != null) mSearchView.touchResetSearchView(false);
            android.support.v4.util.ArrayMap<String, String> searchMap = new android.support.v4.util.ArrayMap<>();
            searchMap.put("search_content", str);
            IntentUtil.startForwordActivity(this, SearchLibraryActivity.class, searchMap, false);
        }
    }

    @Override
    public void callbackDismissSearchBar() {
        if (mSearchView != null) {
            // Restores the normal background, clears the typed text and hides the overlay,
            // reversing callbackShowSearchBar.
            mSearchView.initSearchBackground();
            mSearchView.resetEditContent();
        }
        mImageButtonConceal.setVisibility(View.GONE);
        if (headSearchButton != null) headSearchButton.setVisibility(View.VISIBLE);
        searchBarShown = false;
    }

    @Override
    public void onLocateFinished(int locationState, boolean success) {
        mSwipeRefreshLayout.setRefreshing(false);
        // The state is only acted on when the locate succeeded. State 1 opens the location dialog;
        // state 2 shows the weak-signal text with the refresh icon; any other state hides the
        // icon.
        if (success) {
            switch (locationState) {
                case 1:
                    showLocationDialog();
                    break;
                case 2:
                    mPosition.setText(R.string.gps_signal_is_weak);
                    mImageViewRefresh.setVisibility(View.VISIBLE);
                    break;
                default:
                    mImageViewRefresh.setVisibility(View.GONE);
                    break;
            }
        }
        // Page 1 is requested whether or not the locate succeeded, so the list still loads without
        // a position.
        loadLibraries();
    }

    @Override
    public void showCityAreas(List<CityArea> areaList) {
        // Only stops the spinner; the area list is not used here.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void stopRefreshing() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showLibraries(List<Library> libraries, int count) {
        // Recorded even when libraries is null, so the scroll badge still uses the new total.
        totalCount = count;
        if (adapter != null && libraries != null) {
            // showError hides the recycler and may inflate the error stub, which makes errorLayout
            // non-null. The two following lines must come after it to hide the error view and show
            // the list again.
            showError("");
            errorLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.addDatas(libraries, loadingMore);
            // For example, 20 held of 57 keeps hasMore true; 57 of 57 turns it false, and the
            // recycler stops asking for more.
            hasMore = adapter.getDatas().size() < count;
            mRecyclerView.setLoadingMore(hasMore);
            mRecyclerView.notifyMoreFinish(hasMore);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMoreFailed() {
        // With nothing loaded, the full error view replaces the list and paging restarts at 1.
        // Otherwise pageIndex is stepped back, so the next load-more asks for the same page again
        // (a failed page 3 goes back to 2, then to 3).
        if (adapter.getDatas().size() == 0) {
            mSwipeRefreshLayout.setRefreshing(false);
            showError(getString(R.string.loading_failure));
            pageIndex = 1;
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.notifyLoadingFailMoreFinish();
            if (pageIndex > 1) pageIndex--;
        }
    }

    @Override
    public void onLoadMore() {
        // Nothing happens once the server total has been reached.
        if (hasMore) {
            pageIndex++;
            loadingMore = true;
            if (isLibraryGrade) {
                if (librarySupNum > 0) presenter.loadSupLibraries(pageIndex, libraryCode);
                else if (libraryBranch > 0) presenter.loadBranchLibraries(pageIndex, libraryCode);
            } else {
                presenter.loadNearbyLibraries(pageIndex);
            }
        }
    }

    @Override
    public void onLoadFailed() {
        // Also dismisses the loading dialog. The empty-list test uses getItemCount, and a failure
        // with items already shown is reported as a toast instead of the error view.
        dismissDialog();
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.notifyMoreFinish(false);
        if (adapter.getItemCount() == 0) {
            showError(getString(R.string.loading_failure));
            errorLayout.setVisibility(View.VISIBLE);
            pageIndex = 1;
        } else {
            toastShow(R.string.loading_failure);
            mRecyclerView.notifyLoadingFailMoreFinish();
            if (pageIndex > 1) pageIndex--;
        }
    }

    @Override
    public void onNetworkFault() {
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.notifyMoreFinish(false);
        // With an empty list, the error view shows the network message and pageIndex is left
        // unchanged. With items shown, a toast appears and the page is stepped back as in
        // onLoadFailed.
        if (adapter.getItemCount() == 0) {
            showError(getString(R.string.network_fault));
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            toastShow(R.string.network_fault);
            mRecyclerView.notifyLoadingFailMoreFinish();
            if (pageIndex > 1) pageIndex--;
        }
    }

    @Override
    public void onNoData() {
        // Also reached from initializationActionBarStyle, when the library has neither superior nor branch
        // libraries.
        if (locationHelper != null) locationHelper.stopLocation();
        showError(getString(R.string.no_datas));
        errorLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void showError(String message) {
        mRecyclerView.setVisibility(View.GONE);
        // The error view is inflated from its ViewStub on the first call only. Until showError has
        // run, errorText and errorLayout are both null, so every caller calls showError before
        // touching errorLayout.
        if (errorText == null) {
            ((ViewStub) findViewById(R.id.mViewStub)).inflate();
            errorText = (TextView) findViewById(R.id.error_txt);
            errorText.setBackgroundResource(R.color.color_home_bg);
            errorLayout = (LinearLayout) findViewById(R.id.error_layout);
            errorLayout.setBackgroundResource(R.color.color_home_bg);
            // Taps on the error view reach onClick, which reloads from page 1.
            errorLayout.setOnClickListener(this);
        }
        errorText.setText(message);
    }

    private void initLocation() {
        // The helper comes from the application object, so this page uses the same instance as the
        // rest of the app.
        locationHelper = ((CloudLibraryApplication) getApplicationContext()).getLocationHelper();
        if (firstLocate) {
            firstLocate = false;
            locate();
        }
    }

    private void locate() {
        // In state 1, GPS settings and the dialog are opened only when GPS is off; with GPS on,
        // nothing is requested here. States 2, 0 and -1 request a location; any other value does
        // nothing.
        if (AppState.locationState == 1) {
            if (!CoordinateHelper.isGpsOpened()) {
                CoordinateHelper.openGpsSettings();
                showLocationDialog();
            }
        } else if (AppState.locationState == 2 ||
                AppState.locationState == 0 ||
                AppState.locationState == -1) {
            mPosition.setText("定位中...");
            if (locationHelper != null) locationHelper.requestLocation(true, this);
        }
    }

    private void loadLibraries() {
        // Starts a fresh first page. Superior libraries are checked before branch libraries, and
        // grade mode with neither count positive requests nothing.
        loadingMore = false;
        pageIndex = 1;
        if (isLibraryGrade) {
            if (librarySupNum > 0) presenter.loadSupLibraries(pageIndex, libraryCode);
            else if (libraryBranch > 0) presenter.loadBranchLibraries(pageIndex, libraryCode);
        } else {
            presenter.loadNearbyLibraries(pageIndex);
        }
    }

    private void showCurrentPosition() {
        // The reload is requested before the position text is updated. A missing address leaves
        // the refresh icon as it was.
        loadLibraries();
        String address = CoordinateHelper.getAddress();
        if (address == null || TextUtils.isEmpty(address)) {
            mPosition.setText(getString(R.string.position_faulture));
        } else {
            StringBuffer str = new StringBuffer();
            str.append("当前位置：").append(address);
            mPosition.setText(str);
            mImageViewRefresh.setVisibility(View.GONE);
        }
    }

    private void refreshLocationStatus() {
        // States 1, 2 and -1 show a warning with the refresh icon and request a location with
        // false, where locate and onRefresh pass true.
        if (AppState.locationState == 1) {
            mPosition.setText("未开启定位！");
            mImageViewRefresh.setVisibility(View.VISIBLE);
            if (locationHelper != null) locationHelper.requestLocation(false, this);
        } else if (AppState.locationState == 2 ||
                AppState.locationState == -1) {
            mPosition.setText(getString(R.string.gps_signal_is_weak));
            mImageViewRefresh.setVisibility(View.VISIBLE);
            if (locationHelper != null) locationHelper.requestLocation(false, this);
        } else if (mPosition != null &&
                mPosition.getText().toString().trim().equals("未开启定位！")) {
            String address = CoordinateHelper.getAddress();
            if (address == null || TextUtils.isEmpty(address)) {
                mPosition.setText(getString(R.string.gps_signal_is_weak));
            } else {
                StringBuffer str = new StringBuffer();
                str.append("当前位置：").append(address);
                mPosition.setText(str);
                mImageViewRefresh.setVisibility(View.GONE);
                loadLibraries();
            }
        }
    }

    private void showLocationDialog() {
        // Runs 1000 ms later. The mLibraryLayout check skips it once the views are unbound, and
        // the single dialog instance is reused and never shown twice at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLibraryLayout != null) {
                    mPosition.setText(R.string.not_set_location);
                    mImageViewRefresh.setVisibility(View.VISIBLE);
                    if (locationDialog == null) locationDialog = new LocationDialog(LibraryActivity.this);
                    if (!locationDialog.isShowing()) {
                        locationDialog.showAtLocation(mLibraryLayout, Gravity.CENTER, 0, 0);
                        locationDialog.startAnimation();
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void onItemClick(int position, Library library) {
        // Quick repeated taps are ignored. The library is passed whole under "library_bean", with
        // false for "ebook_to_book_library_detail".
        if (!HelpUtils.isFastClick()) {
            if (library != null) {
                Intent intent = new Intent(this, BookLibraryDetailActivity.class);
                intent.putExtra("library_bean", library);
                intent.putExtra("ebook_to_book_library_detail", false);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back collapses an open search bar first and closes the page only when no bar is
                // shown; the key is consumed in both cases.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (isSearchBarShown()) {
                        resetSearchView();
                    } else {
                        finish();
                    }
                    return true;
                }
                break;
            }
        }
        return false;
    }

    @Override
    public void onEditTextClick() {

    }

    @Override
    public void hasText(boolean hasText, String content) {

    }

    @Override
    public void showLoading() {
        // Only the first call shows the dialog. hideLoading and onLoadFailed dismiss it.
        if (loadingShown) {
            loadingShown = false;
            showDialog(getString(R.string.loading));
        }
    }

    @Override
    public void onLocationStatus(boolean bLocationStatusOk) {
        // A good status goes through onRefresh. Otherwise page 1 is loaded in both branches; only
        // the position text differs.
        if (bLocationStatusOk) {
            onRefresh();
        } else {
            String address = CoordinateHelper.getAddress();
            if (address == null || TextUtils.isEmpty(address)) {
                mPosition.setText(getString(R.string.gps_signal_is_weak));
                loadLibraries();
            } else {
                StringBuffer str = new StringBuffer();
                str.append("当前位置：").append(address);
                mPosition.setText(str);
                mImageViewRefresh.setVisibility(View.GONE);
                loadLibraries();
            }
        }
    }

    @Override
    public void initializationViews() {
        mRecyclerView.setBackgroundColor(Color.parseColor("#EFEFEF"));
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setEnabled(true);
        if (mRecyclerView != null) mRecyclerView.setVerticalScrollBarEnabled(false);
        if (mImageButtonConceal != null) {
            mImageButtonConceal.clearFocus();
            mImageButtonConceal.setFocusable(false);
            mImageButtonConceal.setFocusableInTouchMode(false);
        }
        if (mShowToast != null) mShowToast.setVisibility(View.GONE);
        // Everything in the recycler setup happens before initializationListeners adds the scroll
        // and load-more listeners.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before initializationActionBarStyle, because an empty library grade calls onNoData
        // from there.
        adapter = new LibraryAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // The 5dp dimension is used as the spacing between rows.
        int space = getResources().getDimensionPixelSize(R.dimen.margin_5dp);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(space));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initializationActionBarStyle() {
        SysteBarTintHelper.initializeSystemBarTint(this);
        Intent intent = getIntent();
        // All grade-mode values come from the intent. In grade mode, "library_name" must be
        // present, since its length is read below.
        isLibraryGrade = intent.getBooleanExtra("is_library_grade", false);
        if (isLibraryGrade) {
            mSearchView.setVisibility(View.GONE);
            mLibraryGradeTitleLayout.setVisibility(View.VISIBLE);
            String libraryName = intent.getStringExtra("library_name");
            libraryCode = intent.getStringExtra("library_code");
            librarySupNum = intent.getIntExtra("librarySupNum", -1);
            titleText = (TextView) findViewById(R.id.library_txt_title);
            ImageButton backButton = (ImageButton) findViewById(R.id.btn_back);
            StringBuffer titleStr = new StringBuffer();
            titleStr.append(libraryName);
            int length = libraryName.length();
            // Names of two characters or fewer get no suffix. Otherwise a positive superior count
            // appends the superior suffix, and any other case appends the branch suffix unless the
            // name already ends with it.
            if (length > 2) {
                String str = libraryName.substring(length - 2, length);
                if (librarySupNum > 0) {
                    titleStr.append("上级馆");
                } else if (!str.equals("分馆")) {
                    titleStr.append("分馆");
                }
            }
            titleText.setText(titleStr.toString());
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Exceptions raised while scheduling the fit are ignored here. The posted runnable
            // runs later, outside this try.
            try {
                fitLibraryTitle(titleStr.toString());
            } catch (Exception ignored) {
            }
            // Read after the title is built, because the title uses only librarySupNum.
            libraryBranch = intent.getIntExtra("libraryBranch", -1);
            // With neither count positive there is nothing to load. Refresh is disabled, the
            // position row is hidden, and initializationParameters skips locating.
            if (librarySupNum <= 0 && libraryBranch <= 0) {
                mSwipeRefreshLayout.setEnabled(false);
                mHomePositionLayout.setVisibility(View.GONE);
                onNoData();
            }
        } else {
            // Nearby mode shows the search bar and the head search button instead of the grade
            // title row.
            mSearchView.setVisibility(View.VISIBLE);
            mLibraryGradeTitleLayout.setVisibility(View.GONE);
            mSearchView.initSearchBackground();
            mSearchView.setTextHint("搜图书馆");
            headSearchButton = (ImageButton) findViewById(R.id.head_img_search);
            if (headSearchButton != null) headSearchButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initializationParameters() {
        // Runs for nearby mode and for grade mode with a positive count. The empty grade case has
        // already shown onNoData, so no dialog or locate starts.
        if (!isLibraryGrade || libraryBranch > 0 || librarySupNum > 0) {
            showLoading();
            initLocation();
        }
    }

    @Override
    public void initializationListeners() {
        mHighSearch.setOnClickListener(this);
        // Touches on the overlay collapse the search bar (see onTouch).
        mImageButtonConceal.setOnTouchListener(this);
        mRecyclerView.setLoadMoreListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        if (headSearchButton != null) headSearchButton.setOnClickListener(this);
        if (mSearchView != null) mSearchView.setSearchBarListener(this);
        mImageViewRefresh.setOnClickListener(this);
        if (adapter != null) adapter.setOnItemClickListener(this);
        // scrollListener is non-null during setup; only onDestroy clears it.
        if (scrollListener != null) mRecyclerView.addOnScrollListener(scrollListener);
    }

    public boolean isSearchBarShown() {
        return searchBarShown;
    }

    @Override
    public void onRefresh() {
        // States 1, 2 and -1 start a new locate whose result arrives in onLocateFinished. Any
        // other state reloads page 1 with the cached address.
        if (AppState.locationState == 1) {
            mPosition.setText("定位中...");
            if (locationHelper != null) locationHelper.requestLocation(true, this);
        } else if (AppState.locationState == 2 || AppState.locationState == -1) {
            mPosition.setText("定位中...");
            if (locationHelper != null) locationHelper.requestLocation(true, this);
        } else {
            showCurrentPosition();
        }
    }

    public void resetSearchView() {
        if (mSearchView != null) mSearchView.touchResetSearchView(true);
    }

    @Override
    public void onClick(View v) {
        // Taps that HelpUtils reports as too fast are ignored. Tapping the error view retries
        // from page 1.
        if (!HelpUtils.isFastClick()) {
            if (v == mHighSearch) {
                IntentUtil.startForwordActivity(this, SearchLibraryAdvancedActivity.class, null, false);
            } else if (v == errorLayout) {
                loadLibraries();
            } else if (v == mImageViewRefresh) {
                mPosition.setText("定位中...");
                if (locationHelper != null) locationHelper.requestLocation(true, this);
            } else if (v == headSearchButton) {
                finish();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mSearchView != null) mSearchView.touchResetSearchView(true);
        // Returns true so the touch is consumed by the overlay and does not reach the views
        // beneath it.
        return true;
    }
}
