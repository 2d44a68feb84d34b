/*
 * Shows one reader-club activity. The summary fields of the Readers object passed in the "data"
 * extra appear at once, and a detail request by its id later fills in the body text. Of the
 * ReadersView result callbacks only setReadersInfo acts here; setReadersList, setReadersNodata and
 * onLoadingFailure are empty.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.Readers;
import com.cynorix.cloudlibrary.mvp.presenter.ReadersPresenter;
import com.cynorix.cloudlibrary.mvp.view.ReadersView;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

import java.util.List;

public class ReadersDetailsActivity extends BaseActivity implements ReadersView {

    private ReadersPresenter mPresenter;
    private SimpleDraweeView mInformationLittleImage, mInformationImage;
    private TextView mInformationTitle, mInformationContent;
    private TextView textViewDate;
    private TextView textViewSourceAddress;
    private TextView textViewPosition;
    /**
     * Lets only the first showProgressDialog call open the loading dialog.
     */
    private boolean isFirstLoading = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readers_details);
        mPresenter = new ReadersPresenter(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationViews() {
        mInformationTitle = (TextView) findViewById(R.id.library_information_detail_title);
        mInformationContent = (TextView) findViewById(R.id.library_information_detail_content);
        mInformationLittleImage = (SimpleDraweeView) findViewById(R.id.library_information_detail_littleImage);
        mInformationImage = (SimpleDraweeView) findViewById(R.id.library_information_detail_image);
        textViewSourceAddress = (TextView) findViewById(R.id.textViewSourceAddress);
        textViewPosition = (TextView) findViewById(R.id.textViewPosition);
        textViewDate = (TextView) findViewById(R.id.textViewDate);
    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.activity_for_details));
    }

    @Override
    public void initializationParameters() {
        Readers mReaders = (Readers) getIntent().getSerializableExtra("data");
        // Without the extra nothing is filled in and no details are requested.
        if (mReaders != null) {
            textViewSourceAddress.setText(TextUtils.isEmpty(mReaders.source) ? "" : mReaders.source);
            mInformationTitle.setText(TextUtils.isEmpty(mReaders.title) ? "" : mReaders.title);
            String startDate = mReaders.startDate;
            String startDates = HelpUtils.formatDate(startDate);
            String endDate = mReaders.endDate;
            String endDates = HelpUtils.formatDate(endDate);
            StringBuffer sb = new StringBuffer();
            // Each formatted date has its dashes removed, and the two are joined as "start - end".
            // With only a start the text ends in " - ", with only an end it is the end alone, and
            // with neither the view is cleared.
            if (startDates != null && !TextUtils.isEmpty(startDates)) {
                startDates = startDates.contains("-") ? startDates.replaceAll("-", "") : startDates;
                sb.append(startDates).append(" - ");
            }
            if (endDates != null && !TextUtils.isEmpty(endDates)) {
                endDates = endDates.contains("-") ? endDates.replaceAll("-", "") : endDates;
                sb.append(endDates);
            }
            textViewDate.setText(sb.toString());
            String image = mReaders.image;
            // One image path feeds both the large and the small view; with no image, both fall
            // back to the local error picture.
            if (image != null && !TextUtils.isEmpty(image)) {
                image = HelpUtils.getNewsImagePath(image);
                mInformationImage.setImageURI(Uri.parse(image));
                mInformationLittleImage.setImageURI(Uri.parse(image));
            } else {
                loadLocalImage(mInformationLittleImage);
                loadLocalImage(mInformationImage);
            }

            textViewPosition.setText(TextUtils.isEmpty(mReaders.activeAddress) ? "" : mReaders.activeAddress);

            String id = mReaders.id;
            // The body text comes only from this request, which is answered in setReadersInfo. A
            // null id leaves the content view as the layout has it.
            if (id != null) {
                mPresenter.requestForReadersDetails(id);
            }
        }
    }

    private void loadLocalImage(SimpleDraweeView simpleDraweeView) {
        // Fresco loads app resources through a res URI whose path is the numeric resource id.
        Uri uri = new Uri.Builder().scheme("res")
                .path(String.valueOf(R.mipmap.ic_error_image)).build();
        simpleDraweeView.setImageURI(uri);
    }

    @Override
    public void initializationListeners() {

    }

    @Override
    public void setReadersList(List<Readers> mReadersList, int listCount, boolean loadMore) {

    }

    @Override
    public void setReadersNodata() {

    }

    @Override
    public void setReadersInfo(Readers mReaders) {
        if (mReaders != null) {
            String content = mReaders.content;
            // The content is wrapped in an html element and parsed by Html.fromHtml into styled
            // text. A null or empty body gives an empty view, and a null Readers leaves the view
            // unchanged.
            if (content != null) {
                mInformationContent.setText(TextUtils.isEmpty(content) ? ""
                        : Html.fromHtml("<html>" + content + "</html>"));
            } else {
                mInformationContent.setText("");
            }
        }
    }

    @Override
    public void onLoadingFailure() {

    }

    @Override
    public void showProgressDialog() {
        if (isFirstLoading) {
            isFirstLoading = false;
            showDialog(getString(R.string.loading));
        }
    }

    @Override
    public void dismissProgressDialog() {
        dismissDialog();
    }
}
