/*
 * Drives a two-stage self-borrow scan. Until a reader is known, every code is posted as idCard to
 * the reader URL; after that, every code is posted as barNumber to the book URL. Codes come from
 * the ScannerView callback or from the typed field through onClick, and both paths meet in
 * sendResult. sendResult drops empty codes, codes already in books and codes still awaiting a
 * reply. request's callback clears the pending mark and then either stores the reader or hands the
 * book and its library to onBookFound, which keeps all books in one hall.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.bean.LibraryBookList;
import com.cynorix.cloudlibrary.mvp.bean.LibraryInfo;
import com.cynorix.cloudlibrary.mvp.bean.ReaderInfo;
import com.cynorix.cloudlibrary.ui.base.BaseNoSwipeBackActivity;
import com.cynorix.cloudlibrary.ui.widget.scanmanager.view.ScannerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The self-borrow scanner: first the reader card, then book barcodes (from the camera, or typed in
 * as a hand scanner types them). Each book found is posted on EventBus to MyCountBorrowBookBySelfActivity, the first
 * one after the reader and the library, which that screen needs before its first book.
 */
public class MyCountBorrowBookBySelfScannerActivity extends BaseNoSwipeBackActivity implements View.OnClickListener,
        ScannerView.CallbackResult {

    /**
     * Books already on the borrow list, copied from the intent so that adding here leaves the
     * caller's list unchanged; a code found here is reported as already scanned rather than
     * requested again.
     */
    private List<LibraryBookList> books;
    /**
     * Codes sent and not yet answered; because add returns false for a repeat, a barcode the
     * camera reads twice before the reply produces only one request.
     */
    private final Set<String> pendingCodes = new HashSet<>();
    private ReaderInfo readerInfo;
    private LibraryInfo libraryInfo;
    /**
     * Hall that every added book must belong to; it stays null until the first book is accepted,
     * unless the intent supplies one.
     */
    private String stayLibraryHallCode;
    private TextView tipText;
    private EditText codeInput;
    private ScannerView scannerView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_count_borrow_book_by_self_scanner);
        books = (List<LibraryBookList>) getIntent().getSerializableExtra("mTempBookList");
        // The list is copied whether or not the intent held one, so books is never null for the
        // loop in sendResult.
        books = books == null ? new ArrayList<LibraryBookList>() : new ArrayList<>(books);
        readerInfo = (ReaderInfo) getIntent().getSerializableExtra("readerInfo");
        libraryInfo = (LibraryInfo) getIntent().getSerializableExtra("libraryInfo");
        stayLibraryHallCode = getIntent().getStringExtra("stayLibraryHallCode");
        tipText = (TextView) findViewById(R.id.scanner_tip);
        codeInput = (EditText) findViewById(R.id.scanner_code);
        findViewById(R.id.scanner_ok).setOnClickListener(this);
        // The first prompt depends on whether a reader card came with the intent.
        tipText.setText(readerInfo == null ? "请扫描读者证" : "请扫描图书条码");
        scannerView = (ScannerView) findViewById(R.id.scanner_view);
        // startPreview returns early without a bound activity, so the binding must happen before
        // onResume starts the preview.
        scannerView.bindActivity(this);
        scannerView.setScannerPosition();
        scannerView.setResultListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scannerView.destory();
    }

    @Override
    public void onClick(View v) {
        String code = codeInput.getText().toString().trim();
        codeInput.setText("");
        sendResult(code);
    }

    /** A code scanned by the camera or typed in. */
    @Override
    public void sendResult(String code) {
        // The camera view stops its preview on every decode, so it is restarted first, even when
        // the code is then dropped below.
        scannerView.reStartPreview();
        if (code.isEmpty()) {
            return;
        }
        if (readerInfo == null) {
            request(NetworkInterfaceAddress.SELF_BORROW_READER_URL, "idCard", code);
            return;
        }
        for (LibraryBookList book : books) {
            if (code.equals(book.barNumber)) {
                tipText.setText(code + " 已扫描");
                return;
            }
        }
        // add returns false while the same code is still waiting for its reply, so the duplicate
        // is ignored.
        if (!pendingCodes.add(code)) {
            return;
        }
        request(NetworkInterfaceAddress.SELF_BORROW_BOOK_URL, "barNumber", code);
    }

    private void request(String url, String key, final String code) {
        showLoadingDialog(getString(R.string.loading));
        OkHttpUtils.post().url(url).addParams(key, code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The code is removed on both outcomes so that the same barcode can be scanned
                // again after a failure.
                pendingCodes.remove(code);
                dismissLoadingDialog();
                tipText.setText(R.string.network_fault);
            }

            @Override
            public void onResponse(String response) {
                pendingCodes.remove(code);
                dismissLoadingDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    if (!json.getBoolean("success")) {
                        // readerInfo is set only on success, so a failed card lookup shows the
                        // server's msg, while a failed book lookup shows the fixed barcode error.
                        tipText.setText(code + " " + (readerInfo == null ? json.optString("msg") : getString(R.string.barcode_error)));
                    } else if (readerInfo == null) {
                        // From here on, sendResult treats every code as a book barcode.
                        readerInfo = new Gson().fromJson(json.getString("obj"), ReaderInfo.class);
                        tipText.setText("请扫描图书条码");
                    } else {
                        onBookFound(new Gson().fromJson(json.getJSONObject("obj").getString("book"), LibraryBookList.class),
                                new Gson().fromJson(json.getJSONObject("obj").getString("library"), LibraryInfo.class));
                    }
                } catch (Exception e) {
                    tipText.setText(R.string.service_error);
                }
            }
        });
    }

    private void onBookFound(LibraryBookList book, LibraryInfo library) {
        // Once a hall is known, a book from any other hall is refused and is not added to books.
        if (stayLibraryHallCode != null && !stayLibraryHallCode.equals(book.stayLibraryHallCode)) {
            tipText.setText(book.barNumber + " 不是本馆图书");
            return;
        }
        // For the first accepted book, its library and hall become fixed, and the reader and then
        // the library are posted before the book itself, giving the receiving screen both before
        // its first book.
        if (libraryInfo == null) {
            libraryInfo = library;
            stayLibraryHallCode = book.stayLibraryHallCode;
            EventBus.getDefault().post(readerInfo);
            EventBus.getDefault().post(libraryInfo);
        }
        books.add(book);
        EventBus.getDefault().post(book);
        tipText.setText("已添加：" + book.properTitle);
    }
}
