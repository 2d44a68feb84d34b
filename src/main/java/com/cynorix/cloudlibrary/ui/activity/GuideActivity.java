/*
 * A single-screen guide whose only action is the enter button.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.utils.IntentUtil;

/**
 * 引导页（涪城区用户由启动页进入），点“进入”打开首页并关闭本页
 */
public class GuideActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_enter).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // v is not checked because the enter button is the only view given this listener.
        IntentUtil.startForwordActivity(this, MainActivity.class, null, true);
    }
}
