/*
 * Collects advanced library search criteria (name, library number, library type and area) and
 * opens SearchLibraryActivity with them as intent extras plus is_high_search set to "0". The type
 * comes back from ChooseLibraryTypeActivity through onActivityResult. The area is picked in
 * GetGpsActivity and kept in LocationHelper, so onResume reloads its label whenever this screen
 * returns to the front. The search runs from the confirm button or the keyboard search action.
 * Reset clears every field and the stored area, and onDestroy also removes the stored area.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.map.GetGpsActivity;
import com.cynorix.cloudlibrary.map.LocationHelper;
import com.cynorix.cloudlibrary.mvp.view.SearchLibraryAdvancedView;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.utils.AllCapTransformationMethod;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.IntentUtil;

/**
 * 高级搜索图书馆
 */
public class SearchLibraryAdvancedActivity extends BaseActivity implements View.OnClickListener,SearchLibraryAdvancedView {


    private LinearLayout mLinearLayoutArea;
    private LinearLayout mLinearLayoutGrade;
    private TextView mTextViewGrade;
    private TextView mTextViewArea;
    private TextView mTextViewLibraryNumber;
    private Button mButtonReset;
    private EditText mEditName;
    private Button mButtonConfirm;
    /**
     * Area code read from LocationHelper when a search is built.
     */
    private String areaCode;
    /**
     * Type name returned by ChooseLibraryTypeActivity; it stays null until one is chosen or after
     * a reset, and is then sent as an empty string.
     */
    private String libraryTypeName;

    @Override
    protected void onResume() {
        super.onResume();
        // The area is chosen on another screen and stored in LocationHelper, so the label is
        // refreshed here on every return rather than from a result intent.
        String areaName = LocationHelper.getMyChooseHighSearchAreaName();
        mTextViewArea.setText(areaName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_library_advanced);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationViews() {
        mLinearLayoutArea = (LinearLayout) findViewById(R.id.mLinearLayoutArea);
        mLinearLayoutGrade = (LinearLayout) findViewById(R.id.mLinearLayoutGrade);
        mTextViewGrade = (TextView) findViewById(R.id.textView_grade);
        mTextViewArea = (TextView) findViewById(R.id.textView_area);
        mTextViewLibraryNumber = (TextView) findViewById(R.id.textView_library_no);
        mButtonReset = (Button) findViewById(R.id.button_reset);
        mButtonConfirm = (Button) findViewById(R.id.button_confirm);
        mEditName = (EditText) findViewById(R.id.editText_name);
    }

    @Override
    public void initializationParameters() {
        // The transformation changes only how the number is displayed; getLibraryNumber still
        // reads the text as typed.
        mTextViewLibraryNumber.setTransformationMethod(new AllCapTransformationMethod());
        mTextViewLibraryNumber.requestFocus();
    }

    @Override
    public void initializationListeners() {
        mLinearLayoutArea.setOnClickListener(this);
        mLinearLayoutGrade.setOnClickListener(this);
        mButtonReset.setOnClickListener(this);
        mButtonConfirm.setOnClickListener(this);
        mEditName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard search action on the name field runs the same search as the confirm
                // button; other actions get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    requestForHighSearchLibrary();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.high_search));
    }

    @Override
    public void onClick(View view) {
        if (HelpUtils.isFastClick()) {
            return;
        }
        closeKeyBoard();
        if (view == mLinearLayoutGrade) {
            Intent intent = new Intent(SearchLibraryAdvancedActivity.this, ChooseLibraryTypeActivity.class);
            // Request code 9 is matched in onActivityResult to pick up the chosen type.
            startActivityForResult(intent, 9);
        } else if (view == mLinearLayoutArea) {
            Intent mapIntent = new Intent(SearchLibraryAdvancedActivity.this, GetGpsActivity.class);
            // Whatever area is chosen reaches this screen only through LocationHelper, which
            // onResume and getLibraryArea read.
            mapIntent.putExtra("fowword_gps_flag", 101);
            startActivity(mapIntent);

        } else if (view == mButtonReset) {
            resetInputInfo();
        } else if (view == mButtonConfirm) {
            requestForHighSearchLibrary();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 9 with result code 12 carries a type, and an empty name leaves the earlier
        // choice in place.
        if (requestCode == 9 && resultCode == 12) {
            String name = data.getStringExtra("libraryTypeName");
            if (!TextUtils.isEmpty(name)) {
                mTextViewGrade.setText(name);
                libraryTypeName = name;
            }
        }
    }

    private void requestForHighSearchLibrary() {
        String area = getLibraryArea();
        String level = getLibraryGrade();
        String libCode = getLibraryNumber();
        String name = getLibraryName();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.clear();
        // These keys must match the extras SearchLibraryActivity reads, and "0" makes it run the
        // advanced search.
        params.put("is_high_search", "0");
        params.put("name", name);
        params.put("libCode", libCode);
        params.put("area", area);
        params.put("level", level);
        IntentUtil.startForwordActivity(this, SearchLibraryActivity.class, params, false);
    }

    private void resetInputInfo() {

        mTextViewGrade.setText("");
        libraryTypeName = null;
        mTextViewLibraryNumber.setText("");
        // The stored area goes with the label, so the next search sends no area.
        mTextViewArea.setText("");
        LocationHelper.removeMyChooseHighSearchAddress();
        mEditName.setText("");
    }

    @Override
    public String getLibraryGrade() {
        // An unchosen type is sent as an empty string rather than null.
        return libraryTypeName == null ? "" : libraryTypeName;
    }

    @Override
    public String getLibraryArea() {
        // Read from LocationHelper on each call, so it reflects the latest area picked or removed.
        areaCode = LocationHelper.getMyChooseHighSearchAddressCode();
        return areaCode;
    }

    @Override
    public String getLibraryNumber() {
        // Whitespace around the number and the name is trimmed before they are sent.
        return mTextViewLibraryNumber.getText().toString().trim();
    }

    @Override
    public String getLibraryName() {
        return mEditName.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the stored area here means a later visit to this screen starts with no area.
        LocationHelper.removeMyChooseHighSearchAddress();
    }
}
