package com.cynorix.cloudlibrary.mvp.contract.borrow;

import com.cynorix.cloudlibrary.mvp.bean.LibraryBookList;
import com.cynorix.cloudlibrary.mvp.bean.LibraryInfo;
import com.cynorix.cloudlibrary.mvp.bean.ReaderInfo;

import java.util.List;

public interface BorrowBookView {

    /**
     * The view methods are called on the main thread through RequestCall.
     */
    void onBookScanned(LibraryBookList scanBook);

    void onReaderInfoLoaded(ReaderInfo readerInfo, LibraryInfo libraryInfo, LibraryBookList scanBook);

    /**
     * Shown when the listed count exceeds getBorrowNum; no request is sent.
     */
    void onErrorMessage(String s);

    /**
     * Receives the refused books parsed from the answer's "obj" array.
     */
    void onBorrowFailed(List<LibraryBookList> failedBooks);

    void onBorrowSuccess();

    /**
     * The server said no without giving an "obj" list.
     */
    void onBorrowFailure();

    /**
     * Either a network failure or an answer that can't be parsed.
     */
    void onServiceError();

    void onDepositInsufficient();

    void showLoading();

    /** The submission was answered: hides the loading dialog. */
    void onSubmit();

    /** How many books the reader may still borrow. */
    int getBorrowNum();

    int getBookCount();

    /** The deposit the listed books need. */
    String getPenalty();

    /** The reader's available deposit. */
    String getDeposit();

    String getBookIds();

    String getBookPrices();

    String getBookDeposits();

    /** The listed barcodes, comma-joined. */
    String initActionBar();

    /** The listed books' hall codes, comma-joined. */
    String initLoadingDialog();
}
