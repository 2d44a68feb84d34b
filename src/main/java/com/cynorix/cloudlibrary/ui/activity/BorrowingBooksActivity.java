/*
 * Shows one screen of borrowing rules. onCreate inflates the layout and then runs the four
 * BaseActivity initialization hooks in a fixed order, and the text view looked up in the first
 * hook is filled in the third.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;

public class BorrowingBooksActivity extends BaseActivity {

    /**
     * Must be found in initializationViews before initializationParameters writes to it, or
     * setText would run on a null field.
     */
    private TextView textViewBrrowingBooks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrowing_books);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationViews() {
        textViewBrrowingBooks = (TextView) findViewById(R.id.textViewBrrowingBooks);
    }

    @Override
    public void initializationActionBarStyle() {
        // The title comes from the borrowing_books string resource, but the body text below is
        // written inline, so only the title follows resource-based localisation.
        ReturnCustomActionBar(getString(R.string.borrowing_books));
    }

    @Override
    public void initializationParameters() {
        // Nine numbered rules joined into one string. Each of the first eight ends with a newline
        // and has a tab after its number, so the view shows one rule per paragraph.
        textViewBrrowingBooks.setText("1、	为丰富广大人民文化生活，提升文化素养，实现全民阅读，合理管理图书借阅工作，特制定此规则。\n" +
                "2、	居民二代身份证、借阅证均视为有效借阅凭证。\n" +
                "3、	各社会馆、社区书屋、农家书屋、高校图书馆、中小学图书馆、员工书屋等均为有效借阅场所和途径。\n" +
                "4、	借书过程中，读者须提供有效借阅凭证，通过各书屋、图书馆登记借书。\n" +
                "5、	还书过程中，读者按时归还借阅图书，并配合管理人员做好还书登记。\n" +
                "6、	借阅过程中，请严格遵守借阅时间规定，若到期仍未看完，应办理续借手续。\n" +
                "7、	借阅图书若有损坏，应照价赔偿。公共参考图书、辞典、珍贵图书概不外借，如工作需要或其他原因必须借阅者则通过正常借阅程序且当天归还。一般书刊、报纸可随意阅览，但不能带出图书室或撕剪，阅读完毕后放回原位。\n" +
                "8、	借阅规范：请自觉遵守阅览室的各项规章制度，争做文明读者。\n" +
                "9、	本规则旨在约束借阅双方，示例数码集团享有云图书馆产品的最终解释权。");
    }

    /**
     * Nothing to register, since the screen only displays text.
     */
    @Override
    public void initializationListeners() {

    }
}
