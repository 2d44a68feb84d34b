/*
 * Shows one book's detail screen. Header fields come straight from the BookListInfo in the
 * launching intent, and the presenter is asked for the full detail by the intent's "id". The
 * getBookDeatail callback fills the description and catalog and the list of holding libraries.
 * When the extra "check_library_from_bookdetail" is "0", it also fills the copy-status box for the
 * library in "library_number". The same-book copy list is requested only on the first expand,
 * using the isbn taken from the intent bean. Tapping a holding library opens a new instance of
 * this activity filtered to that library.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.BookDetail;
import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.mvp.presenter.BookDetailPresenter;
import com.cynorix.cloudlibrary.mvp.view.BookDetailView;
import com.cynorix.cloudlibrary.ui.adapter.AllSameBookListAdapter;
import com.cynorix.cloudlibrary.ui.adapter.LibraryAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.SpaceItemDecoration;
import com.cynorix.cloudlibrary.ui.widget.gridlayout.CustomListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 图书详情
 */

public class BookDetailTempActivity extends BaseActivity implements View.OnClickListener, BookDetailView, BaseRecyclerAdapter.OnItemClickListener<Library> {

    private RecyclerView mRecyclerView;
    private SimpleDraweeView mBookImageView;
    private TextView mTextViewContent;
    private TextView mTextViewCataLogContent;
    private TextView mTextLibrary;
    private TextView mTextViewTitle;
    private TextView mTextViewAuthor;
    private TextView mTextViewCompany;
    private TextView mTextViewYear;
    private TextView mTextViewIsbn;
    private TextView mTextViewType;
    private TextView mTextViewNumber;
    private TextView mTextViewLibraryNumber;
    private TextView mTextViewStatus;
    private TextView mTextViewAllStatus;
    private TextView mTextViewCheckAll;
    private RelativeLayout mLinearLayoutLibraryBookList;
    private BookDetailPresenter mPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True while the holding-library list is collapsed: the next header click shows
     * mSwipeRefreshLayout and flips this to false.
     */
    private boolean isShowDes_content = true;
    /**
     * True while the same-book list is collapsed; showAllSameBookListView(true) hides
     * mCustomListView and shows the single-copy rows instead.
     */
    private boolean isShowBookList = true;
    private LibraryAdapter adapter;
    /**
     * Current copy set by setBookLibraryListInfo; setBookDetailAllSameBookList puts it into the
     * same-book list and skips other entries with its bar number.
     */
    private BookDetail.BookLibrary bookLibrary;
    private AllSameBookListAdapter allSameAdapter;
    private CustomListView mCustomListView;
    private ProgressBar mProgressbar;
    /**
     * Re-read from the intent in several methods; "0" marks an entry made by tapping a library
     * row, which switches the screen into single-library mode.
     */
    private String comfrom_where;
    /**
     * -1 when the "is_library_search" extra is absent; any other value also turns on library
     * filtering in getBookDeatail.
     */
    private int isLibrarySearch;
    private TextView textViewCatalog;
    private TextView textViewDescription;
    /**
     * Assigned from the intent bean in initializeBookDetail; returned by getBookIsbn and used for
     * the same-book request.
     */
    private String isbn;

    /**
     * The entry of libraryInfos whose libCode equals the intent's "library_number", found in
     * getBookDeatail and read by initLibraryTitle and onClick.
     */
    private Library myLibrary;  //我的库信息
    private boolean toMyLibrary = false;  //是否进入我的库图书馆信息界面


    /**
     * Kept from the detail callback so onItemClick can pass its ids to the next screen; stays null
     * until the callback runs, and clicks are ignored until then.
     */
    private BookDetail mBookDetail;

    /**
     * Order matters: the presenter must exist before initializationParameters starts the request,
     * views must be found before adapters attach, and listeners come last because the
     * LibraryAdapter is created in initializationParameters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_book_detail);
        mPresenter = new BookDetailPresenter(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_home);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        mBookImageView = (SimpleDraweeView) findViewById(R.id.item_book_image);
        mTextViewContent = (TextView) findViewById(R.id.mTextView_content);
        mTextViewCataLogContent = (TextView) findViewById(R.id.mTextView_catalog_content);
        mTextLibrary = (TextView) findViewById(R.id.mTextView_library);
        // Hidden until getBookDeatail decides whether there are holding libraries to show.
        mTextLibrary.setVisibility(View.GONE);
        mTextViewTitle = (TextView) findViewById(R.id.item_book_title);
        mTextViewAuthor = (TextView) findViewById(R.id.item_book_anthor);
        mTextViewCompany = (TextView) findViewById(R.id.item_book_publishing_company);
        mTextViewYear = (TextView) findViewById(R.id.item_book_publishing_year);
        mTextViewIsbn = (TextView) findViewById(R.id.item_book_isbn);
        mTextViewType = (TextView) findViewById(R.id.item_book_type);

        //所在馆图书信息
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mSwipeRefreshLayout.setBackgroundColor(getResources().getColor(R.color.color_home_bg));
        mTextViewAllStatus = (TextView) findViewById(R.id.library_booklist_allstatus);
        mTextViewNumber = (TextView) findViewById(R.id.item_book_number);
        mTextViewLibraryNumber = (TextView) findViewById(R.id.item_book_libnumber);
        mTextViewStatus = (TextView) findViewById(R.id.item_book_status);
        mTextViewCheckAll = (TextView) findViewById(R.id.library_booklist_checkall);
        mLinearLayoutLibraryBookList = (RelativeLayout) findViewById(R.id.library_booklist_info);

        //同书列表信息
        mCustomListView = (CustomListView) findViewById(R.id.mCustomListView);
        // Keeps the embedded same-book list from taking clicks or focus.
        mCustomListView.setClickable(false);
        mCustomListView.setFocusable(false);
        mCustomListView.setFocusableInTouchMode(false);
        mCustomListView.clearFocus();
        mProgressbar = (ProgressBar) findViewById(R.id.library_booklist_progressbar);

        textViewDescription = (TextView) findViewById(R.id.textView_description);
        textViewCatalog = (TextView) findViewById(R.id.textView_catalog);

    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.txt_bookinfo));
    }

    /**
     * The detail request is started before initializeBookDetail assigns isbn, and allSameAdapter
     * is created last; showAllSameBookList checks for a null adapter.
     */
    @Override
    public void initializationParameters() {
        adapter = new LibraryAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.margin_2dp);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        loadingBookDetailInfo();
        initializeBookDetail();
        setAllSameBookListAdapter();
    }

    /**
     * 获取 图书列表上一界面 传送过来的 id 加载图书详情数据
     */
    private void loadingBookDetailInfo() {
        // With no "id" extra no request is made, and the screen keeps only the header filled from
        // the intent bean.
        String bookDetailId = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(bookDetailId))
            mPresenter.startLoadingData(bookDetailId);

    }

    /**
     * 加载显示 同书列表数据
     */
    private void showAllSameBookList() {
        // A count of zero means nothing has been loaded yet, so the request runs at most until
        // data arrives; an empty reply leaves the count at 0 and the next expand retries. Both
        // isbn and the intent's library code must be non-empty.
        if (null != allSameAdapter && allSameAdapter.getCount() == 0) {
            String libCode = getLibraryCode();
            if (!TextUtils.isEmpty(isbn) && !TextUtils.isEmpty(libCode)) {
                mProgressbar.setVisibility(View.VISIBLE);
                mPresenter.getAllSameBookList(isbn, libCode);
            }
        }
    }


    //获取图书列表上一个界面传过来的图书信息
    private void initializeBookDetail() {
        // Absent or empty text fields are shown as blank, except the category, which falls back to
        // "类别：文学".
        BookListInfo info = (BookListInfo) getIntent().getSerializableExtra("book_bean");
        if (null != info) {
            mTextViewTitle.setText(TextUtils.isEmpty(info.bookName) ? "" : info.bookName);
            mTextViewAuthor.setText(TextUtils.isEmpty(info.author) ? "" : new StringBuffer("作者：").append(info.author));
            mTextViewCompany.setText(TextUtils.isEmpty(info.publisher) ?
                    "" : new StringBuffer("出版社：").append(info.publisher));
            mTextViewIsbn.setText(TextUtils.isEmpty(info.isbn) ? "" : new StringBuffer("ISBN：").append(info.isbn));
            mTextViewType.setText(TextUtils.isEmpty(info.categoryName) ? "类别：文学" : new StringBuffer("类别：")
                    .append(info.categoryName));
            isbn = info.isbn;
            String publishDate = info.publishDate;
            // Only the first four characters are shown: "2015-06" gives "出版年：2015", while a
            // shorter value such as "98" is shown whole. A null or empty date leaves the view as
            // laid out.
            if (null != publishDate && !TextUtils.isEmpty(publishDate)) {
                int length = publishDate.length();
                if (length >= 4) {
                    String date = publishDate.substring(0, 4);
                    mTextViewYear.setText(new StringBuffer("出版年：").append(date));
                } else
                    mTextViewYear.setText(new StringBuffer("出版年：").append(publishDate));
            }
            // An empty image path falls back to the placeholder mipmap.
            String imagePath = HelpUtils.getDownloadImagePath(info.image);
            if (!TextUtils.isEmpty(imagePath))
                mBookImageView.setImageURI(Uri.parse(imagePath));
            else
                mBookImageView.setImageResource(R.mipmap.ic_nopicture);

            notFromLibraryInfo(info);
        }
    }

    //未进入所在馆的图书详情
    private void notFromLibraryInfo(BookListInfo info) {
        if (null != info) {
            comfrom_where = getIntent().getStringExtra("check_library_from_bookdetail");
            // Runs unless the screen was opened from a library row ("0"). In that mode these same
            // views are filled later from the server's copy data in setBookLibraryListInfo.
            if (comfrom_where == null || !comfrom_where.equals("0")) {
                String libCode = info.libCode;
                if (!TextUtils.isEmpty(libCode))
                    mTextViewLibraryNumber.setText(Html.fromHtml(new StringBuffer()
                            .append("<html>馆号：<font color='#7C4D33'>").append(libCode).append("</font></html>").toString()));
                mTextViewNumber.setText(TextUtils.isEmpty(info.frameCode) ? "" : new StringBuffer("排架号：").append(info.frameCode));
                String status = info.status;
                // Status 1 shows in library and 2 to 4 show on loan. Other numbers and non-numeric
                // values leave the view unchanged.
                if (null != status && HelpUtils.isNumeric(status)) {
                    int newStatus = Integer.parseInt(status);
                    if (newStatus == 1)
                        mTextViewStatus.setText("状态：在馆");
                    else if (newStatus == 2)
                        mTextViewStatus.setText("状态：在借");
                    else if (newStatus == 3)
                        mTextViewStatus.setText("状态：在借");
                    else if (newStatus == 4)
                        mTextViewStatus.setText("状态：在借");
                }
            }
        }
    }


    /**
     * 绑定监听事件
     */
    @Override
    public void initializationListeners() {
        mTextViewCheckAll.setOnClickListener(this);
        mTextLibrary.setOnClickListener(this);
        if (null != adapter)
            adapter.setOnItemClickListener(this);
    }

    /**
     * 点击事件监听
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Every click is dropped while HelpUtils.isFastClick returns true.
        if (!HelpUtils.isFastClick()) {
            if (view == mTextLibrary) {
                // In single-library mode (set by initLibraryTitle), the header becomes a link to
                // that library's detail page instead of a collapse toggle.
                if (toMyLibrary && myLibrary != null) {   //我的库，进入图书馆详情
                    Intent intent = new Intent(BookDetailTempActivity.this, BookLibraryDetailActivity.class);
                    intent.putExtra("library_bean", myLibrary);
                    startActivity(intent);
                } else {
                    Drawable flup = null;
                    // The arrow flips with the state: jtxia while expanded, jtshang while
                    // collapsed.
                    if (isShowDes_content) {
                        isShowDes_content = false;
                        flup = getResources().getDrawable(R.mipmap.jtxia);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        isShowDes_content = true;
                        flup = getResources().getDrawable(R.mipmap.jtshang);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                    }
                    // setCompoundDrawables uses the drawable's own bounds, so they must be set
                    // first or the icon is not drawn at its size.
                    flup.setBounds(0, 0, flup.getMinimumWidth(), flup.getMinimumHeight());
                    mTextLibrary.setCompoundDrawables(null, null, flup, null);
                }
            } else if (view == mTextViewCheckAll) {
                Drawable flup = null;
                // The label reads "收起" while the list is expanded and "查看全部" while collapsed.
                if (isShowBookList) {
                    isShowBookList = false;
                    mTextViewCheckAll.setText("收起");
                    flup = getResources().getDrawable(R.mipmap.jtshang);
                } else {
                    isShowBookList = true;
                    mTextViewCheckAll.setText("查看全部");
                    flup = getResources().getDrawable(R.mipmap.jtxia);
                }
                flup.setBounds(0, 0, flup.getMinimumWidth(), flup.getMinimumHeight());
                mTextViewCheckAll.setCompoundDrawables(null, null, flup, null);
                // Called before the views are switched so the first expand starts the request and
                // shows the progress bar.
                showAllSameBookList();
                showAllSameBookListView(isShowBookList);
            }
        }
    }

    //图书详情回调
    @Override
    public void getBookDeatail(BookDetail info) {
        // The loading dialog is closed before any field is checked, so a null reply also clears
        // it.
        dismissDialog();
        if (null != info) {
            mBookDetail = info;
            BookDetail.BookInfo mBookInfo = info.bookInfo;
            if (null != mBookInfo) {
                String authorInfo = mBookInfo.authorInfo;  //作者介绍
                String summer = mBookInfo.summer;       //内容简介
                // Both parts empty hides the description title and body. Otherwise the author info
                // and the summary are joined in that order into one HTML string.
                if (TextUtils.isEmpty(summer) && TextUtils.isEmpty(authorInfo)) {
                    mTextViewContent.setVisibility(View.GONE);
                    textViewDescription.setVisibility(View.GONE);
                } else {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("<html>").append(TextUtils.isEmpty(authorInfo) ? "" : authorInfo)
                            .append(TextUtils.isEmpty(summer) ? "" : summer).append("</html>");
                    // Each <p> becomes an indent of eight non-breaking spaces, each </p> becomes
                    // <br/>, and doubled breaks are merged. Then a break right after <html> or
                    // right before </html> is dropped. For example, "<p>A</p>" becomes an indent,
                    // then A, with no trailing break.
                    String newText = buffer.toString().replaceAll("<p>",
                            "<span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>").
                            replaceAll("</p>", "<br/>").
                            replaceAll("<br/><br/>", "<br/>").
                            trim().replace("<br/></html>", "</html>")
                            .replace("<html><br/>", "<html>");
                    mTextViewContent.setText(Html.fromHtml(newText));
                }


                //目录：
                if (!TextUtils.isEmpty(mBookInfo.catalog)) {
                    StringBuffer bufferMenu = new StringBuffer();
                    bufferMenu.append("<html>").append(mBookInfo.catalog).append("</html>");
                    String newText = bufferMenu.toString().replaceAll("<p>",
                            "<span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>").
                            replaceAll("</p>", "<br/>").
                            replaceAll("<br/><br/>", "<br/>").
                            trim().replace("<br/></html>", "</html>")
                            .replace("<html><br/>", "<html>");
                    mTextViewCataLogContent.setText(Html.fromHtml(newText));
                } else {
                    textViewCatalog.setVisibility(View.GONE);
                    mTextViewCataLogContent.setVisibility(View.GONE);
                }

            } else {
                // Without bookInfo all text sections are hidden, but the library list below is
                // still processed.
                initializatizeNoData();
            }

            //所在馆集合信息
            List<Library> libraryInfos = info.libraryInfos;
            if (null != libraryInfos) {
                comfrom_where = getIntent().getStringExtra("check_library_from_bookdetail");
                isLibrarySearch = getIntent().getIntExtra("is_library_search", -1);
                // Filtering mode: each library whose libCode differs from "library_number" goes to
                // the adapter, and the matching one becomes myLibrary. Entries are dropped when
                // either code is empty.
                if ((!TextUtils.isEmpty(comfrom_where) && comfrom_where.equals("0")) || isLibrarySearch != -1) {
                    String libraryNumber = getIntent().getStringExtra("library_number");
                    List<Library> myLibraryInfos = new ArrayList<>();
                    myLibraryInfos.clear();
                    for (Library infos : libraryInfos) {
                        if (!TextUtils.isEmpty(libraryNumber) && !TextUtils.isEmpty(infos.libCode)) {
                            if (!infos.libCode.equals(libraryNumber))
                                myLibraryInfos.add(infos);
                            else if (infos.libCode.equals(libraryNumber))
                                myLibrary = infos;
                        }
                    }
                    // With no other libraries, the header is still shown for isHomepage 100, with
                    // an empty list, so it can act as the link to myLibrary. Otherwise it is
                    // hidden.
                    if (null != adapter && myLibraryInfos.size() > 0) {
                        mTextLibrary.setVisibility(View.VISIBLE);
                        adapter.addDatas(myLibraryInfos, false);
                    } else {
                        int isHomepage = getIntent().getIntExtra("isHomepage", -1);
                        if (null != libraryInfos && isHomepage == 100) {
                            mTextLibrary.setVisibility(View.VISIBLE);
                            adapter.addDatas(myLibraryInfos, false);
                        } else
                            initNoOtherLibrary();
                    }
                } else {
                    // Not filtering: every holding library is listed, and an empty list hides the
                    // header.
                    if (null != adapter && libraryInfos.size() > 0) {
                        mTextLibrary.setVisibility(View.VISIBLE);
                        adapter.addDatas(libraryInfos, false);
                    } else {
                        mTextLibrary.setVisibility(View.GONE);
                    }
                }
            } else
                mTextLibrary.setVisibility(View.GONE);
            // The copy-status box is filled only in single-library mode.
            if (!TextUtils.isEmpty(comfrom_where) && comfrom_where.equals("0"))
                setBookLibraryListInfo(info);   //设置馆藏图书状态信息
            // Runs after the list is processed so myLibrary is already known when the title is
            // built.
            initLibraryTitle();
        }
    }

    //设置library_title
    private void initLibraryTitle() {
        // Resets to the collapse arrow with toMyLibrary false, so each call starts from the
        // default before the intent extras are checked.
        Drawable flup = getResources().getDrawable(R.mipmap.jtshang);
        flup.setBounds(0, 0, flup.getMinimumWidth(), flup.getMinimumHeight());
        mTextLibrary.setCompoundDrawables(null, null, flup, null);
        toMyLibrary = false;

        comfrom_where = getIntent().getStringExtra("check_library_from_bookdetail");
        // Without the extra the header text stays as laid out.
        if (!TextUtils.isEmpty(comfrom_where)) {  //进入当前界面，经过列表点击
            if (comfrom_where.equals("0")) {   //其他馆
                int isHomepage = getIntent().getIntExtra("isHomepage", -1);
                // "0" with isHomepage 100 shows the library's code and name, a forward arrow and
                // 16sp text, and sets toMyLibrary so a click opens that library. Plain "0" shows
                // "其他馆", and any other value shows "所在馆".
                if (isHomepage != -1 && isHomepage == 100) {   //我的库

                    if (myLibrary != null) {
                        String libName = myLibrary.name;
                        String libCodes = myLibrary.libCode;
                        if (libCodes != null && libName != null) {
                            Spanned newLibInfo = Html.fromHtml(new StringBuffer()
                                    .append("<html><font color='#694a2c'>")
                                    .append(libCodes).append("</font>")
                                    .append("&nbsp;&nbsp;&nbsp;")
                                    .append("<font color='#694a2c'>")
                                    .append(libName).append("</font></html>").toString());
                            mTextLibrary.setText(newLibInfo);
                        }
                    }
                    Drawable flupRight = getResources().getDrawable(R.mipmap.ic_arrow_forlibrary);
                    flupRight.setBounds(0, 0, flupRight.getMinimumWidth(), flupRight.getMinimumHeight());
                    mTextLibrary.setCompoundDrawables(null, null, flupRight, null);
                    mTextLibrary.setTextSize(16);
                    toMyLibrary = true;
                } else
                    mTextLibrary.setText("其他馆");
            } else
                mTextLibrary.setText("所在馆");
        }
    }

    //馆藏图书状态信息
    private void setBookLibraryListInfo(BookDetail info) {
        // Makes the copy-status box visible before filling it, even if bookLibrary turns out null.
        hideBookInfoOfHomepage();
        if (null != info) {
            bookLibrary = info.bookLibrary;
            if (null != bookLibrary) {
                String barNumber = bookLibrary.barNumber;
                String frameCode = bookLibrary.frameCode;
                String inLib = bookLibrary.inLib;
                String outLib = bookLibrary.outLib;
                String status = bookLibrary.status;
                mTextViewLibraryNumber.setText(TextUtils.isEmpty(barNumber) ? "" : new StringBuffer().append("条码号：").append(barNumber));
                StringBuffer buffer = new StringBuffer();
                // Builds the count line: inLib "3" and outLib "2" give "3册 在馆   2册 在借". A part
                // that is empty or "0" is left out, so both missing gives empty text.
                inLib = TextUtils.isEmpty(inLib) ? "" : inLib;
                if (!TextUtils.isEmpty(inLib) && !inLib.equals("0")) {
                    buffer.append(inLib).append("册 在馆");
                    buffer.append("   ");
                }
                outLib = TextUtils.isEmpty(outLib) ? "" : outLib;
                if (!TextUtils.isEmpty(outLib) && !outLib.equals("0"))
                    buffer.append(outLib).append("册 在借");
                mTextViewAllStatus.setText(buffer.toString());
                if (null != status && HelpUtils.isNumeric(status)) {
                    int newStatus = Integer.parseInt(status);
                    if (newStatus == 1)
                        mTextViewStatus.setText("状态：在馆");
                    else if (newStatus >= 2 && newStatus <= 4)
                        mTextViewStatus.setText("状态：在借");
                }
                mTextViewNumber.setText(TextUtils.isEmpty(frameCode) ? "" : new StringBuffer("排架号：").append(frameCode));

                // The check-all toggle is hidden for exactly (1,0) or (0,1) copies, and whenever
                // either count is empty or non-numeric. Any other pair, such as (2,1) or (0,0),
                // shows it.
                if (!TextUtils.isEmpty(inLib) && HelpUtils.isNumeric(inLib) && !TextUtils.isEmpty(outLib)
                        && HelpUtils.isNumeric(outLib)) {
                    int newInLibInfo = Integer.parseInt(inLib);
                    int newOutLibInfo = Integer.parseInt(outLib);
                    if (newInLibInfo == 1 && newOutLibInfo == 0)
                        mTextViewCheckAll.setVisibility(View.GONE);
                    else if (newInLibInfo == 0 && newOutLibInfo == 1)
                        mTextViewCheckAll.setVisibility(View.GONE);
                    else
                        mTextViewCheckAll.setVisibility(View.VISIBLE);
                } else {
                    mTextViewCheckAll.setVisibility(View.GONE);
                }
            }
        }
    }

    //设置其它馆未空时的状态
    private void initNoOtherLibrary() {
        // Hides the holding-library header; the list itself is left as it is.
        mTextLibrary.setVisibility(View.GONE);
    }

    //初始化数据为空时的状态
    private void initializatizeNoData() {
        // Hides both the catalog and the description sections, titles included.
        textViewCatalog.setVisibility(View.GONE);
        mTextViewCataLogContent.setVisibility(View.GONE);
        mTextViewContent.setVisibility(View.GONE);
        textViewDescription.setVisibility(View.GONE);
    }

    //图书详情获取数据为空时的回调
    @Override
    public void getBookDeatailNoData() {
        // Same cleanup as onLoadingFailure: close the dialog, hide the text sections and the
        // library header.
        dismissDialog();
        initializatizeNoData();
        initNoOtherLibrary();
    }

    @Override
    public String getLibraryCode() {
        // Read from the intent on every call; null when the extra is absent, which also blocks the
        // same-book request.
        return getIntent().getStringExtra("library_number");
    }

    @Override
    public String getBookIsbn() {
        return this.isbn;
    }

    @Override
    public void setBookDetailAllSameBookList(List<BookDetail.BookLibrary> mBookLibraryList) {
        // An empty reply changes nothing here, and the progress bar stays as it was.
        if (mBookLibraryList.size() > 0) {
            mProgressbar.setVisibility(View.GONE);
            if (mBookLibraryList.size() > 0) {
                List<BookDetail.BookLibrary> myLibraryList = new ArrayList<>();
                myLibraryList.clear();
                String mBarNumber = null;
                // The current copy is added first and its bar number remembered. Each server entry
                // with that bar number is skipped, so the current copy appears once. When
                // bookLibrary is null, every entry is added.
                if (null != bookLibrary) {
                    myLibraryList.add(bookLibrary);
                    mBarNumber = bookLibrary.barNumber;
                }
                for (BookDetail.BookLibrary bean : mBookLibraryList) {
                    if (null == mBarNumber)
                        myLibraryList.add(bean);
                    else if (!bean.barNumber.equals(mBarNumber))
                        myLibraryList.add(bean);
                }
                // Final order comes from BookLibrary's own compareTo, not from insertion order.
                Collections.sort(myLibraryList);
                if (null != allSameAdapter)
                    allSameAdapter.addDatas(myLibraryList);
            } else
                setBookDetailAllSameBookListNoData();
        }
    }

    @Override
    public void setBookDetailAllSameBookListNoData() {
        // Only stops the spinner; the list keeps whatever it had.
        mProgressbar.setVisibility(View.GONE);   //根据实际情况判断加载显示
    }

    @Override
    public void setBookDetailAllSameBookListError() {
        mProgressbar.setVisibility(View.GONE);   //根据实际情况判断加载显示
    }

    @Override
    public void onLoadingFailure() {
        // A failed detail request leaves only the header filled from the intent bean visible.
        dismissDialog();
        initializatizeNoData();
        initNoOtherLibrary();
    }

    @Override
    public void showProgressDialog() {
        showDialog(getString(R.string.loading));
    }

    @Override
    public void dismissProgressDialog() {
        dismissDialog();
    }


    @Override
    public void onItemClick(int position, Library bean) {
        // Reopens this activity for the tapped library. It passes the same "id" so the same detail
        // loads, plus "0" and isHomepage 100 so the new screen filters to that library, fills its
        // copy status and turns the header into a link.
        if (!HelpUtils.isFastClick()) {
            if (null != bean && null != mBookDetail) {
                Intent intent = new Intent(this, BookDetailTempActivity.class);
                intent.putExtra("bookId", String.valueOf(mBookDetail.bookId));
                intent.putExtra("id", mBookDetail.id);
                intent.putExtra("check_library_from_bookdetail", "0");
                intent.putExtra("isHomepage", 100);
                intent.putExtra("book_bean", mBookDetail);
                intent.putExtra("library_number", bean.libCode);   //传递馆号
                startActivity(intent);
            }
        }
    }

    //显示当前馆图书状态
    private void hideBookInfoOfHomepage() {
        // Only reveals the copy-status box; setBookLibraryListInfo calls it before filling the
        // fields.
        mLinearLayoutLibraryBookList.setVisibility(View.VISIBLE);
    }

    //显示/隐藏同书图书列表
    private void showAllSameBookListView(boolean isShow) {
        // isShow true is the collapsed state: the list is hidden and the single-copy number,
        // bar-number and status rows are shown. False does the reverse.
        mCustomListView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        mTextViewNumber.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTextViewLibraryNumber.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTextViewStatus.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    //设置适配器
    private void setAllSameBookListAdapter() {
        // Created empty; showAllSameBookList relies on its zero count to trigger the first load.
        allSameAdapter = new AllSameBookListAdapter(this);
        mCustomListView.setAdapter(allSameAdapter);
    }

}
