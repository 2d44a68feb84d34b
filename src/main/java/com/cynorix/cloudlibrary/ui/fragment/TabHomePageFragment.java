/*
 * Drives the home tab: a two-column grid of fixed entries from DataSevice.getList(), topped by a
 * banner header that HomeMessagePresenter fills with news items for the current location. onResume
 * picks the location, asks the presenter, and the results arrive in setHomeMessagData or
 * onLoadingFailure. A search header overlays translateListView, which lists search types while
 * text is entered and closes the search on touch, on keyboard hide and on pause. About a second
 * after the view is created, AppUpdateHelper is asked to check for an update, and a popup is shown
 * when it calls back.
 */
package com.cynorix.cloudlibrary.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.config.Const;
import com.cynorix.cloudlibrary.config.DataSevice;
import com.cynorix.cloudlibrary.map.GetGpsActivity;
import com.cynorix.cloudlibrary.map.LocationHelper;
import com.cynorix.cloudlibrary.mvp.bean.AppUpdateBean;
import com.cynorix.cloudlibrary.mvp.bean.Information;
import com.cynorix.cloudlibrary.mvp.helper.AppUpdateHelper;
import com.cynorix.cloudlibrary.mvp.presenter.HomeMessagePresenter;
import com.cynorix.cloudlibrary.mvp.view.HomeMessageView;
import com.cynorix.cloudlibrary.ui.activity.EBookListActivity;
import com.cynorix.cloudlibrary.ui.activity.HomeMessageListActivity;
import com.cynorix.cloudlibrary.ui.activity.LibraryInformationDetailActivity;
import com.cynorix.cloudlibrary.ui.activity.RankingListActivity;
import com.cynorix.cloudlibrary.ui.activity.ReadersActivity;
import com.cynorix.cloudlibrary.ui.activity.SearchBooksActivity;
import com.cynorix.cloudlibrary.ui.activity.SearchForNewBookActivity;
import com.cynorix.cloudlibrary.ui.adapter.HomeAdapter;
import com.cynorix.cloudlibrary.ui.adapter.SearchTypeAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseFragment;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.popwindow.ShowUpdatePopUpWindow;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.IntentUtil;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.GridItemHeaderDecoration;
import com.cynorix.cloudlibrary.ui.widget.banner.BannerLayout;
import com.cynorix.cloudlibrary.ui.widget.recyclerHelper.ResilienceRecyclerView;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class TabHomePageFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener, View.OnClickListener,
        CustomAnimationSearchView.CallbackOnTouchDismissSearchBar,
        View.OnTouchListener, SearchTypeAdapter.CallbackSearchTypeClick, BannerLayout.OnBannerItemClickListener,
        AppUpdateHelper.CallbackUpdateApp, HomeMessageView {

    private View views;
    /**
     * Grid of fixed entries; onItemClick(int, Object) maps its positions 0 to 4 to screens.
     */
    private HomeAdapter adapter;
    /**
     * Replaced with a new instance on every setVisibilityOfList call.
     */
    private SearchTypeAdapter mSearchAdapter;
    /**
     * Created by setHeader; setHomeMessagData and onLoadingFailure replace its contents.
     */
    private BannerLayout mBanner;
    private CustomAnimationSearchView mSearchHeader;
    private ResilienceRecyclerView mRecyclerView;
    private FrameLayout mParentLayout;
    private TextView mTextViewPosition;
    /**
     * Latest search text from hasText. setVisibilityOfList hands it to the suggestion adapter.
     */
    private String mContent;
    private ListView translateListView;
    /**
     * True while the search bar is open; read from outside through isShowSearchBar.
     */
    private boolean isShow;

    private HomeMessagePresenter mPresenter;
    /**
     * True only when the shown district equals the fixed district literal in onResume. Banner
     * clicks pass it as "isAll".
     */
    private boolean tempShowFuChengAddList = false;
    /**
     * Mirrors the list last given to the banner by setHomeMessagData, so a banner position can
     * index it. onLoadingFailure leaves it untouched.
     */
    private List<Information> myInformationList = new ArrayList<>();
    /**
     * True while the banner shows the local fallback image, which turns off banner clicks.
     */
    private boolean isLocalImage = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        views = inflater.inflate(R.layout.fragment_tab_homepage, container, false);
        mPresenter = new HomeMessagePresenter(this);
        initializationViews();
        initializationParameters();
        initializationListeners();
        // 检测版本更新
        final AppUpdateHelper updateApp = new AppUpdateHelper();
        // The Handler is created on the main thread, so the update check runs there about 1000 ms
        // after the view is built.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                updateApp.showAppUpdateDialog(getActivity(), TabHomePageFragment.this);
            }
        }, 1000);
        return views;
    }

    @Override
    public void initializationViews() {
        mParentLayout = (FrameLayout) views.findViewById(R.id.mParentLayout);
        mRecyclerView = (ResilienceRecyclerView) views.findViewById(R.id.recycler_view_home);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        mSearchHeader = (CustomAnimationSearchView) views.findViewById(R.id.mCustomAnimationSearchView);
        translateListView = (ListView) views.findViewById(R.id.translateListView);
        mTextViewPosition = (TextView) views.findViewById(R.id.head_txt_position);
        // The suggestion overlay starts hidden; callbackShowSearchBar shows it.
        translateListView.setVisibility(View.GONE);
    }

    @Override
    public void initializationParameters() {
        // Two columns; the decoration is given the same count of 2 and a 6dp spacing.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.margin_6dp);
        mRecyclerView.addItemDecoration(new GridItemHeaderDecoration(getActivity(), true, 2, spacingInPixels, true, false));

        adapter = new HomeAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        adapter.addDatas(DataSevice.getList(), true);
        // The header is attached after the fixed data is added; the banner inside it stays empty
        // until the presenter responds.
        adapter.setHeaderView(setHeader());
        adapter.onAttachedToRecyclerView(mRecyclerView);

        // Starts the suggestion overlay with an empty adapter.
        setVisibilityOfList(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads when no news is held yet or when the global flag asks for a refresh. The flag is
        // cleared first, so it triggers only one reload. A failed load leaves myInformationList
        // empty, so the next resume tries again.
        if (myInformationList.size() == 0 || Const.MUST_REFRESH_LIBRARY_GRADE) {
            Const.MUST_REFRESH_LIBRARY_GRADE = false;
            if (mTextViewPosition != null) {
                String location = LocationHelper.getMyChooseAddress();
                String district = LocationHelper.getLocationDistrict();
                // Location priority: the user's chosen address first, then the located district,
                // then a fixed default. The query is "city,district"; for a chosen city A and
                // address B it is "A,B".
                if (!TextUtils.isEmpty(location)) {
                    String chooseCityName = LocationHelper.getMyChooseCityName();
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(chooseCityName);
                    buffer.append(",");
                    buffer.append(location);
                    mPresenter.startLoadingAppHomeMessageList(buffer.toString());
                    mTextViewPosition.setText(location);
                    tempShowFuChengAddList = location.equals("涪城区");
                } else if (!TextUtils.isEmpty(district)) {
                    String locationCityName = LocationHelper.getLocationCity();
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(locationCityName);
                    buffer.append(",");
                    buffer.append(district);
                    mPresenter.startLoadingAppHomeMessageList(buffer.toString());
                    mTextViewPosition.setText(district);
                    tempShowFuChengAddList = district.equals("涪城区");
                } else {
                    mTextViewPosition.setText("绵阳市");
                    tempShowFuChengAddList = false;
                    mPresenter.startLoadingAppHomeMessageList("绵阳市,涪城区");
                }
            }
        }
    }

    private View setHeader() {
        // Inflated with no parent and returned for the adapter to use as its header.
        View views = LayoutInflater.from(getContext()).inflate(R.layout.rollview, null);
        mBanner = (BannerLayout) views.findViewById(R.id.mBanner);
        return views;
    }

    @Override
    public void initializationListeners() {
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
        }
        mTextViewPosition.setOnClickListener(this);
        mSearchHeader.setSearchBarListener(this);
        translateListView.setOnTouchListener(this);

        // Threshold for keyboard detection: a third of the screen width, for example 360 px on a
        // 1080 px wide screen.
        final int keyHeight = HelpUtils.getScreenWidth(getActivity()) / 3;
        translateListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A zero bottom is ignored so the first layout pass is not counted. Shrinking by
                // more than the threshold means the keyboard appeared and does nothing. Growing by
                // more than it, for example 1200 to 1700 px against 360 px, means the keyboard
                // closed and the search view is reset.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {// key board show
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {// key board hidden
                    mSearchHeader.touchResetSearchView(true);
                }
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Opens GetGpsActivity, where the location is chosen; the extra is passed unchanged.
        if (view == mTextViewPosition) {
            //come to gps
            Intent intent = new Intent(getActivity(), GetGpsActivity.class);
            intent.putExtra("fowword_gps_flag", 100);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(int position, Object data) {
        if (!HelpUtils.isFastClick()) {
            ArrayMap<String, String> parameterMap = new ArrayMap<>();
            parameterMap.clear();
            // Only positions 0 to 4 open a screen; any other position is ignored. Positions 0 and
            // 1 pass a map, with 1 passing an empty one, while 2 to 4 pass null.
            if (position == 0) {
                parameterMap.put("book_search_type", "0");
                IntentUtil.startForwordActivity(getActivity(), SearchForNewBookActivity.class, parameterMap, false);
            } else if (position == 1) {
                IntentUtil.startForwordActivity(getActivity(), RankingListActivity.class, parameterMap, false);
            } else if (position == 2) {
                IntentUtil.startForwordActivity(getActivity(), EBookListActivity.class, null, false);
            } else if (position == 3) {
                IntentUtil.startForwordActivity(getActivity(), HomeMessageListActivity.class, null, false);
            } else if (position == 4) {
                IntentUtil.startForwordActivity(getActivity(), ReadersActivity.class, null, false);
            }
        }
    }

    @Override
    public void callbackShowSearchBar() {
        isShow = true;
        // Disables the grid while the overlay list covers it; callbackDismissSearchBar reverses
        // this and clears the typed text.
        mRecyclerView.setEnabled(false);
        translateListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void callbackDismissSearchBar() {
        isShow = false;
        mRecyclerView.setEnabled(true);
        translateListView.setVisibility(View.GONE);
        mSearchHeader.resetEditContent();
    }

    @Override
    public void hasText(boolean isnull, String content) {
        // Stored before setVisibilityOfList, which reads mContent when it fills the adapter.
        mContent = content;
        setVisibilityOfList(isnull);
    }

    @Override
    public void callbackActionSearch(String mContent) {
        // Empty text starts no search. Otherwise the search view is reset with false before
        // SearchBooksActivity opens with the text.
        if (!TextUtils.isEmpty(mContent)) {
            mSearchHeader.touchResetSearchView(false);
            ArrayMap<String, String> params = new ArrayMap<>();
            params.put("search_content", mContent);
            IntentUtil.startForwordActivity(getActivity(), SearchBooksActivity.class, params, false);
        }
    }

    @Override
    public void onEditTextClick() {

    }

    private void setVisibilityOfList(boolean isZero) {
        mSearchAdapter = new SearchTypeAdapter(getActivity(), this);
        // When the flag is true, the overlay lists two fixed search-type entries that carry the
        // current text; when false it is empty. The adapter is rebuilt each time and set on the
        // list.
        if (isZero) {
            mSearchAdapter.clear();
            mSearchAdapter.add("图书");
            mSearchAdapter.add("图书馆");
            mSearchAdapter.setContent(mContent);
        } else {
            mSearchAdapter.clear();
        }
        translateListView.setAdapter(mSearchAdapter);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEevent) {
        // Any touch on the overlay closes the search view, and returning true marks the event as
        // handled.
        mSearchHeader.touchResetSearchView(true);
        return true;
    }

    @Override
    public void callbackSearchType() {
        // Picking a search type resets the search view with false, as callbackActionSearch does,
        // rather than with true.
        mSearchHeader.touchResetSearchView(false);
    }

    @Override
    public void onItemClick(int position) {
        // Banner clicks act only on server data. The position indexes myInformationList, which
        // holds the same list the banner was given.
        if (!isLocalImage) {
            if (myInformationList.size() > 0) {
                Information information = myInformationList.get(position);
                if (information != null) {
                    Intent intent = new Intent(getActivity(), LibraryInformationDetailActivity.class);
                    intent.putExtra("information", information);
                    intent.putExtra("informationId", information.id);
                    intent.putExtra("information_comfrom", "4");
                    intent.putExtra("isAll", tempShowFuChengAddList);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the search view whenever the fragment pauses, so it is not left open when the
        // user comes back.
        mSearchHeader.touchResetSearchView(true);
    }

    public boolean isShowSearchBar() {
        return isShow;
    }

    public void closeSearchBar() {
        // Null check lets this be called before the views exist.
        if (mSearchHeader != null) {
            mSearchHeader.touchResetSearchView(true);
        }
    }

    @Override
    public void callbackUpdateApp(AppUpdateBean bean) {
        // The popup is built with the fragment's root view and not kept afterwards.
        ShowUpdatePopUpWindow popUpWindow = new ShowUpdatePopUpWindow(getActivity(), views, bean);
    }

    @Override
    public void setHomeMessagData(List<Information> mInformationList, int msgLength, boolean isLoadMoer) {
        // Ignored until the banner exists or when the list is null. Otherwise it clears the
        // fallback state, copies the list for click lookup, and replaces the banner's views.
        if (mBanner != null && mInformationList != null) {
            isLocalImage = false;
            myInformationList.clear();
            myInformationList.addAll(mInformationList);
            mBanner.removeAllViews();
            mBanner.setViewRes(mInformationList);
            mBanner.setOnBannerItemClickListener(this);
        }
    }

    @Override
    public void setHomeMessageNoData(boolean isErr) {
    }

    @Override
    public void setHomeMessagContentData(String information) {

    }

    @Override
    public void setHomeMessagContentNoData() {

    }

    @Override
    public void onLoadingFailure() {
        // Shows one local fallback item and turns off banner clicks through isLocalImage.
        // myInformationList is not changed, so onResume retries while it is empty.
        isLocalImage = true;
        List<Information> mInformationList = new ArrayList<>();
        mInformationList.clear();
        mInformationList.add(new Information("阅读是一种习惯", R.mipmap.ic_example1));
        mBanner.removeAllViews();
        mBanner.setViewUrls(mInformationList);
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void dismissProgressDialog() {

    }
}
