/*
 * Drives a self-service borrowing screen. Reader and library data arrive as EventBus events and
 * are stored; each scanned book then passes a fine check and a deposit check before it is inserted
 * at the top of the list. Every change to the list recomputes the bottom totals, the remaining
 * borrow count and comma-joined id, price, barcode, hall-code and deposit strings, which the
 * BorrowBookView getters hand out. The fields readerInfo, libraryInfo, needReload, borrowedCount
 * and depositMoney are shared across the event handlers, adapter callbacks and dialogs, all of
 * which run on the main thread.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.utils.ClickUtils;
import com.cynorix.cloudlibrary.mvp.contract.borrow.BorrowBookView;
import com.cynorix.cloudlibrary.mvp.contract.borrow.BorrowBookPresenter;
import com.cynorix.cloudlibrary.mvp.bean.LibraryBookList;
import com.cynorix.cloudlibrary.mvp.bean.LibraryInfo;
import com.cynorix.cloudlibrary.mvp.bean.ReaderInfo;
import com.cynorix.cloudlibrary.mvp.presenter.BorrowBookPresenterImpl;
import com.cynorix.cloudlibrary.ui.adapter.BookListAdapter2;
import com.cynorix.cloudlibrary.ui.base.BaseNoSwipeBackActivity;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.SysteBarTintHelper;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;
import com.cynorix.cloudlibrary.ui.widget.dialog.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCountBorrowBookBySelfActivity extends
        BaseNoSwipeBackActivity implements BorrowBookView, BookListAdapter2.Listener {

    @BindView(R.id.include_collecting_bottom_layout)
    public RelativeLayout mBottomLayout;

    @BindView(R.id.mTextViewBooksum)
    public TextView mTextViewBookSum;//可借数量

    @BindView(R.id.mTextViewBookInfo)
    public TextView mTextViewBookInfo;//押金或欠款信息

    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;

    @BindView(R.id.textViewNumber)
    public TextView mTextViewNumber;//借书数量

    @BindView(R.id.textViewPrice)
    public TextView mTextViewPrice;//书籍价格

    @BindView(R.id.textViewUsePrice)
    public TextView mTextViewPenalty;//押金

    @BindView(R.id.buttonConfirm)
    public Button mButtonConfirm;//提交按钮

    @BindView(R.id.head_txt)
    public TextView mTextViewHead;
    @BindView(R.id.head_img_search)
    public ImageButton mImgBtnBack;
    @BindView(R.id.head_txt_title)
    public TextView mTextTitle;
    @BindView(R.id.actionbar_head)
    public RelativeLayout mActionbarHead;

    private Unbinder unbinder;
    private BookListAdapter2 adapter;
    private ReaderInfo readerInfo;//存储读者信息
    private LibraryInfo libraryInfo;//存储读者所在图书馆信息
    private BorrowBookPresenter presenter;

    private String bookIds;//存储列表中图书的id号
    private String bookPrices;//存储列表中图书的价格
    private String barNumbers;//存储列表中图书的条形码号
    private String hallCodes;
    private String bookDeposits;//书籍押金情况

    private AlertDialog dialog;
    /**
     * Library limit minus the books the reader already holds, set in updateBorrowable; it can be
     * negative, and getBorrowNum returns it unclamped.
     */
    private int borrowNum = 0;
    /**
     * Starts at borrowNum, drops by one for each added book and rises by one for each removed one;
     * only the display is clamped at 0.
     */
    private int borrowedCount = 0;//当前剩余可借数量
    private double depositMoney = 0.00;//读者可用押金额度
    /**
     * Deposit that the current list needs: price plus attachPrice of the books whose deposit flag
     * is 1, as stored by updateSummary and returned by getPenalty.
     */
    private double penaltyMoney = 0.00;//需押金图书的押金总额
    /**
     * Assigned from libraryInfo.deposit, not libraryInfo.agreement; showFineThenAdd shows the
     * owed-fine text only when this is 0.
     */
    private int agreementType = -1;//图书馆的交押金类型,-1表示未设置
    private String stayLibraryHallCode = null;
    /**
     * When true, the next book event reloads reader and library state through onReaderInfoLoaded
     * instead of adding the book directly.
     */
    private boolean needReload = true;


    /**
     * 更新底部借书数量、图书总额与押金
     */
    private void updateSummary(int totalBooks, double totalBookCosts, double depositMoney) {
        // Stored so that getPenalty reports the same deposit total that is displayed.
        this.penaltyMoney = depositMoney;
        //借书数量
        mTextViewNumber.setText(String.format(MyCountBorrowBookBySelfActivity.this.getString(R.string.borrow_book_sum), String.valueOf(totalBooks)));
        //图书总额
        mTextViewPrice.setText(String.format(getString(R.string.borrow_book_money), HelpUtils.StringFormatToDouble2bit2(String.valueOf(totalBookCosts))));
        //押金
        if (libraryInfo != null && libraryInfo.agreement == 3 && libraryInfo.deposit == 0) {
            //不交押金，不显示
            mTextViewPenalty.setVisibility(View.GONE);
        } else {
            // Totals are formatted through HelpUtils to two decimals; for example 32.0 is
            // formatted as 32.00.
            mTextViewPenalty.setText(String.format(getString(R.string.borrow_book_on_deposit), HelpUtils.StringFormatToDouble2bit2(String.valueOf(depositMoney))));
            mTextViewPenalty.setVisibility(View.VISIBLE);
        }
    }

    private void updateBorrowable(ReaderInfo readerInfo, LibraryInfo libraryInfo) {
        int useSum = readerInfo.bookSum;
        // Example: a limit of 5 with 2 books already held gives 3; a limit of 5 with 7 held gives
        // -2, which is displayed as 0.
        borrowNum = libraryInfo.borrowNum - useSum;
        mTextViewBookSum.setText(String.format(MyCountBorrowBookBySelfActivity.this.getString(R.string.can_borrow_book_sum), String.valueOf(borrowNum < 0 ? 0 : borrowNum)));
        // Seeds the running count that addBook and onBookRemoved adjust, so this must run before
        // computeDeposit adds the first book.
        borrowedCount = borrowNum;
    }

    private void showDialog(String msg, final int type) {
        // An empty or null message shows no dialog at all.
        if (msg != null && !TextUtils.isEmpty(msg)) {
            final CustomDialog dialog = new CustomDialog(MyCountBorrowBookBySelfActivity.this, R.style.DialogTheme, msg);
            dialog.setCancelable(false);//设置dialog不能点外界取消
            dialog.hasNoCancel(false);
            dialog.setOnClickBtnListener(new CustomDialog.OnClickBtnListener() {
                @Override
                public void onClickCancel() {
                    // Cancel closes the whole screen, not just the dialog.
                    finish();
                }

                @Override
                public void onClickOk() {
                    dialog.dismiss();
                    // Only type 0 also drops the reader and empties the list; the call sites shown
                    // here all pass 1, so OK only dismisses.
                    if (type == 0) {
                        readerInfo = null;
                        adapter.clear();
                        setBottomVisible(true);
                    }
                }
            });
            dialog.setText(msg);
            dialog.show();
        }
    }

    private void showFineThenAdd(LibraryBookList book) {
        // With no reader loaded, the owed fine counts as zero, so the book is not blocked.
        String oweFine = readerInfo == null ? "0.00" : readerInfo.penalty;
        oweFine = ClickUtils.formatMoneyText(oweFine);
        // With agreementType 0 the label shows the owed fine; with any other value it shows the
        // available deposit.
        if (agreementType == 0) {
            mTextViewBookInfo.setText(String.format(getString(R.string.can_borrow_book_owe_fine), oweFine));
        } else {
            mTextViewBookInfo.setText(String.format(getString(R.string.can_borrow_book_price), HelpUtils.StringFormatToDouble2bit2(String.valueOf(depositMoney))));
        }
        // A book is added only when the owed fine is zero or less; otherwise the label updates and
        // the scan is ignored.
        if (ClickUtils.parseMoney(oweFine) <= 0) {
            addBook(book);
        }
    }

    //计算该用户使用图书馆一卡通的押金额度
    private void computeDeposit(ReaderInfo readerInfo, LibraryInfo libraryInfo, LibraryBookList scanBook) {
        depositMoney = 0.00;//该用户可用押金
        // Agreement 3 uses the reader's own deposit with the library; any other agreement uses the
        // platform deposit. A deposit flag other than 0 or 1 leaves the available deposit at zero.
        if (libraryInfo.agreement == 3) {
            //用户个人向图书馆交押金，个人额度
            if (libraryInfo.deposit == 1) {
                //交押金
                depositMoney = ClickUtils.parseMoney(readerInfo.userDeposit);
            } else if (libraryInfo.deposit == 0) {
                //不交押金
                depositMoney = 0.00;
            }
        } else {
            //用户与平台交押金后，平台转押金给图书馆，平台额度
            depositMoney = ClickUtils.parseMoney(readerInfo.platformDeposit);
        }
        // The deposit must be computed first, because addBook compares each deposit-required
        // book's price against depositMoney.
        showFineThenAdd(scanBook);
    }

    private void buildBookStrings(List<LibraryBookList> bookList) {
        // Each entry ends with a comma, and the getters strip the last character; for example ids
        // 12 and 15 build "12,15," and getBookIds returns "12,15".
        if (bookList.size() > 0) {
            StringBuilder ids = new StringBuilder();
            StringBuilder prices = new StringBuilder();
            StringBuilder barNumbers = new StringBuilder();
            StringBuilder hallCodes = new StringBuilder();
            StringBuilder deposits = new StringBuilder();
            for (LibraryBookList b : bookList) {
                ids.append(b.id).append(",");
                // The price entry is the sum of price and attachPrice; for example 30.0 plus 2.0
                // is written as 32.0.
                prices.append(b.price + b.attachPrice).append(",");
                barNumbers.append(b.barNumber).append(",");
                hallCodes.append(b.belongLibraryHallCode).append(",");
                deposits.append(b.deposit).append(",");
            }
            this.bookIds = ids.toString();
            this.bookPrices = prices.toString();
            this.barNumbers = barNumbers.toString();
            this.hallCodes = hallCodes.toString();
            this.bookDeposits = deposits.toString();
        } else {
            // For an empty list the strings become null, so every getter returns "" rather than
            // calling substring on an empty string.
            this.bookIds = null;
            this.bookPrices = null;
            this.barNumbers = null;
            this.hallCodes = null;
            this.bookDeposits = null;
        }
    }

    private void updateBorrowCount(boolean remove) {
        int totalSum;
        // addBook passes true and lowers the remaining count; onBookRemoved passes false and
        // raises it.
        if (remove) {
            totalSum = borrowedCount - 1;
        } else {
            totalSum = borrowedCount + 1;
        }
        mTextViewBookSum.setText((String.format(MyCountBorrowBookBySelfActivity.this
                .getString(R.string.can_borrow_book_sum), String.valueOf(totalSum < 0 ? 0 : totalSum))));
        borrowedCount = totalSum;
    }

    private void addBook(LibraryBookList libraryBookList) {
        if (libraryBookList != null) {
            // Only books flagged as needing a deposit are checked, and they are checked by price
            // alone. Example: price 45.5 against an available deposit of 30 makes the method
            // return without adding the book or showing a message.
            if (libraryBookList.deposit == 1) {//是否需押金
                double price = ClickUtils.parseMoney(String.valueOf(libraryBookList.price));
                double deposit = ClickUtils.parseMoney(String.valueOf(depositMoney));
                if (price > deposit && deposit >= 0) {
                    return;
                }
            }
            // The book is inserted at position 0, so the newest scan appears at the top; the
            // summary and count then refresh from the adapter data.
            adapter.addItem(0, libraryBookList, true);
            refreshSummary();
            scrollListToTop();
            updateBorrowCount(true);
        }
    }

    private void markRedBarNumbers(List<String> mList) {
        if (adapter != null && mList != null && mList.size() != 0) {
            List<LibraryBookList> mBookList = adapter.getData();
            int size = mBookList.size();
            for (int i = 0; i < size; i++) {
                // Matches by barcode string; every list row with a matching barcode is flagged,
                // including duplicates.
                if (mList.contains(mBookList.get(i).barNumber)) {
                    adapter.getData().get(i).colorIsRed = true;
                }
            }
            // A full refresh, because the flagged rows can be anywhere in the list.
            adapter.notifyDataSetChanged();
        }
    }

    private void setBottomVisible(boolean isVisible) {
        // The argument is inverted relative to its name: true hides the bottom controls
        // (INVISIBLE, so their space is kept), and false shows them.
        mButtonConfirm.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
        mBottomLayout.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
        mTextViewBookSum.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
        mTextViewBookInfo.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
    }

    private void showBorrowSuccessDialog(String msg) {
        if (msg != null && !TextUtils.isEmpty(msg)) {
            final CustomDialog dialog = new CustomDialog(this, R.style.DialogTheme, msg);
            dialog.setCancelable(false);
            // The text passed in only gates whether the dialog appears; the dialog body is
            // replaced by the fixed HTML below.
            dialog.hasNoCancel(true);
            dialog.setButtonTextConfirmOrYes(false);
            dialog.setOnClickBtnListener(new CustomDialog.OnClickBtnListener() {
                @Override
                public void onClickCancel() {
                    finish();
                }

                @Override
                public void onClickOk() {
                    // OK empties the list for another round but keeps readerInfo and libraryInfo;
                    // because the adapter listener is not called, needReload stays as it was.
                    adapter.clear();
                    setBottomVisible(true);
                    dialog.dismiss();
                }
            });
            dialog.setTextForHtml("<html>借书成功！<br><font size='12'>是否继续借书？</font></html>");
            dialog.show();
        }
    }

    /**
     * 滑动到顶部
     */
    private void scrollListToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollTo(0, 0);
        }
    }

    private void resetSummary() {
        mTextViewBookSum.setText(String.format(getString(R.string.can_borrow_book_sum), "0"));
        mTextViewBookInfo.setText(String.format(getString(R.string.can_borrow_book_price), "0.00"));
        // Called from initRecyclerView, so the labels show zero values before any book is scanned.
        updateSummary(0, 0.00, 0.00);
    }

    private void refreshSummary() {
        final List<LibraryBookList> mBookList = adapter.getData();
        // Any exception while building the strings is swallowed, which leaves the previous strings
        // in place.
        try {
            buildBookStrings(mBookList);
        } catch (Exception e) {
            //ignore.
        }
        int totalSum = mBookList.size();
        if (totalSum > 0) {
            double totalAttach = 0.0;
            double sumPrice = 0.0;
            double totalDeposit = 0.00;
            double totalDepositAttach = 0.00;
            // Example: book A has price 30, attach 2 and deposit 1, book B has price 20, attach 0
            // and deposit 0; the total is 52 and the deposit total is 32.
            for (LibraryBookList book : mBookList) {
                sumPrice += book.price;
                totalAttach += book.attachPrice;
                if (book.deposit == 1) {
                    totalDeposit += book.price;
                    totalDepositAttach += book.attachPrice;
                }
            }
            setBottomVisible(false);
            updateSummary(totalSum, totalAttach + sumPrice, totalDeposit + totalDepositAttach);
        } else {
            updateSummary(0, 0.00, 0.00);
            setBottomVisible(true);
        }
    }

    @Override
    public void onBookScanned(LibraryBookList scanBook) {
        // Used for books after the first one of a session; the available deposit computed earlier
        // still applies.
        showFineThenAdd(scanBook);
    }

    @Override
    public void onReaderInfoLoaded(ReaderInfo readerInfo, LibraryInfo libraryInfo, LibraryBookList scanBook) {
        // scanBook is dereferenced below, so it must be non-null whenever reader and library are
        // present.
        if (readerInfo != null && libraryInfo != null) {
            //记录读者信息
            this.readerInfo = readerInfo;
            //记录读者所在图书馆的信息
            this.libraryInfo = libraryInfo;
            this.stayLibraryHallCode = scanBook.stayLibraryHallCode;
            // The order matters: the borrow count and deposit must be set before computeDeposit
            // adds the scanned book.
            agreementType = libraryInfo.deposit;
            //计算当前还能借书的数量
            updateBorrowable(readerInfo, libraryInfo);
            //计算该用户使用图书馆一卡通的押金额度
            computeDeposit(readerInfo, libraryInfo, scanBook);
            //显示底部信息
            setBottomVisible(false);
        }
    }

    @Override
    public void onErrorMessage(String s) {
        showDialog(s, 1);
    }

    @Override
    public void onBorrowFailed(List<LibraryBookList> failedBooks) {
        // Null barcodes are shown as empty entries in the message but are still passed on for red
        // marking.
        if (failedBooks != null && failedBooks.size() > 0) {
            StringBuilder failedBarNumbers = new StringBuilder();
            failedBarNumbers.append("借书失败！").append("\n");
            List<String> mList = new ArrayList<>();
            mList.clear();
            String barNumber;
            for (LibraryBookList b : failedBooks) {
                barNumber = b.barNumber;
                mList.add(barNumber);
                if (TextUtils.isEmpty(barNumber)) {
                    barNumber = "";
                }
                failedBarNumbers.append(barNumber).append(",");
            }
            // Drops the trailing comma; for example barcodes A1 and B2 are listed as "A1,B2"
            // between the two fixed lines.
            String msg = failedBarNumbers.substring(0, failedBarNumbers.length() - 1);
            msg += "\n不可借，请删除!";
            showDialog(msg, 1);
            markRedBarNumbers(mList);
        } else {
            showDialog(getString(R.string.barcode_error), 1);
        }
    }

    public void showToastDialog(String toastTitle) {
        // A second call while the dialog is still showing does nothing, so repeated warnings do
        // not stack up.
        if ((dialog == null) || (!dialog.isShowing())) {
            dialog = new AlertDialog.Builder(MyCountBorrowBookBySelfActivity.this).create();
            dialog.show();
            View view = View.inflate(getApplicationContext(), R.layout.layout_common_dialog, null);
            TextView textView = (TextView) view.findViewById(R.id.paycostTitle);
            textView.setText(toastTitle);
            // The content is set after show(), replacing the alert's own layout, and the dialog is
            // pinned to the bottom at the display's full width.
            dialog.getWindow().setContentView(view);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = display.getWidth();
            dialog.getWindow().setAttributes(layoutParams);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    @Override
    public void onSubmit() {
        dismissLoadingDialog();
    }

    @Override
    public void onBookRemoved(int pos) {
        // The summary is rebuilt from the adapter after removal, so the strings and totals always
        // match the list.
        adapter.removeItem(pos);
        refreshSummary();
        // Emptying the list ends the session: cached reader and library data are dropped and
        // needReload is set. The next book event is then dropped unless new reader and library
        // events arrive first.
        if (adapter != null && adapter.getData().size() == 0) {
            readerInfo = null;
            libraryInfo = null;
            stayLibraryHallCode = null;
            needReload = true;
        }
        updateBorrowCount(false);
    }

    @Override
    public void onDepositInsufficient() {
        showToastDialog("押金不足,请交押金!");
    }

    @Override
    public int getBorrowNum() {
        return borrowNum;
    }

    @Override
    public void onServiceError() {
        showDialog(getString(R.string.service_error), 1);
    }

    @Override
    public String getPenalty() {
        return String.valueOf(penaltyMoney);
    }

    @Override
    public void showLoading() {
        showLoadingDialog(getString(R.string.loading));
    }

    @Override
    public String getDeposit() {
        return String.valueOf(depositMoney);
    }

    @Override
    public String getBookIds() {
        // Returns the id string without its trailing comma, or "" when the list is empty.
        return bookIds != null ? bookIds.substring(0, bookIds.length() - 1) : "";
    }

    @Override
    public String getBookPrices() {
        return bookPrices != null ? bookPrices.substring(0, bookPrices.length() - 1) : "";
    }

    @Override
    public String initActionBar() {
        // Returns the barcode string with the trailing comma removed.
        return barNumbers != null ? barNumbers.substring(0, barNumbers.length() - 1) : "";
    }

    @Override
    public String initLoadingDialog() {
        // Returns the hall-code string with the trailing comma removed.
        return hallCodes != null ? hallCodes.substring(0, hallCodes.length() - 1) : "";
    }

    @Override
    public String getBookDeposits() {
        return bookDeposits != null ? bookDeposits.substring(0, bookDeposits.length() - 1) : "";
    }

    @Override
    public int getBookCount() {
        // Returns 0 before the adapter exists.
        return adapter != null ? adapter.getData().size() : 0;
    }

    @Override
    public void onBorrowSuccess() {
        showBorrowSuccessDialog("借书成功！");
    }

    @Override
    public void onBorrowFailure() {
        showDialog("借书失败！", 1);
    }

    @OnClick({R.id.view_commend_scanner, R.id.scanner_imgbtn, R.id.buttonConfirm})
    public void onClickEvent(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.view_commend_scanner:
            case R.id.scanner_imgbtn://打开扫描页
                i = new Intent(this, MyCountBorrowBookBySelfScannerActivity.class);
                // The cast requires the adapter's list to be Serializable; the scanner screen
                // receives the current list and the cached reader, library and hall-code values.
                i.putExtra("mTempBookList", (Serializable) adapter.getData());
                i.putExtra("readerInfo", readerInfo);
                i.putExtra("libraryInfo", libraryInfo);
                i.putExtra("stayLibraryHallCode", stayLibraryHallCode);
                startActivity(i);
                break;
            case R.id.buttonConfirm://确认按钮
                presenter.borrowBooks();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_count_borrow_book_by_self);
        // Binding must come first, because every setup step below touches the bound views.
        unbinder = ButterKnife.bind(this);
        presenter = new BorrowBookPresenterImpl(this);
        hideBottomBar();
        initActionBar2();
        // Creates the adapter, so it must run before bindAdapterListener.
        initRecyclerView();
        bindAdapterListener();
        registerEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Unbinding sets the view fields to null, and a later call through the adapter
            // listener or a dialog callback would then reach null views.
            unbinder.unbind();
        }
        unregisterEventBus();
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);//EventBus注册
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);//EventBus取消注册
    }

    public void hideBottomBar() {
        setBottomVisible(true);
    }

    public void initActionBar2() {
        SysteBarTintHelper.initializeSystemBarTint(this);
        if (actionBar != null) {
            actionBar.hide();
        }
        mTextViewHead.setVisibility(View.GONE);
        // Title meaning "self-service borrowing".
        mTextTitle.setText("自助借书");
        mImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mActionbarHead.setBackgroundColor(Color.parseColor("#694a2c"));
        // Applies 16 dp of horizontal padding on both sides of the header.
        mActionbarHead.setPadding(HelpUtils.dip2px(this, 16), 0, HelpUtils.dip2px(this, 16), 0);//设置padding
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setLibraryBookInfo(LibraryBookList libraryBookList) {
        // needReload is cleared before the null check, so if reader or library data is missing
        // this book is dropped and later books go straight to onBookScanned.
        if (needReload) {
            needReload = false;
            if (readerInfo != null && libraryInfo != null && libraryBookList != null) {
                onReaderInfoLoaded(readerInfo, libraryInfo, libraryBookList);
            }
        } else {
            onBookScanned(libraryBookList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setLibraryInfo(LibraryInfo libraryInfo) {
        if (libraryInfo != null) {
            // Only stores the data; the reload itself waits for the next book event.
            this.libraryInfo = libraryInfo;
            this.needReload = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setReaderInfo(ReaderInfo readerInfo) {
        if (readerInfo != null) {
            this.readerInfo = readerInfo;
            this.needReload = true;
        }
    }

    public void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(llm);
        //采用默认的动画效果
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //添加分割线
        mRecyclerView.addItemDecoration(new DeviderItemDerocation(this, 1));
        // A new adapter starts empty, so resetSummary's zero values match its contents.
        adapter = new BookListAdapter2();
        mRecyclerView.setAdapter(adapter);

        resetSummary();
    }

    public void bindAdapterListener() {
        adapter.setListener(this);
    }


}
