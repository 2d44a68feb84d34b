/*
 * Shows a personal-info screen titled through ReturnCustomActionBar, following BaseActivity's
 * order of view lookup, action bar, parameters and listeners. It looks up text views for name, ID
 * number and book count, but sets no values in this class, and its click handler does nothing.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;

public class MyCountPersoninfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only bound in initializationViews; no text is assigned to them here.
     */
    private TextView mTextViewName, mTextViewIdno, mTextViewBookCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_count_personinfo);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationViews() {
        mTextViewName = (TextView) findViewById(R.id.textView_name);
        mTextViewIdno = (TextView) findViewById(R.id.textView_idno);
        mTextViewBookCount = (TextView) findViewById(R.id.textView_bookcount);
    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.txt_person_info));
    }

    @Override
    public void initializationParameters() {

    }

    @Override
    public void initializationListeners() {

    }

    @Override
    public void onClick(View view) {

    }

}
