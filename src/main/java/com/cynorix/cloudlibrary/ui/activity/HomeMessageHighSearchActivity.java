/*
 * Collects advanced search criteria and opens HomeMessageListForHighSearchActivity with them as
 * extras: a title, a source and an information type. The type is picked on
 * ChooseInformationGradeActivity, started with request code 101. onActivityResult accepts only
 * result code 14 with a non-empty name; it stores the name in informationTypeName and shows it in
 * the grade field.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;

public class HomeMessageHighSearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText mTextViewConfrom, mTextViewTitle;
    private TextView mTextViewGrade;
    private Button mButtonComfirm;
    /**
     * Stays null until a type has been picked, so in that case the result list receives a null
     * "type" extra.
     */
    private String informationTypeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_message_high_search);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationViews() {
        mTextViewConfrom = (EditText) findViewById(R.id.textView_library_comfrom);
        mTextViewTitle = (EditText) findViewById(R.id.textView_library_title);
        mTextViewGrade = (TextView) findViewById(R.id.textView_library_grade);
        mButtonComfirm = (Button) findViewById(R.id.button_confirm);
    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.high_search));
    }

    @Override
    public void initializationParameters() {

    }

    @Override
    public void initializationListeners() {
        mTextViewGrade.setOnClickListener(this);
        mButtonComfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mButtonComfirm) {
            // Both fields are trimmed, so an untouched field is sent as an empty string rather
            // than as null.
            String title = getTextViewTitle();
            String scourse = getTextViewScourse();
            Intent intent = new Intent(HomeMessageHighSearchActivity.this,
                    HomeMessageListForHighSearchActivity.class);
            intent.putExtra("type", informationTypeName);
            intent.putExtra("title", title);
            intent.putExtra("source", scourse);
            startActivity(intent);
        } else if (v == mTextViewGrade) {
            Intent intent = new Intent(HomeMessageHighSearchActivity.this,
                    ChooseInformationGradeActivity.class);
            startActivityForResult(intent, 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code leaves the previous choice unchanged, including the cancel code 0
        // returned when the picker is closed without a choice.
        if (requestCode == 101 && resultCode == 14) {
            String name = data.getStringExtra("informationTypeName");
            if (!TextUtils.isEmpty(name)) {
                mTextViewGrade.setText(name);
                informationTypeName = name;
            }
        }
    }

    /**
     * Trimming keeps leading and trailing spaces out of the query.
     */
    private String getTextViewTitle() {
        return mTextViewTitle.getText().toString().trim();
    }

    private String getTextViewScourse() {
        return mTextViewConfrom.getText().toString().trim();
    }
}
