package com.cynorix.cloudlibrary.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;

import butterknife.ButterKnife;

/**
 * Base of the account screens: the layout of getLayoutId() with its title bar (left button back_btn, title
 * common_title), bound with ButterKnife, then initToolBar, initDatas and configViews in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public CommonTitleBar mCommonTitleBar;

    public abstract int getLayoutId();

    public abstract void initToolBar();

    public abstract void initDatas();

    public abstract void configViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, because ButterKnife.bind and CommonTitleBar look up views in
        // it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // Created before initToolBar so that subclasses can use mCommonTitleBar there.
        mCommonTitleBar = new CommonTitleBar();
        initToolBar();
        initDatas();
        configViews();
    }

    /** The title bar of the layout. */
    public class CommonTitleBar {

        /**
         * Expects back_btn in the layout to be an ImageView; otherwise the cast fails.
         */
        public void setLeftBtnIcon(int drawableRes) {
            ((ImageView) findViewById(R.id.back_btn)).setImageResource(drawableRes);
        }

        /**
         * Expects common_title in the layout to be a TextView; otherwise the cast fails.
         */
        public void setTitle(String title) {
            ((TextView) findViewById(R.id.common_title)).setText(title);
        }
    }
}
