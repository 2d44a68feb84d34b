/*
 * Edits the reading note of one borrowing and saves it through ReadingNotePresenter, with this
 * activity serving as its ReadingNoteView. When the intent brings no note text, the existing note
 * is fetched. findReadingNoteInfo then replaces borrowId with the fetched note's id and fills the
 * editor. Saving starts from the confirm button in the action bar, and the screen closes only when
 * the save succeeds.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.ReadingNotes;
import com.cynorix.cloudlibrary.mvp.helper.LoginHelper;
import com.cynorix.cloudlibrary.mvp.presenter.ReadingNotePresenter;
import com.cynorix.cloudlibrary.mvp.view.ReadingNoteView;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

/**
 * 写（或修改）一次借阅的阅读笔记
 * extras: bookId (借阅id), bookName, readingNotesContent, borrowId (已有笔记的id)
 */
public class ReadingotesActivity extends BaseActivity implements View.OnClickListener, ReadingNoteView {

    private EditText mNoteContent;
    private ReadingNotePresenter mPresenter;
    private String bookId, bookName;
    private int borrowId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_notes);
        // The presenter is created before initializationParameters, which may call findReadingNote
        // on it.
        mPresenter = new ReadingNotePresenter(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationViews() {
        mNoteContent = (EditText) findViewById(R.id.reading_notes_content);
    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.txt_reading_notes));
        mTextViewConfirm.setVisibility(View.VISIBLE);
        mTextViewConfirm.setText(R.string.save);
    }

    @Override
    public void initializationParameters() {
        Intent intent = getIntent();
        bookId = intent.getStringExtra("bookId");
        bookName = intent.getStringExtra("bookName");
        // 0 when the extra is absent; a fetched note can replace it later.
        borrowId = intent.getIntExtra("borrowId", 0);
        String content = intent.getStringExtra("readingNotesContent");
        // 没有带来笔记内容时（如从借阅列表进入）向服务器查询已有的笔记
        if (!TextUtils.isEmpty(content)) {
            mNoteContent.setText(content);
        } else if (!TextUtils.isEmpty(bookId)) {
            mPresenter.findReadingNote();
        }
    }

    @Override
    public void initializationListeners() {
        mTextViewConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // isFastClick filters rapid repeat taps, so one press does not start two saves.
        if (v == mTextViewConfirm && !HelpUtils.isFastClick()) {
            closeKeyBoard();
            mPresenter.startSaveReadingNote();
        }
    }

    @Override
    public String getIdCard() {
        return LoginHelper.getIdCard();
    }

    @Override
    public int getId() {
        return borrowId;
    }

    @Override
    public String getBookName() {
        return bookName;
    }

    @Override
    public String getBookId() {
        return bookId;
    }

    @Override
    public boolean isShareReadingNotes() {
        // This screen never marks the note as shared.
        return false;
    }

    @Override
    public String getWriteNoteContent() {
        // The text is trimmed, so an editor holding only spaces reads as empty.
        return mNoteContent.getText().toString().trim();
    }

    @Override
    public void saveReadingNoteSuccess() {
        CustomToast.show(R.string.save_success);
        finish();
    }

    @Override
    public void saveReadingNoteFailure() {
        CustomToast.show(R.string.save_failure);
    }

    @Override
    public void findReadingNoteInfo(ReadingNotes info) {
        // After this, getId returns the fetched note's id, so a later save refers to that note.
        borrowId = info.id;
        // An empty fetched note leaves the editor's current text in place.
        if (!TextUtils.isEmpty(info.readingNote)) {
            mNoteContent.setText(info.readingNote);
        }
    }

    /**
     * No existing note: the editor stays empty for a new one.
     */
    @Override
    public void findReadingNoteNoData() {
    }

    @Override
    public void showProgressDialogForFindReadingNote() {
        showDialog(getString(R.string.loading));
    }

    @Override
    public void showProgressDialog() {
        showDialog(getString(R.string.loading));
    }

    @Override
    public void dismissProgressDialog() {
        dismissDialog();
    }

    /**
     * Shows the network-fault toast and keeps the screen open, so the text typed so far is not
     * lost.
     */
    @Override
    public void onLoadingFailure() {
        CustomToast.show(R.string.network_fault);
    }
}
