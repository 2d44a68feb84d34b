/*
 * Binds TabMyFragment's twelve view fields, including a list, a refresh layout, account text
 * views, header controls and a Fresco SimpleDraweeView for the head image. Each lookup requires
 * the id in the source view and a matching type, or it throws with the field named. unbind nulls
 * the same twelve fields and releases the target; it can succeed only once.
 */
package com.cynorix.cloudlibrary.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynorix.cloudlibrary.R;

public class TabMyFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this marks the binding as cleared.
     */
    private TabMyFragment mTarget;

    public TabMyFragment_ViewBinding(TabMyFragment target, View source) {
        this.mTarget = target;

        // findRequiredViewAsType fails at bind time if the id is missing or the view is not a
        // RecyclerView, rather than leaving the field null.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_home, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);

        // The field names are used as they stand in the fragment; each is paired with the layout
        // id on its line.
        target.mTabAcountName = Utils.findRequiredViewAsType(source, R.id.tab_acount_name, "field 'mTabAcountName'", TextView.class);
        target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.head_txt_title, "field 'mTextViewTitle'", TextView.class);
        target.mAcountIdCardNumber = Utils.findRequiredViewAsType(source, R.id.tab_acount_idCardNumber, "field 'mAcountIdCardNumber'", TextView.class);
        target.mAcountPhoneNum = Utils.findRequiredViewAsType(source, R.id.tab_acount_phonenum, "field 'mAcountPhoneNum'", TextView.class);
        target.mTextEixt = Utils.findRequiredViewAsType(source, R.id.head_txt_confirm, "field 'mTextEixt'", TextView.class);
        target.mTabAcountPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tab_acount_phonenumber, "field 'mTabAcountPhoneNumber'", TextView.class);
        target.mImageBack = Utils.findRequiredViewAsType(source, R.id.head_img_search, "field 'mImageBack'", ImageButton.class);
        // SimpleDraweeView comes from the Fresco library, so the layout's headImageView must be
        // that type.
        target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.headImageView, "field 'mHeadImageView'", SimpleDraweeView.class);
        target.mMYHeader = Utils.findRequiredViewAsType(source, R.id.include_header_layout, "field 'mMYHeader'", RelativeLayout.class);
        target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'mHeaderLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TabMyFragment target = this.mTarget;
        // A second unbind throws because mTarget was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.mTarget = null;

        // Each field set in the constructor is cleared here, so the fragment holds no views after
        // its view is destroyed.
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mTabAcountName = null;
        target.mTextViewTitle = null;
        target.mAcountIdCardNumber = null;
        target.mAcountPhoneNum = null;
        target.mTextEixt = null;
        target.mTabAcountPhoneNumber = null;
        target.mImageBack = null;
        target.mHeadImageView = null;
        target.mMYHeader = null;
        target.mHeaderLayout = null;

    }
}
