/*
 * Lets the user choose a profile picture. The current one is shown from the intent's "image"
 * extra, or a default picked by the "isMan" extra, and UserHeadPresenter loads the choices into a
 * four-column grid. Loaded items whose image equals the current one are marked as selected.
 * Picking an item records its image, which the presenter reads through getSelectedImage when the
 * confirm button asks it to change the head. Every change outcome is shown in a dialog, and only a
 * success returns RESULT_OK with a "success" extra and closes the screen.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.UserHead;
import com.cynorix.cloudlibrary.mvp.presenter.UserHeadPresenter;
import com.cynorix.cloudlibrary.mvp.view.UserHeadView;
import com.cynorix.cloudlibrary.ui.adapter.UserHeadAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.GridItemHeaderDecoration;
import com.cynorix.cloudlibrary.ui.widget.dialog.CustomDialog;

import java.util.List;

public class SetUserHeadActivity extends BaseActivity implements View.OnClickListener,
        UserHeadView, UserHeadAdapter.UserHeadSelectListener {

    @BindView(R.id.imageViewDefaultHead)
    public SimpleDraweeView mImageViewDefaultHead;

    @BindView(R.id.buttonHeadConfirm)
    public Button mButtonConfirm;

    @BindView(R.id.recyclerView)
    public RecyclerView mRecyclerView;

    private Unbinder unbinder;
    private UserHeadAdapter userHeadAdapter;

    private UserHeadPresenter presenter;

    /**
     * Null until the user taps a head; getSelectedImage hands it to the presenter.
     */
    private String selectedImage;
    private String currentImage;
    /**
     * Decides what confirm does: send a change when true, or just close without a result when
     * false.
     */
    private boolean hasSelection = false;

    /**
     * @param result 0 成功 1失败
     */
    private void showResultDialog(final String tip, int result) {
        if (tip == null || TextUtils.isEmpty(tip)) {
            return;
        }
        final CustomDialog dialog = new CustomDialog(SetUserHeadActivity.this,
                R.style.DialogTheme, tip);
        dialog.setCancelable(false);
        dialog.hasNoCancel(false);
        dialog.setOnClickBtnListener(new CustomDialog.OnClickBtnListener() {
            @Override
            public void onClickCancel() {
                dialog.dismiss();
            }

            @Override
            public void onClickOk() {
                dialog.dismiss();
                // Failure dialogs, where result is 1, only dismiss, so the user stays on the
                // screen and can try again.
                if (result == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("success", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        dialog.setText(tip);
        dialog.show();
    }

    private void loadHeadImage() {
        Intent intent = getIntent();
        currentImage = intent.getStringExtra("image");
        if (currentImage == null || TextUtils.isEmpty(currentImage)) {
            // When the extra is missing, the flag defaults to true and selects the first default
            // image.
            boolean sex = intent.getBooleanExtra("isMan", true);
            this.mImageViewDefaultHead.setImageResource(sex ? R.mipmap.ic_head0
                    : R.mipmap.ic_head_miss);
        } else {
            // A stored image name is turned into a full download URL before it is given to the
            // image view.
            String currentImageUrl = HelpUtils.getDownloadImagePath(currentImage);
            this.mImageViewDefaultHead.setImageURI(Uri.parse(currentImageUrl));
        }
    }

    private void initRecyclerView() {
        // Four columns, matching the column count passed to the spacing decoration below.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        int size = getResources().getDimensionPixelSize(R.dimen.margin_2dp);
        mRecyclerView.addItemDecoration(new GridItemHeaderDecoration(this, false,
                4, size, false, false));
        userHeadAdapter = new UserHeadAdapter();
        mRecyclerView.setAdapter(userHeadAdapter);
    }

    /**
     * Flags each loaded item whose image equals the current head and unflags the rest; with the
     * current head "a" and items ["b", "a"], only index 1 is marked.
     */
    private void markSelectedHead() {
        int size = userHeadAdapter.getDataList().size();
        if (size > 0 && currentImage != null) {
            for (int i = 0; i < size; i++) {
                if (userHeadAdapter.getDataList().get(i) != null) {
                    userHeadAdapter.getDataList().get(i).isSelected
                            = userHeadAdapter.getDataList().get(i).image.equals(currentImage);
                }
            }
        }
        // Runs even when nothing was marked, so newly added data is always redrawn.
        userHeadAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHeadSelected(int position, UserHead lendInfo) {
        if (userHeadAdapter == null || lendInfo == null) {
            return;
        }
        // Records the tapped image and moves the adapter's highlight; a null item or missing
        // adapter is ignored.
        hasSelection = true;
        selectedImage = lendInfo.image;
        userHeadAdapter.setSelectedPosition(position);
    }

    @Override
    public void showUserHeads(List<UserHead> userHeads) {
        // The flag false is passed to the adapter along with the list; marking runs after that so
        // the flags apply to the items just added.
        userHeadAdapter.addData(userHeads, false);
        markSelectedHead();
    }

    @Override
    public void showEmptyView() {
        toastShow(R.string.find0);
    }

    @Override
    public void showLoadFailure() {
        toastShow(R.string.loading_failure);
    }

    @Override
    public void showNetworkError() {
        // Network errors use the failure code, so the dialog does not close the screen.
        showResultDialog(getString(R.string.network_fault), 1);
    }

    @Override
    public void showLoading() {
        showDialog(getString(R.string.loading));
    }

    @Override
    public void showSending() {
        showDialog(getString(R.string.sending));
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showChangeFailure() {
        showResultDialog(getString(R.string.change_failure), 1);
    }

    @Override
    public void showChangeSuccess() {
        showResultDialog(getString(R.string.change_success), 0);
    }

    @Override
    public void showChangeFailed() {
        showResultDialog(getString(R.string.change_failure), 1);
    }

    @Override
    public String getSelectedImage() {
        return selectedImage;
    }

    public void initializationViews() {

    }

    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.text_set_head));
    }

    public void initializationParameters() {
        // The adapter must exist before loadUserHeads returns data and before initializationListeners
        // registers the selection listener.
        initRecyclerView();
        loadHeadImage();
        presenter.loadUserHeads();
    }

    public void initializationListeners() {
        // Both listeners need the adapter and the bound button, which the parameters step and
        // ButterKnife set up first.
        userHeadAdapter.setOnHeadSelectListener(this);
        mButtonConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Debounced so that a double tap cannot send the change twice.
        if (!HelpUtils.isFastClick()) {
            if (v.getId() == R.id.buttonHeadConfirm) {
                if (hasSelection) {
                    presenter.changeUserHead();
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_head);
        // Binding has to come before any step that reads the annotated view fields.
        unbinder = ButterKnife.bind(this);
        presenter = new UserHeadPresenter(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Unbinding clears the bound view fields so that they no longer hold the views.
            unbinder.unbind();
        }
    }


}
