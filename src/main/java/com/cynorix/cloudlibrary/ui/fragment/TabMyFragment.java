/*
 * Shows the account tab: a header with the user's masked ID card number or a logged-out state, a
 * logout button, and a list of menu entries that open account screens. Login state from
 * LoginHelper decides what happens throughout. onResume either asks MyAccountPresenter for account
 * info or resets the header, and the presenter answers through setMyAccountInfo or one of the
 * failure callbacks. Every change to the header goes through setValueOfMyAccountInfo, which also
 * turns pull-to-refresh on or off and redraws the list.
 */
package com.cynorix.cloudlibrary.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.mvp.bean.MyAccountInfo;
import com.cynorix.cloudlibrary.mvp.helper.LoginHelper;
import com.cynorix.cloudlibrary.mvp.presenter.MyAccountPresenter;
import com.cynorix.cloudlibrary.mvp.view.MyAccountView;
import com.cynorix.cloudlibrary.ui.activity.BorrowingBooksActivity;
import com.cynorix.cloudlibrary.ui.activity.ElectronicShelfActivity;
import com.cynorix.cloudlibrary.ui.activity.LoginActivity;
import com.cynorix.cloudlibrary.ui.activity.MyCashPledgeActivity;
import com.cynorix.cloudlibrary.ui.activity.MyCountChangePasswordActivity;
import com.cynorix.cloudlibrary.ui.activity.MyCountTheCurrentLendingActivity;
import com.cynorix.cloudlibrary.ui.activity.ReadingotesListActivity;
import com.cynorix.cloudlibrary.ui.activity.ShareAppActivity;
import com.cynorix.cloudlibrary.ui.activity.ShowLogActivity;
import com.cynorix.cloudlibrary.ui.adapter.MyCountItemInfoAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseFragment;
import com.cynorix.cloudlibrary.ui.popwindow.AcountExitPopUpWindow;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.IntentUtil;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.SpaceItemDecoration;

/**
 * 我的Fragment
 */
public class TabMyFragment extends BaseFragment implements View.OnClickListener,
                                                     MyCountItemInfoAdapter.OnRecyclerViewItemClickListener,
                                                     AcountExitPopUpWindow.CallbackExitAcount, MyAccountView,
                                                     SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView mRecyclerView;
    private ImageView   headImageView;
    private MyCountItemInfoAdapter adapter;
    private View views;
    /**
     * Created anew on each tap of the logout text; null until the first tap.
     */
    private AcountExitPopUpWindow popWindow;
    private MyAccountPresenter mPresenter;

    private TextView mTextEixt;
    private TextView mTabAcountName;

    private RelativeLayout mHeaderLayout;
    private RelativeLayout mMYHeader;
    private ImageButton mImageBack;
    private TextView mTextViewTitle;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Logged-in users get fresh account info on every resume; otherwise the header is reset at
        // once to the cached or logged-out state.
        if(LoginHelper.isLoginStatus()) {
            mPresenter.startLoadingMyAccountInfo();
        } else {
            setValueOfMyAccountInfo(null);
        }

        // The list is redrawn on every resume, even when no request is made.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        views = inflater.inflate(R.layout.fragment_tab_my, container, false);
        // The presenter is created before the views so onResume can always call it.
        mPresenter = new MyAccountPresenter(this);
        initializationViews();
        initializationParameters();
        initializationListeners();
        return views;
    }

    @Override
    public void initializationViews() {
        mTabAcountName = (TextView) views.findViewById(R.id.tab_acount_name);
        mHeaderLayout = (RelativeLayout) views.findViewById(R.id.rl_layout);
        mMYHeader = (RelativeLayout) views.findViewById(R.id.include_header_layout);
        mSwipeRefreshLayout = (SwipeRefreshLayout) views.findViewById(R.id.mSwipeRefreshLayout);


        mRecyclerView = (RecyclerView) views.findViewById(R.id.recycler_view_home);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        mRecyclerView.setBackgroundColor(Color.parseColor("#EFEFEF"));

        headImageView = (ImageView) views.findViewById(R.id.headImageView);
        mImageBack = (ImageButton) views.findViewById(R.id.head_img_search);
        mTextViewTitle = (TextView) views.findViewById(R.id.head_txt_title);
        mTextEixt = (TextView) views.findViewById(R.id.head_txt_confirm);

        //初始化设置
        mTextViewTitle.setText("我的账户");
        mImageBack.setVisibility(View.GONE);
        mTextEixt.setText("退出");
    }

    @Override
    public void initializationParameters() {
        adapter = new MyCountItemInfoAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0));
    }

    @Override
    public void initializationListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mHeaderLayout.setOnClickListener(this);
        mTextEixt.setOnClickListener(this);
        if (adapter != null) adapter.setOnItemClickListener(this);
        // A long press on the header opens the log screen; returning false leaves the event
        // unconsumed.
        mMYHeader.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                IntentUtil.startForwordActivity(getActivity(), ShowLogActivity.class, null,
                                false);
                return false;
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
        if (!HelpUtils.isFastClick()) {
            // Logged-out users are sent to login whichever view was tapped, including the header.
            if (!LoginHelper.isLoginStatus()) {
                IntentUtil.startForwordActivity(getActivity(), LoginActivity.class, null,
                                false);
                return;
            }
            if (view == mTextEixt) {
                // When logged in, the exit text opens the logout confirmation, whose answer
                // arrives in callbackExitAcount.
                popWindow = new AcountExitPopUpWindow(getActivity(),views,this);
            }
        }
    }

    public boolean isPopWindowIsShowing() {
        // False when no popup has been created yet.
        return popWindow != null ? popWindow.isShowing() : false;
    }

    public void dismissPopWindow() {
        if (popWindow != null) popWindow.dismiss();
    }
    @Override
    public void onItemClick(View view, int position) {
        if (!HelpUtils.isFastClick()) {
            // Positions 6 and 7 open without a login check; every other position first requires
            // the user to be logged in.
            if (position == 6) {//借阅图书
                IntentUtil.startForwordActivity(getActivity(), BorrowingBooksActivity.class, null, false);
                return;
            }

            if (position == 7) {//分享App
                IntentUtil.startForwordActivity(getActivity(), ShareAppActivity.class, null, false);
                return;
            }

            if (!LoginHelper.isLoginStatus()) {
                IntentUtil.startForwordActivity(getActivity(), LoginActivity.class, null, false);
                return;
            }

            // Positions 0 and 1 open the same lending screen and differ only in the
            // BORROWINFO_STATUS extra, 5 or 6.
            if (position == 0) {//在借
                Intent intent = new Intent(getActivity(), MyCountTheCurrentLendingActivity.class);
                intent.putExtra("BORROWINFO_STATUS", 5);
                startActivity(intent);
            } else if (position == 1) {
                Intent intent = new Intent(getActivity(), MyCountTheCurrentLendingActivity.class);
                intent.putExtra("BORROWINFO_STATUS", 6);
                startActivity(intent);
            } else if (position == 2) {//电子书架
                IntentUtil.startForwordActivity(getActivity(), ElectronicShelfActivity.class, null, false);
            } else if (position == 3) {//读书笔记
                IntentUtil.startForwordActivity(getActivity(), ReadingotesListActivity.class, null, false);
            } else if (position == 4) {//保证金
                IntentUtil.startForwordActivity(getActivity(), MyCashPledgeActivity.class, null, false);
            } else if (position == 5) {//修改密码
                IntentUtil.startForwordActivity(getActivity(), MyCountChangePasswordActivity.class,null, false);
            }
        }
    }
    @Override
    public void callbackExitAcount() {
        // Login state is cleared first, so setValueOfMyAccountInfo takes its logged-out branch.
        LoginHelper.accountExitLoginStatus();
        setValueOfMyAccountInfo(null);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setMyAccountInfo(MyAccountInfo myAccountInfo) {
        // Stops the refresh spinner in every case; a null result leaves the header as it was.
        mSwipeRefreshLayout.setRefreshing(false);
        if (myAccountInfo != null) {
            setValueOfMyAccountInfo(myAccountInfo);
            adapter.setReadingInfo(myAccountInfo);
        }
    }

    @Override
    public void loadingMyAccountInfoFailure() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadingFailure() {
        mSwipeRefreshLayout.setRefreshing(false);
        // A failure falls back to setValueOfMyAccountInfo(null), which still shows the cached ID
        // card while the user is logged in.
        setValueOfMyAccountInfo(null);
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void dismissProgressDialog() {
    }

    @Override
    public void NewErrorInfo() {
        mSwipeRefreshLayout.setRefreshing(false);
        setValueOfMyAccountInfo(null);
    }

    private void setValueOfMyAccountInfo(MyAccountInfo myAccountInfo) {
        // With account info, the header uses its ID card. Without it, a logged-in user gets the ID
        // card cached under the idCard preference, and a logged-out user gets the placeholder
        // image, a not-logged-in label and no exit button. Pull-to-refresh is enabled only when
        // account info arrived.
        if(isAdded()) {
            if (myAccountInfo != null) {
                headImageView.setImageResource(R.mipmap.ic_photo);
                mTextEixt.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setEnabled(true);
                setIdCardNumber(myAccountInfo.idCard);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
                if (LoginHelper.isLoginStatus()) {
                    headImageView.setImageResource(R.mipmap.ic_photo);
                    String idCard = SharePrefencesUtil.getInstance().getString(
                                    "idCard", "");
                    setIdCardNumber(idCard);
                    mTextEixt.setVisibility(View.VISIBLE);
                } else {
                    headImageView.setImageResource(R.mipmap.ic_photo1);
                    mTabAcountName.setText("未登录");
                    mTextEixt.setVisibility(View.GONE);
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    private void setIdCardNumber(String idCard) {
        // Masks characters 4 to 13 of an ID card of at least 18 characters, e.g.
        // 123456789012345678 becomes 1234****5678. Shorter or empty values leave the name text
        // unchanged.
        if(!TextUtils.isEmpty(idCard)&& idCard.length() >= 18) {
            String myIdCard = idCard.substring(4, 14);
            String newIdCard = idCard.replace(myIdCard, "****");
            mTabAcountName.setText(newIdCard);
        }
    }

    private String getSplicingData(String count, int resString) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(count).append(getString(resString));
        return buffer.toString();
    }

    @Override
    public void onRefresh() {
        // Only logged-in users trigger a request, and the refresh layout is disabled while logged
        // out. The spinner is stopped later by setMyAccountInfo or a failure callback.
        if (LoginHelper.isLoginStatus()) {
            mPresenter.startLoadingMyAccountInfo();
        }
    }
}
