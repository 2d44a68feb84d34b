/*
 * Shows a book detail page that can launch a new copy of itself for another library holding the
 * book. The book's header fields come from a BookDetail in the intent. Abstract, catalog, one
 * library's holding, the other holding libraries and an expandable list of every copy are filled
 * in through BookDetailView callbacks. Intent extras choose the mode:
 * "RecommendNewBookFromHomePage" starts a presenter load, while the other path renders the passed
 * BookDetail directly through getBookDeatail. The fields checkLibraryFromDetail, selectedLibrary,
 * currentBookLibrary and libraryAdapter carry state between those callbacks, so their call order
 * matters. Tapping another library reopens this activity with extras that switch it into the
 * single-library mode.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.helper.LoginHelper;
import com.cynorix.cloudlibrary.mvp.presenter.BookDetailPresenter;
import com.cynorix.cloudlibrary.mvp.view.BookDetailView;
import com.cynorix.cloudlibrary.mvp.bean.BookDetail;
import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.ui.adapter.AllSameBookListAdapter;
import com.cynorix.cloudlibrary.ui.adapter.LibraryAdapter;
import com.cynorix.cloudlibrary.ui.dialog.BookActionDialog;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.IntentUtil;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.SpaceItemDecoration;
import com.cynorix.cloudlibrary.ui.widget.gridlayout.CustomListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 最新推荐页面-图书详情
 */
public class RecommendNewBookDetailActivity extends BaseActivity implements
        BookDetailView, BaseRecyclerAdapter.OnItemClickListener<Library> {

    /**
     * The fields below are bound by ButterKnife.bind in onCreate and are only usable between that
     * call and unbind in onDestroy.
     */
    @BindView(R.id.recycler_view_home)
    public RecyclerView mRecyclerView;
    @BindView(R.id.mSwipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.mTextView_library)
    public TextView mTextLibrary;

    // For Book
    @BindView(R.id.item_book_image)
    public SimpleDraweeView mBookImageView;
    @BindView(R.id.item_book_title)
    public TextView mTextViewTitle;
    @BindView(R.id.item_book_anthor)
    public TextView mTextViewAuthor;
    @BindView(R.id.item_book_publishing_company)
    public TextView mTextViewCompany;
    @BindView(R.id.item_book_isbn)
    public TextView mTextViewIsbn;
    @BindView(R.id.item_book_type)
    public TextView mTextViewType;
    @BindView(R.id.item_book_publishing_year)
    public TextView mTextViewYear;
    @BindView(R.id.mTextView_content)
    public TextView mTextViewContent;
    @BindView(R.id.mTextView_catalog_content)
    public TextView mTextViewCataLogContent;


    //For Library
    @BindView(R.id.item_book_libnumber)
    public TextView mTextViewLibraryNumber;
    @BindView(R.id.item_book_numbers)
    public TextView mTextViewNumber;
    @BindView(R.id.item_line_style2)
    public View mItemLine;

    @BindView(R.id.item_book_status)
    public TextView mItemBookStatus;
    @BindView(R.id.item_book_need_deposit)
    public TextView mItemBookNeedDeposit;
    @BindView(R.id.mCustomListView)
    public CustomListView mCustomListView;
    @BindView(R.id.library_booklist_progressbar)
    public ProgressBar mProgressbar;
    @BindView(R.id.library_booklist_info)
    public RelativeLayout mLinearLayoutLibraryBookList;
    @BindView(R.id.library_booklist_checkall)
    public TextView mTextViewCheckAll;
    @BindView(R.id.textView_description)
    public TextView textViewDescription;
    @BindView(R.id.library_layout)
    public RelativeLayout libraryLayout;
    @BindView(R.id.textView_catalog)
    public TextView textViewCatalog;

    @BindView(R.id.library_booklist_allstatus)
    public TextView mTextViewAllStatus;
    @BindView(R.id.item_book_call_number)
    public TextView mItemBookCallNumber;


    /**
     * Intent flag read in initializationViews. The value "0" marks a page opened by tapping
     * another library in onItemClick, and it switches several methods to single-library behaviour.
     */
    private String checkLibraryFromDetail;
    private LibraryAdapter recommendAdapter;
    private BookActionDialog reservationDialog;
    private BookDetailPresenter presenter;
    private BookDetail bookDetail;
    private Unbinder unbinder;
    private String isbn;
    /**
     * Holds the "is_library_search" extra, or -1 when absent. Any other value makes
     * showRelatedLibraries filter out the current library just as the "0" flag does.
     */
    private int libraryIsSearch;
    /**
     * Set only by updateLibraryTitle. When true, a tap on the library title opens
     * BookLibraryDetailActivity instead of toggling the other-libraries list.
     */
    private boolean fromHomePage = false;
    /**
     * The entry from bookDetail.libraryInfos whose libCode equals the intent's library code. It is
     * picked out in showRelatedLibraries and then read by updateLibraryTitle and clickEvent.
     */
    private Library selectedLibrary;
    /**
     * Set by showLibraryInfo. setBookDetailAllSameBookList puts it at the head of the copy list
     * and uses its barcode to drop the duplicate returned by the server.
     */
    private BookDetail.BookLibrary currentBookLibrary; //定位到所在馆的信息对象
    /**
     * Stays null until the first non-empty copy list arrives, and requestLibraryBooks uses that
     * null as its "not yet loaded" test.
     */
    public AllSameBookListAdapter libraryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_new_book_detail);
        // Binding must come before the initialization calls, because every one of them touches the
        // bound views.
        unbinder = ButterKnife.bind(this);
        presenter = new BookDetailPresenter(this);
        // initializationViews reads checkLibraryFromDetail, so it must run before
        // initializationParameters, whose rendering path reads that flag.
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    protected void onDestroy() {
        // Unbinding releases the view references. Nulling the presenter makes requestLibraryBooks
        // skip any request made after destruction.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter = null;
        }
    }

    public void initializationViews() {
        mSwipeRefreshLayout.setBackgroundColor(getResources().getColor(R.color.color_home_bg));
        mRecyclerView.setVerticalScrollBarEnabled(false);
        recommendAdapter = new LibraryAdapter(this);
        mRecyclerView.setAdapter(recommendAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Reads the 2dp dimension already converted to pixels for the current screen density, for
        // the spacing between rows of the other-libraries list.
        final int marginSpacing = getResources().getDimensionPixelSize(R.dimen.margin_2dp);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(marginSpacing));

        //为"0"时馆藏列表不可点击
        checkLibraryFromDetail = getIntent().getStringExtra("check_library_from_bookdetail");
        // In the single-library mode the copy list is made non-interactive by dropping
        // clickability and every kind of focus.
        if (checkLibraryFromDetail != null && checkLibraryFromDetail.equals("0")) {
            mCustomListView.setClickable(false);
            mCustomListView.setFocusable(false);
            mCustomListView.setFocusableInTouchMode(false);
            mCustomListView.clearFocus();
        }
    }

    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.txt_bookinfo));
        // The confirm button is only configured when it exists, and here it becomes the "recommend
        // book" action.
        if (mTextViewConfirm != null) {
            mTextViewConfirm.setVisibility(View.VISIBLE);
            mTextViewConfirm.setText(R.string.text_recommend_book);
        }
    }

    public void initializationParameters() {
        Intent intent = getIntent();
        boolean from = intent.getBooleanExtra("RecommendNewBookFromHomePage", false);
        // The home-page path reads the book under the "BookListInfo" key, which is the key
        // onItemClick writes, and then asks the presenter to load the rest. The other path reads
        // "mBookDetail" and renders everything at once. Any exception in either path is caught and
        // ignored, so the page keeps whatever was already shown.
        if (from) {
            bookDetail = (BookDetail) intent.getSerializableExtra("BookListInfo");
            try {
                if (bookDetail != null) {
                    showBookDetail(bookDetail);
                    isbn = bookDetail.isbn;
                    String mLibraryNumber = getLibraryCode();
                    presenter.startLoadingData2(null);
                }
            } catch (Exception e) {
            }
        } else {
            try {
                bookDetail = (BookDetail) intent.getSerializableExtra("mBookDetail");
                showBookDetail(bookDetail);
                getBookDeatail(bookDetail);
            } catch (Exception e) {
            }
        }
    }

    public void initializationListeners() {
        if (mTextViewConfirm != null) {
            mTextViewConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //先判断用户是否登录
                    if (!LoginHelper.isLoginStatus()) {
                        // Users who are not logged in are sent to LoginActivity, and the method
                        // returns before any dialog is created.
                        IntentUtil.startForwordActivity(RecommendNewBookDetailActivity.this, LoginActivity.class, null, false);
                        return;
                    }

                    // The dialog is created on the first tap and reused afterwards. Each tap tells
                    // it whether a book is present and passes the isbn, using "" when the isbn is
                    // empty.
                    if (null == reservationDialog) {
                        reservationDialog = new BookActionDialog();
                    }
                    reservationDialog.show(getFragmentManager(), "");
                    if (null != bookDetail) {
                        reservationDialog.setBookEmpty(false);
                        reservationDialog.setIsbn(TextUtils.isEmpty(isbn) ? "" : isbn);
                    } else {
                        reservationDialog.setBookEmpty(true);
                    }
                }
            });
        }

        if (null != recommendAdapter) {
            recommendAdapter.setOnItemClickListener(this);
        }
    }

    @OnClick({R.id.mTextView_library, R.id.library_booklist_checkall})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.mTextView_library:  //所在馆
                // A tap in home-page mode opens the library's detail page, but only when
                // selectedLibrary has a libCode; otherwise the tap does nothing. In every other
                // mode the tap toggles the other-libraries list and swaps the arrow icon.
                if (fromHomePage && selectedLibrary != null) {
                    if (selectedLibrary.libCode != null) {
                        Intent intent = new Intent(this, BookLibraryDetailActivity.class);
                        intent.putExtra("library_bean", selectedLibrary);
                        startActivity(intent);
                    }
                } else {
                    Drawable drawable;
                    if (mSwipeRefreshLayout.getVisibility() == View.GONE) {
                        drawable = getResources().getDrawable(R.mipmap.jtxia);
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        drawable = getResources().getDrawable(R.mipmap.jtshang);
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                    }
                    // setCompoundDrawables draws the icon at its current bounds, so the bounds
                    // must be set first or the icon gets no size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTextLibrary.setCompoundDrawables(null, null, drawable, null);
                }
                break;
            case R.id.library_booklist_checkall:
                Drawable drawable;
                // The label text itself is the expand/collapse state: "查看全部" means collapsed and
                // "收起" means expanded. updateCheckAllState reads it back after the toggle.
                if (mTextViewCheckAll.getText().toString().trim().equals("查看全部")) {
                    mTextViewCheckAll.setText("收起");
                    drawable = getResources().getDrawable(R.mipmap.jtshang);
                } else {
                    mTextViewCheckAll.setText("查看全部");
                    drawable = getResources().getDrawable(R.mipmap.jtxia);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTextViewCheckAll.setCompoundDrawables(null, null, drawable, null);
                // The request runs before the visibility update. The list is shown immediately and
                // fills in when the presenter calls back through setBookDetailAllSameBookList.
                requestLibraryBooks();
                updateCheckAllState();
                break;
        }
    }


    @Override
    public void getBookDeatail(BookDetail bookDetail) {
        // The order matters here. showRelatedLibraries sets selectedLibrary, which
        // updateLibraryTitle then reads. showBookLocation sets currentBookLibrary, which a later
        // copy-list result depends on.
        if (bookDetail != null) {
            showBookInfo(bookDetail.bookInfo);
            showRelatedLibraries(bookDetail.libraryInfos);
            updateLibraryTitle();
            showBookLocation(bookDetail);
        }
    }


    /**
     * 加载最新推荐图书信息
     */
    private void showBookDetail(BookDetail bookDetailInfo) {
        if (bookDetailInfo != null) {
            // Each empty field becomes a blank line and drops its label. The category falls back
            // to "类别：文学" when empty.
            mTextViewTitle.setText(TextUtils.isEmpty(bookDetailInfo.bookName) ? "" : bookDetailInfo.bookName);
            mTextViewAuthor.setText(TextUtils.isEmpty(bookDetailInfo.author) ? "" : new StringBuffer("作者：").append(bookDetailInfo.author));
            mTextViewCompany.setText(TextUtils.isEmpty(bookDetailInfo.publisher) ? "" : new StringBuffer("出版社：").append(bookDetailInfo.publisher));
            mTextViewIsbn.setText(TextUtils.isEmpty(bookDetailInfo.isbn) ? "" : new StringBuffer("ISBN：").append(bookDetailInfo.isbn));
            mTextViewType.setText(TextUtils.isEmpty(bookDetailInfo.categoryName) ? "类别：文学": new StringBuffer("类别：").append(bookDetailInfo.categoryName));
            // This isbn is what getBookIsbn returns and what requestLibraryBooks and the recommend
            // dialog use.
            isbn = bookDetailInfo.isbn;

            String tempDate = bookDetailInfo.publishDate;
            if (tempDate != null && !TextUtils.isEmpty(tempDate)) {
                // Only the year is kept: "2015-06-01" shows "出版年：2015". A value shorter than four
                // characters such as "15" is shown as is, and a null or empty date shows
                // "出版年：2014".
                if (tempDate.length() >= 4) {
                    String year = tempDate.substring(0, 4);
                    mTextViewYear.setText(new StringBuffer("出版年：").append(year));
                } else {
                    mTextViewYear.setText(new StringBuffer("出版年：").append(tempDate));
                }
            } else {
                mTextViewYear.setText("出版年：2014");
            }

            //封面图片
            String imageUrl = HelpUtils.getDownloadImagePath(bookDetailInfo.image);
            // If HelpUtils turns the image field into an empty path, a local placeholder is shown
            // instead of loading a URI.
            if (!TextUtils.isEmpty(imageUrl)) {
                mBookImageView.setImageURI(Uri.parse(imageUrl));
            } else {
                mBookImageView.setImageResource(R.mipmap.ic_nopicture);
            }
        }
    }

    @Override
    public void getBookDeatailNoData() {
        // No detail data means the whole abstract area collapses to the "no abstract" message.
        setAbstractVisibility(true);
    }

    public void showBookInfo(BookDetail.BookInfo info) {
        if (info != null) {
            // setAbstractVisibility(false) first makes every section visible. The code below then
            // hides only the sections whose data is empty.
            setAbstractVisibility(false);
            String authorInfo = info.authorInfo;
            String summer = info.summer;
            //简介
            if (TextUtils.isEmpty(summer) && TextUtils.isEmpty(authorInfo)) {
                mTextViewContent.setVisibility(View.GONE);
                textViewDescription.setText("暂无简介");
                textViewDescription.setTextColor(Color.parseColor("#989898"));
            } else {
                StringBuffer htmlString = new StringBuffer();
                htmlString.append("<html>").append(TextUtils.isEmpty(authorInfo) ? "" : authorInfo)
                        .append(TextUtils.isEmpty(summer) ? "" : summer).append("</html>");

                // Each <p> becomes eight non-breaking spaces of indent and each </p> becomes a
                // line break, then doubled breaks are collapsed and breaks at the very start or
                // end are trimmed. For example, "<p>a</p><p>b</p>" ends up as an indented a, a
                // break, then an indented b with no trailing break.
                String addString = htmlString.toString().replaceAll("<p>", "<span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>")
                        .replaceAll("</p>", "<br/>")
                        .replaceAll("<br/><br/>", "<br/>").trim().replace("<br/></html>", "</html>")
                        .replace("<html><br/>", "<html>");
                Spanned html = Html.fromHtml(addString);
                mTextViewContent.setText(html);
            }

            //目录
            if (!TextUtils.isEmpty(info.catalog)) {
                StringBuffer htmlString = new StringBuffer();
                htmlString.append("<html>").append(info.catalog).append("</html>");
                String addString = htmlString.toString().replaceAll("<p>", "<span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>")
                        .replaceAll("</p>", "<br/>")
                        .replaceAll("<br/><br/>", "<br/>").trim().replace("<br/></html>", "</html>")
                        .replace("<html><br/>", "<html>");
                Spanned catalog = Html.fromHtml(addString);
                mTextViewCataLogContent.setText(catalog);
            } else {
                textViewCatalog.setVisibility(View.GONE);
                mTextViewCataLogContent.setVisibility(View.GONE);
            }
        } else {
            // A null BookInfo is treated like a missing abstract.
            setAbstractVisibility(true);
        }
    }

    @Override
    public void onLoadingFailure() {
        setAbstractVisibility(true);
    }

    /**
     * 隐藏内容简介
     */
    private void setAbstractVisibility(boolean isVisible) {
        // A true argument means "no abstract": the library block, catalog and content are hidden,
        // and only the grey no-abstract message stays. A false argument shows them all with the
        // normal dark heading.
        libraryLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        textViewCatalog.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        mTextViewCataLogContent.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        mTextViewContent.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        textViewDescription.setVisibility(View.VISIBLE);

        if (isVisible) {
            textViewDescription.setText(getString(R.string.no_abstract));
            textViewDescription.setTextColor(Color.parseColor("#989898"));
        } else {
            textViewDescription.setText(getString(R.string.content_abstract));
            textViewDescription.setTextColor(Color.parseColor("#444444"));
        }
    }

    public void showRelatedLibraries(List<Library> libraries) {
        //其他馆
        if (libraries != null && libraries.size() > 0) {
            libraryIsSearch = getIntent().getIntExtra("is_library_search", -1);
            // In single-library mode, or when a search flag was passed, the library from the
            // intent is taken out of the list. For example, libraries A, B and C with code B list
            // A and C, and B becomes selectedLibrary. If the intent carries no library code,
            // nothing is added at all.
            if ((checkLibraryFromDetail != null && checkLibraryFromDetail.equals("0")) || libraryIsSearch != -1) {
                String libraryCode = getLibraryCode();
                if (!TextUtils.isEmpty(libraryCode)) {
                    List<Library> newLibraries = new ArrayList<>();
                    newLibraries.clear();
                    for (Library library : libraries) {
                        // Entries without a libCode can match neither branch, so they are skipped
                        // outright.
                        if (TextUtils.isEmpty(library.libCode)) {
                            continue;
                        }
                        //其他馆加入列表，当前馆单独记录
                        if (!library.libCode.equals(libraryCode)) {
                            newLibraries.add(library);
                        } else if (library.libCode.equals(libraryCode)) {
                            selectedLibrary = library;
                        }
                    }
                    if (recommendAdapter != null && newLibraries.size() > 0) {
                        recommendAdapter.addDatas(newLibraries, false);
                    } else {
                        // When no other library is left, an empty list is still passed to the
                        // adapter on the home-page path (isHomepage 100).
                        if (getIntent().getIntExtra("isHomepage", -1) == 100) {
                            recommendAdapter.addDatas(newLibraries, false);
                        }
                    }
                }
            } else {
                //显示全部馆的列表
                if (recommendAdapter != null && libraries.size() > 0) {
                    recommendAdapter.addDatas(libraries, false);
                }
            }
        }
    }

    /**
     * 显示某一个馆的信息
     */
    private void showLibraryInfo(BookDetail.BookLibrary booklibrary) {
        if (null != booklibrary) {
            // This value is kept for setBookDetailAllSameBookList, which puts this holding first
            // in the full copy list.
            currentBookLibrary = booklibrary;
            mLinearLayoutLibraryBookList.setVisibility(View.VISIBLE);
            libraryLayout.setVisibility(View.VISIBLE);
            mItemLine.setVisibility(View.VISIBLE);
            //获取条码号和索书号
            //条码号
            String bookBarCode = booklibrary.barNumber;
            //排架号
            String belongFrameCode = booklibrary.frameCode;
            //在馆册数
            String book_num_instock = booklibrary.inLib;
            //在借册数
            String book_num_borrowed = booklibrary.outLib;
            //索书号
            String bookCallNumber = booklibrary.callNumber;

            //显示条码号
            String string_barnumber = !TextUtils.isEmpty(bookBarCode) ? new StringBuffer().append("条码号 ").append(bookBarCode).toString() : "";
            // The barcode label is blank when there is no barcode.
            mTextViewLibraryNumber.setText(string_barnumber);

            // 在馆
            StringBuffer statusInfo = new StringBuffer();
            book_num_instock = TextUtils.isEmpty(book_num_instock) ? "" : book_num_instock;
            // Zero or empty counts are left out. inLib "3" with outLib "2" gives "3册 在馆   2册 在借",
            // while inLib "3" with outLib "0" gives just "3册 在馆   ".
            if (!TextUtils.isEmpty(book_num_instock) && !book_num_instock.equals("0")) {
                statusInfo.append(book_num_instock).append("册 在馆");
                statusInfo.append("   ");
            }

            // 在借
            book_num_borrowed = TextUtils.isEmpty(book_num_borrowed) ? "" : book_num_borrowed;
            if (!TextUtils.isEmpty(book_num_borrowed) && !book_num_borrowed.equals("0")) {
                statusInfo.append(book_num_borrowed).append("册 在借");
            }
            //显示多本的在馆、在借数量
            mTextViewAllStatus.setText(statusInfo.toString());

            String book_status = booklibrary.status;// 借阅状态 1在馆 2、3、4在借
            //书籍类型： 基藏不外借 StoreRoom
            String book_storeRoom = booklibrary.storeRoom;
            // A base-collection book ("1") overrides both the loan status and the deposit text.
            // Status values other than 1 to 4, or non-numeric ones, leave the status text as it
            // was.
            if (book_storeRoom != null && book_storeRoom.equals("1")) {
                // 1:是基藏书，不外借
                mItemBookStatus.setText("基藏");
                mItemBookNeedDeposit.setText("不外借");
            } else {
                //显示书籍在馆或者是在借状态
                if (book_status != null && HelpUtils.isNumeric(book_status)) {
                    int bookStatus = Integer.parseInt(book_status);
                    if (bookStatus == 1) {
                        mItemBookStatus.setText("在馆");
                    } else if (bookStatus == 2 || bookStatus == 3 || bookStatus == 4) {
                        mItemBookStatus.setText("在借");
                    }
                }
                int book_deposit = booklibrary.deposit;  //押金类型
                // Deposit type 1 reads "有押金"; any other value reads "无押金".
                mItemBookNeedDeposit.setText(book_deposit == 1 ? "有押金" : "无押金");
            }

            StringBuilder bookShelf = new StringBuilder();
            String myLibraryCode = booklibrary.belongLibraryCode; //馆代码
            String selectLibraryCode = getLibraryCode();
            //显示排架号码+馆号
            bookShelf.append("排架号").append(" ");
            // The owning library's code is written before the shelf number only when it differs
            // from the library in the intent. Owner "A", intent "B" and frame "F1" give "排架号 A
            // F1". A match, or a null on either side, gives "排架号 F1".
            if (myLibraryCode != null && selectLibraryCode != null) {
                if (!selectLibraryCode.equals(myLibraryCode)) {
                    bookShelf.append(myLibraryCode).append(" ").append(TextUtils.isEmpty(belongFrameCode) ? "" : belongFrameCode);
                } else {
                    bookShelf.append(TextUtils.isEmpty(belongFrameCode) ? "" : belongFrameCode);
                }
            } else {
                bookShelf.append(TextUtils.isEmpty(belongFrameCode) ? "" : belongFrameCode);
            }
            mTextViewNumber.setText(bookShelf.toString());

            //显示索书号
            if (!TextUtils.isEmpty(bookCallNumber)) {
                // An empty call number leaves the row's visibility unchanged; it is only made
                // visible here.
                mItemBookCallNumber.setVisibility(View.VISIBLE);
                StringBuilder bookCallNumber2 = new StringBuilder();
                bookCallNumber2.append("索书号").append(" ").append(bookCallNumber);
                mItemBookCallNumber.setText(bookCallNumber2.toString());
            }

            //在馆1册在借0册，或在馆0册在借1册时，将“查看全部”隐藏
            if (!TextUtils.isEmpty(book_num_instock) && HelpUtils.isNumeric(book_num_instock) && !TextUtils.isEmpty(book_num_borrowed)
                    && HelpUtils.isNumeric(book_num_borrowed)) {
                int instock = Integer.parseInt(book_num_instock);
                int outstock = Integer.parseInt(book_num_borrowed);
                if (instock == 1 && outstock == 0) {
                    mTextViewCheckAll.setVisibility(View.GONE);
                } else if (instock == 0 && outstock == 1) {
                    mTextViewCheckAll.setVisibility(View.GONE);
                } else {
                    mTextViewCheckAll.setVisibility(View.VISIBLE);
                }
            } else {
                mTextViewCheckAll.setVisibility(View.GONE);
            }
        } else {
            // A null holding hides the whole library block and its divider.
            libraryLayout.setVisibility(View.GONE);
            mItemLine.setVisibility(View.GONE);
        }
    }

    /**
     * 显示一本书的信息
     */
    private void showBookListInfo(BookListInfo mBookDetail) {
        if (mBookDetail != null) {
            // Without a belonging library code there is nothing to place, so the library block is
            // hidden instead of being filled.
            if (mBookDetail.belongLibraryCode != null) {
                mItemLine.setVisibility(View.VISIBLE);
                showBookListLocation(mBookDetail);
                showBookListStatus(mBookDetail);
            } else {
                libraryLayout.setVisibility(View.GONE);
                mItemLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示书籍信息
     */
    private void showBookLocation(BookDetail bean) {
        // The single-library mode uses the holding nested in bookDetail. Any other mode treats the
        // object itself as a BookListInfo. If it is not one, the cast throws, the exception is
        // caught, and no location is shown.
        if (checkLibraryFromDetail != null && checkLibraryFromDetail.equals("0")) {
            BookDetail.BookLibrary booklibrary = bean.bookLibrary;
            showLibraryInfo(booklibrary);
        } else {
            try {
                BookListInfo bookListInfo = (BookListInfo) bean;
                showBookListInfo(bookListInfo);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示一本书的状态
     */
    private void showBookListStatus(BookListInfo reservation) {
        // Same status rules as showLibraryInfo, except that here an empty or non-numeric status
        // clears the text, and deposit type 1 reads "需押金".
        String bookStoreRoom = reservation.storeRoom; //是否基藏
        if (bookStoreRoom != null && bookStoreRoom.equals("1")) { // 1:是基藏书，不外借
            mItemBookStatus.setText("基藏");
            mItemBookNeedDeposit.setText("不外借");
        } else {
            String book_status = reservation.status;// 借阅状态 1在馆 2、3、4在借
            if (!TextUtils.isEmpty(book_status) && HelpUtils.isNumeric(book_status)) {
                int bookStatus = Integer.parseInt(book_status);
                if (bookStatus == 1) {
                    mItemBookStatus.setText("在馆");
                } else if (bookStatus == 2 || bookStatus == 3 || bookStatus == 4) {
                    mItemBookStatus.setText("在借");
                }
            } else {
                mItemBookStatus.setText("");
            }
            int bookNeedDeposit = reservation.deposit;  //押金类型
            mItemBookNeedDeposit.setText(bookNeedDeposit == 1 ? "需押金" : "无押金");
        }
    }

    /**
     * 单本，显示书籍馆信息
     */
    private void showBookListLocation(BookListInfo reservation) {
        String lib4Book = reservation.libCode; //图书所在馆号
        String bookLibCode = reservation.belongLibraryCode; //图书所属馆号
        String bookShelfName = reservation.frameCode; //排架号
        // The library number is rendered as HTML so that only the code appears in the brown font
        // colour.
        mTextViewLibraryNumber.setText(TextUtils.isEmpty(lib4Book) ? ""
                : Html.fromHtml("<html>馆号 <font color='#7C4D33'>" + lib4Book + "</font></html>"));
        StringBuilder bookShelf = new StringBuilder();
        //显示排架号码+馆号
        bookShelf.append("排架号").append(" ");
        // Unlike showLibraryInfo, the comparison here is between the book's own location code and
        // its owning code, not the intent's library code.
        if (bookLibCode != null && lib4Book != null) {
            if (!lib4Book.equals(bookLibCode)) {
                bookShelf.append(bookLibCode).append(" ").append(TextUtils.isEmpty(bookShelfName) ? "" : bookShelfName);
            } else {
                bookShelf.append(TextUtils.isEmpty(bookShelfName) ? "" : bookShelfName);
            }
        } else {
            bookShelf.append(TextUtils.isEmpty(bookShelfName) ? "" : bookShelfName);
        }
        mTextViewNumber.setText(bookShelf.toString());
    }

    /**
     * 加载馆列表信息
     */
    private void showLibraryList(List<BookDetail.BookLibrary> mBookDetailLibrary) {
        //加载馆列表数据
        libraryAdapter = new AllSameBookListAdapter(this);
        libraryAdapter.addDatas(mBookDetailLibrary);
        mCustomListView.setAdapter(libraryAdapter);
    }

    /**
     * 请求馆藏列表，已加载过则不再请求
     */
    private void requestLibraryBooks() {
        String librarycode = getLibraryCode();
        // Requests the holdings only once. libraryAdapter stays null until the first
        // setBookDetailAllSameBookList builds it, so later taps on "查看全部" just toggle visibility without
        // refetching. It also needs a non-empty isbn and library code from the intent.
        if (!TextUtils.isEmpty(isbn) && !TextUtils.isEmpty(librarycode) && presenter != null && libraryAdapter == null) {
            // The progress bar stays up until one of the presenter callbacks
            // (setBookDetailAllSameBookList, ...NoData or ...Error) hides it.
            mProgressbar.setVisibility(View.VISIBLE);
            presenter.getAllSameBookList(isbn, librarycode);
        }
    }

    @Override
    public void setBookDetailAllSameBookList(List<BookDetail.BookLibrary> bookLibraries) {
        if (bookLibraries.size() > 0) {
            mProgressbar.setVisibility(View.GONE);
            // Always true here, because the outer check already requires a non-empty list. That
            // makes the setBookDetailAllSameBookListNoData() branch unreachable, and an empty result leaves the progress
            // bar showing.
            if (bookLibraries.size() > 0) {
                //当前馆的书排在前面，其余去重后加入
                List<BookDetail.BookLibrary> source = new ArrayList<>();
                source.clear();
                String myBarCode = null;
                if (currentBookLibrary != null) {
                    source.add(currentBookLibrary);
                    myBarCode = currentBookLibrary.barNumber;
                }
                for (BookDetail.BookLibrary library : bookLibraries) {
                    if ((myBarCode != null) && library.barNumber.equals(myBarCode)) {
                        continue;
                    }
                    source.add(library);
                }
                // The sort then reorders the whole list by BookLibrary's own natural ordering
                // before it is shown.
                Collections.sort(source);
                showLibraryList(source);
            } else {
                setBookDetailAllSameBookListNoData();
            }
        }
    }

    /**
     * 根据“查看全部”的状态切换馆藏列表的显示
     */
    private void updateCheckAllState() {
        // The check runs after clickEvent has already flipped the label. "查看全部" (collapsed) hides
        // the copy list and shows the single-library block, and "收起" does the reverse.
        boolean isCheckAll = mTextViewCheckAll.getText().toString().trim().equals("查看全部");
        mCustomListView.setVisibility(isCheckAll ? View.GONE : View.VISIBLE);
        //所在馆标志
        libraryLayout.setVisibility(isCheckAll ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取libraryCode
     */
    @Override
    public String getLibraryCode() {
        // Read fresh from the intent on every call. It returns null when no "library_number" extra
        // was passed, which stops requestLibraryBooks and the library filtering.
        return getIntent().getStringExtra("library_number");
    }

    @Override
    public String getBookIsbn() {
        // Returns the isbn stored by showBookDetail or initializationParameters, which may be null
        // before either has run.
        return isbn;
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
    public void setBookDetailAllSameBookListNoData() {
        // Both the empty and the error callbacks only stop the spinner. Since libraryAdapter stays
        // null, a later "查看全部" tap requests the list again.
        if (null != mProgressbar) {
            mProgressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBookDetailAllSameBookListError() {
        if (null != mProgressbar) {
            mProgressbar.setVisibility(View.GONE);
        }
    }

    /**
     * 更新所在馆
     */
    public void updateLibraryTitle() {
        // Every call resets the arrow and clears fromHomePage, so only the home-page branch below
        // can turn the title into a link.
        final Drawable drawable = getResources().getDrawable(R.mipmap.jtshang);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTextLibrary.setCompoundDrawables(null, null, drawable, null);
        fromHomePage = false;
        if (checkLibraryFromDetail != null && !TextUtils.isEmpty(checkLibraryFromDetail)) {
            if (checkLibraryFromDetail.equals("0")) {
                // Only pages opened through onItemClick (flag "0" plus isHomepage 100) show the
                // selected library as "code   name" in brown with a forward arrow. setTextSize(16)
                // is in sp. With flag "0" but no home-page marker, the title reads "其他馆"; every
                // other case reads "所在馆".
                int homePageFlag = getIntent().getIntExtra("isHomepage", -1);
                if (homePageFlag != -1 && homePageFlag == 100) {
                    if (selectedLibrary != null) {
                        String librayName = selectedLibrary.name;
                        String librayNumber = selectedLibrary.libCode;
                        if (librayNumber != null && librayName != null) {
                            Spanned Libray = Html.fromHtml("<html>" + "<font color='#694a2c'>" + librayNumber
                                    + "</font>&nbsp;&nbsp;&nbsp;<font color='#694a2c'>" + librayName + "</font></html>");
                            mTextLibrary.setText(Libray);
                        }
                    }
                    //标识箭头
                    final Drawable drawable1 = getResources().getDrawable(R.mipmap.ic_arrow_forlibrary);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    mTextLibrary.setCompoundDrawables(null, null, drawable1, null);

                    mTextLibrary.setTextSize(16);
                    fromHomePage = true;
                } else {
                    mTextLibrary.setText("其他馆");
                }
            } else {
                mTextLibrary.setText("所在馆");
            }
        } else {
            mTextLibrary.setText("所在馆");
        }
    }

    @Override
    public void onItemClick(int position, Library library) {
        //点击其他馆
        if (library == null || bookDetail == null) {
            return;
        }
        // Opens another instance of this activity in single-library mode for the tapped library.
        // The current BookDetail goes under the "BookListInfo" key that initializationParameters
        // reads on the home-page path, and the library code becomes "library_number", which
        // getLibraryCode returns.
        Intent intent = new Intent(this, RecommendNewBookDetailActivity.class);
        intent.putExtra("RecommendNewBookFromHomePage", true);
        intent.putExtra("check_library_from_bookdetail", "0");
        intent.putExtra("isHomepage", 100);
        intent.putExtra("BookListInfo", bookDetail);
        intent.putExtra("library_number", library.libCode);
        startActivity(intent);
    }
}
