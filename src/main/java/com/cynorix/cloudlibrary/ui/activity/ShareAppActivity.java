/*
 * Shows the app's version name and, when the share button is tapped, sends a fixed plain-text
 * message through the system share chooser. onCreate binds the views, sets the action bar title,
 * fills in the version text and then attaches the click listener.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;

public class ShareAppActivity extends BaseActivity implements View.OnClickListener {

    private Button buttonShare;
    private TextView textViewVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    public void initializationViews() {
        buttonShare = (Button) findViewById(R.id.buttonShare);
        textViewVersion = (TextView) findViewById(R.id.textViewVersion);
    }

    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.txt_myshare));
    }

    public void initializationParameters() {
        // getVersionInfo returns a fallback text on lookup failure; the null check covers a
        // package with no version name.
        String version = getVersionInfo();
        if (version != null) {
            textViewVersion.setText("(最新版本号:V" + version + ")");
        }
    }

    public void initializationListeners() {
        buttonShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonShare:
                sharebySystem();
                break;
            default:
                break;
        }
    }

    private void sharebySystem() {
        Intent sendIntent = new Intent();
        // An ACTION_SEND intent of type text/plain, wrapped in a chooser, lets the user pick any
        // installed app that accepts shared text.
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "http://m.share-app.example/app");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.txt_share)));
    }

    /**
     * Reads versionName for this app's own package; on any exception it logs the error and returns
     * a fixed "unknown version" text.
     */
    private String getVersionInfo() {
        String versionCode = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = "版本号未知";
        }
        return versionCode;
    }
}
