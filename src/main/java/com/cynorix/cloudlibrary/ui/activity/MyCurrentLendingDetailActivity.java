/*
 * Shows the details of one borrowed book, reached either with a serialized MyBorrowInfo extra from
 * the borrowing list or with a bookId and reading-note extras from the notes list. Both entry
 * paths first render what the intent carries, then ask BorrowinfoPresenter to load the detail by
 * bookId. The presenter answers through setBorrowInfoDetailInfo and
 * setBorrowInfoDetailInfoForReadingNote, which replace the shared bean and note fields and redraw
 * the book, date and like sections. Liking, note writing and one-key renewal all read bookId from
 * bean. Praise and renewal successes, like onResume, reload the detail so the screen reflects the
 * server state.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.MyBorrowInfo;
import com.cynorix.cloudlibrary.mvp.bean.ReadingNotes;
import com.cynorix.cloudlibrary.mvp.presenter.BorrowinfoPresenter;
import com.cynorix.cloudlibrary.mvp.view.BorrowinfoView;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

import java.util.List;

/**
 * 从我的借书列表、以及阅读笔记进入查看图书详细信息的页面;
 */
public class MyCurrentLendingDetailActivity extends BaseActivity implements View.OnClickListener, BorrowinfoView {

    /**
     * Created in onCreate before initializationParameters, because both entry paths start loads
     * through it; results come back through the BorrowinfoView callbacks below.
     */
    private BorrowinfoPresenter mPresenter;
    private SimpleDraweeView mCurrentLendingImage;
    private TextView mTextTitle;
    private TextView mTextAnthor;
    private TextView mTextPublishingCompany;
    private TextView mTextPublishingYear;
    private TextView itemBookLibrary;
    private TextView mItemBookType;
    private TextView mItemBookIsbn;
    private LinearLayout mThumbsupLayout;          //点赞book;

    private TextView textViewThumbsup;             //点赞状态显示
    private LinearLayout mWriteNoteLayout;         //写阅读心得
    private TextView AKeyToRenew;                  //一键续借
    private TextView textViewUntilDate;            //截止日期
    private TextView textViewBorrowDate;           //借阅日期
    private TextView textViewWithinTimeLimit;      //是否逾期
    private TextView textViewReadingNotesContent;  //阅读笔记的内容


    private boolean isThumbsup = false;
    /**
     * Id taken from the loaded ReadingNotes record; 0 means none was received, and then it is not
     * forwarded to the note editor.
     */
    private int borrowId;
    /**
     * Latest note text, first from the intent and later from the loaded note, passed on when the
     * note editor is opened.
     */
    private String readingNotesContent;
    /**
     * Current book record: set from the "myBorrowInfo" extra, then replaced by each non-null
     * loaded detail; it stays null on the reading-note path until the first detail arrives.
     */
    private MyBorrowInfo bean;

    @Override
    protected void onResume() {
        super.onResume();
        // The reload is skipped until both presenter and bean exist, and a null or empty bookId
        // also skips it.
        if (mPresenter != null && bean != null) {
            String bookId = bean.bookId == null ? "" : bean.bookId;
            if (!TextUtils.isEmpty(bookId)) {
                mPresenter.startLoadingLendingDetail(bookId);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_current_lending_detail);
        // Must exist before initializationParameters runs, since that method starts the detail
        // request.
        mPresenter = new BorrowinfoPresenter(this);
        // Views are looked up first because every later step writes into them; listeners are
        // attached last.
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }


    @Override
    public void initializationViews() {
        mCurrentLendingImage = (SimpleDraweeView) findViewById(R.id.item_book_image);
        mTextTitle = (TextView) findViewById(R.id.item_book_title);
        mTextAnthor = (TextView) findViewById(R.id.item_book_anthor);
        mTextPublishingCompany = (TextView) findViewById(R.id.item_book_publishing_company);
        mTextPublishingYear = (TextView) findViewById(R.id.item_book_publishing_year);
        mItemBookType = (TextView) findViewById(R.id.item_book_type);
        mItemBookIsbn = (TextView) findViewById(R.id.item_book_isbn);

        mThumbsupLayout = (LinearLayout) findViewById(R.id.mThumbsupLayout);
        textViewThumbsup = (TextView) findViewById(R.id.textViewThumbsup);
        mWriteNoteLayout = (LinearLayout) findViewById(R.id.mWriteNoteLayout);
        AKeyToRenew = (TextView) findViewById(R.id.AKeyToRenew);
        textViewUntilDate = (TextView) findViewById(R.id.textViewUntilDate);
        textViewBorrowDate = (TextView) findViewById(R.id.textViewBorrowDate);
        textViewWithinTimeLimit = (TextView) findViewById(R.id.textViewWithinTimeLimit);

        textViewReadingNotesContent = (TextView) findViewById(R.id.textViewReadingNotesContent);

        itemBookLibrary = (TextView) findViewById(R.id.item_book_number);
    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.txt_bookinfo));
    }

    @Override
    public void initializationParameters() {
        Intent intent = getIntent();
        // Both entry paths run for every intent; each one only acts on the extras it finds, so the
        // one that does not match leaves the screen alone, apart from the note placeholder.
        comfromLendignList(intent);
        comfromReadingList(intent);
    }

    /**
     * 从我的借书列表界面进入图书详情的部分;
     *
     * @param intent
     */
    private void comfromLendignList(Intent intent) {
        // Null when the extra is absent; bookDetailInfo and the status helpers it calls then
        // change nothing.
        bean = (MyBorrowInfo) intent.getSerializableExtra("myBorrowInfo");
        bookDetailInfo(bean);
        if (bean != null) {
            String bookId = bean.bookId == null ? "" : bean.bookId;
            // Unlike onResume, a null bookId is sent here as an empty string rather than skipped.
            mPresenter.startLoadingLendingDetail(bookId);
        }
    }

    /**
     * 从阅读笔记的列表进入书详情的部分；
     *
     * @param intent
     */
    private void comfromReadingList(Intent intent) {
        String bookId = intent.getStringExtra("bookId");
        if (!TextUtils.isEmpty(bookId)) {
            // The note extras below are shown at once; a note loaded from the server later
            // overwrites them.
            mPresenter.startLoadingLendingDetail(bookId);
        }
        readingNotesContent = intent.getStringExtra("readingNotesContent");
        String readingNotesDate = intent.getStringExtra("readingNotesDate");
        setReadingNoteInfo(readingNotesContent, readingNotesDate);
    }

    /**
     * Uses two layouts: with content or date missing, a grey placeholder is centred with a 25 px
     * top margin; otherwise the text is the date, a full-width colon and the content, aligned to
     * the top with 20 px margins.
     */
    private void setReadingNoteInfo(String content, String date) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(date)) {
            textViewReadingNotesContent.setTextColor(Color.parseColor("#989898"));
            textViewReadingNotesContent.setText("写点什么吧!");
            textViewReadingNotesContent.setGravity(Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.setMargins(0, 25, 0, 0);
            textViewReadingNotesContent.setLayoutParams(layoutParams);
        } else {
            textViewReadingNotesContent.setTextColor(Color.parseColor("#666666"));
            String newNote = date;
            if (newNote.contains("-")) {
                // The regex "-" matches a literal hyphen, so "x-y-z" becomes "xyz".
                newNote = newNote.replaceAll("-", "");
            }
            textViewReadingNotesContent.setText(new StringBuffer().append(newNote).append("：").append(content));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textViewReadingNotesContent.setGravity(Gravity.TOP);
            layoutParams.gravity = Gravity.TOP;
            layoutParams.setMargins(20, 20, 20, 20);
            textViewReadingNotesContent.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置借书的时间;
     *
     * @param bean
     */
    private void setBackBookDateInfo(MyBorrowInfo bean) {
        if (bean != null) {
            String borrowDate = bean.borrowDate;
            if (!TextUtils.isEmpty(borrowDate)) {
                String newBorrowDate = borrowDate.replaceAll("-", "");
                textViewBorrowDate.setText(new StringBuffer().append("借书").append(newBorrowDate));
            }
            String backBookDate = bean.backBookDate;
            if (!TextUtils.isEmpty(backBookDate)) {
                String newBackBookDate = backBookDate.replaceAll("-", "");
                textViewUntilDate.setText(new StringBuffer().append("还书").append(newBackBookDate));
            }
            textViewWithinTimeLimit.setVisibility(View.GONE);
            AKeyToRenew.setVisibility(View.GONE);
        }
    }

    /**
     * 设置剩余时间的UI显示；
     */
    private void setBorrowBookInfo(MyBorrowInfo data) {
        if (data != null) {
            textViewUntilDate.setVisibility(View.GONE);
            String borrowDate = data.borrowDate;
            if (!TextUtils.isEmpty(borrowDate)) {
                String newBorrowDate = borrowDate.replaceAll("-", "");
                // Any exception from the date helpers or parseInt lands in the catch below,
                // leaving the views as already set.
                try {
                    if (data.freeDay > 0) {
                        String afterDay = HelpUtils.getDateAfter(borrowDate, data.freeDay);
                        if (!TextUtils.isEmpty(afterDay)) {
                            String newAfterDay = afterDay.replaceAll("-", "");
                            textViewBorrowDate.setText(new StringBuffer().append("期间：")
                                    .append(newBorrowDate)
                                    .append("-")
                                    .append(newAfterDay));
                            // When isWithinTimeLimit returns true, the label reads overdue in the
                            // alert colour and renewal is hidden.
                            boolean isWithTimeLimit = HelpUtils.isWithinTimeLimit(afterDay);
                            if (isWithTimeLimit) {
                                textViewWithinTimeLimit.setTextColor(Color.parseColor("#FB6F54"));
                                textViewWithinTimeLimit.setText("已逾期");
                                AKeyToRenew.setVisibility(View.GONE);
                            } else {
                                // A result of 0 or more is shown as the days left, for example 3
                                // gives "余3天"; -1 or less is treated as overdue.
                                int mDays = HelpUtils.compareAfterTimeAboutToday(afterDay);
                                if (mDays > -1) {
                                    textViewWithinTimeLimit.setTextColor(Color.parseColor("#989898"));
                                    textViewWithinTimeLimit.setText(new StringBuffer().append("余").append(mDays).append("天"));
                                    String remark = bean.remark;
                                    // The renew button appears only when the current bean's remark
                                    // is numeric and equals 1; a null, non-numeric or other value
                                    // hides it.
                                    if (remark != null && HelpUtils.isNumeric(remark)) {
                                        int newRemark = Integer.parseInt(bean.remark);
                                        AKeyToRenew.setVisibility(newRemark == 1 ? View.VISIBLE : View.GONE);
                                    } else {
                                        AKeyToRenew.setVisibility(View.GONE);
                                    }
                                } else {
                                    textViewWithinTimeLimit.setTextColor(Color.parseColor("#FB6F54"));
                                    textViewWithinTimeLimit.setText("已逾期");
                                    AKeyToRenew.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Fills the cover and text fields. Author, publisher and year go blank when empty, while ISBN
     * and category keep their label prefix. An empty image name falls back to the bundled
     * no-picture image.
     */
    private void bookDetailInfo(MyBorrowInfo data) {
        if (data != null) {
            if (data.image != null && !TextUtils.isEmpty(data.image)) {
                mCurrentLendingImage.setImageURI(Uri.parse(HelpUtils.getDownloadImagePath(data.image)));
            } else {
                mCurrentLendingImage.setImageResource(R.mipmap.ic_nopicture);
            }
            mTextTitle.setText(data.bookName);
            mTextAnthor.setText(TextUtils.isEmpty(data.author) ? "" : new StringBuffer().append("作者：").append(data.author));
            mTextPublishingCompany.setText(TextUtils.isEmpty(data.publisher) ? ""
                    : new StringBuffer().append("出版社：").append(data.publisher));
            mTextPublishingYear.setText(TextUtils.isEmpty(data.publishDate) ? ""
                    : new StringBuffer().append("出版年：").append(data.publishDate));
            itemBookLibrary.setText(TextUtils.isEmpty(data.libName) ? "" : data.libName);
            mItemBookIsbn.setText(TextUtils.isEmpty(data.isbn) ? "ISBN：" : new StringBuffer().append("ISBN：").append(data.isbn));
            mItemBookType.setText(TextUtils.isEmpty(data.categoryName) ? "类别：" : new StringBuffer().append("类别：").append(data.categoryName));
        }
        // The status comes from the intent, not the bean, with -1 meaning absent. 5 selects the
        // lending layout and 6, 7 or 8 the returned layout; any other value leaves the date views
        // as inflated. Both helpers get the bean field, which each caller has just set to data.
        int borrowbook_status = getIntent().getIntExtra("borrowbook_status", -1);
        if (borrowbook_status != -1) {
            if (borrowbook_status == 5) {// 借书中状态；
                setBorrowBookInfo(bean);// 设置借书界面的时间样式；
            } else if (borrowbook_status == 6 || borrowbook_status == 7 || borrowbook_status == 8) {
                setBackBookDateInfo(bean);// 设置归还图书时间的样式；
            }
        }
    }

    @Override
    public void initializationListeners() {
        // The three click targets handled in onClick.
        mThumbsupLayout.setOnClickListener(this);
        mWriteNoteLayout.setOnClickListener(this);
        AKeyToRenew.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The request sends the opposite of the current support value: null or "0" sends "1", and
        // "1" sends "0". Other values, a null bean and an empty bookId send nothing. The label
        // only changes after praiseSuccess reloads the detail.
        if (v == mThumbsupLayout) { // 点赞操作；
            if (bean != null) {
                String bookId = bean.bookId;
                String support = bean.support;
                if (TextUtils.isEmpty(bookId)) {
                    return;
                } else {
                    if (support == null || support.equals("0")) {
                        mPresenter.startLoadingPraise(bookId, "1");
                    } else if (support.equals("1")) {
                        mPresenter.startLoadingPraise(bookId, "0");
                    }
                }
            }
        } else if (v == mWriteNoteLayout) { // 做阅读笔记的操作；
            // The editor is opened even when bean is null, then with no extras.
            Intent intent = new Intent(this, ReadingotesActivity.class);
            if (bean != null) {
                intent.putExtra("bookId", bean.bookId);
                intent.putExtra("bookName", bean.bookName);
                intent.putExtra("readingNotesContent", readingNotesContent); // 阅读笔记的内容;
                if (borrowId != 0) {
                    intent.putExtra("borrowId", borrowId);
                }
            }
            startActivity(intent);
        } else if (v == AKeyToRenew) { // 一键续借操作；
            // Renewal needs a bookId; OneKeyBorrowBookSuccess then reloads the detail to refresh
            // the remaining days.
            if (bean != null && bean.bookId != null) {
                String bookId = bean.bookId;
                if (bookId != null) {
                    mPresenter.oneKeyToBorrowByBookId(bookId);
                }
            }
        }
    }


    /**
     * 根据点赞状态刷新点赞显示；
     */
    private void checkPraise(MyBorrowInfo data) {
        if (data != null) {
            String support = data.support;
            if (support == null) {
                setThumUpInfo(false);
            } else if (support.equals("0")) {
                setThumUpInfo(false);
            } else if (support.equals("1")) {
                setThumUpInfo(true);
            }
        }
    }

    /**
     * Sets text, colour and icon together. setBounds is needed because setCompoundDrawables draws
     * with the bounds the drawable already has.
     */
    private void setThumUpInfo(boolean isShow) {
        textViewThumbsup.setText(isShow ? "本书已赞" : "本书点赞");
        String color;
        Drawable flup;
        if (isShow) {
            color = "#969696";
            flup = getResources().getDrawable(R.mipmap.ic_good1);
        } else {
            color = "#AA886C";
            flup = getResources().getDrawable(R.mipmap.ic_good);
        }
        flup.setBounds(0, 0, flup.getMinimumWidth(), flup.getMinimumHeight());
        textViewThumbsup.setCompoundDrawables(flup, null, null, null);
        textViewThumbsup.setTextColor(Color.parseColor(color));
    }

    /**
     * The list and no-data callbacks of BorrowinfoView have no use on a detail screen and are left
     * empty.
     */
    @Override
    public void setBorrowInfoList(List<MyBorrowInfo> mListDatas, boolean isLoadMore, int totalCount) {
    }

    @Override
    public void setBorrowInfoNoData() {
    }

    @Override
    public void NewErrorInfo() {

    }

    @Override
    public void setBorrowInfoDetailInfo(MyBorrowInfo mBean) {
        // A null result keeps the previous bean, so the actions keep working with the last known
        // data.
        if (mBean != null) {
            bean = mBean;
            bookDetailInfo(bean);
            checkPraise(bean);
        }
    }


    @Override
    public void setBorrowInfoDetailInfoForReadingNote(ReadingNotes mReadingNotes) {
        if (mReadingNotes != null) {
            String readingNote = mReadingNotes.readingNote;
            String noteDate = mReadingNotes.noteDate;
            // The note's id is kept so the editor can be told which record to edit.
            borrowId = mReadingNotes.id;
            readingNotesContent = readingNote; // 阅读笔记的详细信息;
            setReadingNoteInfo(readingNote, noteDate);
        }
    }

    @Override
    public void setBorrowInfoDetailInfoNodata() {
    }

    @Override
    public void onLoadingFailure() {
    }

    @Override
    public void showProgressDialog() {
    }

    @Override
    public void dismissProgressDialog() {
    }

    @Override
    public void praiseSuccess() {
        // The reload brings back the new support value, which checkPraise then draws.
        if (mPresenter != null && bean != null) {
            String bookId = bean.bookId == null ? "" : bean.bookId;
            if (!TextUtils.isEmpty(bookId)) {
                mPresenter.startLoadingLendingDetail(bookId);
            }
        }
    }

    /**
     * 一键续借执行完毕后，刷新详情界面的ＵＩ显示；
     */
    @Override
    public void OneKeyBorrowBookSuccess() {
        // The reload recomputes the remaining days and the renew button visibility from the new
        // loan data.
        if (mPresenter != null && bean != null) {
            String bookId = bean.bookId == null ? "" : bean.bookId;
            if (!TextUtils.isEmpty(bookId)) {
                mPresenter.startLoadingLendingDetail(bookId);
            }
        }
    }


}
