/*
 * Runs the reading-note screens: saving or looking up the note for one borrowed book, and paging
 * through a user's notes by ID card. Which screen it serves depends on the constructor, so only
 * one of mReadingNoteView and mReadNoteListView is set and the other stays null. Each public
 * method reads its inputs from the view and hands a map or ID to the shared model. It passes
 * itself as the listener, and the model reports back through the callbacks below. pageNum and
 * isLoadingMore carry the paging state between getReadingNoteList and those callbacks.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.Toast;

import com.cynorix.cloudlibrary.mvp.bean.ReadingNotes;
import com.cynorix.cloudlibrary.mvp.listeners.ReadNoteListListener;
import com.cynorix.cloudlibrary.mvp.listeners.ReadingNoteListener;
import com.cynorix.cloudlibrary.mvp.model.ReadingNoteModel;
import com.cynorix.cloudlibrary.mvp.model.ReadingNoteModelImpl;
import com.cynorix.cloudlibrary.mvp.view.ReadNoteListView;
import com.cynorix.cloudlibrary.mvp.view.ReadingNoteView;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;

import java.util.List;

import okhttp3.Call;

/**
 * Both listener interfaces are implemented so that this one object can be the callback for save,
 * find and list requests alike.
 */
public class ReadingNotePresenter implements ReadingNoteListener,ReadNoteListListener{

    private ReadingNoteView mReadingNoteView;
    private ReadNoteListView mReadNoteListView;
    private ReadingNoteModel readingNoteModel;
    /**
     * Current list page: set to 1 on refresh, raised by one per load-more, and lowered again when
     * a load-more fails.
     */
    private int pageNum = 1;
    /**
     * Mode of the last list request, kept so the callbacks know whether to roll back pageNum and
     * which mode to pass to the view.
     */
    private boolean isLoadingMore = false;

    /**
     * List-screen constructor; mReadingNoteView stays null, so startSaveReadingNote and
     * findReadingNote need the other constructor.
     */
    public ReadingNotePresenter(ReadNoteListView readNoteListView) {
        mReadNoteListView = readNoteListView;
        readingNoteModel = new ReadingNoteModelImpl();
    }

    public ReadingNotePresenter(ReadingNoteView readingNoteView) {
        mReadingNoteView = readingNoteView;
        readingNoteModel = new ReadingNoteModelImpl();
    }

    /**
     * 读书笔记上传功能
     */
    public void startSaveReadingNote(){
        // All inputs are read from the view before checking, so a single save uses one consistent
        // snapshot of the form.
        String bookId  =  mReadingNoteView.getBookId();
        String bookName =  mReadingNoteView.getBookName();
        String idCardId =  mReadingNoteView.getIdCard();
        String mWriteNoteContent =  mReadingNoteView.getWriteNoteContent();
        mReadingNoteView.isShareReadingNotes();

        // The checks run in order and stop at the first empty value, so only one message is shown
        // and no request is sent.
        if (TextUtils.isEmpty(bookId)) { //防止没有读到书id
            CustomToast.show("获取书ID失败!", Toast.LENGTH_SHORT);
        }else if (TextUtils.isEmpty(bookName)){ //防止没有读到书名
            CustomToast.show("获取书名失败!", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(idCardId)) { //防止没有读到身份证号码
            CustomToast.show("用户验证失败！", Toast.LENGTH_SHORT);
        }  else if (TextUtils.isEmpty(mWriteNoteContent)) { //防止笔记为空
            CustomToast.show("内容不能为空！", Toast.LENGTH_SHORT);
        } else {

            // These keys name the fields of the save request: ID card, book name, note text and
            // borrowed-book ID.
            ArrayMap<String, String> saveMap = new ArrayMap<>();
            saveMap.clear();
            saveMap.put("idCard", idCardId);
            saveMap.put("bookName", bookName);
            saveMap.put("readingNote", mWriteNoteContent);
            saveMap.put("borrowerBookId", bookId);
            // An ID of 0 leaves the "id" key out; any other ID is sent along with the note.
            if (mReadingNoteView.getId()!=0){
                saveMap.put("id",String.valueOf(mReadingNoteView.getId())); //已有笔记时带上笔记id
            }
            // The model reports back through onBefore/onAfter and saveReadubgNoteSuccess or
            // saveReadubgNoteFailure.
            readingNoteModel.startSaveReadingNote(saveMap,this);
        }
    }

    /**
     * 查询读书笔记
     */
    public void findReadingNote(){
        // The request goes out only when the converted ID is non-empty; the answer arrives in
        // findReadingNoteInfo or findReadingNoteNoData.
        String borrowBookId = String.valueOf(mReadingNoteView.getBookId());
        if (!TextUtils.isEmpty(borrowBookId)){
            readingNoteModel.startSearchReadingNote(borrowBookId,this);
        }
    }

    /**
     * 读书笔记列表
     * @param isLoadingMore 是否加载下一页
     */
    public void getReadingNoteList(boolean isLoadingMore){
        // Example: starting at page 1, two load-mores give pages 2 and 3, and a refresh goes back
        // to 1.
        if (isLoadingMore){
            pageNum++;
        }else{
            pageNum=1;
        }
        // Stored before the request so the failure callbacks and setReadingNotesList see the mode
        // of this request.
        this.isLoadingMore = isLoadingMore;
        String idCardId =  mReadNoteListView.getIdCard();
        ArrayMap<String, String> readingNoteListMap = new ArrayMap<>();
        readingNoteListMap.clear();
        readingNoteListMap.put("pageNum", String.valueOf(pageNum));
        readingNoteListMap.put("idCard", idCardId);
        // Pages come back through setReadingNotesList, setReadingNotesNoData or
        // setReadingNotesFailure.
        readingNoteModel.startLoadingReadingNotesList(readingNoteListMap, this);
    }
    @Override
    public void onBefore() {
        // Shared by both screens, so each view is null-checked; the same holds in onAfter, onError
        // and onLoadingFailure.
        if (mReadNoteListView!=null){
            mReadNoteListView.showProgressDialog();
        }
        if (mReadingNoteView!=null){
            mReadingNoteView.showProgressDialog();
        }
    }

    @Override
    public void inProgress(float progress) {

    }

    @Override
    public void onAfter() {
        if (mReadNoteListView!=null){
            mReadNoteListView.dismissProgressDialog();
        }
        if (mReadingNoteView!=null){
            mReadingNoteView.dismissProgressDialog();
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        // A failed next page is asked for again on the next load-more.
        if (isLoadingMore) pageNum--;
        if (mReadNoteListView!=null){
            mReadNoteListView.onLoadingFailure();
            mReadNoteListView.dismissProgressDialog();
        }
        if (mReadingNoteView!=null){
            mReadingNoteView.onLoadingFailure();
            mReadingNoteView.dismissProgressDialog();
        }
    }

    @Override
    public void onLoadingFailure() {
        // Same rollback as onError, here for a failure the model reports after a response.
        if (isLoadingMore) pageNum--;
        if (mReadNoteListView!=null){
            mReadNoteListView.onLoadingFailure();
            mReadNoteListView.dismissProgressDialog();
        }
        if (mReadingNoteView!=null){
            mReadingNoteView.onLoadingFailure();
            mReadingNoteView.dismissProgressDialog();
        }
    }

    @Override
    public void saveReadubgNoteSuccess() {
        // These callbacks use mReadingNoteView without a null check; they come from the save and
        // find requests, which need that view.
        mReadingNoteView.saveReadingNoteSuccess();
    }

    @Override
    public void saveReadubgNoteFailure() {
        mReadingNoteView.saveReadingNoteFailure();
    }

    @Override
    public void onBeforeForFindReadingNote() {
        mReadingNoteView.showProgressDialog();
    }

    @Override
    public void findReadingNoteInfo(ReadingNotes notes) {
        mReadingNoteView.findReadingNoteInfo(notes);
    }

    @Override
    public void findReadingNoteNoData() {
        mReadingNoteView.findReadingNoteNoData();
    }

    @Override
    public void setReadingNotesList(List<ReadingNotes> mLibraryList, int totalCount) {
        // An empty page reaches the view nowhere; a non-empty one goes with the mode of the
        // request that produced it.
        if (mLibraryList.size()>0){
            mReadNoteListView.setReadingNotesList(mLibraryList,isLoadingMore,totalCount);
        }
    }

    @Override
    public void setReadingNotesNoData() {
        mReadNoteListView.setReadingNotesNoData();
    }

    @Override
    public void setReadingNotesFailure() {
        mReadNoteListView.setReadingNotesFailure();
    }
}
