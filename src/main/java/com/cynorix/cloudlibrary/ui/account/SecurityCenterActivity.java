/*
 * Shows a security screen whose only actions are going back and opening UnsubscribeActivity. It
 * stays registered on the default EventBus from initDatas until onDestroy, so a LoginOutEvent with
 * loggedOut set closes it together with the cancellation screen.
 */
package com.cynorix.cloudlibrary.ui.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecurityCenterActivity extends BaseActivity {

    /**
     * Builds a plain Intent with no extras and starts it from the given context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SecurityCenterActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return 2131492972;
    }

    @Override
    public void initToolBar() {
        mCommonTitleBar.setLeftBtnIcon(2131230835);
        mCommonTitleBar.setTitle("安全中心");
    }

    @Override
    public void initDatas() {
        // This registration is paired with the unregister in onDestroy; without that pair the bus
        // would keep delivering events to a finished activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void configViews() {

    }

    /**
     * The numeric id here must stay equal to the one in the switch below and in the view binding,
     * since all three are compared by value.
     */
    @OnClick({R.id.back_btn, 2131297409})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case 2131297409:
                UnsubscribeActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receviceLoginOut(LoginOutEvent loginOutEvent) {
        if (loginOutEvent.loggedOut) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
