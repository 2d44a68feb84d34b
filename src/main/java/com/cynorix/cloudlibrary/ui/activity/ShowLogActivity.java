/*
 * Shows two log texts stored in shared preferences, the app log followed by the service log, and
 * lets the user clear both. The stored values are read once in initializationParameters, so the
 * screen shows them as they were when it opened.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;

public class ShowLogActivity extends BaseActivity {

    private TextView textViewLog;
    private Button mButtonClear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_log);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    public void initializationViews() {
        textViewLog = (TextView) findViewById(R.id.textViewLog);
        mButtonClear = (Button) findViewById(R.id.buttonClearLog);
    }

    public void initializationActionBarStyle() {
        ReturnCustomActionBar("系统日志");
    }

    public void initializationParameters() {

        // A missing key yields "", and an empty part is simply skipped.
        String appLog = SharePrefencesUtil.getInstance().getString("tzyt_log", "");
        String serviceLog = SharePrefencesUtil.getInstance().getString("tzyt_log_service", "");

        StringBuffer mBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(appLog)) {
            mBuffer.append(appLog);
        }

        // The two logs are joined with no separator, so the service log starts right where the app
        // log ends.
        if (!TextUtils.isEmpty(serviceLog)) {
            mBuffer.append(serviceLog);
        }
        textViewLog.setText(mBuffer.toString());
    }

    public void initializationListeners() {
        mButtonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each key is removed and then written back as "", so later reads with the ""
                // default return the same empty text.
                SharePrefencesUtil.getInstance().removeItem("tzyt_log");
                SharePrefencesUtil.getInstance().setString("tzyt_log", "");

                SharePrefencesUtil.getInstance().removeItem("tzyt_log_service");
                SharePrefencesUtil.getInstance().setString("tzyt_log_service", "");

                textViewLog.setText("");
            }
        });
    }
}
