/*
 * Shows the details of one e-book in a header row above a RecyclerView list, and lets the user
 * open the book in the reader. onCreate builds the presenter first and then runs the view, action
 * bar, parameter and listener setup steps in that order. The bean passed in the intent is rendered
 * at once. If an "id" extra is present, the presenter is also asked to load details. Its
 * setEookDetails callback stores the loaded bean and renders the header again. The stored bean is
 * what the reading button hands to ReadingActivity.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.EbookBean;
import com.cynorix.cloudlibrary.mvp.helper.LoginHelper;
import com.cynorix.cloudlibrary.mvp.presenter.EBookListPresenter;
import com.cynorix.cloudlibrary.mvp.view.EBookListView;
import com.cynorix.cloudlibrary.ui.adapter.LibraryAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.IntentUtil;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.SpaceItemDecoration;
import com.ytsg.epub.books.page_turner_reader.ReadingActivity;

import java.util.List;

public class BookDetailActivity extends BaseActivity implements View.OnClickListener, EBookListView {

    private LibraryAdapter adapter;

    private TextView mTextViewAuthor, mTextViewCompany, mTextViewTitle, mTextViewType, mTextViewIsbn, mTextViewYear, mTextViewContent,
            mTextViewNumber, mTextViewDescription, mTextViewTag;

    private RecyclerView mRecyclerView;
    private Button buttonCatalog;

    private View headView;

    private boolean isShowDes_content = true;

    private SimpleDraweeView mBookImageView;
    private LinearLayout mEBookReadLayout, mStartReading, mDownLoad;

    /**
     * Assigned only in setEookDetails, so it stays null until the presenter delivers details; the
     * intent bean is never stored here.
     */
    private EbookBean mEbookBean;

    /**
     * Created in onCreate before initializationParameters runs, because that step may call
     * startLoadingEbookDetailsByBookId on it.
     */
    private EBookListPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initializationViews looks up views, and those views must
        // exist before the later steps attach the adapter and click listeners.
        setContentView(R.layout.activity_book_detail);
        mPresenter = new EBookListPresenter(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_home);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        headView = LayoutInflater.from(this).inflate(R.layout.include_book_detail, null);

        mBookImageView = (SimpleDraweeView) headView.findViewById(R.id.item_book_image);

        mTextViewContent = (TextView) headView.findViewById(R.id.mTextView_content);
        mTextViewDescription = (TextView) headView.findViewById(R.id.textView_description);

        mTextViewTitle = (TextView) headView.findViewById(R.id.item_book_title);
        mTextViewAuthor = (TextView) headView.findViewById(R.id.item_book_anthor);
        mTextViewCompany = (TextView) headView.findViewById(R.id.item_book_publishing_company);
        mTextViewYear = (TextView) headView.findViewById(R.id.item_book_publishing_year);
        mTextViewIsbn = (TextView) headView.findViewById(R.id.item_book_isbn);
        mTextViewType = (TextView) headView.findViewById(R.id.item_book_type);

        // These three layouts come from the activity layout itself, unlike the header views around
        // them.
        mEBookReadLayout = (LinearLayout) findViewById(R.id.include_ebook_read_layout);
        mStartReading = (LinearLayout) findViewById(R.id.lin_start_reading);
        mDownLoad = (LinearLayout) findViewById(R.id.lin_down);

        mTextViewNumber = (TextView) headView.findViewById(R.id.item_book_number);
        mTextViewTag = (TextView) headView.findViewById(R.id.item_book_ebook);
        buttonCatalog = (Button) headView.findViewById(R.id.textView_catalog);
        // This screen always shows the e-book tag and hides the number field, whatever the loaded
        // data holds.
        mTextViewTag.setVisibility(View.VISIBLE);
        mTextViewNumber.setVisibility(View.GONE);
    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.txt_ebookinfo));
    }

    @Override
    public void initializationParameters() {
        adapter = new LibraryAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setHeaderView(headView);
        int size = getResources().getDimensionPixelSize(R.dimen.margin_2dp);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(size));
        // With no "id" extra no load is requested, and the screen shows only what the intent bean
        // carries.
        String bookid = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(bookid)) {
            mPresenter.startLoadingEbookDetailsByBookId(bookid);
        }
        // Show the details passed with the intent right away
        EbookBean ebookbean = (EbookBean) getIntent().getSerializableExtra("ebook_bean");
        // A missing "ebook_bean" extra gives null, which getBookDeatail ignores, leaving the
        // header blank until the presenter answers.
        getBookDeatail(ebookbean);

    }

    @Override
    public void initializationListeners() {
        mStartReading.setOnClickListener(this);
        mDownLoad.setOnClickListener(this);
        buttonCatalog.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that isFastClick reports as too quick are dropped whole, so repeated taps cannot
        // open the reader or login screen twice.
        if (!HelpUtils.isFastClick()) {
            if (v == mStartReading) {
                if (!LoginHelper.isLoginStatus()) {
                    IntentUtil.startForwordActivity(this, LoginActivity.class, null, false);
                } else {
                    // Tapping read before the presenter has delivered details does nothing, even
                    // when the user is logged in.
                    if (mEbookBean != null) {
                        Intent intent = new Intent(this, ReadingActivity.class);
                        intent.putExtra("EbookBean", mEbookBean);
                        startActivity(intent);
                    }
                }
            } else if (v == mDownLoad) {
                CustomToast.show("项目建设中", Toast.LENGTH_SHORT);
            } else if (v == buttonCatalog) {
                CustomToast.show("暂无目录", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Fills the header views from one bean and can run more than once: first for the intent bean,
     * then for the loaded one. A null bean changes nothing. Empty text fields give blank labels,
     * except the category, which falls back to a fixed default label.
     */
    public void getBookDeatail(EbookBean info) {
        if (info != null) {

            //标题
            mTextViewTitle.setText(TextUtils.isEmpty(info.bookName) ? "" : info.bookName);
            //作者
            mTextViewAuthor.setText(TextUtils.isEmpty(info.author) ? "" : new StringBuffer("作者：").append(info.author));
            //出版社
            mTextViewCompany.setText(TextUtils.isEmpty(info.publisher) ? "" : new StringBuffer("出版社：").append(info.publisher));
            //isbn
            mTextViewIsbn.setText(TextUtils.isEmpty(info.isbn) ? "" : new StringBuffer("ISBN：").append(info.isbn));
            //类别
            mTextViewType.setText(TextUtils.isEmpty(info.categoryName) ? "类别：文学" : new StringBuffer("类别：").append(info.categoryName));
            //出版时间
            String publishDate = info.publishDate;
            // Null or empty dates leave the year view as it was. Otherwise only the first four
            // characters are kept, so "2015-03-01" shows as 2015, while a shorter value such as
            // "99" is shown whole.
            if (publishDate != null && !TextUtils.isEmpty(publishDate)) {
                int length = publishDate.length();
                if (length >= 4) {
                    String substring = publishDate.substring(0, 4);
                    mTextViewYear.setText(new StringBuffer("出版年：").append(substring));
                } else {
                    mTextViewYear.setText(new StringBuffer("出版年：").append(publishDate));
                }
            }
            //图片
            String path = HelpUtils.getDownloadImagePath(info.image);
            // An empty path from getDownloadImagePath shows the bundled no-picture image instead
            // of loading a URI.
            if (!TextUtils.isEmpty(path)) {
                Uri uri = Uri.parse(path);
                mBookImageView.setImageURI(uri);
            } else {
                mBookImageView.setImageResource(R.mipmap.ic_nopicture);
            }

            //图书简介
            String summary = info.summary;
            if (summary != null && !TextUtils.isEmpty(summary)) {
                //htmlString=<html><p>endlak</p></html>
                if (summary.contains("<p>")) {
                    // Each paragraph becomes an eight-space indented span ended by a break. For
                    // example, "<html><p>A</p><p>B</p></html>" becomes
                    // "<html><span>…</span>A<br/><span>…</span>B<br/></html>". The steps below
                    // merge doubled breaks, drop the break before </html> and any break right
                    // after <html>, giving "<html><span>…</span>A<br/><span>…</span>B</html>".
                    String temp = summary.replaceAll("<p>", "<span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");
                    String temp1 = temp.replaceAll("</p>", "<br/>");
                    String temp2 = temp1.replaceAll("<br/><br/>", "<br/>");
                    String temp3 = temp2.trim().replace("<br/></html>", "</html>");
                    String temp4 = temp3.replace("<html><br/>", "<html>");
                    mTextViewContent.setText(Html.fromHtml(temp4));
                } else {
                    // A summary without paragraph tags gets the same eight-space indent once, in
                    // front of the whole text.
                    mTextViewContent.setText(Html.fromHtml ("<html><span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>" + summary + "</html>"));
                }
            }
        }
    }

    @Override
    public void onLoadingFailure() {
        // The failure message is added through the adapter, so it shows below the header inside
        // the list rather than replacing the screen.
        adapter.addErrorText(getEmptyView(getString(R.string.loading_failure)));
    }

    @Override
    public void setEBookData(List<EbookBean> mEBookList, int count, boolean isRefreshing) {

    }

    @Override
    public void setEBookNoData(boolean isRefreshing) {

    }

    @Override
    public void setEookDetails(EbookBean mEbookBean) {
        // A null result leaves the header as it was rendered from the intent bean, and mEbookBean
        // stays unset.
        if (mEbookBean != null) {
            this.mEbookBean = mEbookBean;
            getBookDeatail(mEbookBean);
        } else {
            setEBookDetailsNoData();
        }

    }

    @Override
    public void setEBookDetailsNoData() {

    }

    @Override
    public void showProgressDialog() {
        // The dialog text comes from the loading string resource, and dismissProgressDialog below
        // closes it.
        showDialog(getString(R.string.loading));
    }

    @Override
    public void dismissProgressDialog() {
        dismissDialog();
    }
}
