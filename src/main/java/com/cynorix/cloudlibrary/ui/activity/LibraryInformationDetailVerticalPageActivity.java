/*
 * Shows a list of Information items one per page in a vertical pager, and moves between them only
 * on broadcast commands. initializationParameters builds the DummyAdapter from the list, counts
 * and start position in the launching intent. MyBroadcastReceiver, registered last in onCreate,
 * either passes a further list to the adapter or steps the pager one page up or down. The adapter
 * reports page numbers back through callbackSendBroastCastForLibraryInformation, which
 * rebroadcasts them, and a page fragment supplies share data through callbackShareInfo, which
 * makes the share button clickable. shareFragment is created on the first share click and then
 * receives forwarded activity results and new intents.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.Information;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.share.ShareInformationFragment;
import com.cynorix.cloudlibrary.ui.widget.customviewpager.CustomPageTransformer;
import com.cynorix.cloudlibrary.ui.widget.customviewpager.DummyAdapter;
import com.cynorix.cloudlibrary.ui.widget.customviewpager.PlaceholderFragment;
import com.cynorix.cloudlibrary.ui.widget.customviewpager.VerticalViewPager;

import java.util.List;

/**
 * Vertical pager of information details; page moves come from a broadcast rather than swipes,
 * since paging is disabled in initializationListeners.
 */
public class LibraryInformationDetailVerticalPageActivity extends BaseActivity implements
        DummyAdapter.CallbackSendBroastCast, PlaceholderFragment.ShareInfoListener {
    private Unbinder unbinder;
    @BindView(R.id.verticalviewpager)
    public VerticalViewPager mVerticalViewPager;
    /**
     * Found in the custom action bar view; it stays unclickable until callbackShareInfo delivers
     * share data.
     */
    private ImageButton shareButton;
    private DummyAdapter adapter;
    /**
     * The list from the launching intent; its size is the upper bound when the receiver moves
     * down.
     */
    private List<Information> informationList;
    private ShareInformationFragment shareFragment;
    /**
     * These start empty, so a share click before callbackShareInfo runs shows no dialog because
     * shareUrl is empty.
     */
    private String shareTitle = "", shareDesc = "", shareUrl = "";

    private MyBroadcastReceiver informationReceiver = new MyBroadcastReceiver();

    /**
     * Handles one action in two modes chosen by the refresh extra: true hands a non-empty list
     * extra to the adapter, false steps the pager from the position that was sent.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("com.cynorix.cloudlibrary.ui.activity.HomeMessageListActivity")) {
                    boolean refresh = intent.getBooleanExtra("refresh", false);
                    if (refresh) {
                        @SuppressWarnings("unchecked")
                        List<Information> TmpList = (List<Information>) intent
                                .getSerializableExtra("mInformationList");
                        if (TmpList != null && TmpList.size() > 0) {
                            adapter.addDatas(TmpList);
                        }
                    } else {
                        // A missing isUPRefresh_flag (-1) means the broadcast carries no step
                        // command, and it is ignored.
                        int UPRefresh_flag = intent.getIntExtra("isUPRefresh_flag", -1);
                        if (UPRefresh_flag != -1) {
                            int position = intent.getIntExtra("position", -1);
                            boolean isUP = intent.getBooleanExtra("isUP", false);
                            // Going up from position 0 gives -1, so the first-page toast shows
                            // instead of a move.
                            if (isUP) {
                                position--;
                                if (position >= 0) {
                                    mVerticalViewPager.setCurrentItem(position);
                                } else {
                                    toastShow(R.string.already_first);
                                }
                            } else {
                                // Going down from position 4 in a five-item list gives 5, which is
                                // past the last index 4, so the last-page toast shows. With no
                                // list nothing happens, and a missing position (-1) becomes 0.
                                if (informationList != null) {
                                    position++;
                                    if (position >= 0 && position <= informationList.size() - 1) {
                                        mVerticalViewPager.setCurrentItem(position);
                                    } else {
                                        toastShow(R.string.already_last);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the page number that the adapter reports under a separate action string, for any
     * receiver registered for it.
     */
    private void broadcastPageNumber(int pageNumber) {
        Intent intent = new Intent();
        intent.setAction("com.cynorix.cloudlibrary.ui.activity");
        intent.putExtra("pageNumber", pageNumber);
        sendBroadcast(intent);
    }

    private void registerInformationReceiver() {
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction("com.cynorix.cloudlibrary.ui.activity.HomeMessageListActivity");
        // On API 33 and up the export flag must be given explicitly; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(informationReceiver, homeFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(informationReceiver, homeFilter);
        }
    }

    @Override
    public void callbackSendBroastCastForLibraryInformation(int pageNumber) {
        broadcastPageNumber(pageNumber);
    }

    @Override
    public void initializationViews() {
    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.information_for_details));
        // The share button lives in the custom view that ReturnCustomActionBar sets up, so this
        // lookup must come after that call.
        shareButton = (ImageButton) actionBar.getCustomView().findViewById(R.id.head_img_share);
        if (shareButton != null) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setClickable(false);
            shareButton.setImageResource(R.mipmap.ic_share_more);
        }
    }

    @Override
    public void initializationParameters() {
        Intent intent = getIntent();
        @SuppressWarnings("unchecked")
        List<Information> TmpList = (List<Information>) intent
                .getSerializableExtra("mInformationList");
        informationList = TmpList;
        // Each extra defaults to -1 when absent; a negative position leaves the pager on its
        // default page.
        int totalCount = intent.getIntExtra("totalCount", -1);
        int position = intent.getIntExtra("position", -1);
        int mPageNum = intent.getIntExtra("mPageNum", -1);
        // Keeps one page on each side of the current one alive in the pager.
        mVerticalViewPager.setOffscreenPageLimit(1);
        // Without a list no adapter is created and the pager stays empty.
        if (informationList != null) {
            adapter = new DummyAdapter(getSupportFragmentManager(), informationList, totalCount, mPageNum, this);
            mVerticalViewPager.setAdapter(adapter);
            if (position >= 0) {
                mVerticalViewPager.setCurrentItem(position);
            }
        }
    }

    @Override
    public void callbackShareInfo(String sTitle, String sDesc, String sUrl) {
        shareTitle = sTitle;
        shareDesc = sDesc;
        shareUrl = sUrl;
        shareButton.setClickable(true);
    }

    @Override
    public void initializationListeners() {
        // Swipes are switched off, so the pager moves only through setCurrentItem in
        // initializationParameters and in the receiver.
        mVerticalViewPager.setPagingEnabled(false);
        mVerticalViewPager.setPageTransformer(true, new CustomPageTransformer());
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareFragment == null) {
                    shareFragment = new ShareInformationFragment();
                }
                // Shows the dialog only once a share URL has arrived; the same fragment is reused
                // across clicks.
                if (!TextUtils.isEmpty(shareUrl)) {
                    shareFragment.setShareInfo(shareTitle, shareDesc, shareUrl);
                    shareFragment.show(getFragmentManager(), "");
                }
            }
        });
    }

    /**
     * Forwards every result to the share fragment once it exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_information_container);
        // Binding must come first because the init steps below use mVerticalViewPager.
        // initializationActionBarStyle must also run before initializationListeners, which sets a
        // listener on shareButton.
        unbinder = ButterKnife.bind(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
        // Registered after initializationParameters, so when a list was given, a broadcast handled
        // here finds the adapter set.
        registerInformationReceiver();
    }

    /**
     * Passes new intents to the share fragment when one has been created.
     */
    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        if (shareFragment != null) {
            shareFragment.onNewIntent(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // unregisterReceiver throws if the receiver is not registered; that exception is caught
        // and ignored here.
        try {
            if (informationReceiver != null) {
                unregisterReceiver(informationReceiver);
            }
        } catch (Exception e) {
        }
    }

}
