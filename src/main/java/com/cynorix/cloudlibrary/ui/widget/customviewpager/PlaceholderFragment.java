/*
 * newInstance stores the Information in the arguments. onCreateView fills the title, source, date
 * and image from it, then starts a HomeMessagePresenter whose answer arrives in
 * setHomeMessagContentData. Share info goes to the activity when the view is created while the
 * page is already visible, or later when the pager marks the page visible after it is added. The
 * host activity must implement ShareInfoListener, because giveShareInfo casts getActivity() to it.
 * Of the HomeMessageView callbacks, only the content one does anything.
 */
package com.cynorix.cloudlibrary.ui.widget.customviewpager;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.mvp.bean.Information;
import com.cynorix.cloudlibrary.mvp.presenter.HomeMessagePresenter;
import com.cynorix.cloudlibrary.mvp.view.HomeMessageView;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

import java.util.List;

/**
 * One news item on a page: title, source, date and image from the list, its content from the server.
 * The page on screen gives its title, source and address to the activity for sharing.
 */
public class PlaceholderFragment extends Fragment implements HomeMessageView {

    public interface ShareInfoListener {
        void callbackShareInfo(String sTitle, String sDesc, String sUrl);
    }

    private Information mInformation;
    private TextView mContent;

    /**
     * Keeping the item in the arguments lets a fragment recreated by the framework, as
     * FragmentStatePagerAdapter does, rebuild its page without a constructor field.
     */
    public static PlaceholderFragment newInstance(Information information) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle args = new Bundle();
        args.putSerializable("information", information);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_library_information_detail, container, false);
        mInformation = (Information) getArguments().getSerializable("information");
        ((TextView) view.findViewById(R.id.library_information_detail_title)).setText(mInformation.title);
        ((TextView) view.findViewById(R.id.library_information_detail_source)).setText("来源:" + mInformation.source);
        ((TextView) view.findViewById(R.id.library_information_detail_date)).setText(mInformation.createDate);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.library_information_detail_image);
        if (TextUtils.isEmpty(mInformation.image)) {
            image.setVisibility(View.GONE);
        } else {
            // The image address comes from HelpUtils. An empty image name hides the view instead.
            image.setImageURI(Uri.parse(HelpUtils.getNewsImagePath(mInformation.image)));
        }
        mContent = (TextView) view.findViewById(R.id.library_information_detail_content);
        // A new presenter is created each time the view is built, so a recreated view fetches the
        // content again.
        new HomeMessagePresenter(this).startLoadingMessageDetails(mInformation.id);
        // The pager may mark this page visible before its view exists. This call covers that case.
        if (getUserVisibleHint()) giveShareInfo();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded guards against calls before attach, when getActivity() would be null.
        if (isVisibleToUser && isAdded()) giveShareInfo();
    }

    private void giveShareInfo() {
        // Reads the arguments, not mInformation, because this can run after attach but before
        // onCreateView has set that field.
        Information information = (Information) getArguments().getSerializable("information");
        ((ShareInfoListener) getActivity()).callbackShareInfo(information.title, information.source,
                NetworkInterfaceAddress.HOME_MESSAGEDETAILS_URL + "?id=" + information.id);
    }

    @Override
    public void setHomeMessagContentData(String content) {
        // mContent is null until the view is built. The content is rendered as HTML.
        if (mContent != null) mContent.setText(Html.fromHtml(content));
    }

    @Override
    public void setHomeMessagData(List<Information> bookList, int pageIndex, boolean isFirstPage) {
    }

    @Override
    public void setHomeMessageNoData(boolean isFirstPage) {
    }

    @Override
    public void setHomeMessagContentNoData() {
    }

    @Override
    public void showProgressDialog() {
    }

    @Override
    public void dismissProgressDialog() {
    }

    @Override
    public void onLoadingFailure() {
    }
}
