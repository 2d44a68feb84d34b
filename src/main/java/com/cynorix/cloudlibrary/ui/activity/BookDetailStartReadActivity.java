/*
 * Shows an e-book's details from an intent-supplied EbookBean and can reload them by id through
 * EBookListPresenter, whose setEookDetails callback stores the loaded book and renders it again.
 * onCreate creates the presenter and then runs view lookup, action bar setup, parameter loading
 * and listener wiring in that order, because each step uses fields that an earlier step fills. The
 * shared ebook and library fields feed onClick. The start-reading row opens ReadingActivity with
 * the book's file URL and cover path, and the library line opens BookLibraryDetailActivity. A
 * progress dialog shown just before the reader starts is closed in onPause.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.util.List;

/**
 * Serves as the presenter's EBookListView and as the LibraryAdapter's item click listener, so both
 * report back into this activity.
 */
public class BookDetailStartReadActivity extends BaseActivity implements
        View.OnClickListener, EBookListView, BaseRecyclerAdapter.OnItemClickListener<Library> {

    private RecyclerView recyclerView;//分馆藏信息
    private SwipeRefreshLayout swipeRefreshLayout;
    private LibraryAdapter adapter;

    private SimpleDraweeView coverImage;
    private TextView contentText, titleText, numberText, authorText, publisherText,
            publishYearText, categoryText, isbnText, descriptionText, ebookText;
    private LinearLayout startReadLayout, downLayout;
    private TextView libraryText;
    private Button catalogButton;

    private EBookListPresenter presenter;
    /**
     * Filled by showLibraryInfo from the "library_bean" extra and read by onClick; while null,
     * taps on the library line do nothing.
     */
    private Library library;
    /**
     * The book that start-reading sends to the reader: the presenter's result when setEookDetails
     * has run, otherwise the "ebook_bean" intent extra.
     */
    private EbookBean ebook;
    /**
     * Heading text and colours as the layout defines them, captured in initializationViews so a
     * book with a summary can undo the grey placeholder set for a book without one.
     */
    private CharSequence descriptionDefaultText;
    private ColorStateList descriptionDefaultColors;

    @Override
    public void onItemClick(int librarySize, Library library) {
        if (HelpUtils.isFastClick()) {
            return;
        }

        if (null == library) {
            return;
        }
    }

    @Override
    public void setEookDetails(EbookBean ebook) {
        if (ebook != null) {
            this.ebook = ebook;
            showEbookInfo(ebook);
        } else {
            setEBookDetailsNoData();
        }
    }

    @Override
    public void setEBookData(List<EbookBean> ebookList, int pageCount, boolean isLoadAll) {

    }

    public void showLoading(boolean isUpdate) {
    }

    /**
     * Returns without touching any view when given null. Empty name, author, publisher and ISBN
     * set their views to empty text, so a second render never leaves values from the first one.
     */
    public void showEbookInfo(EbookBean ebookBean) {
        if (null == ebookBean) {
            return;
        }

        //书名
        String bookName = ebookBean.bookName;
        titleText.setText(TextUtils.isEmpty(bookName) ? "" : bookName);

        //作者
        String author = ebookBean.author;
        authorText.setText(TextUtils.isEmpty(author) ? ""
                : new StringBuffer("作者：").append(author));

        //出版社
        String publisher = ebookBean.publisher;
        publisherText.setText(TextUtils.isEmpty(publisher) ? ""
                : new StringBuffer("出版社：").append(publisher));

        //ISBN
        String isbn = ebookBean.isbn;
        isbnText.setText(TextUtils.isEmpty(isbn) ? "" : new StringBuffer("ISBN：").append(isbn));

        //categoryName
        String categoryName = ebookBean.categoryName;
        // An empty category still shows the category label with a fixed default name instead of a
        // blank line.
        categoryText.setText(TextUtils.isEmpty(categoryName) ? "类别：文学"
                : new StringBuffer("类别：").append(categoryName));

        //出版年
        String publishDate = ebookBean.publishDate;
        // Only the first four characters are shown, so "2015-06-01" becomes "2015"; a shorter
        // value such as "98" is shown whole. A null or empty date leaves the view with whatever it
        // showed before.
        if (publishDate != null && !TextUtils.isEmpty(publishDate)) {
            if (publishDate.length() >= 4) {
                String publishYear = publishDate.substring(0, 4);
                publishYearText.setText(new StringBuffer("出版年：").append(publishYear));
            } else {
                publishYearText.setText(new StringBuffer("出版年：").append(publishDate));
            }
        }

        //书图片
        String imagePath = HelpUtils.getDownloadImagePath(ebookBean.image);
        coverImage.setImageURI(Uri.parse(imagePath));

        //简介
        String desc = ebookBean.summary;
        if (desc != null && !TextUtils.isEmpty(desc)) {
            // Restores the heading and colour captured in initializationViews, reversing the grey
            // "no summary" state from the else branch of an earlier render.
            descriptionText.setText(descriptionDefaultText);
            descriptionText.setTextColor(descriptionDefaultColors);
            contentText.setVisibility(View.VISIBLE);
            // Each <p> becomes an eight-space indent and each </p> a line break, so
            // "<p>A</p><p>B</p>" renders as two indented lines. Doubled breaks collapse to one,
            // and a break directly after <html> or before </html> is dropped to avoid a blank
            // first or last line.
            if (desc.contains("<p>")) {
                //简介<p></p>特殊处理
                String description = desc.replaceAll("<p>",
                        "<span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>");
                String description2 = description.replaceAll("</p>", "<br/>");
                String description3 = description2.replaceAll("<br/><br/>", "<br/>");
                String html = description3.trim().replace("<br/></html>", "</html>")
                        .replace("<html><br/>", "<html>");
                contentText.setText(Html.fromHtml(html));
            } else {
                // Plain-text summaries get the same indent, so they look like the first paragraph
                // of the <p> case.
                contentText.setText(Html.fromHtml("<html><span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>" + desc + "</html>"));
            }
        } else {
            descriptionText.setText("暂无简介");
            descriptionText.setTextColor(Color.parseColor("#989898"));
            contentText.setVisibility(View.GONE);
        }

        // 展示图书所在馆信息
        showLibraryInfo(ebookBean);
    }

    /**
     * Ignores its argument and reads "library_bean" from the intent on every call, storing it in
     * library for onClick; without that extra, library becomes null and libraryText keeps its
     * layout text.
     */
    private void showLibraryInfo(EbookBean ebookBean) {
        // 显示馆号和馆名
        library = (Library) getIntent().getSerializableExtra("library_bean");
        if (null != library) {

            // Code and name share one colour and are separated by three non-breaking spaces.
            Spanned html = Html.fromHtml("<html><font color='#694a2c'>" + library.libCode
                    + "</font>&nbsp;&nbsp;&nbsp;<font color='#694a2c'>" + library.name
                    + "</font></html>");

            libraryText.setText(html);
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

    /**
     * The adapter is created in initializationParameters, so this must not be called before onCreate finishes.
     */
    @Override
    public void onLoadingFailure() {
        adapter.addErrorText(getEmptyView(getString(R.string.loading_failure)));
    }

    @Override
    public void showProgressDialog() {
        showDialog(getString(R.string.loading));
    }

    /**
     * Must run after setContentView, because every lookup goes through findViewById on the
     * inflated layout.
     */
    public void initializationViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_home);
        recyclerView.setVerticalScrollBarEnabled(false);
        coverImage = (SimpleDraweeView) findViewById(R.id.item_book_image);
        contentText = (TextView) findViewById(R.id.mTextView_content);
        titleText = (TextView) findViewById(R.id.item_book_title);

        authorText = (TextView) findViewById(R.id.item_book_anthor);
        publisherText = (TextView) findViewById(R.id.item_book_publishing_company);
        descriptionText = (TextView) findViewById(R.id.textView_description);
        // Read before any render changes the heading, so these are the layout's own values.
        descriptionDefaultText = descriptionText.getText();
        descriptionDefaultColors = descriptionText.getTextColors();
        publishYearText = (TextView) findViewById(R.id.item_book_publishing_year);
        isbnText = (TextView) findViewById(R.id.item_book_isbn);
        categoryText = (TextView) findViewById(R.id.item_book_type);
        startReadLayout = (LinearLayout) findViewById(R.id.lin_start_reading);
        libraryText = (TextView) findViewById(R.id.mTextView_library);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        swipeRefreshLayout.setBackgroundColor(getResources().getColor(R.color.color_home_bg));

        downLayout = (LinearLayout) findViewById(R.id.lin_down);
        numberText = (TextView) findViewById(R.id.item_book_number);
        ebookText = (TextView) findViewById(R.id.item_book_ebook);
        catalogButton = (Button) findViewById(R.id.textView_catalog);
        // This screen is for e-books, so the e-book marker is shown and the copy-number line is
        // hidden.
        ebookText.setVisibility(View.VISIBLE);
        numberText.setVisibility(View.GONE);
    }

    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.txt_ebookinfo));
    }

    public void initializationParameters() {
        adapter = new LibraryAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        int space = this.getResources().getDimensionPixelSize(R.dimen.margin_2dp);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        // With an empty or missing id, no reload is requested and only the intent bean is shown.
        String id = getIntent().getStringExtra("id");

        if (!TextUtils.isEmpty(id)) {
            if (null != presenter)
                presenter.startLoadingEbookDetailsByBookId(id);
        }
        // 展示图书信息
        EbookBean intentEbook = (EbookBean) getIntent().getSerializableExtra("ebook_bean");
        // Keeps a book that setEookDetails may already have stored during the load request; the
        // intent bean is only a fallback.
        if (null == ebook) {
            ebook = intentEbook;
        }
        // Draws the intent copy; a later setEookDetails call draws the loaded book over it.
        showEbookInfo(intentEbook);
    }

    public void initializationListeners() {
        startReadLayout.setOnClickListener(this);
        downLayout.setOnClickListener(this);
        catalogButton.setOnClickListener(this);
        libraryText.setOnClickListener(this);
        // The adapter exists only after initializationParameters, so initializationListeners must run after it.
        if (adapter != null)
            adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (HelpUtils.isFastClick()) {
            return;
        }

        if (v == startReadLayout) {
            // The network check comes first, so offline taps never show the progress dialog or
            // start the reader.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                toastShow(R.string.network_fault);
                return;
            }

            // The progress shown before the reader starts is dismissed in onPause through
            // dismissProgressDialog, which runs once the reader activity covers this one.

            //进入阅读器界面
            if (null != ebook) {
                String fileUrl = ebook.file;
                // The reader is started only when the book has a file URL. Note that "book_name"
                // carries the book's id, not its title, and the title goes under "book_title".
                if (!TextUtils.isEmpty(fileUrl)) {

                    String imagePath = HelpUtils.getDownloadImagePath(ebook.image);
                    Intent intent = new Intent(this, ReadingActivity.class);
                    intent.putExtra("EbookBean", ebook);
                    intent.putExtra("book_image_path", imagePath);
                    intent.putExtra("book_download_path", fileUrl);
                    intent.putExtra("book_name", ebook.id);
                    intent.putExtra("book_title", ebook.bookName);
                    intent.putExtra("book_author", ebook.author);
                    showProgressDialog();
                    startActivity(intent);
                }

                // Logged whenever ebook is non-null, even when an empty file URL kept the reader
                // from starting.
                PageTracker.onEvent(this, "ReaderActivity");
            }
        } else if (v == libraryText) {
            //进入书库详情界面
            if (null != library) {
                Intent intent = new Intent(this, BookLibraryDetailActivity.class);
                intent.putExtra("library_bean", library);
                // Tells BookLibraryDetailActivity that it was opened from this e-book screen.
                intent.putExtra("ebook_to_book_library_detail", true);
                startActivity(intent);
            }
        } else if (v == downLayout) {
            //电子书下载
            CustomToast.show("项目建设中", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_detail_startread);

        // The presenter is created before initializationParameters runs, so startLoadingEbookDetailsByBookId can be requested there;
        // initializationParameters also skips the call when the presenter is null.
        presenter = new EBookListPresenter(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissProgressDialog();
    }
}
