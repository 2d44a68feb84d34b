/*
 * Checks the reader's quota and deposit locally, then posts the listed books to the self-borrow
 * URL. It maps the server's answer to one of the view's outcomes: success, a list of refused
 * books, plain failure, or a service error. Every field sent is read from the view at submit time.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.bean.LibraryBookList;
import com.cynorix.cloudlibrary.mvp.contract.borrow.BorrowBookPresenter;
import com.cynorix.cloudlibrary.mvp.contract.borrow.BorrowBookView;
import com.cynorix.cloudlibrary.utils.ClickUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Self-borrow submission: within the reader's quota and deposit, posts the listed books; the server
 * answers with the barcodes it refused, if any.
 */
public class BorrowBookPresenterImpl implements BorrowBookPresenter {

    private BorrowBookView mView;

    public BorrowBookPresenterImpl(BorrowBookView view) {
        this.mView = view;
    }

    @Override
    public void borrowBooks() {
        // The check is strictly greater: listing exactly the quota passes, while 3 books against a
        // quota of 2 stops here.
        if (mView.getBookCount() > mView.getBorrowNum()) {
            mView.onErrorMessage("超出可借数量，请删除部分图书！");
        } else if (ClickUtils.parseMoney(mView.getPenalty()) > ClickUtils.parseMoney(mView.getDeposit())) {
            mView.onDepositInsufficient();
        } else {
            mView.showLoading();
            // barNumbers comes from initActionBar and hallCodes from initLoadingDialog, as the
            // view's names stand.
            OkHttpUtils.post().url(NetworkInterfaceAddress.SELF_BORROW_URL).addParams("bookIds", mView.getBookIds())
                    .addParams("bookPrices", mView.getBookPrices()).addParams("barNumbers", mView.initActionBar())
                    .addParams("hallCodes", mView.initLoadingDialog()).addParams("bookDeposits", mView.getBookDeposits())
                    .addParams("penalty", mView.getPenalty()).addParams("deposit", mView.getDeposit()).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // onSubmit hides the loading dialog before any outcome, on failure and
                            // on success alike.
                            mView.onSubmit();
                            mView.onServiceError();
                        }

                        @Override
                        public void onResponse(String response) {
                            mView.onSubmit();
                            try {
                                JSONObject json = new JSONObject(response);
                                // getBoolean throws when success is missing, and that lands in
                                // onServiceError below.
                                if (json.getBoolean("success")) {
                                    mView.onBorrowSuccess();
                                } else if (json.optJSONArray("obj") != null) {
                                    // A failed answer with an obj array lists the refused books;
                                    // Gson turns it into LibraryBookList items for the view.
                                    mView.onBorrowFailed(new Gson().<List<LibraryBookList>>fromJson(json.getJSONArray("obj").toString(),
                                            new TypeToken<List<LibraryBookList>>() {
                                            }.getType()));
                                } else {
                                    // A failure with no obj array is reported as a plain failure.
                                    mView.onBorrowFailure();
                                }
                            } catch (Exception e) {
                                // This also catches a response that isn't JSON and an obj array
                                // that Gson can't map.
                                mView.onServiceError();
                            }
                        }
                    });
        }
    }
}
