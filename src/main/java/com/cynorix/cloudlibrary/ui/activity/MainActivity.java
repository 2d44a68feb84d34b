/*
 * Hosts three tab fragments in one container and switches between them by hiding and showing,
 * never replacing. onCreate first forces the default resource configuration through the overridden
 * getResources. It then sets up the tab buttons and adds all three fragments in one transaction,
 * with only the home fragment visible. Last, it registers a connectivity receiver, which onDestroy
 * unregisters. setFragmentIndicator is the one path for tab changes and keeps currentTabIndex, the
 * fragments array and mTabButtons aligned on indices 0 to 2. The back key first closes an open
 * popup or search bar, then returns to tab 0, and finishes the activity only from tab 0.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.db.NotifiCationDatabase;
import com.cynorix.cloudlibrary.mvp.helper.LoginHelper;
import com.cynorix.cloudlibrary.service.CheckInternetReceiver;
import com.cynorix.cloudlibrary.ui.fragment.TabHomePageFragment;
import com.cynorix.cloudlibrary.ui.fragment.TabLibraryFragment;
import com.cynorix.cloudlibrary.ui.fragment.TabMyFragment;
import com.cynorix.cloudlibrary.ui.utils.SysteBarTintHelper;
import com.cynorix.cloudlibrary.ui.widget.CustomTabButton;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept as typed fields besides the fragments array so onKeyDown can query and close each
     * fragment's popup or search bar directly.
     */
    private TabHomePageFragment mTabHomePageFragment;
    private TabLibraryFragment mTabLibraryFragment;
    private TabMyFragment mTabMyFragment;
    /**
     * Same order as mTabButtons, so one index selects both a fragment and its button.
     */
    private Fragment[] fragments;
    private CustomTabButton mTabButtons[];
    private FragmentTransaction ft;
    private RelativeLayout mParentLayout;
    /**
     * Starts at the int default 0, which matches the home fragment shown first, so the first
     * setFragmentIndicator(0) runs no transaction.
     */
    private int currentTabIndex;
    /**
     * Written from the background thread in checkNotificationSize.
     */
    private int size;
    private CheckInternetReceiver myReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Called for its side effect: the override resets the configuration to defaults before any
        // strings or drawables are read; the result is discarded.
        getResources();
        initializationView();
        initializationActionBarStyle();
        // Must run after initializationView because it uses mTabButtons.
        initializationParameters();
        initializationListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initializationActionBarStyle() {
        SysteBarTintHelper.initializeSystemBarTint(this);
    }

    private void setHeadLayoutInfo(int flag) {
        switch (flag) {
            case 0:

                break;
        }
    }

    public void initializationView() {
        mParentLayout = (RelativeLayout) findViewById(R.id.fragment_container);
        // The array order fixes the tab indices and must match the order of the fragments array
        // built in initializationParameters.
        mTabButtons = new CustomTabButton[3];
        mTabButtons[0] = (CustomTabButton) findViewById(R.id.tabbutton_search);
        mTabButtons[1] = (CustomTabButton) findViewById(R.id.tabbutton_platform);
        mTabButtons[2] = (CustomTabButton) findViewById(R.id.tabbutton_my);
        mTabButtons[0].setTitle(getString(R.string.home_txt1));
        mTabButtons[0].setIndex(0);
        mTabButtons[0].setSelectedImage(getResources().getDrawable(R.mipmap.ic_home_icon1));
        mTabButtons[1].setTitle(getString(R.string.home_txt2));
        mTabButtons[1].setIndex(1);
        mTabButtons[1].setSelectedImage(getResources().getDrawable(R.mipmap.ic_home_icon2));
        mTabButtons[2].setTitle(getString(R.string.home_txt4));
        mTabButtons[2].setIndex(2);
        mTabButtons[2].setSelectedImage(getResources().getDrawable(R.mipmap.ic_home_icon4));
    }

    public void initializationParameters() {
        mTabButtons[0].setSelectedButton(false);
        mTabButtons[1].setSelectedButton(false);
        mTabButtons[2].setSelectedButton(false);
        mTabHomePageFragment = new TabHomePageFragment();
        mTabLibraryFragment = new TabLibraryFragment();
        mTabMyFragment = new TabMyFragment();
        fragments = new Fragment[]{
                mTabHomePageFragment,
                mTabLibraryFragment,
                mTabMyFragment};

        ft = getSupportFragmentManager().beginTransaction();
        // Adding all three up front and then showing only home means later switches just toggle
        // visibility, so each fragment keeps its views and state.
        ft.add(R.id.fragment_container, mTabHomePageFragment).add(R.id.fragment_container, mTabLibraryFragment)
                .add(R.id.fragment_container, mTabMyFragment).hide(mTabHomePageFragment).hide(mTabLibraryFragment)
                .hide(mTabMyFragment).show(mTabHomePageFragment);
        ft.commit();
        // With currentTabIndex already 0, this skips the transaction and only selects button 0 and
        // calls the home fragment's onResume.
        setFragmentIndicator(0);
        registerReceiver();
    }

    public void initializationListeners() {
    }

    public void onTabClicked(View view) {
    }

    public void btnChatClick() {
        // Any exception from the switch is swallowed.
        try {
            setFragmentIndicator(0);
        } catch (Exception e) {
        }
    }

    /**
     * Example, from tab 2 to which=0: clears all three buttons, hides fragments[2], shows
     * fragments[0], commits, then selects button 0 and sets currentTabIndex to 0. When which
     * equals the current tab, no transaction runs and only the button state and onResume repeat;
     * which outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    public void setFragmentIndicator(int which) {
        if (currentTabIndex != which) {
            mTabButtons[0].setSelectedButton(false);
            mTabButtons[1].setSelectedButton(false);
            mTabButtons[2].setSelectedButton(false);
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // Adding a fragment that is already added throws IllegalStateException, so it is added
            // only if missing.
            if (!fragments[which].isAdded()) {
                trx.add(R.id.fragment_container, fragments[which]);
            }
            trx.show(fragments[which]).commit();
        }
        // currentTabIndex still holds the previous tab here, so this clears the old button before
        // the new one is selected.
        mTabButtons[currentTabIndex].setSelected(false);
        mTabButtons[which].setSelectedButton(true);
        currentTabIndex = which;
        setHeadLayoutInfo(which);
        // hide and show do not run fragment lifecycle callbacks, so onResume is called directly to
        // refresh the tab on each selection.
        fragments[which].onResume();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Only runs when logged in. It counts push notifications for the account stored under "idCard"
     * (empty if absent) on a worker thread, stores the count in size, then posts back to the UI
     * thread.
     */
    private void checkNotificationSize() {
        if (LoginHelper.isLoginStatus()) {
            new Thread() {
                public void run() {
                    super.run();
                    NotifiCationDatabase notication = new NotifiCationDatabase(MainActivity.this);
                    String idCarNubmer = SharePrefencesUtil.getInstance().getString("idCard", "");
                    size = notication.queryAllPushNumberByAccount(idCarNubmer);
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (currentTabIndex == 0) {
                            }
                        }
                    });
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initializationParameters.
        unregisterReceiver();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new CheckInternetReceiver();
        registerReceiver(myReceiver, filter);
    }

    private void unregisterReceiver() {
        unregisterReceiver(myReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Order of precedence: popup on the my tab, home search bar, library search bar, then tab
        // navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mTabMyFragment.isPopWindowIsShowing()) {
                dismissEixtPopWindow();
            } else if (mTabHomePageFragment.isShowSearchBar()) {
                isShowHomeSearchInfo();
            } else if (mTabLibraryFragment.isShowSearchBar()) {
                isShowLibrarySearchInfo();
            } else if(currentTabIndex==0){
                finish();
            }else{
                setFragmentIndicator(0);
            }
        }
        // Returns false on every path, so the key event is never reported as consumed.
        return false;
    }


    /**
     * Closes the home search bar and also the library one if it is open.
     */
    private void isShowHomeSearchInfo() {
        if (mTabHomePageFragment != null && mTabHomePageFragment.isShowSearchBar()) {
            mTabHomePageFragment.closeSearchBar();
        }
        if (mTabLibraryFragment != null && mTabLibraryFragment.isShowSearchBar()) {
            mTabLibraryFragment.closeSearchBar();
        }
    }

    private void isShowLibrarySearchInfo() {
        if (mTabLibraryFragment != null && mTabLibraryFragment.isShowSearchBar()) {
            mTabLibraryFragment.closeSearchBar();
        }
    }

    private void dismissEixtPopWindow() {
        if (mTabMyFragment != null) {
            mTabMyFragment.dismissPopWindow();
        }
    }

    /**
     * Each call resets the Resources configuration to defaults, such as a font scale of 1.0, so
     * the system settings do not change text size.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
