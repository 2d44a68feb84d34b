/*
 * Shows the book shop screen with a titled action bar. Straight after setup it inflates the
 * layout's view stub, so the screen always shows that stub's content.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.os.Bundle;
import android.view.ViewStub;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;

public class BookShopActivity extends BaseActivity {

    private ViewStub mViewStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_shop);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationViews() {

    }

    /**
     * Called once, from initializationParameters. A ViewStub can be inflated only once, so a
     * second call would fail.
     */
    private void dataErrors() {
        mViewStub = (ViewStub) findViewById(R.id.mViewStub);
        mViewStub.inflate();
    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.book_shop));
    }

    @Override
    public void initializationParameters() {
        dataErrors();
    }

    @Override
    public void initializationListeners() {

    }
}
