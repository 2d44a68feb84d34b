/*
 * Shows one e-book's details and the libraries that hold it, acting as the view for an
 * EBookListPresenter. onCreate creates the presenter and then runs view lookup, action bar,
 * parameter setup and listener wiring in that order, because each step uses fields set by the step
 * before. The header is filled at once from the "ebook_bean" intent extra. It is filled again when
 * the presenter calls setEookDetails, which also hands the libraries to the adapter. Tapping a
 * library opens BookDetailStartReadActivity, the start-reading row opens ReadingActivity with the
 * book's file path, and the library label shows or hides the list area.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.analytics.PageTracker;
import com.cynorix.cloudlibrary.utils.NetworkUtils;
import com.cynorix.cloudlibrary.mvp.bean.EbookBean;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.mvp.presenter.EBookListPresenter;
import com.cynorix.cloudlibrary.mvp.view.EBookListView;
import com.cynorix.cloudlibrary.ui.adapter.LibraryAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.ytsg.epub.books.page_turner_reader.ReadingActivity;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子书详情界面
 */
public class EBookDetailActivity extends BaseActivity
        implements View.OnClickListener, EBookListView, BaseRecyclerAdapter.OnItemClickListener<Library> {

    /**
     * Created in onCreate and set to null in onDestroy, so the load in initializationParameters
     * checks it for null first.
     */
    private EBookListPresenter presenter;

    //全部馆藏图书列表
    private LibraryAdapter libraryAdapter;

    /**
     * Starts true. A tap on libraryText while true clears it, shows refreshLayout and switches the
     * arrow to jtxia. A tap while false sets it again, hides refreshLayout and switches the arrow
     * back to jtshang.
     */
    private boolean libraryListExpanded = true;

    /**
     * Shown when no libraries come back, or from the start when the screen was entered with the
     * check_fromwhere marker.
     */
    private LinearLayout emptyLayout;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private SimpleDraweeView coverImage;
    private TextView summaryText;
    private TextView descriptionText;
    /**
     * The layout's own description text and colors, captured in initializationViews so
     * showEbookInfo can restore them after a grey "暂无简介" placeholder replaced them.
     */
    private CharSequence descriptionDefaultText;
    private ColorStateList descriptionDefaultColors;
    private TextView titleText;
    private TextView authorText;
    private TextView publisherText;
    private TextView publishYearText;
    private TextView isbnText;
    private TextView typeText;
    private LinearLayout startReadingLayout;
    private TextView libraryText;
    private LinearLayout downLayout;
    private TextView numberText;
    private TextView ebookText;
    private Button catalogButton;

    /**
     * The book on screen. It is first set from the intent extra and then replaced by presenter
     * data. While it is null, reading and library taps do nothing.
     */
    private EbookBean ebookBean;

    @Override
    public void setEookDetails(EbookBean book) {
        if (book != null) {
            ebookBean = book;
            showEbookInfo(book);
            loadLibraries(book.libraryInfos);
        } else {
            setEBookDetailsNoData();
        }
    }

    @Override
    public void setEBookData(List<EbookBean> books, int totalPages, boolean isRefresh) {

    }

    @Override
    public void onItemClick(int position, Library library) {
        if (HelpUtils.isFastClick() || library == null || ebookBean == null) {
            return;
        }

        Intent readIntent = new Intent();
        readIntent.putExtra("id", ebookBean.id);
        readIntent.putExtra("ebook_bean", ebookBean);
        readIntent.putExtra("ebook_title", ebookBean.bookName);
        readIntent.putExtra("library_bean", library);
        readIntent.setClass(EBookDetailActivity.this, BookDetailStartReadActivity.class);
        startActivity(readIntent);
    }

    private void loadLibraries(List<Library> libraries) {
        showLibraries(libraries);
        // After the list is filled, the label's arrow is reset to jtshang.
        refreshArrowDrawable();
    }

    private void refreshArrowDrawable() {
        Drawable drawable = getResources().getDrawable(R.mipmap.jtshang);
        // setCompoundDrawables draws only drawables that already have bounds, so bounds are set to
        // the drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        libraryText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * In the marker mode (the extra equals R.string.check_fromwhere), libraries whose libCode
     * equals the "libraryCode" extra are dropped. For example, holdings A, B and C with
     * libraryCode B put only A and C in the adapter, and holdings of only B hide the label. A null
     * or empty list hides the label and shows emptyLayout.
     */
    private void showLibraries(List<Library> libraries) {
        if (libraries != null && libraries.size() != 0) {
            libraryText.setVisibility(View.VISIBLE);
            String currentActivity = getIntent().getStringExtra("check_BookLibraryDetailActivity_enter");
            if (currentActivity != null && currentActivity.equals(getResources().getString(R.string.check_fromwhere))) {
                String libraryCode = getIntent().getStringExtra("libraryCode");
                List<Library> libraryList = new ArrayList<>();
                libraryList.clear();

                for (Library library : libraries) {
                    // Each library's libCode must be non-null here, because equals is called on
                    // it.
                    if (!library.libCode.equals(libraryCode)) {
                        libraryList.add(library);
                    }
                }

                if (libraryList.size() > 0) {
                    libraryAdapter.addDatas(libraryList, false);
                } else {
                    libraryText.setVisibility(View.GONE);
                }
            } else {
                libraryAdapter.addDatas(libraries, false);
            }
        } else {
            libraryText.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void onLoadingChanged(boolean loading) {

    }

    /**
     * Missing text fields show as empty, except the category, which falls back to "类别：文学".
     */
    public void showEbookInfo(EbookBean ebook) {
        if (ebook != null) {
            titleText.setText(TextUtils.isEmpty(ebook.bookName) ? "" : ebook.bookName);
            authorText.setText(TextUtils.isEmpty(ebook.author) ? "" :
                    new StringBuffer("作者：").append(ebook.author));
            publisherText.setText(TextUtils.isEmpty(ebook.publisher) ? "" :
                    new StringBuffer("出版社：").append(ebook.publisher));
            isbnText.setText(TextUtils.isEmpty(ebook.isbn) ? "" :
                    new StringBuffer("ISBN：").append(ebook.isbn));
            typeText.setText(TextUtils.isEmpty(ebook.categoryName) ? "类别：文学" :
                    new StringBuffer("类别：").append(ebook.categoryName));
            String publishDate = ebook.publishDate;
            // Only the first four characters of publishDate are shown as the year. A
            // seven-character value keeps its first four, a three-character value is shown whole,
            // and an empty value leaves the previous text in place.
            if (publishDate != null && !TextUtils.isEmpty(publishDate)) {
                if (publishDate.length() >= 4) {
                    String year = publishDate.substring(0, 4);
                    publishYearText.setText(new StringBuffer("出版年：").append(year));
                } else {
                    publishYearText.setText(new StringBuffer("出版年：").append(publishDate));
                }
            }

            String imagePath = HelpUtils.getDownloadImagePath(ebook.image);
            // The raw image field is turned into a download path by HelpUtils, and the
            // SimpleDraweeView loads that URI.
            coverImage.setImageURI(Uri.parse(imagePath));
            String summary = ebook.summary;
            if (summary != null && !TextUtils.isEmpty(summary)) {
                // A summary exists, so any placeholder text and grey color left from an earlier
                // call are undone.
                descriptionText.setText(descriptionDefaultText);
                descriptionText.setTextColor(descriptionDefaultColors);
                summaryText.setVisibility(View.VISIBLE);
                if (summary.contains("<p>")) {
                    // Each <p> becomes an indent of eight non-breaking spaces, each </p> becomes
                    // <br/>, and each pair of breaks is collapsed once. A break right after <html>
                    // or right before </html> is dropped. For example, "<p>A</p><p>B</p>" renders
                    // as two indented lines with no blank line between them.
                    String summaryString = summary.replaceAll("<p>", "<span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>")
                            .replaceAll("</p>", "<br/>")
                            .replaceAll("<br/><br/>", "<br/>")
                            .trim()
                            .replace("<br/></html>", "</html>")
                            .replace("<html><br/>", "<html>");
                    summaryText.setText(Html.fromHtml(summaryString));
                } else {
                    // Plain-text summaries get the same eight-space indent so both forms look
                    // alike.
                    summary = "<html><span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>"
                            + summary + "</html>";
                    summaryText.setText(Html.fromHtml(summary));
                }
            } else {
                descriptionText.setText("暂无简介");
                descriptionText.setTextColor(Color.parseColor("#989898"));
                summaryText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void dismissProgressDialog() {
        dismissDialog();
    }

    @Override
    public void setEBookDetailsNoData() {

    }

    @Override
    public void setEBookNoData(boolean isFirstPage) {

    }

    @Override
    public void showProgressDialog() {
        showDialog(getString(R.string.loading));
    }

    @Override
    public void onLoadingFailure() {
        // Shows a load-failure view inside the library list instead of the header.
        libraryAdapter.addErrorText(getEmptyView(getString(R.string.loading_failure)));
    }

    public void initializationViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.include_ebook_read_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_home);
        recyclerView.setVerticalScrollBarEnabled(false);

        coverImage = (SimpleDraweeView) findViewById(R.id.item_book_image);

        summaryText = (TextView) findViewById(R.id.mTextView_content);
        titleText = (TextView) findViewById(R.id.item_book_title);
        authorText = (TextView) findViewById(R.id.item_book_anthor);
        publisherText = (TextView) findViewById(R.id.item_book_publishing_company);
        descriptionText = (TextView) findViewById(R.id.textView_description);
        // Captured before showEbookInfo can overwrite them.
        descriptionDefaultText = descriptionText.getText();
        descriptionDefaultColors = descriptionText.getTextColors();

        publishYearText = (TextView) findViewById(R.id.item_book_publishing_year);
        isbnText = (TextView) findViewById(R.id.item_book_isbn);
        typeText = (TextView) findViewById(R.id.item_book_type);

        startReadingLayout = (LinearLayout) findViewById(R.id.lin_start_reading);
        libraryText = (TextView) findViewById(R.id.mTextView_library);
        // Stays hidden until showLibraries finds at least one library to list.
        libraryText.setVisibility(View.GONE);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.color_home_bg));

        downLayout = (LinearLayout) findViewById(R.id.lin_down);

        numberText = (TextView) findViewById(R.id.item_book_number);
        ebookText = (TextView) findViewById(R.id.item_book_ebook);

        catalogButton = (Button) findViewById(R.id.textView_catalog);
        // Marks the item as an e-book and hides the number line.
        ebookText.setVisibility(View.VISIBLE);
        numberText.setVisibility(View.GONE);
    }

    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.txt_ebookinfo));
    }

    public void initializationParameters() {
        // The adapter has to exist before initializationListeners wires item clicks and before
        // setEookDetails adds data to it.
        libraryAdapter = new LibraryAdapter(this);
        recyclerView.setAdapter(libraryAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        int space = getResources().getDimensionPixelSize(R.dimen.margin_2dp);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));

        // The presenter load and the serialized bean are both used. The bean fills the header at
        // once, and setEookDetails later replaces it with the fetched data, including libraries.
        String id = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(id) && presenter != null) {
            presenter.startLoadingEbookDetailsByBookId(id);
        }
        ebookBean = (EbookBean) getIntent().getSerializableExtra("ebook_bean");
        if (ebookBean != null) {
            showEbookInfo(ebookBean);
        }

        String currentActivity = getIntent().getStringExtra("check_BookLibraryDetailActivity_enter");
        // In the marker mode the label reads add_extra_library and emptyLayout is visible from the
        // start. In any other mode emptyLayout starts hidden.
        if (currentActivity != null && currentActivity.equals(getResources().getString(R.string.check_fromwhere))) {
            libraryText.setText(R.string.add_extra_library);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    public void initializationListeners() {
        startReadingLayout.setOnClickListener(this);
        downLayout.setOnClickListener(this);
        catalogButton.setOnClickListener(this);
        libraryText.setOnClickListener(this);

        // Requires initializationParameters to have run first, otherwise the adapter is null and item clicks are
        // never wired.
        if (libraryAdapter != null) {
            libraryAdapter.setOnItemClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        if (HelpUtils.isFastClick()) {
            return;
        }

        if (view == startReadingLayout) {
            // A network connection is required before reading.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                toastShow(R.string.network_fault);
            } else {
                // The progress dialog is shown only when there is a file to open; onPause
                // dismisses it via dismissProgressDialog once another activity covers this one.
                if (ebookBean != null) {
                    final String path = ebookBean.file;
                    // ReadingActivity is launched only when the bean has a non-empty file path.
                    // The tracking event below fires for any non-null bean, even one without a
                    // file.
                    if (!TextUtils.isEmpty(path)) {
                        showProgressDialog();
                        final String imagePath = HelpUtils.getDownloadImagePath(ebookBean.image);
                        Intent intent = new Intent(this, ReadingActivity.class);
                        intent.putExtra("EbookBean", ebookBean);
                        intent.putExtra("book_image_path", imagePath);
                        intent.putExtra("book_download_path", path);
                        // The "book_name" extra carries the book id, not its title. The title goes
                        // in "book_title".
                        intent.putExtra("book_name", ebookBean.id);
                        intent.putExtra("book_title", ebookBean.bookName);
                        intent.putExtra("book_author", ebookBean.author);
                        startActivity(intent);
                    }
                    PageTracker.onEvent(this, "ReaderActivity");
                }
            }
        } else if (view == libraryText) {
            Drawable drawable;

            // The libraryListExpanded flag and the list's visibility always flip together on each
            // tap.
            if (libraryListExpanded) {
                libraryListExpanded = false;
                drawable = getResources().getDrawable(R.mipmap.jtxia);
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                libraryListExpanded = true;
                drawable = getResources().getDrawable(R.mipmap.jtshang);
                refreshLayout.setVisibility(View.GONE);
            }

            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            libraryText.setCompoundDrawables(null, null, drawable, null);
        } else if (view == downLayout) {
            CustomToast.show("项目建设中", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_ebook_detail_fromsearch);
        presenter = new EBookListPresenter(this);

        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the presenter reference so nothing later calls into it from this activity.
        if (presenter != null) {
            presenter = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any loading dialog once another activity, such as the reader, covers this one.
        dismissProgressDialog();
    }

}
