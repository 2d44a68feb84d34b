/*
 * Collects advanced e-book search fields and opens EBookListSearchResultActivity with them as
 * string extras. The category comes from ChooseLibraryGradeActivity, started with request code 8;
 * a reply with result code 13 stores its id and shows its name. The confirm button and the search
 * key on the author field send the trimmed field texts. Reset clears every field and the chosen
 * category. A click is ignored when HelpUtils.isFastClick reports true.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.view.SearchBookAdvancedView;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

public class SearchEBookAdvancedActivity extends BaseActivity implements View.OnClickListener, SearchBookAdvancedView {

    private EditText mEditSearchIsbn;
    private EditText mEditBookName;
    private EditText mEditBookCompany;
    private EditText mEditBookYear;
    private EditText mEditBookAuthor;

    private TextView mTextViewGrade;
    private Button mButtonReset;
    private Button mButtonConfirm;

    private LinearLayout mLinearLayoutGrade;

    /**
     * Holds null until a category is chosen, and again after reset. getTextGrade turns null into
     * "".
     */
    private String mCategoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_book_advanced);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.ebook_high_search));
    }

    @Override
    public void initializationViews() {
        mEditSearchIsbn = (EditText) findViewById(R.id.search_book_isbn);
        mEditBookName = (EditText) findViewById(R.id.search_book_name);
        mEditBookCompany = (EditText) findViewById(R.id.search_book_company);
        mEditBookYear = (EditText) findViewById(R.id.search_book_year);
        mEditBookAuthor = (EditText) findViewById(R.id.search_book_author);

        mTextViewGrade = (TextView) findViewById(R.id.search_book_grade);
        mLinearLayoutGrade = (LinearLayout) findViewById(R.id.search_book_grade_layout);

        mButtonReset = (Button) findViewById(R.id.button_reset);
        mButtonConfirm = (Button) findViewById(R.id.button_confirm);
    }

    @Override
    public void initializationParameters() {

    }

    @Override
    public void initializationListeners() {
        mLinearLayoutGrade.setOnClickListener(this);
        mButtonReset.setOnClickListener(this);
        mButtonConfirm.setOnClickListener(this);
        // The search key on the author field submits the same way as the confirm button. Returning
        // true consumes that action; other editor actions are left to the default handling.
        mEditBookAuthor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requestForHighSearchBook();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the category picker's reply is handled: request 8 with result 13.
        if (requestCode == 8 && resultCode == 13) {
            String categoryCode = data.getStringExtra("categoryCode");
            String categoryName = data.getStringExtra("categoryName");
            int categoryId = data.getIntExtra("categoryId", -1);
            // -1 is the default when the extra is missing; in that case any earlier choice is
            // kept.
            if (categoryId != -1) {
                mCategoryId = String.valueOf(categoryId);
            }
            // An empty name leaves the current label unchanged.
            if (!TextUtils.isEmpty(categoryName)) {
                mTextViewGrade.setText(categoryName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!HelpUtils.isFastClick()) {
            closeKeyBoard();
            if (v == mLinearLayoutGrade) {
                Intent intent = new Intent(this, ChooseLibraryGradeActivity.class);
                // This flag tells the picker the request is for e-books.
                intent.putExtra("isEbook", true);
                startActivityForResult(intent, 8);
            } else if (v == mButtonReset) {
                resetInputInfo();
            } else if (v == mButtonConfirm) {
                requestForHighSearchBook();
            }
        }
    }

    /**
     * Every value is sent as a string, with empty fields as "" and "is_high_search" as "0". This
     * screen stays open underneath the results.
     */
    private void requestForHighSearchBook() {
        Intent intent = new Intent(this, EBookListSearchResultActivity.class);
        intent.putExtra("is_high_search", "0");
        intent.putExtra("isbn", getTextIsbn());
        intent.putExtra("categoryId", getTextGrade());
        intent.putExtra("name", getTextBookName());
        intent.putExtra("author", getTextAuthor());
        intent.putExtra("publishDate", getTextYear());
        intent.putExtra("publisher", getTextCompany());
        startActivity(intent);
    }

    private void resetInputInfo() {
        mEditSearchIsbn.setText("");
        mEditBookAuthor.setText("");
        mEditBookName.setText("");
        mEditBookYear.setText("");
        mEditBookCompany.setText("");
        mTextViewGrade.setText("");
        // The category id is cleared too, so the next search sends an empty categoryId.
        mCategoryId = null;
    }

    @Override
    public String getTextIsbn() {
        return mEditSearchIsbn.getText().toString().trim();
    }

    @Override
    public String getTextAuthor() {
        return mEditBookAuthor.getText().toString().trim();
    }

    @Override
    public String getTextBookName() {
        return mEditBookName.getText().toString().trim();
    }

    @Override
    public String getTextYear() {
        return mEditBookYear.getText().toString().trim();
    }

    @Override
    public String getTextCompany() {
        return mEditBookCompany.getText().toString().trim();
    }

    @Override
    public String getTextGrade() {
        return TextUtils.isEmpty(mCategoryId) ? "" : mCategoryId;
    }

}
