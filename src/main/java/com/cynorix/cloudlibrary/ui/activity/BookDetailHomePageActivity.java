/*
 * Shows one book's detail screen. Header fields come from the intent's book_bean extra; summary,
 * catalog, holdings and other libraries are filled in when BookDetailPresenter replies through the
 * BookDetailView callbacks. The check_library_from_bookdetail extra picks the mode: empty binds
 * the list-info shelf and status, and "0" binds a single copy's barcode, counts, status and shelf,
 * and lets the header open the selected library. onCreate builds views, action bar, adapters and
 * listeners in that order. getBookDeatail then runs binders whose order matters, since later ones
 * overwrite tvLibNumber and read the selectedLibrary set by earlier ones. Tapping the check-all
 * label fetches same-ISBN copies once and then toggles between the library list and the copy list.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.helper.LoginHelper;
import com.cynorix.cloudlibrary.mvp.bean.BookDetail;
import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.mvp.presenter.BookDetailPresenter;
import com.cynorix.cloudlibrary.mvp.view.BookDetailView;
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
 * Serves as the presenter's view, as the click listener for its own labels and as the
 * LibraryAdapter row listener, so every callback below runs on this one instance and shares its
 * fields.
 */
public class BookDetailHomePageActivity extends BaseActivity implements View.OnClickListener, BookDetailView, BaseRecyclerAdapter.OnItemClickListener<Library> {

    private RecyclerView recyclerView;
    private SimpleDraweeView coverImage;

    private TextView tvContent, tvCatalogContent,tvLibrary, tvTitle, tvAuthor, tvPublisher,
            tvPublishYear, tvIsbn, tvCategory, tvShelfNumber, tvLibNumber;
    private TextView tvStatus, tvDeposit, tvDescription, tvCatalogLabel, tvAllStatus, tvCheckAll,tvCallNumber;
    private RelativeLayout libraryLayout;
    private View lineView;
    private RelativeLayout bookListInfoLayout;
    private ProgressBar progressBar;
    private CustomListView customListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Feeds the other-libraries RecyclerView and is built in initializationParameters.
     */
    private LibraryAdapter libraryAdapter;
    private BookDetailPresenter bookDetailPresenter;
    /**
     * Stays null until the first non-empty same-ISBN reply; requestLibraryBooks uses that null to
     * decide whether to send the request.
     */
    private AllSameBookListAdapter bookLibraryAdapter;
    private BookActionDialog actionDialog;
    /**
     * checkFrom is re-read from the intent by each binder before use, so the stored value only
     * reflects the last read. isbn comes from book_bean and keys both the same-ISBN request and
     * getBookIsbn.
     */
    private String isbn, checkFrom;
    private int isLibrarySearch;
    /**
     * Set only by a non-null presenter reply; onItemClick and the recommend dialog treat null as
     * no detail loaded.
     */
    private BookDetail bookDetail;
    /**
     * The single copy shown in mode "0", kept so setBookDetailAllSameBookList can list it first
     * and drop entries with the same barcode.
     */
    private BookDetail.BookLibrary bookLibrary;
    /**
     * 当前选中的图书馆
     */
    private Library selectedLibrary;

    /**
     * 所在馆标题是否可跳转到图书馆详情
     */
    private boolean libraryExpanded = false;

    /**
     * 根据来源判断显示那种数据（全部或基本）
     *
     * @param info
     */
    private void bindBookListInfo(BookListInfo info) {
        // A null info leaves the shelf and status labels as they were.
        if (info == null) {
            return;
        }
        checkFrom = getIntent().getStringExtra("check_library_from_bookdetail");
        // A null or non-"0" source binds shelf and then status; the "0" source is handled by
        // bindBookLibrary instead.
        if (checkFrom == null || !checkFrom.equals("0")) {
            //展示书架号
            bindShelfInfo(info);
            //展示图书状态（可借，在借；是否押金）
            bindBookStatus(info);
        }

    }

    /**
     * 图书基本信息绑定
     */
    private void bindBookDetail(BookDetail bookDetail) {
        // Writes tvLibNumber first; bindShelfInfo in list mode or bindBookLibrary in "0" mode runs
        // later in getBookDeatail and replaces it.
        BookDetail.BookInfo bookInfo = bookDetail.bookInfo;
        String libNumber = bookDetail.libCode;
        tvLibNumber.setText(TextUtils.isEmpty(libNumber) ? "" : Html.fromHtml("<html>馆号 <font color='#7C4D33'>" + libNumber + "</font></html>"));
        if (bookInfo != null) {
            // Shows every summary view first, then the branches below hide the ones that have no
            // data.
            setAbstractEmpty(false);
            String authorInfo = bookInfo.authorInfo;
            String summer = bookInfo.summer;
            // With both author info and summary empty, the content view is hidden and the
            // description label turns into the grey placeholder instead of the heading.
            if (TextUtils.isEmpty(summer) && TextUtils.isEmpty(authorInfo)) {
                tvContent.setVisibility(View.GONE);
                tvDescription.setText("暂无简介");
                tvDescription.setTextColor(Color.parseColor("#989898"));
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("<html>").append(TextUtils.isEmpty(authorInfo) ? "" : authorInfo)
                        .append(TextUtils.isEmpty(summer) ? "" : summer).append("</html>");
                // Example: empty author and summary "<p>a</p><p>b</p>" become
                // "<html><span>indent</span>a<br/><span>indent</span>b<br/></html>", and the last
                // replace drops the trailing break. The double-break replace is a single
                // non-overlapping pass, so three breaks in a row become two.
                String content = stringBuffer.toString()
                        .replaceAll("<p>", "<span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>")
                        .replaceAll("</p>", "<br/>").replaceAll("<br/><br/>", "<br/>").trim()
                        .replace("<br/></html>", "</html>").replace("<html><br/>", "<html>");
                tvContent.setText(Html.fromHtml(content));

            }
            // The catalog gets the same paragraph rewrite inside a body tag; with no catalog, both
            // its label and its text are hidden.
            if (!TextUtils.isEmpty(bookInfo.catalog)) {
                StringBuffer catalog = new StringBuffer();
                catalog.append("<html>").append("<body>").append(bookInfo.catalog).append("</body>").append("</html>");
                String catalogStr = catalog.toString()
                        .replaceAll("<p>", "<span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</span>")
                        .replaceAll("</p>", "<br/>").replaceAll("<br/><br/>", "<br/>").trim()
                        .replace("<br/></html>", "</html>").replace("<html><br/>", "<html>");
                tvCatalogContent.setText(Html.fromHtml(catalogStr));
            } else {
                tvCatalogLabel.setVisibility(View.GONE);
                tvCatalogContent.setVisibility(View.GONE);
            }
        } else {
            // With no book info, the whole summary area collapses to the placeholder.
            setAbstractEmpty(true);
            lineView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 不同图书馆页 显示书架信息
     *
     * @param info
     */
    private void bindShelfInfo(BookListInfo info) {

        // Example: libCode "A", belongLibraryCode "B" and frameCode "X1" give "排架号 B X1", so the
        // owning code is prefixed only when it differs. If both codes are "A", or either code is
        // null, the result is "排架号 X1".
        String libNumber = info.libCode;
        String belongLibraryCode = info.belongLibraryCode;
        String frameCode = info.frameCode;
        tvLibNumber.setText(TextUtils.isEmpty(libNumber) ? "" : Html.fromHtml("<html>馆号 <font color='#7C4D33'>" + libNumber + "</font></html>"));
        StringBuilder shelfNumberStr = new StringBuilder();
        shelfNumberStr.append("排架号 ");
        if (belongLibraryCode != null && libNumber != null) {
            if (!libNumber.equals(belongLibraryCode)) {
                shelfNumberStr.append(belongLibraryCode).append(" ").append(TextUtils.isEmpty(frameCode) ? "" : frameCode);
            } else {
                shelfNumberStr.append(TextUtils.isEmpty(frameCode) ? "" : frameCode);
            }
        } else {
            shelfNumberStr.append(TextUtils.isEmpty(frameCode) ? "" : frameCode);
        }
        tvShelfNumber.setText(shelfNumberStr.toString());
    }

    /**
     * 列表填充
     *
     * @param libraries
     */
    private void setupLibraryList(final List<BookDetail.BookLibrary> libraries) {
        // Each call builds a new adapter that replaces the old one; once it is non-null,
        // requestLibraryBooks stops fetching.
        bookLibraryAdapter = new AllSameBookListAdapter(this);
        bookLibraryAdapter.addDatas(libraries);
        customListView.setAdapter(bookLibraryAdapter);
    }

    /**
     * 显示和隐藏信息
     *
     * @param flag
     */
    private void setAbstractEmpty(boolean flag) {
        // true hides the library header, catalog and content and turns the description into a grey
        // placeholder; false shows them and restores the heading string. The divider and
        // description stay visible either way.
        libraryLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
        tvCatalogLabel.setVisibility(flag ? View.GONE : View.VISIBLE);
        tvCatalogContent.setVisibility(flag ? View.GONE : View.VISIBLE);
        tvContent.setVisibility(flag ? View.GONE : View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        tvDescription.setVisibility(View.VISIBLE);
        if (flag) {
            tvDescription.setText("暂无简介");
            tvDescription.setTextColor(Color.parseColor("#989898"));
        } else {
            tvDescription.setText(getString(R.string.content_abstract));
            tvDescription.setTextColor(Color.parseColor("#444444"));
        }
    }

    /**
     * 根据来源判断显示那种数据（全部或基本）
     *
     * @param detail
     */
    private void bindBookDetailByMode(BookDetail detail) {
        // An empty source means list mode and casts detail to BookListInfo; any exception there is
        // swallowed, so bindLibraryHeader still runs afterwards. "0" binds the single-copy view,
        // and any other value binds neither.
        checkFrom = getIntent().getStringExtra("check_library_from_bookdetail");
        if (!TextUtils.isEmpty(checkFrom)) {
            if (checkFrom.equals("0")) {
                bindBookLibrary(detail);
            }
        } else {
            try {
                bindBookListInfo((BookListInfo) detail);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 基本页 显示图书状态
     *
     * @param info
     */
    private void bindBookStatus(BookListInfo info) {
        // storeRoom "1" overrides status and deposit with fixed labels. Otherwise a numeric status
        // of 1 shows '在馆' and 2 to 4 show '在借'. Any other number leaves the label unchanged, and
        // an empty or non-numeric status clears it.
        String storeRoom = info.storeRoom;
        if (storeRoom != null && storeRoom.equals("1")) {
            tvStatus.setText("基藏");
            tvDeposit.setText("不外借");
        } else {
            String status = info.status;
            if (!TextUtils.isEmpty(status) && HelpUtils.isNumeric(status)) {
                int bookStatus = Integer.parseInt(status);
                switch (bookStatus) {
                    case 1:
                        tvStatus.setText("在馆");
                        break;
                    case 2:
                    case 3:
                    case 4:
                        tvStatus.setText("在借");
                        break;
                }
            } else {
                tvStatus.setText("");
            }

            // deposit 1 shows '需押金'; every other value, including 0, shows '无押金'.
            int deposit = info.deposit;
            tvDeposit.setText(deposit == 1 ? "需押金" : "无押金");
        }
    }

    /**
     * 绑定所有可借本的馆（主要为自己馆和其他馆）
     *
     * @param bookDetail
     */
    private void bindLibraries(BookDetail bookDetail) {
        // With no library list, the adapter and selectedLibrary are left untouched, so
        // bindLibraryHeader has no name to show.
        List<Library> libraries = bookDetail.libraryInfos;
        if (libraries == null) {
            return;
        }

        checkFrom = getIntent().getStringExtra("check_library_from_bookdetail");
        isLibrarySearch = getIntent().getIntExtra("is_library_search", -1);

        // && binds tighter than ||, so filtering runs when the source is "0" or when
        // is_library_search was passed with any value.
        if (!TextUtils.isEmpty(checkFrom) && checkFrom.equals("0") || isLibrarySearch != -1) {
            String libCode = getIntent().getStringExtra("library_number");
            List<Library> libraries2 = new ArrayList<>();
            libraries2.clear(); //把列表清空
            // Splits off the library whose code equals library_number as selectedLibrary and keeps
            // the rest. Example: A, B and C with library_number B give adapter rows A and C and
            // selectedLibrary B. An empty library_number or an empty entry code skips that entry,
            // so an empty extra yields no rows and no selection.
            for (Library library : libraries
                    ) {
                if (TextUtils.isEmpty(libCode) || TextUtils.isEmpty(library.libCode)) {
                    continue;
                }
                if (!library.libCode.equals(libCode)) {
                    libraries2.add(library);
                } else {
                    if (library.libCode.equals(libCode)) {
                        selectedLibrary = library;
                    }
                }
            }
            // With no remaining libraries, the adapter is only called in the isHomepage 100 case,
            // where it is passed the empty list.
            if (libraryAdapter != null && libraries2.size() > 0) {
                libraryAdapter.addDatas(libraries2, false);
            } else if (getIntent().getIntExtra("isHomepage", -1) == 100) {
                libraryAdapter.addDatas(libraries2, false);
            }
        } else {
            // Without filtering, every library with a list is passed to the adapter.
            if (libraryAdapter != null && libraries.size() > 0) {
                libraryAdapter.addDatas(libraries, false);
            }

        }
    }

    /**
     * 全部页 显示图书状态
     */
    private void bindBookLibrary(BookDetail bookDetail) {
        // The copy info block is made visible even when the detail is null.
        showBookListInfoLayout();
        if (bookDetail == null) {
            return;
        } else {
            bookLibrary = bookDetail.bookLibrary;
        }
        String barcode = bookLibrary.barNumber;
        String shelf = bookLibrary.frameCode;
        String inLib = bookLibrary.inLib;
        String outLib = bookLibrary.outLib;
        String sswMark = bookLibrary.callNumber;

        // In this mode tvLibNumber shows the barcode, replacing the library code written by
        // bindBookDetail.
        tvLibNumber.setText(TextUtils.isEmpty(barcode) ? "" : new StringBuffer().append("条码号 ").append(barcode));
        StringBuffer bookMsg = new StringBuffer();
        // Example: inLib "3" and outLib "2" give '3册 在馆   2册 在借'. A count of "0" or an empty count
        // is left out, so two zero counts give an empty label.
        inLib = TextUtils.isEmpty(inLib) ? "" : inLib;
        if (!TextUtils.isEmpty(inLib) && !inLib.equals("0")) {
            bookMsg.append(inLib).append("册 在馆");
            bookMsg.append("   ");
        }
        outLib = TextUtils.isEmpty(outLib) ? "" : outLib;
        if (!TextUtils.isEmpty(outLib) && !outLib.equals("0")) {
            bookMsg.append(outLib).append("册 在借");
        }
        tvAllStatus.setText(bookMsg.toString());

        // Same mapping as bindBookStatus, except that a null or non-numeric status here leaves the
        // label unchanged instead of clearing it.
        String status = bookLibrary.status;
        String storeRoom = bookLibrary.storeRoom;
        if (storeRoom != null && storeRoom.equals("1")) {
            tvStatus.setText("基藏");
            tvDeposit.setText("不外借");
        } else {
            if (status != null && HelpUtils.isNumeric(status)) {
                int bookStatus = Integer.parseInt(status);
                switch (bookStatus) {
                    case 1:
                        tvStatus.setText("在馆");
                        break;
                    case 2:
                    case 3:
                    case 4:
                        tvStatus.setText("在借");
                        break;
                }
            }

            int deposit = bookLibrary.deposit;
            tvDeposit.setText(deposit == 1 ? "需押金" : "无押金");
        }

        // Same shelf rule as bindShelfInfo, but the current library code comes from the
        // library_number extra rather than from the detail.
        String libNumber = bookLibrary.belongLibraryCode;
        String libCode = getLibraryCode();
        StringBuilder shelfNumberStr = new StringBuilder();
        shelfNumberStr.append("排架号 ");
        if (libNumber != null && libCode != null) {
            if (!libCode.equals(libNumber)) {
                shelfNumberStr.append(libNumber).append(" ").append(TextUtils.isEmpty(shelf) ? "" : shelf);
            } else {
                shelfNumberStr.append(TextUtils.isEmpty(shelf) ? "" : shelf);
            }
        } else {
            shelfNumberStr.append(TextUtils.isEmpty(shelf) ? "" : shelf);
        }
        tvShelfNumber.setText(shelfNumberStr.toString());
        //索书号
        if(!TextUtils.isEmpty(sswMark)){
            // The call-number row is only ever made visible here; an empty call number leaves it
            // as the layout set it.
            tvCallNumber.setVisibility(View.VISIBLE);
            StringBuilder sswMarkStr=new StringBuilder();
            sswMarkStr.append("索书号 ").append(sswMark);
            tvCallNumber.setText(sswMarkStr.toString());
        }
        //是否展示查看全部标签
        if (!TextUtils.isEmpty(inLib) && HelpUtils.isNumeric(inLib) && !TextUtils.isEmpty(outLib) && HelpUtils.isNumeric(outLib)) {
            // Check-all is hidden when the counts total exactly one copy (1 in and 0 out, or 0 in
            // and 1 out) or when either count is empty or non-numeric. For example, 2 and 0 show
            // it.
            int inLibCount = Integer.parseInt(inLib);
            int outLibCount = Integer.parseInt(outLib);
            if (inLibCount == 1 && outLibCount == 0) {
                tvCheckAll.setVisibility(View.GONE);
            } else if (inLibCount == 0 && outLibCount == 1) {
                tvCheckAll.setVisibility(View.GONE);
            } else {
                tvCheckAll.setVisibility(View.VISIBLE);
            }
        } else {
            tvCheckAll.setVisibility(View.GONE);
        }
    }

    /**
     * 加载图书详情
     */
    private void requestBookDetail() {
        // Needs the id extra and a live presenter; the reply comes back through getBookDeatail,
        // getBookDeatailNoData or onLoadingFailure.
        String id = getIntent().getStringExtra("id");
        if (id != null && !TextUtils.isEmpty(id) && bookDetailPresenter != null) {
            bookDetailPresenter.startLoadingData(id);
        }
    }

    /**
     * 加载所有图书馆的可借本（依据是否获取到所有可借本的详细信息）
     */
    private void requestLibraryBooks() {
        // Fetches same-ISBN copies for library_number only while bookLibraryAdapter is null, so
        // after a non-empty reply later check-all taps just toggle the lists. It also needs the
        // isbn read from book_bean.
        String libraryNumber = getLibraryCode();
        if (!TextUtils.isEmpty(this.isbn) && !TextUtils.isEmpty(libraryNumber)) {
            if (this.bookDetailPresenter != null && this.bookLibraryAdapter == null) {
                this.progressBar.setVisibility(View.VISIBLE);
                this.bookDetailPresenter.getAllSameBookList(isbn, libraryNumber);
            }
        }
    }

    /**
     * 绑定图书数据
     */
    private void bindBookFromIntent() {
        // The cast throws if book_bean holds a different Serializable; initializationParameters wraps this
        // call in an empty catch, so a bad extra leaves the header fields unset rather than
        // crashing.
        final BookListInfo bookFromIntent = (BookListInfo) getIntent().getSerializableExtra("book_bean");
        if (bookFromIntent != null) {
            // Each label is blank when its field is empty, except category, which falls back to a
            // fixed category text.
            tvTitle.setText(TextUtils.isEmpty(bookFromIntent.bookName) ? ""
                    : bookFromIntent.bookName);
            tvAuthor.setText(TextUtils.isEmpty(bookFromIntent.author) ? ""
                    : new StringBuffer("作者：").append(bookFromIntent.author));
            tvPublisher.setText(
                    TextUtils.isEmpty(bookFromIntent.publisher) ? "" : new StringBuffer("出版社：").append(bookFromIntent.publisher));
            tvIsbn.setText(TextUtils.isEmpty(bookFromIntent.isbn) ? "" : new StringBuffer("ISBN：").append(bookFromIntent.isbn));
            tvCategory.setText(TextUtils.isEmpty(bookFromIntent.categoryName) ? "类别：文学"
                    : new StringBuffer("类别：").append(bookFromIntent.categoryName));
            isbn = bookFromIntent.isbn;
            String publishDate = bookFromIntent.publishDate;
            // A publish date of four or more characters is cut to its first four, a shorter one is
            // shown whole, and a null or empty date shows a fixed default year.
            if (publishDate != null && !TextUtils.isEmpty(publishDate)) {
                if (publishDate.length() >= 4) {
                    String year = publishDate.substring(0, 4);
                    tvPublishYear.setText(new StringBuffer("出版年：").append(year));
                } else {
                    tvPublishYear.setText(new StringBuffer("出版年：").append(publishDate));
                }
            } else {
                tvPublishYear.setText("出版年：2014");
            }

            // An empty image path from HelpUtils falls back to the bundled no-picture image.
            String cover = HelpUtils.getDownloadImagePath(bookFromIntent.image);
            if (!TextUtils.isEmpty(cover)) {
                coverImage.setImageURI(Uri.parse(cover));
            } else {
                coverImage.setImageResource(R.mipmap.ic_nopicture);
            }
        }

    }

    /**
     * 根据不同场景绑定所在馆的Header
     */
    private void bindLibraryHeader() {
        // Resets the arrow and libraryExpanded on every call, so a repeated detail reply starts
        // again from the collapsed state.
        Drawable drawable = getResources().getDrawable(R.mipmap.jtshang);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvLibrary.setCompoundDrawables(null, null, drawable, null);
        libraryExpanded = false;
        checkFrom = getIntent().getStringExtra("check_library_from_bookdetail");
        // An empty source leaves the header text as the layout set it. "0" with isHomepage 100
        // shows selectedLibrary's code and name, swaps the arrow and enables the jump to library
        // detail. "0" otherwise reads '其他馆', and any other source reads '所在馆'.
        if (!TextUtils.isEmpty(checkFrom)) {
            if (checkFrom.equals("0")) {
                int isHomepage = getIntent().getIntExtra("isHomepage", -1);
                if (isHomepage != -1 && isHomepage == 100) {
                    if (selectedLibrary != null) {
                        String libName = selectedLibrary.name;
                        String libCode = selectedLibrary.libCode;
                        if (libCode != null && libName != null) {
                            Spanned spanned = Html.fromHtml("<html><font color='#694a2c'>" + libCode + "</font>&nbsp;&nbsp;&nbsp;<font color='#694a2c'>" + libName + "</font></html>");
                            tvLibrary.setText(spanned);
                        }
                    }
                    Drawable drawable2 = getResources().getDrawable(R.mipmap.ic_arrow_forlibrary);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    tvLibrary.setCompoundDrawables(null, null, drawable2, null);
                    tvLibrary.setTextSize(16.0F);
                    libraryExpanded = true;
                } else {
                    tvLibrary.setText("其他馆");
                }
            } else {
                tvLibrary.setText("所在馆");
            }
        }
    }

    /**
     * 显示图书list信息列表
     */
    private void showBookListInfoLayout() {
        bookListInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 切换whole list的可见性
     *
     */
    private void toggleListVisibility() {
        // Reads the label after onClick has flipped it: '查看全部' hides the copy list and shows the
        // library header, and '收起' does the reverse.
        boolean setVisible = tvCheckAll.getText().toString().trim()
                .equals("查看全部");
        customListView.setVisibility(!setVisible ? View.VISIBLE : View.GONE);
        libraryLayout.setVisibility(setVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * LibraryListAdapter的Item 点击事件的监听 （查看其他馆）
     *
     * @param position
     * @param params
     */
    @Override
    public void onItemClick(int position, Library params) {
        // Opens another instance of this screen in mode "0" with isHomepage 100, so it binds the
        // single-copy view and takes the tapped library as selectedLibrary through library_number.
        // The tap is ignored on fast repeats or before the detail has loaded.
        if (HelpUtils.isFastClick() || params == null || bookDetail == null) return;
        Intent intent = new Intent(BookDetailHomePageActivity.this, BookDetailHomePageActivity.class);
        intent.putExtra("bookId", String.valueOf(bookDetail.bookId));
        intent.putExtra("id", bookDetail.id);
        intent.putExtra("check_library_from_bookdetail", "0");
        intent.putExtra("isHomepage", 100);
        intent.putExtra("book_bean", this.bookDetail);
        intent.putExtra("library_number", params.libCode);
        startActivity(intent);
    }

    /**
     * 图书详情加载完成
     *
     * @param bookDetail
     */
    @Override
    public void getBookDeatail(BookDetail bookDetail) {
        // bindLibraries must run before bindLibraryHeader because the header reads
        // selectedLibrary. The mode binder runs after bindBookDetail so its tvLibNumber text wins.
        dismissDialog();
        if (bookDetail != null) {
            this.bookDetail = bookDetail;
            //基本信息绑定
            bindBookDetail(bookDetail);
            //可借本绑定（所有可借馆）
            bindLibraries(bookDetail);
            //根据来源展示不同的图书详细信息
            bindBookDetailByMode(bookDetail);
            //根据不同场景绑定所在馆的Header
            bindLibraryHeader();
        }
    }

    /**
     * 馆内可借本加载完成
     *
     * @param libraryBooks
     */
    @Override
    public void setBookDetailAllSameBookList(List<BookDetail.BookLibrary> libraryBooks) {
        // An empty result returns without hiding progressBar; only the presenter calling
        // setBookDetailAllSameBookListNoData or setBookDetailAllSameBookListError clears it in that case.
        if (libraryBooks.size() > 0) {
            // Puts the current copy first, then every reply entry whose barcode differs, so the
            // current copy appears once. The final order comes from BookDetail.BookLibrary's
            // natural ordering in Collections.sort.
            progressBar.setVisibility(View.GONE);
            if (libraryBooks.size() > 0) {
                List<BookDetail.BookLibrary> sortedBookLibrary = new ArrayList<>();
                sortedBookLibrary.clear();
                String barCode = null;
                if (bookLibrary != null) {
                    sortedBookLibrary.add(bookLibrary);
                    barCode = bookLibrary.barNumber;
                }
                for (BookDetail.BookLibrary bookLibrary : libraryBooks) {
                    if (barCode != null) {
                        if (bookLibrary.barNumber.equals(barCode)) continue;
                    }
                    sortedBookLibrary.add(bookLibrary);
                }
                Collections.sort(sortedBookLibrary);
                setupLibraryList(sortedBookLibrary);
            } else {
                setBookDetailAllSameBookListNoData();
            }

        }

    }

    @Override
    public void dismissProgressDialog() {
        dismissDialog();
    }

    @Override
    public void setBookDetailAllSameBookListNoData() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 书籍查询失败
     */
    @Override
    public void getBookDeatailNoData() {
        // Leaves bookDetail null, so a later recommend tap opens the dialog in recommend mode.
        dismissDialog();
        setAbstractEmpty(true);
    }

    @Override
    public void setBookDetailAllSameBookListError() {
        progressBar.setVisibility(View.GONE);
    }


    @Override
    public String getLibraryCode() {
        return getIntent().getStringExtra("library_number");
    }

    @Override
    public String getBookIsbn() {
        return isbn;
    }

    /**
     * 书籍查询加载错误
     */
    @Override
    public void onLoadingFailure() {
        dismissDialog();
        setAbstractEmpty(true);
    }

    @Override
    public void showProgressDialog() {
        showDialog(getString(R.string.loading));
    }

    public void initializationViews() {
        // Every binder dereferences these fields, so this must run after setContentView and before
        // the other initialization steps.
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_home);
        recyclerView.setVerticalScrollBarEnabled(false);
        coverImage = (SimpleDraweeView) findViewById(R.id.item_book_image);
        tvContent = (TextView) findViewById(R.id.mTextView_content);
        tvCatalogContent = (TextView) findViewById(R.id.mTextView_catalog_content);
        tvLibrary = (TextView) findViewById(R.id.mTextView_library);
        tvStatus = (TextView) findViewById(R.id.item_book_status);
        tvDeposit = (TextView) findViewById(R.id.item_book_need_deposit);
        tvTitle = (TextView) findViewById(R.id.item_book_title);
        tvAuthor = (TextView) findViewById(R.id.item_book_anthor);
        tvPublisher = (TextView) findViewById(R.id.item_book_publishing_company);
        tvPublishYear = (TextView) findViewById(R.id.item_book_publishing_year);
        tvIsbn = (TextView) findViewById(R.id.item_book_isbn);
        tvCategory = (TextView) findViewById(R.id.item_book_type);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        swipeRefreshLayout.setBackgroundColor(getResources().getColor(R.color.color_home_bg));
        tvAllStatus = (TextView) findViewById(R.id.library_booklist_allstatus);
        tvShelfNumber = (TextView) findViewById(R.id.item_book_numbers);
        tvLibNumber = (TextView) findViewById(R.id.item_book_libnumber);
        tvCheckAll = (TextView) findViewById(R.id.library_booklist_checkall);
        bookListInfoLayout = (RelativeLayout) findViewById(R.id.library_booklist_info);
        progressBar = (ProgressBar) findViewById(R.id.library_booklist_progressbar);
        tvDescription = (TextView) findViewById(R.id.textView_description);
        tvCatalogLabel = (TextView) findViewById(R.id.textView_catalog);
        customListView = (CustomListView) findViewById(R.id.mCustomListView);
        customListView.setClickable(false);
        customListView.setFocusable(false);
        customListView.setFocusableInTouchMode(false);
        customListView.clearFocus();
        lineView = findViewById(R.id.item_line_style2);
        libraryLayout = (RelativeLayout) findViewById(R.id.library_layout);
        tvCallNumber=(TextView)findViewById(R.id.item_book_call_number);
    }

    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.txt_bookinfo));
        // mTextViewConfirm comes from the base activity; when present, it becomes the recommend
        // button handled in onClick.
        if (mTextViewConfirm != null) {
            mTextViewConfirm.setVisibility(View.VISIBLE);
            mTextViewConfirm.setText(R.string.text_recommend_book);
        }
    }

    public void initializationParameters() {
        // Sets up the other-libraries list with a fixed item gap taken from the margin_2dp
        // dimension.
        libraryAdapter = new LibraryAdapter(BookDetailHomePageActivity.this);
        recyclerView.setAdapter(libraryAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(BookDetailHomePageActivity.this));
        int itemSpace = getResources().getDimensionPixelSize(R.dimen.margin_2dp);
        recyclerView.addItemDecoration(new SpaceItemDecoration(itemSpace));
        // The detail request is sent before the intent data is bound; the presenter reply arrives
        // later through getBookDeatail.
        requestBookDetail();
        try {
            bindBookFromIntent();
        } catch (Exception ex) {
        }
    }

    public void initializationListeners() {
        tvCheckAll.setOnClickListener(this);
        tvLibrary.setOnClickListener(this);
        // libraryAdapter is built in initializationParameters, so onCreate must call that before
        // initializationListeners or item clicks are never wired.
        if (libraryAdapter != null) {
            libraryAdapter.setOnItemClickListener(this);
        }
        if (mTextViewConfirm != null) {
            mTextViewConfirm.setOnClickListener(this);
        }
    }

    /**
     * 全部位置点击事件监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped for all three click targets.
        if (HelpUtils.isFastClick()) return;
        if (v == tvLibrary) {
            // Only an expanded header with a selected library opens that library's detail page;
            // otherwise the tap toggles the swipe layout and swaps the arrow to match.
            if (this.libraryExpanded && selectedLibrary != null) {
                if (selectedLibrary.libCode != null) {
                    Intent intent = new Intent(BookDetailHomePageActivity.this, BookLibraryDetailActivity.class);
                    intent.putExtra("library_bean", selectedLibrary);
                    startActivity(intent);
                }

            } else {
                Drawable drawable = null;
                if (this.swipeRefreshLayout.getVisibility() == View.GONE) {
                    drawable = getResources().getDrawable(R.mipmap.jtxia);
                    this.swipeRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    drawable = getResources().getDrawable(R.mipmap.jtshang);
                    this.swipeRefreshLayout.setVisibility(View.GONE);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvLibrary.setCompoundDrawables(null, null, drawable, null);
            }

        } else if (v == tvCheckAll) {

            Drawable drawable = null;
            // The label must be flipped before toggleListVisibility, which reads the new text;
            // requestLibraryBooks is called on every tap but only sends once.
            if (tvCheckAll.getText().toString().trim().equals("查看全部")) {
                tvCheckAll.setText("收起");
                drawable = getResources().getDrawable(R.mipmap.jtshang);
            } else {
                tvCheckAll.setText("查看全部");
                drawable = getResources().getDrawable(R.mipmap.jtxia);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCheckAll.setCompoundDrawables(null, null, drawable, null);
            this.requestLibraryBooks();

            toggleListVisibility();
        } else if (v == mTextViewConfirm) {
            // When not logged in, the tap opens the login screen and stops, so no dialog is shown.
            if (!LoginHelper.isLoginStatus()) {
                IntentUtil.startForwordActivity(BookDetailHomePageActivity.this, LoginActivity.class,
                        null, false);
                return;
            }
            if (actionDialog == null) {
                actionDialog = new BookActionDialog();
            }
            // The dialog is created once and reused. Its mode is set after show: with a loaded
            // detail it gets the isbn, or an empty string when that is unknown, and otherwise it
            // switches to recommend mode.
            actionDialog.show(getFragmentManager(), "");

            //如果没有查询到图书详情 则弹出推荐图书widget
            if (bookDetail != null) {
                actionDialog.setRecommendMode(false);
                actionDialog.setIsbn(TextUtils.isEmpty(isbn) ? "" : isbn);
            } else {
                //没有查询到图书详情
                actionDialog.setRecommendMode(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_detail_homepage);
        // The presenter must exist before initializationParameters, because requestBookDetail
        // skips the request when it is null.
        bookDetailPresenter = new BookDetailPresenter(BookDetailHomePageActivity.this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestBookDetail and requestLibraryBooks check for null, so any later call sends
        // nothing.
        if (bookDetailPresenter != null) {
            bookDetailPresenter = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the other-libraries rows each time the screen returns to the front.
        if (this.libraryAdapter != null) {
            this.libraryAdapter.notifyDataSetChanged();
        }
    }
}
