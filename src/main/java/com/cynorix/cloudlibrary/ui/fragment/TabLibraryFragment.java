/*
 * Lists libraries around the user's location in a paged list, with popups to filter by distance or
 * district, a search bar that forwards to a search screen, and a link to advanced search. The
 * fragment is the view for two presenters. AroudLibraryPresenter delivers pages through
 * getSearchLibraryData or the failure and no-data callbacks. LibraryGradePresenter fills the
 * shared district name and code arrays in DataSevice, which the area popup later reads. Paging
 * state (isLoading, pageNum, canLoadMore, totalCount) is shared by onResume, the filter callback,
 * onLoadMore and the result callback, and onCreateView must run before onResume because onResume
 * reads the adapter and presenter it creates.
 */
package com.cynorix.cloudlibrary.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.config.Const;
import com.cynorix.cloudlibrary.config.DataSevice;
import com.cynorix.cloudlibrary.map.LocationHelper;
import com.cynorix.cloudlibrary.mvp.bean.CityArea;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.mvp.presenter.AroudLibraryPresenter;
import com.cynorix.cloudlibrary.mvp.presenter.LibraryGradePresenter;
import com.cynorix.cloudlibrary.mvp.view.LibraryGradeView;
import com.cynorix.cloudlibrary.mvp.view.SearchLibraryView;
import com.cynorix.cloudlibrary.ui.activity.BookLibraryDetailActivity;
import com.cynorix.cloudlibrary.ui.activity.SearchLibraryActivity;
import com.cynorix.cloudlibrary.ui.activity.SearchLibraryAdvancedActivity;
import com.cynorix.cloudlibrary.ui.adapter.LibraryAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseFragment;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.popwindow.ChooseItemPopupWindow;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.IntentUtil;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.SpaceItemDecoration;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

import java.util.List;

/**
 * 主页面
 */
public class TabLibraryFragment extends BaseFragment implements
                                                     BaseRecyclerAdapter.OnItemClickListener<Library>,
                                                     View.OnClickListener,
                                                     SearchLibraryView, LibraryGradeView,
                                                     CustomAnimationSearchView.CallbackOnTouchDismissSearchBar,
                                                     View.OnTouchListener, ChooseItemPopupWindow.CallbackChoosedInfo,
                                                     LoadMoreRecyclerView.LoadMoreListener {

    /**
     * Load-more list of libraries; its load-more events reach onLoadMore, and its loading-more
     * state is set from getSearchLibraryData.
     */
    private LoadMoreRecyclerView mRecyclerView;
    private TextView mTabDistanceText;
    private TextView mTabAreaText;
    private TextView mErrorText;
    private TextView mPosition;
    private LibraryAdapter adapter;
    private View views;
    private RelativeLayout mTabDistanceLayout;
    private RelativeLayout mTabAreaLayout;
    //ViewStub控件：
    private ViewStub mViewStub;
    private RelativeLayout mHighSearch;
    private boolean isLocalLocation = true;
    private AroudLibraryPresenter mPresenter;

    private CustomAnimationSearchView mSearchView;
    private LinearLayout mImageButtonConceal;
    /**
     * True between callbackShowSearchBar and callbackDismissSearchBar; read through
     * isShowSearchBar.
     */
    private boolean isShow;
    private RelativeLayout homePositionLayout;

    /**
     * Small count badge such as "20/45"; hidden at creation and shown only while the list is being
     * dragged.
     */
    private TextView mShowToast;
    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the list is empty, so coming back to this tab with rows already shown
        // keeps them instead of reloading.
        if (adapter.getDatas().size() < 1) {
            String address = LocationHelper.getLocationmAddress();
            // With a known address the position line shows it after a current-location prefix;
            // otherwise it shows a failure text and the district label falls back to a fixed
            // default. isAdded guards getString and the view updates while the fragment is
            // detached.
            if (address != null && !TextUtils.isEmpty(address)) {
                StringBuffer nowLocation = new StringBuffer();
                nowLocation.append("当前位置：").append(address);
                if (isAdded()) {
                    mPosition.setText(nowLocation);
                }
            } else {
                if (isAdded()) {
                    mPosition.setText(getString(R.string.position_faulture));
                    mTabAreaText.setText("涪城区");
                }
            }
            // Resets paging so this request counts as a fresh load: isLoading false and pageNum 1
            // match the explicit request for page 1.
            isLoading = false;
            pageNum = 1;
            mPresenter.startLoadingAroundLibrary(1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        views = inflater.inflate(R.layout.fragment_tab_library, container, false);
        // Created before the views are set up so the presenter exists when onResume first runs.
        mPresenter = new AroudLibraryPresenter(this);
        initializationViews();
        initializationParameters();
        initializationListeners();
        return views;
    }

    @Override
    public void initializationViews() {
        mRecyclerView = (LoadMoreRecyclerView) views.findViewById(R.id.recycler_view_home);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        mTabDistanceText = (TextView) views.findViewById(R.id.tab02_txt1);
        mTabAreaText = (TextView) views.findViewById(R.id.tab02_txt2);
        mPosition = (TextView) views.findViewById(R.id.home_layout_position);
        mTabDistanceLayout = (RelativeLayout) views.findViewById(R.id.tab02_txt_layout1);
        mTabAreaLayout = (RelativeLayout) views.findViewById(R.id.tab02_txt_layout2);
        mViewStub = (ViewStub) views.findViewById(R.id.mViewStub);
        homePositionLayout = (RelativeLayout) views.findViewById(R.id.home_layout_position_layout);
        mHighSearch = (RelativeLayout) views.findViewById(R.id.include_heigh_search);
        mImageButtonConceal = (LinearLayout) views.findViewById(R.id.library_conceal);
        // The overlay layout is kept out of focus handling; it only reacts to touches through
        // onTouch.
        mImageButtonConceal.clearFocus();
        mImageButtonConceal.setFocusable(false);
        mImageButtonConceal.setFocusableInTouchMode(false);
        mSearchView = (CustomAnimationSearchView) views.findViewById(R.id.mCustomAnimationSearchView);
        mShowToast = (TextView) views.findViewById(R.id.show_toast);
        mShowToast.setVisibility(View.GONE);
    }

    /**
     * Shows loaded rows over the server total, e.g. size 20 and totalCount 45 give "20/45".
     */
    private void showTotalCountInfo(int size, int totalCount){
        mShowToast.setVisibility(View.VISIBLE);
        StringBuffer sb = new StringBuffer();
        sb.append(size).append("/").append(totalCount);
        mShowToast.setText(sb);
    }

    @Override
    public void initializationParameters() {
        mSearchView.initSearchBackground();
        mSearchView.setTextHint("搜图书馆");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LibraryAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.margin_5dp);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The district label starts from the located district, or from the fixed default when
        // location gave none. District names and codes for the area popup are requested for the
        // located city and arrive in setLibraryGradeList.
        String locationAddress = LocationHelper.getLocationDistrict();
        mTabAreaText.setText(TextUtils.isEmpty(locationAddress) ? "涪城区" : locationAddress);
        new LibraryGradePresenter(this).startGetGrade(LocationHelper.getLocationCity());
    }

    @Override
    public void initializationListeners() {
        //搜索图书
        mHighSearch.setOnClickListener(this);
        mSearchView.setSearchBarListener(this);
        // The adapter is created in initializationParameters, which onCreateView runs just before
        // this, so the listener is attached on the normal path.
        if (adapter != null) adapter.setOnItemClickListener(this);
        mTabDistanceLayout.setOnClickListener(this);
        mTabAreaLayout.setOnClickListener(this);
        mImageButtonConceal.setOnTouchListener(this);
        homePositionLayout.setOnClickListener(this);

        mRecyclerView.setLoadMoreListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging shows the loaded/total badge only once a result has set a non-zero
                // totalCount, and settling to idle hides it again. Both animation helpers come
                // from the base class and get 1000 as their duration argument.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    //滑动即显示
                    if (totalCount != 0) {
                        int size = adapter.getDatas().size();
                        showTotalCountInfo(size, totalCount);
                        //动画
                        setShowAnimation(mShowToast, 1000);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //消失
                    setHideAnimation(mShowToast, 1000);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void lazyLoad() {
    }

    @Override
    public void onClick(View view) {
        // isFastClick filters repeated taps; every branch below runs only when it returns false.
        if (!HelpUtils.isFastClick()) {
            if (view == mHighSearch) {
                IntentUtil.startForwordActivity(getActivity(), SearchLibraryAdvancedActivity.class, null,
                                false);
            } else if (view == homePositionLayout) {
            } else if (view == mTabDistanceLayout) {
                // Type 0 marks the distance popup and type 1 the area popup;
                // callbackClickChooseItem branches on the same values.
                new ChooseItemPopupWindow(getActivity(), views, view, DataSevice.mDistatanceDatas, 0, this);
            } else if (view == mTabAreaLayout) {
                new ChooseItemPopupWindow(getActivity(), views, view, DataSevice.mAreaDatas, 1, this);
            }
        }
    }

    @Override
    public void getSearchLibraryData(List<Library> mLibraryList, int totalCount) {
        // totalCount is stored before the null checks, so the scroll badge uses it even when this
        // list is skipped.
        this.totalCount = totalCount;
        if (adapter != null && mLibraryList != null) {
            // An empty string hides any earlier error layout; the list is made visible again on
            // the next line.
            dataErrors("");
            mRecyclerView.setVisibility(View.VISIBLE);
            // isLoading is true only for requests started by onLoadMore, so the adapter is told
            // whether this result follows a load-more request or a fresh load.
            adapter.addDatas(mLibraryList, isLoading);
            // pageNum advances only for load-more results. With pageNum 1, onLoadMore asks for
            // page 2, and this result moves pageNum to 2, so the next request is for page 3.
            if (isLoading) {
                pageNum++;
            }
            int size = adapter.getDatas().size();
            // More pages remain while rows are fewer than the total: 20 of 45 keeps load-more on,
            // while 45 of 45 turns it off.
            canLoadMore = size < totalCount ? true : false;
            mRecyclerView.setLoadingMore(canLoadMore);
            mRecyclerView.notifyMoreFinish(canLoadMore);
        }
    }

    @Override
    public void onLoadingFailure() {
        dismissDialog();
        if(isAdded()) {
            // An empty list shows the failure message in place of the list. When rows are present
            // they stay visible, and only the recycler view's load-more failure state is
            // signalled.
            if (adapter.getDatas().size() == 0) {
                dataErrors(getString(R.string.loading_failure));
            } else {
                mRecyclerView.notifyLoadingFailMoreFinish();
            }
        }
    }

    @Override
    public void getSearchLibraryNoData() {
        dismissDialog();
        closeKeyBoard();
        if(isAdded()){
            dataErrors(getString(R.string.no_datas));
        }
    }

    @Override
    public void showProgressDialog() {
        if(isAdded()) {
            // The dialog appears only for the first load after creation; isFirstLoading is never
            // set back to true here, so later loads run without it.
            if (isFirstLoading) {
                isFirstLoading = false;
                showDialog(getString(R.string.loading));
            }
        }
    }

    @Override
    public void dismissProgressDialog() {
        dismissDialog();
    }

    @Override
    public void setLibraryGradeList(List<CityArea> mGradeList) {
        // Fills two parallel arrays, so index i of the names shown in the area popup matches index
        // i of the codes read in callbackClickChooseItem. Both arrays are replaced as a whole, not
        // merged.
        DataSevice.mAreaDatas = new String[mGradeList.size()];
        DataSevice.mAreaCodeDatas = new String[mGradeList.size()];
        for (int i = 0; i < mGradeList.size(); i++) {
            DataSevice.mAreaDatas[i] = mGradeList.get(i).name;
            DataSevice.mAreaCodeDatas[i] = mGradeList.get(i).code;
        }
    }

    @Override
    public void callbackClickChooseItem(int position, String data, int type) {
        if (type == 0) {
            mTabDistanceText.setText(data);
            // The distance popup's position is used directly as an index into DISTANCES, so its
            // item list must keep the same order and have no more entries than DISTANCES.
            range = DISTANCES[position];
        } else {
            mTabAreaText.setText(data);
            // The area popup shows mAreaDatas, so its position picks the code at the same index of
            // the parallel code array.
            area = DataSevice.mAreaCodeDatas[position];
        }
        // A filter change restarts paging from page 1 with both current filters; range keeps its
        // last choice when only the area changes, and area keeps its last choice when only the
        // distance changes.
        isLoading = false;
        pageNum = 1;
        mPresenter.startLoadingAroundLibrary2(range, area, false, null);
    }

    @Override
    public void callbackDismiss() {
    }

    @Override
    public void setLibraryGradeListNoData() {
    }

    @Override
    public void netLoadingFailure() {
        dismissDialog();
        // With nothing loaded, the network error replaces the list; otherwise the rows stay and
        // only a toast reports it.
        if (adapter.getItemCount() == 0) {
            if(isAdded()) {
                dataErrors(getString(R.string.network_fault));
            }

        } else {
            if(isAdded()) {
                CustomToast.show(getString(R.string.network_fault), 0);
            }

        }
    }

    /**
     * The ViewStub can be inflated only once, so mErrorText doubles as the "already inflated"
     * flag; later calls only change the text. An empty string, as passed on success, hides the
     * message while the recycler view is made visible again by the caller.
     */
    private void dataErrors(String content) {
        mRecyclerView.setVisibility(View.GONE);
        if (mErrorText == null) {
            mViewStub = (ViewStub) views.findViewById(R.id.mViewStub);
            mViewStub.inflate();
            mErrorText = (TextView) views.findViewById(R.id.error_txt);
            mErrorText.setBackgroundResource(R.color.color_home_bg);
            views.findViewById(R.id.error_layout).setBackgroundResource(R.color.color_home_bg);
        }
        mErrorText.setText(content);
        views.findViewById(R.id.error_layout).setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void callbackShowSearchBar() {
        mSearchView.initSearchWhiteBackground();
        // The overlay becomes visible so a touch outside the search bar reaches onTouch, which
        // closes the bar.
        mImageButtonConceal.setVisibility(View.VISIBLE);
        isShow = true;
    }

    @Override
    public void callbackDismissSearchBar() {
        mSearchView.initSearchBackground();
        mImageButtonConceal.setVisibility(View.GONE);
        isShow = false;
        mSearchView.resetEditContent();
        closeKeyBoard();
    }

    @Override
    public void hasText(boolean hasText, String content) {

    }

    @Override
    public void callbackActionSearch(String searchContent) {
        // Blank searches are ignored; otherwise the search view is reset and the text goes to the
        // search screen under the key search_content.
        if (!TextUtils.isEmpty(searchContent)) {
            mSearchView.touchResetSearchView(false);
            ArrayMap<String, String> params = new ArrayMap<String, String>();
            params.put("search_content", searchContent);
            IntentUtil.startForwordActivity(getActivity(), SearchLibraryActivity.class, params, false);
        }
    }

    @Override
    public void onEditTextClick() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns true to consume the touch, so it does not reach the views under the overlay.
        mSearchView.touchResetSearchView(true);
        return true;
    }
    @Override
    public void onPause() {
        // Resets the search bar before pausing so it is not left open when the tab comes back.
        mSearchView.touchResetSearchView(true);
        super.onPause();
    }

    /**
     * Lets code outside the fragment check whether the search bar is currently open.
     */
    public boolean isShowSearchBar() {
        return isShow;
    }

    public void closeSearchBar() {
        // The null check allows this call before onCreateView has set up the views.
        if (mSearchView != null) {
            mSearchView.touchResetSearchView(true);
        }
    }

    @Override
    public void onItemClick(int position, Library bean) {
        // Opens the detail screen with the tapped library as the library_bean extra; null beans
        // and rapid repeat taps are ignored.
        if (!HelpUtils.isFastClick() && bean != null) {
            Intent intent = new Intent(getActivity(), BookLibraryDetailActivity.class);
            intent.putExtra("library_bean", bean);
            startActivity(intent);
        }
    }

    private void openPositionMessionView() {
    }

    /**
     * Paging state: isLoading marks a request made by onLoadMore, pageNum is the last page
     * received, and canLoadMore says whether rows are still fewer than totalCount.
     */
    private boolean isLoading = false;
    private int pageNum = 1;
    private boolean canLoadMore = true;
    private int totalCount = 0;
    /**
     * Limits the progress dialog to the first load; see showProgressDialog.
     */
    private boolean isFirstLoading = true;
    /**
     * Distance values indexed by position in the distance popup; the first entry is also the
     * starting range.
     */
    private static final String[] DISTANCES = {Const.DISTANCE_ALL_CITY, Const.DISTANCE_THREE_THOUSAND,
            Const.DISTANCE_FIVE_THOUSAND, Const.DISTANCE_SEVEN_THOUSAND, Const.DISTANCE_TEN_THOUSAND,
            Const.DISTANCE_FIVTEEN_THOUSAND, Const.DISTANCE_TWEETY_THOUSAND};
    private String range = Const.DISTANCE_ALL_CITY;
    /**
     * District code of the chosen area; it is null until an area is picked and is sent that way
     * with distance-only changes.
     */
    private String area;

    @Override
    public void onLoadMore() {
        // canLoadMore is set from the last result, so pages are requested only while rows are
        // fewer than totalCount; pageNum advances only after the page arrives.
        if (canLoadMore) {
            isLoading = true;
            mPresenter.startLoadingAroundLibrary(pageNum + 1);
        }
    }
}
