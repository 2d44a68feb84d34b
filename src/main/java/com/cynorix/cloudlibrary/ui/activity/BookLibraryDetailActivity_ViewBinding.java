/*
 * Binds BookLibraryDetailActivity's view fields from a source view and routes clicks on seven
 * views to the activity's onClickEvent through Butter Knife's DebouncingOnClickListener. The
 * constructor looks each view up by id, casts it to its field's type, and keeps the clickable ones
 * in its own fields. unbind uses those kept views to detach the listeners and nulls every field it
 * bound on the activity. The target field also marks whether bindings are live, so unbind works
 * once per instance.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

public class BookLibraryDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means the bindings were already cleared.
     */
    private BookLibraryDetailActivity target;

    /**
     * Kept only so unbind can remove their listeners. The last three (information, include search,
     * address layout) have no matching activity field and are bound for clicks alone.
     */
    private View searchHeadView;
    private View libraryOpenTimeView;
    private View libraryIntroduceView;
    private View libraryGradeView;
    private View libraryInformationView;
    private View includeSearchView;
    private View addressLayoutView;

    public BookLibraryDetailActivity_ViewBinding(BookLibraryDetailActivity target, View source) {
        this.target = target;

        // Butter Knife throws IllegalStateException when the id is missing or the view has another
        // type. The quoted text names the field in that message, so an activity whose layout lacks
        // any of these ids fails while binding.
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.mRadioGroup, "field 'mRadioGroup'", RadioGroup.class);
        target.buttonPaperBooks = Utils.findRequiredViewAsType(source, R.id.paper_books, "field 'buttonPaperBooks'", RadioButton.class);
        target.buttonEbooks = Utils.findRequiredViewAsType(source, R.id.ebooks, "field 'buttonEbooks'", RadioButton.class);
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.home_message_viewpager, "field 'mViewpager'", ViewPager.class);
        target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
        target.mTextViewName = Utils.findRequiredViewAsType(source, R.id.recycler_item_name, "field 'mTextViewName'", TextView.class);
        target.mTextViewAddress = Utils.findRequiredViewAsType(source, R.id.recycler_item_address, "field 'mTextViewAddress'", TextView.class);
        target.mTextViewDistance = Utils.findRequiredViewAsType(source, R.id.recycler_item_distance, "field 'mTextViewDistance'", TextView.class);
        target.mCustomAnimationSearchView = Utils.findRequiredViewAsType(source, R.id.mCustomAnimationSearchView, "field 'mCustomAnimationSearchView'", CustomAnimationSearchView.class);
        View view;
        // Looked up and cast in two steps, because this one view both fills a field and receives
        // the click listener.
        view = Utils.findRequiredView(source, R.id.head_img_search, "field 'mImageBacks' and method 'onClickEvent'");
        target.mImageBacks = Utils.castView(view, R.id.head_img_search, "field 'mImageBacks'", ImageButton.class);
        searchHeadView = view;
        // The debouncing listener ignores a click that arrives before the previous click's reset
        // has been posted back, so a quick double tap reaches onClickEvent once. All seven views
        // share that handler, so it must tell them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View event) {
                target.onClickEvent(event);
            }
        });

        target.mAdvancedSearchLayout = Utils.findRequiredViewAsType(source, R.id.mAdvancedSearchLayout, "field 'mAdvancedSearchLayout'", LinearLayout.class);
        View view2;
        view2 = Utils.findRequiredView(source, R.id.tct_library_open_time, "field 'mTextViewLibraryOpenTime' and method 'onClickEvent'");
        target.mTextViewLibraryOpenTime = Utils.castView(view2, R.id.tct_library_open_time, "field 'mTextViewLibraryOpenTime'", TextView.class);
        libraryOpenTimeView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View event) {
                target.onClickEvent(event);
            }
        });

        View view3;
        view3 = Utils.findRequiredView(source, R.id.tct_library_introduce, "field 'mlibraryIntroduce' and method 'onClickEvent'");
        target.mlibraryIntroduce = Utils.castView(view3, R.id.tct_library_introduce, "field 'mlibraryIntroduce'", TextView.class);
        libraryIntroduceView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View event) {
                target.onClickEvent(event);
            }
        });

        View view4;
        view4 = Utils.findRequiredView(source, R.id.tct_library_grade, "field 'mLibraryGrade' and method 'onClickEvent'");
        target.mLibraryGrade = Utils.castView(view4, R.id.tct_library_grade, "field 'mLibraryGrade'", TextView.class);
        libraryGradeView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View event) {
                target.onClickEvent(event);
            }
        });
        // The view variable is reused here for a click-only view; unlike the views above, nothing
        // is written to the activity.
        view = Utils.findRequiredView(source, R.id.tct_library_information, "method 'onClickEvent'");
        libraryInformationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View event) {
                target.onClickEvent(event);
            }
        });
        view = Utils.findRequiredView(source, R.id.include_heigh_search, "method 'onClickEvent'");
        includeSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View event) {
                target.onClickEvent(event);
            }
        });
        view = Utils.findRequiredView(source, R.id.recycler_item_address_layout, "method 'onClickEvent'");
        addressLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View event) {
                target.onClickEvent(event);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared, so the activity's fields can still be
        // reached below.
        BookLibraryDetailActivity target = this.target;
        // A second unbind call fails loudly instead of calling setOnClickListener on views that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding views after unbind.
        target.mRadioGroup = null;
        target.buttonPaperBooks = null;
        target.buttonEbooks = null;
        target.mViewpager = null;
        target.parentLayout = null;
        target.mTextViewName = null;
        target.mTextViewAddress = null;
        target.mTextViewDistance = null;
        target.mCustomAnimationSearchView = null;
        target.mImageBacks = null;
        target.mAdvancedSearchLayout = null;
        target.mTextViewLibraryOpenTime = null;
        target.mlibraryIntroduce = null;
        target.mLibraryGrade = null;

        // Each anonymous listener captures the activity, so removing it breaks the link from view
        // to activity before the view reference is dropped.
        searchHeadView.setOnClickListener(null);
        searchHeadView = null;

        libraryOpenTimeView.setOnClickListener(null);
        libraryOpenTimeView = null;

        libraryIntroduceView.setOnClickListener(null);
        libraryIntroduceView = null;

        libraryGradeView.setOnClickListener(null);
        libraryGradeView = null;

        libraryInformationView.setOnClickListener(null);
        libraryInformationView = null;

        includeSearchView.setOnClickListener(null);
        includeSearchView = null;

        addressLayoutView.setOnClickListener(null);
        addressLayoutView = null;
    }
}
