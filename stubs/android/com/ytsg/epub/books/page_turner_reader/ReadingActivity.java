/*
 * Small working replacement for the e-book reader module's reading screen (com.ytsg.epub.books),
 * which can't be had. Started with the Serializable extra "EbookBean": it downloads the book's .epub
 * (unless already there), puts it on the user's shelf, shows one chapter at a time, opens
 * EBookDirectoryActivity for the contents and bookmarks, and saves bookmarks. Progress, on the shelf
 * and in bookmarks, is the percentage of the book before the chapter shown.
 */
package com.ytsg.epub.books.page_turner_reader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.db.EBookshelfDatabase;
import com.cynorix.cloudlibrary.db.EbookMarkDatabase;
import com.cynorix.cloudlibrary.mvp.bean.EbookBean;
import com.cynorix.cloudlibrary.mvp.bean.EbookMark;
import com.cynorix.cloudlibrary.mvp.bean.EbookSelf;
import com.cynorix.cloudlibrary.mvp.helper.DownLoadEbookHelper;
import com.cynorix.cloudlibrary.mvp.helper.LoginHelper;
import com.cynorix.cloudlibrary.ui.activity.EBookDirectoryActivity;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.ytsg.epub.books.page_turner_reader.view.BookView;

import java.io.File;
import java.io.IOException;

public class ReadingActivity extends AppCompatActivity implements View.OnClickListener,
        DownLoadEbookHelper.EpubDownLoadInterface {

    /** The book being read; EBookDirectoryActivity reads its contents from here. */
    public static BookView bookView;

    private EbookBean ebook;
    private int ebookId;
    private File file;
    private boolean downloadFailed;
    private ScrollView scrollView;
    private TextView textView;
    private EBookshelfDatabase shelf;
    private EbookMarkDatabase marks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading);
        scrollView = (ScrollView) findViewById(R.id.reader_scroll);
        textView = (TextView) findViewById(R.id.reader_text);
        for (int id : new int[]{R.id.reader_prev, R.id.reader_directory, R.id.reader_mark, R.id.reader_next}) {
            findViewById(id).setOnClickListener(this);
        }
        shelf = new EBookshelfDatabase(this);
        marks = new EbookMarkDatabase(this);
        bookView = null;
        ebook = (EbookBean) getIntent().getSerializableExtra("EbookBean");
        setTitle(ebook.bookName);
        ebookId = HelpUtils.isNumeric(ebook.id) ? Integer.parseInt(ebook.id) : 0;
        // where DownLoadEbookHelper saves it (Const.EPUB_BOOK_BASE_URL, the storage directory read now)
        file = new File(Environment.getExternalStorageDirectory(), "ytsg/epub/" + ebook.id + ".epub");
        if (file.exists()) {
            open();
        } else {
            showDownloadEpubProgress(0, null, ebook.id);
            new DownLoadEbookHelper().updateUpdateDownApkFile(NetworkInterfaceAddress.EBOOK_DOWLOAD_FILE_URL + ebook.file, ebook.id, this);
        }
    }

    @Override
    public void showDownloadEpubProgress(int progress, String path, String mFileNameBookId) {
        textView.setText(getString(R.string.reader_downloading, progress));
    }

    @Override
    public void showDownloadFailure() {
        downloadFailed = true;
        file.delete();
        textView.setText(R.string.reader_download_failed);
    }

    @Override
    public void overDownload() {
        if (!downloadFailed) {
            open();
        }
    }

    /** Reads the book, adds it to the shelf or goes back to the progress kept there. */
    private void open() {
        try {
            BookView book = new BookView(file);
            if (book.getChapterCount() == 0) {
                throw new IOException("no chapters");
            }
            bookView = book;
        } catch (Exception e) {
            // not a book: dropped, so the next opening downloads it again
            file.delete();
            textView.setText(R.string.reader_open_failed);
            return;
        }
        String idCard = LoginHelper.getIdCard();
        int chapter = 0;
        if (!shelf.ebookSelfByUserCardIdHasData(idCard, ebookId)) {
            EbookSelf self = new EbookSelf();
            self.ebookId = ebookId;
            self.ebookName = ebook.bookName;
            self.ebookProgress = "0";
            self.addTime = HelpUtils.getTodayDateTime();
            self.userCardId = idCard;
            self.image = ebook.image;
            self.filePath = ebook.file;
            shelf.insert(self);
        } else {
            for (EbookSelf self : shelf.queryAllEbookSelfByUserCardId(idCard)) {
                if (self.ebookId == ebookId) {
                    chapter = chapterOf(self.ebookProgress);
                }
            }
        }
        showChapter(chapter);
    }

    private void showChapter(int chapter) {
        bookView.setPosition(chapter);
        try {
            textView.setText(bookView.getText(chapter));
        } catch (IOException e) {
            textView.setText(R.string.reader_open_failed);
        }
        scrollView.scrollTo(0, 0);
        shelf.updateEbookSelfInfoById(String.valueOf(progress()), ebookId);
    }

    private int progress() {
        return bookView.getPosition() * 100 / bookView.getChapterCount();
    }

    /** The chapter whose progress() is the given percentage. */
    private int chapterOf(String progress) {
        int count = bookView.getChapterCount();
        return HelpUtils.isNumeric(progress) ? Math.min((Integer.parseInt(progress) * count + 99) / 100, count - 1) : 0;
    }

    @Override
    public void onClick(View v) {
        if (bookView == null) {
            return;
        }
        int chapter = bookView.getPosition();
        if (v.getId() == R.id.reader_prev && chapter > 0) {
            showChapter(chapter - 1);
        } else if (v.getId() == R.id.reader_next && chapter + 1 < bookView.getChapterCount()) {
            showChapter(chapter + 1);
        } else if (v.getId() == R.id.reader_directory) {
            // BookInfoFragment reads the bookmarks of this String id
            startActivityForResult(new Intent(this, EBookDirectoryActivity.class).putExtra("ebookId", ebook.id), 1);
        } else if (v.getId() == R.id.reader_mark) {
            addBookmark();
        }
    }

    private void addBookmark() {
        String idCard = LoginHelper.getIdCard();
        if (marks.queryHasEbookMarkProgressByUserCardIdAndEbookId(idCard, ebookId, progress())) {
            CustomToast.show(getString(R.string.reader_mark_exists), Toast.LENGTH_SHORT);
            return;
        }
        EbookMark mark = new EbookMark();
        mark.ebookId = ebookId;
        mark.ebookName = ebook.bookName;
        mark.ebookProgress = String.valueOf(progress());
        mark.addTime = HelpUtils.getTodayDateTime();
        mark.userCardId = idCard;
        mark.remark = "";
        marks.insert(mark);
        CustomToast.show(getString(R.string.reader_mark_saved), Toast.LENGTH_SHORT);
    }

    /** A contents pick returns its href as "result"; a bookmark returns "ebookId" (int) and "ebookProgress". */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || bookView == null) {
            return;
        }
        String href = data.getStringExtra("result");
        if (href != null && bookView.indexOf(href) >= 0) {
            showChapter(bookView.indexOf(href));
        } else if (data.hasExtra("ebookProgress")) {
            showChapter(chapterOf(data.getStringExtra("ebookProgress")));
        }
    }
}
