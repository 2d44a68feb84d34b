/*
 * Shows the recommendation tab: a pull-to-refresh list of recommended book categories, loaded
 * through TabBookPresenter, which reports back through the TabBookView callbacks. onCreateView
 * builds the presenter, views and adapter; onResume and pull-to-refresh both request data, but
 * onResume only does so while the list is empty. Successful results are filtered and appended. A
 * failure or an empty result shows a full-screen message when nothing is listed yet, and a toast
 * otherwise. Tapping a row opens NewBookActivity with the row's type as a string parameter.
 */
package com.cynorix.cloudlibrary.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.RecommendBookList;
import com.cynorix.cloudlibrary.mvp.presenter.TabBookPresenter;
import com.cynorix.cloudlibrary.mvp.view.TabBookView;
import com.cynorix.cloudlibrary.ui.activity.NewBookActivity;
import com.cynorix.cloudlibrary.ui.adapter.BookClasssifyAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseFragment;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.IntentUtil;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.SpaceItemDecoration;
import com.cynorix.cloudlibrary.ui.widget.recyclerHelper.ResilienceRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TabBookFragment extends BaseFragment implements BookClasssifyAdapter.OnRecyclerViewItemClickListener,
        TabBookView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the rows on screen. Its size decides whether onResume loads data and whether errors
     * replace the list or only show a toast.
     */
    private BookClasssifyAdapter adapter;
    /**
     * Root view inflated in onCreateView. Every lookup goes through it, including the error stub
     * in dataErrors.
     */
    private View views;
    /**
     * Stays null until dataErrors first inflates the stub, so the null check also marks whether
     * the stub has been inflated.
     */
    private TextView mErrorText;
    private TextView mTextViewTitle;
    private ImageButton mImageBack;
    private TabBookPresenter mPresenter;
    private ViewStub mViewStub;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ResilienceRecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the list is empty, so coming back to the tab keeps the rows already
        // shown instead of fetching them again.
        if (adapter.getItemCount() < 1) {
            mPresenter.startGetRecommendBookList("", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        views = inflater.inflate(R.layout.fragment_tab_book, container, false);
        // The presenter and the adapter are both created here, before onResume runs, so the calls
        // in onResume find them set.
        mPresenter = new TabBookPresenter(this);
        initializationViews();
        // Must run before initializationListeners: the adapter is created here, and the listener
        // step skips registering the click listener while the adapter is null.
        initializationParameters();
        initializationListeners();
        return views;
    }

    @Override
    public void initializationViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) views.findViewById(R.id.mSwipeRefreshLayout);
        mRecyclerView = (ResilienceRecyclerView) views.findViewById(R.id.recycler_view_home);
        mSwipeRefreshLayout.setEnabled(true);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        mRecyclerView.setNeedTopScroll(false);

        mImageBack = (ImageButton) views.findViewById(R.id.head_img_search);
        mTextViewTitle = (TextView) views.findViewById(R.id.head_txt_title);
        mTextViewTitle.setText("推荐");
        // The header's image button is hidden on this tab; only the title is shown.
        mImageBack.setVisibility(View.GONE);
    }

    @Override
    public void initializationParameters() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BookClasssifyAdapter(getActivity(), "");
        mRecyclerView.setAdapter(adapter);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.margin_12dp);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initializationListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
        }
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
    public void onItemClick(View view, int position) {
        // The click is ignored whenever HelpUtils.isFastClick() returns true.
        if (!HelpUtils.isFastClick()) {
            // The position indexes the adapter's data directly. That data holds only the filtered
            // RecommendBookList rows added by getRecommendBookList.
            RecommendBookList recommendBookList = (RecommendBookList) adapter.getDatas().get(position);
            int mType = recommendBookList.type;
            String book_search_type = "0";
            // Types 0 to 4 map to the same digit as a string. Any other type keeps the default, so
            // type 7 opens the screen with "0".
            switch (mType) {
                case 0:
                    book_search_type = "0";
                    break;
                case 1:
                    book_search_type = "1";
                    break;
                case 2:
                    book_search_type = "2";
                    break;
                case 3:
                    book_search_type = "3";
                    break;
                case 4:
                    book_search_type = "4";
                    break;
            }
            if (!TextUtils.isEmpty(book_search_type)) {
                ArrayMap<String, String> parameterMap = new ArrayMap<>();
                parameterMap.clear();
                parameterMap.put("book_search_type", book_search_type);
                IntentUtil.startForwordActivity(getActivity(), NewBookActivity.class, parameterMap, false);
            }
        }
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void getRecommendBookList(List<RecommendBookList> list, boolean isLoadMore) {
        // Builds a filtered copy that drops types 2 and 4. For example, incoming types [0, 2, 3,
        // 4] become [0, 3], so rows of those two types never reach onItemClick.
        List<RecommendBookList> myList = new ArrayList<>();
        myList.clear();
        for (int i = 0, size = list.size(); i < size; i++) {
            if ((list.get(i).type != 2) && (list.get(i).type != 4)) {
                myList.add(list.get(i));
            }
        }

        mSwipeRefreshLayout.setRefreshing(false);
        // dataErrors("") clears any old message but also hides the swipe layout, so the VISIBLE
        // call has to come after it.
        dataErrors("");
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        // When filtering leaves nothing, the adapter keeps its current rows unchanged.
        if (myList.size() > 0) {
            adapter.addDatas(myList, false);
        }
    }

    @Override
    public void getRecommendBookListNoData(boolean isLoadMore) {
        mSwipeRefreshLayout.setRefreshing(false);
        // With no rows yet, the message replaces the list; otherwise a toast leaves the list
        // visible. isAdded guards getString, which needs the fragment to be attached.
        if (adapter.getDatas().size() == 0) {
            if (isAdded()) {
                dataErrors(getString(R.string.no_datas));
            }
        } else {
            if (isAdded()) {
                CustomToast.show(getString(R.string.no_datas), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onLoadingFailure() {
        // Same rule as getRecommendBookListNoData, using the loading-failure text.
        mSwipeRefreshLayout.setRefreshing(false);
        if (adapter.getDatas().size() == 0) {
            if (isAdded()) {
                dataErrors(getString(R.string.loading_failure));
            }
        } else {
            if (isAdded()) {
                CustomToast.show(getString(R.string.loading_failure), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void netLoadingFailure() {
        // Same rule again, using the network-fault text.
        mSwipeRefreshLayout.setRefreshing(false);
        if (adapter.getDatas().size() == 0) {
            if (isAdded()) {
                dataErrors(getString(R.string.network_fault));
            }
        } else {
            if (isAdded()) {
                CustomToast.show(getString(R.string.network_fault), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Sends the same request as onResume; the results come back through getRecommendBookList
        // or one of the failure callbacks.
        mPresenter.startGetRecommendBookList("", false);
    }

    private void dataErrors(String content) {
        // Hides the list so only the error layout is visible. getRecommendBookList makes the list
        // visible again after calling this.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        if (mErrorText == null) {
            // A ViewStub can be inflated only once and is then replaced in the hierarchy. So the
            // stub is looked up and inflated only on the first call, and later calls just reuse
            // mErrorText.
            mViewStub = (ViewStub) views.findViewById(R.id.mViewStub);
            mViewStub.inflate();
            mErrorText = (TextView) views.findViewById(R.id.error_txt);
            mErrorText.setBackgroundResource(R.color.color_home_bg);
            views.findViewById(R.id.error_layout).setBackgroundResource(R.color.color_home_bg);
        }
        mErrorText.setText(content);
    }
}
