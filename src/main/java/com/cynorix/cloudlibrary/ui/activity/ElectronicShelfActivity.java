/*
 * Shows the logged-in user's e-book shelf from a local database in a three-column grid, opens a
 * tapped book in the reader, and switches to a delete mode on long press. queryElectronicShelf
 * reloads the rows for the current login card id. It swaps between the grid and an error text that
 * is inflated lazily from a ViewStub. setDeleteModeView is the single place that sets
 * isDeleteMode, clears isAllChecked and toggles the action-bar controls. Tap, click and back-key
 * handling all read isDeleteMode to decide whether to leave delete mode or act normally.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.db.EBookshelfDatabase;
import com.cynorix.cloudlibrary.mvp.bean.EbookBean;
import com.cynorix.cloudlibrary.mvp.bean.EbookSelf;
import com.cynorix.cloudlibrary.mvp.helper.LoginHelper;
import com.cynorix.cloudlibrary.ui.adapter.ElectronicShelfAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.GridItemHeaderDecoration;
import com.cynorix.cloudlibrary.ui.widget.recyclerHelper.ResilienceRecyclerView;
import com.ytsg.epub.books.page_turner_reader.ReadingActivity;

import java.util.List;

/**
 * 界面：电子书架管理页
 */
public class ElectronicShelfActivity extends BaseActivity implements
        BaseRecyclerAdapter.OnItemClickListener<EbookSelf>, ElectronicShelfAdapter.ElectrionicShelfInterface,
        View.OnClickListener {

    private ResilienceRecyclerView mRecyclerView;
    private TextView mErrorText;
    private ViewStub mViewStub;
    private Button buttonDelete;
    private EBookshelfDatabase dataBase;
    private ElectronicShelfAdapter adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * isDeleteMode stops a tap from opening the reader while rows are being selected. isAllChecked
     * holds the select-all toggle and is cleared every time delete mode is entered or left.
     */
    private boolean isDeleteMode = false, isAllChecked = false;

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch this runs after initializationParameters has already queried once, so
        // the shelf is read twice. Later resumes pick up database changes made while the screen
        // was hidden.
        queryElectronicShelf();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_shelf);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mRecyclerView = (ResilienceRecyclerView) findViewById(R.id.recycler_view_home);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        buttonDelete = (Button) findViewById(R.id.buttonDelete);
    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.title_electronic_shelf));
    }

    @Override
    public void initializationParameters() {
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.margin_2dp);
        mRecyclerView.addItemDecoration(new GridItemHeaderDecoration(this, true, 3, spacingInPixels, true, false));

        adapter = new ElectronicShelfAdapter(this);
        mRecyclerView.setAdapter(adapter);

        // The database must exist before queryElectronicShelf runs, because that method returns
        // early while it is null.
        dataBase = new EBookshelfDatabase(this);
        queryElectronicShelf();
    }

    @Override
    public void initializationListeners() {
        adapter.setOnItemClickListener(this);
        adapter.setEletrionicShelfListener(this);
        mTextViewConfirm.setOnClickListener(this);
        buttonDelete.setOnClickListener(this);
        mTextViewHeadTxt.setOnClickListener(this);
    }

    private void queryElectronicShelf() {
        try {
            String userCardid = LoginHelper.getIdCard();
            // With no logged-in card id or no database, the current view is left untouched and no
            // message is shown.
            if (userCardid == null || dataBase == null) return;
            List<EbookSelf> list = dataBase.queryAllEbookSelfByUserCardId(userCardid);
            if (list != null && list.size() > 0) {
                adapter.addDatas(list, false);
                // dataErrors always hides the swipe layout, so it has to be made visible again on
                // the next line.
                dataErrors("");
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                dataErrors(getString(R.string.no_datas));
            }
        } catch (Exception e) {
            // Any exception from the lookup or the adapter only shows a short toast; the layout
            // stays as it was.
            CustomToast.show("获取书架失败！", 0);
        }
    }

    /**
     * The parameter shadows the field, so the view is reached through this.mErrorText. The
     * ViewStub can be inflated only once, so the first call inflates it and caches the TextView,
     * and later calls reuse it. An empty string blanks the text but leaves the error layout in
     * place.
     */
    private void dataErrors(String mErrorText) {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        if (this.mErrorText == null) {
            mViewStub = (ViewStub) findViewById(R.id.mViewStub);
            mViewStub.inflate();
            this.mErrorText = (TextView) findViewById(R.id.error_txt);
            this.mErrorText.setBackgroundResource(R.color.color_home_bg);
            findViewById(R.id.error_layout).setBackgroundResource(R.color.color_home_bg);
        }
        this.mErrorText.setText(mErrorText);
    }

    @Override
    public void onItemClick(int position, EbookSelf data) {
        // In delete mode a tap never opens the reader.
        if (!isDeleteMode && data != null) {
            EbookBean mEbookBean = new EbookBean();
            mEbookBean.bookName = data.ebookName;
            mEbookBean.file = data.filePath;
            // ebookId is converted with String.valueOf because the bean's id field is a String.
            mEbookBean.id = String.valueOf(data.ebookId);
            mEbookBean.image = data.image;
            Intent intent = new Intent(ElectronicShelfActivity.this, ReadingActivity.class);
            intent.putExtra("EbookBean", mEbookBean);
            startActivity(intent);
        }
    }

    @Override
    public void callbackOnLongClick() {
        showDeleteElectronicShelf();
    }

    private void showDeleteElectronicShelf() {
        if (adapter != null) {
            setDeleteModeView(true);
        }
    }

    /**
     * Entering and leaving delete mode both reset isAllChecked and the head label to 全选, so
     * select-all always starts unchecked.
     */
    private void setDeleteModeView(boolean isDelete) {
        isDeleteMode = isDelete;
        isAllChecked = false;
        adapter.showDeleteMode(isDelete);
        mTextViewConfirm.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        buttonDelete.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        mTextViewConfirm.setText("完成");
        mTextViewHeadTxt.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        mTextViewHeadTxt.setText("全选");
        // The back image is shown only outside delete mode; the 全选 and 完成 controls take its place.
        mImageBack.setVisibility(!isDelete ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mTextViewConfirm) {
            setDeleteModeView(false);
        } else if (v == buttonDelete) {
            // Deletes the selected rows through the adapter, leaves delete mode, then re-reads the
            // database so the grid matches the stored shelf.
            adapter.deleteSelectElectronicShelf();
            setDeleteModeView(false);
            queryElectronicShelf();
        } else if (v == mTextViewHeadTxt) {
            // Each tap flips the toggle, for example 全选 → all selected, label 取消 → tap again →
            // none selected, label 全选.
            isAllChecked = !isAllChecked;
            adapter.selectAllShelf(isAllChecked);
            mTextViewHeadTxt.setText(isAllChecked ? "取消" : "全选");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // In delete mode, back only leaves delete mode and consumes the event.
            if (isDeleteMode) {
                isDeleteMode = false;
                setDeleteModeView(isDeleteMode);
                return true;
            } else {
                // Otherwise the activity finishes, and the event still reaches super.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
