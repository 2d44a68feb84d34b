/*
 * Collects advanced book-search filters (ISBN, name, publisher, year, author and a category picked
 * in ChooseLibraryGradeActivity), then launches SearchBookActivity with is_high_search "0" and
 * each trimmed field as an extra. The category comes from starting the picker for a result with
 * request code 0x08 and reading back its id and name in onActivityResult; the id is kept for the
 * search and the name is only shown. A search starts from the confirm button or from the keyboard
 * search action on the author field. libCode and is_library_search from the launching intent are
 * passed on, so a library-scoped search stays scoped.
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

public class SearchBookAdvancedActivity extends BaseActivity
        implements View.OnClickListener, SearchBookAdvancedView {

    private EditText mEditSearchIsbn;
    private EditText mEditBookAuthor;
    private EditText mEditBookCompany;
    private EditText mEditBookYear;
    private EditText mEditBookName;
    private TextView mTextViewGrade;
    private LinearLayout mLinearLayoutGrade;
    /**
     * Null until a category is picked, and again after a reset; getTextGrade turns null into "".
     */
    private String mCategoryId;
    private Button mButtonReset;
    private Button mButtonConfirm;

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
        ReturnCustomActionBar(getString(R.string.high_search));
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
        // Only the author field's keyboard search action starts a search; it returns true to
        // consume that action and false for any other action.
        mEditBookAuthor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                boolean handled = false;
                if (id == EditorInfo.IME_ACTION_SEARCH) {
                    requestForHighSearchBook();
                    handled = true;
                }
                return handled;
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 13 for request 0x08 is handled. A missing id (-1) keeps the previous
        // category, and an empty name keeps the current label.
        if (requestCode == 0x08 && resultCode == 13) {
            data.getStringExtra("categoryCode");
            String mCategoryName = data.getStringExtra("categoryName");
            int categoryId = data.getIntExtra("categoryId", -1);
            if (categoryId != -1) {
                mCategoryId = String.valueOf(categoryId);
            }
            if (!TextUtils.isEmpty(mCategoryName)) {
                mTextViewGrade.setText(mCategoryName);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Repeated fast taps are dropped so the picker or the search screen is not opened twice,
        // and the keyboard is closed before acting.
        if (HelpUtils.isFastClick()) return;
        closeKeyBoard();
        if (view == mLinearLayoutGrade) {
            Intent intent = new Intent(this, ChooseLibraryGradeActivity.class);
            intent.putExtra("isEbook", false);
            startActivityForResult(intent, 0x08);
        } else if (view == mButtonReset) {
            resetInputInfo();
        } else if (view == mButtonConfirm) {
            requestForHighSearchBook();
        }
    }

    /**
     * Empty fields are still sent as "", and SearchBookActivity leaves empty values out of its
     * filter map. libCode is sent only when non-empty, and is_library_search only when it is not
     * -1.
     */
    private void requestForHighSearchBook() {
        String libCode = getIntent().getStringExtra("libCode");
        int isLibrarySearch = getIntent().getIntExtra("is_library_search", -1);
        Intent intent = new Intent(this, SearchBookActivity.class);
        intent.putExtra("is_high_search", "0");
        intent.putExtra("isbn", getTextIsbn());
        intent.putExtra("categoryId", getTextGrade());
        intent.putExtra("name", getTextBookName());
        intent.putExtra("author", getTextAuthor());
        intent.putExtra("publishDate", getTextYear());
        intent.putExtra("publisher", getTextCompany());
        if (!TextUtils.isEmpty(libCode)) {
            intent.putExtra("libCode", libCode);
        }
        if (isLibrarySearch != -1) {
            intent.putExtra("is_library_search", isLibrarySearch);
        }
        startActivity(intent);
    }

    /**
     * Clears every input together with the stored category id, so the next search sends an empty
     * categoryId.
     */
    private void resetInputInfo() {
        mEditSearchIsbn.setText("");
        mEditBookAuthor.setText("");
        mEditBookName.setText("");
        mEditBookYear.setText("");
        mEditBookCompany.setText("");
        mTextViewGrade.setText("");
        mCategoryId = null;
    }

    @Override
    public String getTextIsbn() {
        // Trimming makes a field that holds only spaces count as empty in the filter map.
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
