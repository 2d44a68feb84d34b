/*
 * Shows the details of one information item, filled from two sources. The "informationId" extra
 * drives a presenter request whose HTML body arrives in setHomeMessagContentData. The serialized
 * Information passed by the caller fills source, title, image and date directly, and the image
 * itself is fetched separately as a bitmap over OkHttp. The presenter's dialog callbacks show and
 * close a loading dialog, while the list callbacks do nothing.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.BitmapCallback;
import com.cynorix.cloudlibrary.mvp.bean.Information;
import com.cynorix.cloudlibrary.mvp.presenter.HomeMessagePresenter;
import com.cynorix.cloudlibrary.mvp.view.HomeMessageView;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

import java.util.List;

import okhttp3.Call;

/**
 * Desc  资讯 --> 详情说明
 */
public class LibraryInformationDetailActivity extends BaseActivity implements View.OnClickListener,
		HomeMessageView{

	/**来源*/
	private TextView mInformationSource;
	/** 标题*/
	private TextView mInformationTitle;
	/**内容*/
	private TextView mInformationContent;
	/** 图片*/
	private SimpleDraweeView mInformationImage;
	/**日期*/
	private TextView mInformationDate;
	
	private HomeMessagePresenter mPresenter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_library_information_detail);
		// The presenter is created before initializationParameters, which sends the detail request
		// through it.
		mPresenter = new HomeMessagePresenter(this);
		initializationViews();
		initializationActionBarStyle();
		initializationParameters();
		initializationListeners();
	}

	@Override
	public void initializationViews() {
		mInformationSource = (TextView)findViewById(R.id.library_information_detail_source);
		mInformationTitle = (TextView)findViewById(R.id.library_information_detail_title);
		mInformationContent = (TextView)findViewById(R.id.library_information_detail_content);
		mInformationImage = (SimpleDraweeView)findViewById(R.id.library_information_detail_image);
		mInformationDate = (TextView)findViewById(R.id.library_information_detail_date);
	}

	@Override
	public void initializationActionBarStyle() {
		ReturnCustomActionBar(getString(R.string.information_for_details));
	}

	@Override
	public void initializationParameters() {
		// A missing id yields -1, so no request is sent and the content text stays empty.
		int informationId = getIntent().getIntExtra("informationId", -1);
		if(informationId != -1)
			mPresenter.startLoadingMessageDetails(informationId);
	
		String comfrom = getIntent().getStringExtra("information_comfrom");
		// An empty or missing value fills none of the header views. "3" sets only a fixed source
		// text and leaves title, image and date untouched; any other value reads the serialized
		// item.
		if(!TextUtils.isEmpty(comfrom)){
			if(comfrom.equals("3"))
				mInformationSource.setText("来源:示例机构");
			else
				initInformationListForwordInfo();
		}
			
	}
	
	/**显示上个页面传递过来的资讯信息*/
	private void initInformationListForwordInfo() {
		Information information = (Information)getIntent().getSerializableExtra("information");
		if(information != null) {
			// A missing source still shows the "来源:" label on its own.
			mInformationSource.setText(TextUtils.isEmpty(information.source)?"来源:"
					:new StringBuffer().append("来源:").append(information.source));
			mInformationTitle.setText(TextUtils.isEmpty(information.title)?""
					:information.title);
			// The stored path is converted by HelpUtils.getNewsImagePath before download; without
			// a path the image view is hidden.
			if(information.image != null && !TextUtils.isEmpty(information.image)){
				String newImagePath = HelpUtils.getNewsImagePath(information.image);
				showImage(newImagePath,mInformationImage);
			} else{
				mInformationImage.setVisibility(View.GONE);
			}
			String createDate = information.createDate;
			// Every hyphen is removed, so the date parts run together as digits; a null date
			// leaves the text empty.
			if(createDate != null && createDate.contains("-")){
				createDate = createDate.replaceAll("-", "");
			} 
			mInformationDate.setText(createDate);
		}
	}

	/**显示图片*/
	private void showImage(String url, final ImageView mImageView) {
		 // The bitmap arrives in a callback. A null bitmap hides the view, while an error leaves
		 // the view as it is.
		 OkHttpUtils.get().url(url).build().execute(new BitmapCallback() {
				@Override
				public void onError(Call call, Exception e) {
					
				}
				@Override
				public void onResponse(Bitmap response) {
					if(response != null)
						mImageView.setImageBitmap(response);
					else
						mImageView.setVisibility(View.GONE);
				}
		 });
	}
	
	@Override
	public void initializationListeners() {
	
	}

	@Override
	public void onClick(View v) {
		
	}

	/** 以下为HomeMessageView 实现方法*/
	@Override
	public void setHomeMessagData(List<Information> mInformationList, int totalCount, boolean isLoadMore) { 
		 /**no-op*/
	}

	@Override
	public void setHomeMessageNoData(boolean isLoadMore) {
		 /**no-op*/
	}

	/**从服务器获取资讯详情内容*/
	@Override
	public void setHomeMessagContentData(String content) {
		if(content != null && !TextUtils.isEmpty(content)){
			// The body is wrapped in html tags and parsed by Html.fromHtml, so markup in the
			// content shows as styled text rather than raw tags.
			Spanned newContent = Html.fromHtml("<html>" + content + "</html>");
			mInformationContent.setText(newContent);
		}else{
			// Empty or null content only closes the loading dialog and leaves the content text
			// unchanged.
			setHomeMessagContentNoData();
		}
	}

	@Override
	public void setHomeMessagContentNoData() {
		dismissDialog();
	}

	@Override
	public void onLoadingFailure() {
		dismissDialog();
	}

	@Override
	public void showProgressDialog() {
		// Called by the presenter around the detail request started in initializationParameters.
		showDialog(getString(R.string.loading));
	}

	@Override
	public void dismissProgressDialog() {
		dismissDialog();
	}

}
