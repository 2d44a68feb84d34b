/*
 * Shows the splash layout, saves the screen width in shared preferences, then after two seconds
 * opens either the guide screen or the main screen. The choice compares the user-chosen address
 * from LocationHelper against one fixed district name. If no address was chosen, it compares the
 * located district instead. A match opens GuideActivity and anything else opens MainActivity.
 */
package com.cynorix.cloudlibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.map.LocationHelper;
import com.cynorix.cloudlibrary.ui.activity.GuideActivity;
import com.cynorix.cloudlibrary.ui.activity.MainActivity;
import com.cynorix.cloudlibrary.ui.utils.IntentUtil;

public class SplashActivity extends AppCompatActivity {
    private int ScreenWidth;
    /**
     * Posted from onCreate through a Handler created on the main thread, so it runs there. The
     * chosen address takes priority: once it is set, the located district is never read, so a
     * different chosen address opens MainActivity even inside that district.
     */
    Runnable r = new Runnable() {
        @Override
        public void run() {
            String locationAddress = LocationHelper.getMyChooseAddress();
            if (locationAddress != null && !TextUtils.isEmpty(locationAddress)) {
                if (locationAddress.equals("涪城区")) {
                    IntentUtil.startForwordActivity(SplashActivity.this, GuideActivity.class, null, true);
                } else {
                    IntentUtil.startForwordActivity(SplashActivity.this, MainActivity.class, null, true);
                }
            } else {
                // Reached only when no address was chosen; a null district falls through to
                // MainActivity.
                String district = LocationHelper.getLocationDistrict();
                if (district != null && district.equals("涪城区")) {
                    IntentUtil.startForwordActivity(SplashActivity.this, GuideActivity.class, null, true);
                } else {
                    IntentUtil.startForwordActivity(SplashActivity.this, MainActivity.class, null, true);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ScreenWidth = getScreenWidth(this);
        SharePrefencesUtil.getInstance().removeItem("ScreenWidth");
        SharePrefencesUtil.getInstance().setInt("ScreenWidth", ScreenWidth);
        new Handler().postDelayed(r, 2000);
    }

    /*
     * 获得屏幕宽度
     */
    public int getScreenWidth(Context context) {
        // Stays 0 unless the context is an Activity, so any other context makes onCreate store a
        // width of 0.
        int Width = 0;
        if (context instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            Width = dm.widthPixels;
        }
        return Width;
    }
}
