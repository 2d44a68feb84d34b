/*
 * Binds the view fields of RecommendNewBookDetailActivity to views looked up by id under the given
 * source view, and sends clicks on the library view and the check-all view to the activity's
 * clickEvent. The constructor fills every field in one pass, and a missing view or a view of the
 * wrong type ends it with an exception. unbind undoes this: it clears the fields and detaches both
 * click listeners. It may run only once, because the target is nulled on the first call and a
 * second call throws.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.widget.gridlayout.CustomListView;

public class RecommendNewBookDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind. unbind uses it as its "still bound"
     * check.
     */
    private RecommendNewBookDetailActivity target;

    /**
     * The raw clickable views are kept here, apart from the typed fields on the target, so unbind
     * can still reach them after it has nulled those fields.
     */
    private View mTextLibraryView;
    private View mCheckAllView;

    public RecommendNewBookDetailActivity_ViewBinding(final RecommendNewBookDetailActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_home, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mBookImageView = Utils.findRequiredViewAsType(source, R.id.item_book_image, "field 'mBookImageView'", SimpleDraweeView.class);
        target.mTextViewContent = Utils.findRequiredViewAsType(source, R.id.mTextView_content, "field 'mTextViewContent'", TextView.class);
        // Looked up as a plain View first because it needs both a typed field and a click
        // listener. The description names the field and the method so the error message points at
        // both if the id is missing.
        View view = Utils.findRequiredView(source, R.id.mTextView_library, "field 'mTextLibrary' and method 'clickEvent'");
        target.mTextLibrary = Utils.castView(view, R.id.mTextView_library, "field 'mTextLibrary'", TextView.class);
        // Kept so unbind can remove the listener attached below.
        mTextLibraryView = view;
        // The debouncing listener ignores a click that follows another in quick succession. The
        // anonymous class captures the final target, so the view keeps a reference to the activity
        // until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        target.mTextViewCataLogContent = Utils.findRequiredViewAsType(source, R.id.mTextView_catalog_content, "field 'mTextViewCataLogContent'", TextView.class);
        target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.item_book_title, "field 'mTextViewTitle'", TextView.class);
        target.mTextViewAuthor = Utils.findRequiredViewAsType(source, R.id.item_book_anthor, "field 'mTextViewAuthor'", TextView.class);
        target.mTextViewCompany = Utils.findRequiredViewAsType(source, R.id.item_book_publishing_company, "field 'mTextViewCompany'", TextView.class);
        target.mTextViewYear = Utils.findRequiredViewAsType(source, R.id.item_book_publishing_year, "field 'mTextViewYear'", TextView.class);
        target.mTextViewIsbn = Utils.findRequiredViewAsType(source, R.id.item_book_isbn, "field 'mTextViewIsbn'", TextView.class);
        target.mTextViewType = Utils.findRequiredViewAsType(source, R.id.item_book_type, "field 'mTextViewType'", TextView.class);
        target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textView_description, "field 'textViewDescription'", TextView.class);
        target.textViewCatalog = Utils.findRequiredViewAsType(source, R.id.textView_catalog, "field 'textViewCatalog'", TextView.class);
        target.libraryLayout = Utils.findRequiredViewAsType(source, R.id.library_layout, "field 'libraryLayout'", RelativeLayout.class);
        // Bound as a plain View with no cast, so any view type with this id is accepted.
        target.mItemLine = Utils.findRequiredView(source, R.id.item_line_style2, "field 'mItemLine'");
        target.mTextViewLibraryNumber = Utils.findRequiredViewAsType(source, R.id.item_book_libnumber, "field 'mTextViewLibraryNumber'", TextView.class);
        target.mTextViewAllStatus = Utils.findRequiredViewAsType(source, R.id.library_booklist_allstatus, "field 'mTextViewAllStatus'", TextView.class);
        target.mItemBookNeedDeposit = Utils.findRequiredViewAsType(source, R.id.item_book_need_deposit, "field 'mItemBookNeedDeposit'", TextView.class);
        target.mItemBookStatus = Utils.findRequiredViewAsType(source, R.id.item_book_status, "field 'mItemBookStatus'", TextView.class);
        target.mTextViewNumber = Utils.findRequiredViewAsType(source, R.id.item_book_numbers, "field 'mTextViewNumber'", TextView.class);
        // Same pattern as the library view. Both views call the same clickEvent, which can tell
        // them apart only through the view it receives.
        View view2 = Utils.findRequiredView(source, R.id.library_booklist_checkall, "field 'mTextViewCheckAll' and method 'clickEvent'");
        target.mTextViewCheckAll = Utils.castView(view2, R.id.library_booklist_checkall, "field 'mTextViewCheckAll'", TextView.class);
        mCheckAllView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEvent(v);
            }
        });
        target.mItemBookCallNumber = Utils.findRequiredViewAsType(source, R.id.item_book_call_number, "field 'mItemBookCallNumber'", TextView.class);
        target.mLinearLayoutLibraryBookList = Utils.findRequiredViewAsType(source, R.id.library_booklist_info, "field 'mLinearLayoutLibraryBookList'", RelativeLayout.class);
        target.mCustomListView = Utils.findRequiredViewAsType(source, R.id.mCustomListView, "field 'mCustomListView'", CustomListView.class);
        target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.library_booklist_progressbar, "field 'mProgressbar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before anything else is cleared.
        // A repeated call therefore finds null and throws instead of clearing twice.
        RecommendNewBookDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field leaves the activity holding no view references after unbind.
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mBookImageView = null;
        target.mTextViewContent = null;
        target.mTextLibrary = null;
        target.mTextViewCataLogContent = null;
        target.mTextViewTitle = null;
        target.mTextViewAuthor = null;
        target.mTextViewCompany = null;
        target.mTextViewYear = null;
        target.mTextViewIsbn = null;
        target.mTextViewType = null;
        target.textViewDescription = null;
        target.textViewCatalog = null;
        target.libraryLayout = null;
        target.mItemLine = null;
        target.mTextViewLibraryNumber = null;
        target.mTextViewAllStatus = null;
        target.mItemBookNeedDeposit = null;
        target.mItemBookStatus = null;
        target.mTextViewNumber = null;
        target.mTextViewCheckAll = null;
        target.mItemBookCallNumber = null;
        target.mLinearLayoutLibraryBookList = null;
        target.mCustomListView = null;
        target.mProgressbar = null;

        // Removing the listeners breaks the link from each view back to the activity captured by
        // its anonymous listener.
        mTextLibraryView.setOnClickListener(null);
        mTextLibraryView = null;
        mCheckAllView.setOnClickListener(null);
        mCheckAllView = null;
    }
}
