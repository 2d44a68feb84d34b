package com.cynorix.cloudlibrary.mvp.contract.borrow;

/**
 * BorrowBookPresenterImpl checks quota and deposit before it posts.
 */
public interface BorrowBookPresenter {

    /** Submits the listed books as the reader's self-borrow. */
    void borrowBooks();
}
