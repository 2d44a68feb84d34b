/*
 * Fragment inside a reading screen's directory view that works in one of two modes chosen by the
 * "param1" argument. "bookmenu" shows the book's table of contents as a collapsible tree, and
 * "bookmark" lists the user's saved bookmarks for the current ebook. onCreateView inflates the
 * layout and runs the view and parameter hooks, which open the bookmark database, build the
 * delete-confirmation dialog, and build or restore the tree state. onViewCreated then picks which
 * list is visible. The table of contents comes from the static ReadingActivity.bookView, which
 * must already be set when this fragment is created.
 */
package com.cynorix.cloudlibrary.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.db.EbookMarkDatabase;
import com.cynorix.cloudlibrary.mvp.bean.ContentItem;
import com.cynorix.cloudlibrary.mvp.bean.EbookMark;
import com.cynorix.cloudlibrary.mvp.helper.LoginHelper;
import com.cynorix.cloudlibrary.ui.activity.EBookDirectoryActivity;
import com.cynorix.cloudlibrary.ui.adapter.BookMarkAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseFragment;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.SpaceItemDecoration;
import com.cynorix.cloudlibrary.ui.widget.dialog.CustomDialog;
import com.ytsg.epub.books.page_turner_reader.ReadingActivity;
import com.ytsg.epub.books.page_turner_reader.TocAdapter;
import com.ytsg.epub.books.page_turner_reader.view.BookView;
import com.ytsg.epub.books.treeview.InMemoryTreeStateManager;
import com.ytsg.epub.books.treeview.TreeBuilder;
import com.ytsg.epub.books.treeview.TreeStateManager;
import com.ytsg.epub.books.treeview.TreeViewList;

import java.util.List;

/**
 * 阅读目录信息
 */
public class BookInfoFragment extends BaseFragment implements CustomDialog.OnClickBtnListener {
    private static final String ARG_PARAM1 = "param1";
    private BookMarkAdapter mBookMarkAdapter;
    private String mParam1;
    private View views;
    private BookView bookView;
    private RecyclerView mRecyclerView;
    private ContentItem myMenuList;
    private ContentItem menu = new ContentItem();
    /**
     * Passed to TocAdapter as its level count.
     */
    private static final int LEVEL_NUMBER = 5;
    private EbookMarkDatabase dataBase;
    private TreeViewList treeView;
    private TreeStateManager<Long> manager = null;
    // 当打开Fragment时，表示是否已初始化好了
    private boolean isPrepared;
    /**
     * Kept from onCreateView so that initializationParameters can decide whether to rebuild the
     * tree or restore it.
     */
    private Bundle savedInstanceState;
    /**
     * Evaluated when the fragment object is constructed, so ReadingActivity.bookView must be
     * non-null by then; initializationParameters reads it again on a fresh start.
     */
    public List<BookView.TocEntry> tocList = ReadingActivity.bookView.getTableOfContents();
    private CustomDialog mCustomDialog;
    private int bookId;

    /**
     * Creates the fragment with its mode string, "bookmenu" or "bookmark", stored in the arguments
     * so it is still there when the fragment is recreated.
     */
    public static BookInfoFragment newInstance(String param1) {
        BookInfoFragment fragment = new BookInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public BookInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        views = inflater.inflate(R.layout.fragment_book_info, container, false);
        initializationViews();
        // isPrepared must be true before lazyLoad runs. initializationViews must come first
        // because the later hooks use mRecyclerView and treeView.
        isPrepared = true;
        lazyLoad();
        initializationParameters();
        initializationListeners();
        return views;
    }

    @Override
    public void initializationViews() {

        mRecyclerView = (RecyclerView) views.findViewById(R.id.recycler_view_home);
        // 垂直滚动条隐藏;
        mRecyclerView.setVerticalScrollBarEnabled(false);
        treeView = (TreeViewList) views.findViewById(R.id.toc_view);
    }

    @Override
    public void initializationParameters() {

        dataBase = new EbookMarkDatabase(getActivity());

        mCustomDialog = new CustomDialog(getActivity(), R.layout.dialog_layout,
                R.style.DialogTheme, "是否删除书签？");
        mCustomDialog.hasNoCancel(false);
        mCustomDialog.setOnClickBtnListener(this);

        // 设置RecyclerView布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.addItemDecoration(new DeviderItemDerocation(getActivity(), 1));

        // 设置Recyclerview间隔线
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0));

        bookView = ReadingActivity.bookView;
        // A null bundle means a fresh start, and the tree is built from the table of contents.
        // Otherwise the tree state saved under "treeManager" is restored, and tocList keeps the
        // value read at construction.
        if (savedInstanceState == null) {
            manager = new InMemoryTreeStateManager<Long>();

            // 树Builder
            final TreeBuilder<Long> treeBuilder = new TreeBuilder<Long>(manager);
            tocList = bookView.getTableOfContents();
            // With no contents the method returns here, so the tree gets no adapter and the
            // collapse and expand steps are skipped.
            if (tocList == null || tocList.isEmpty()) {
                return;
            }

            // The array is used only for its length, which equals tocList.size().
            final CharSequence[] items = new CharSequence[tocList.size()];

            for (int i = 0; i < items.length; i++) {
                // Each node id is the entry's index in tocList, so a selected node id can be
                // passed straight to pageSelected. For four entries the ids are 0 to 3, each added
                // with its entry's level.
                treeBuilder.sequentiallyAddNextNode((long) i,
                        tocList.get(i).getLevel());
            }

        } else {
            manager = (TreeStateManager<Long>) savedInstanceState.getSerializable("treeManager");
        }
        final TocAdapter tocAdapter = new TocAdapter(getActivity(), manager, LEVEL_NUMBER,tocList);
        treeView.setAdapter(tocAdapter);
        treeView.setCollapsible(true);

        try {
            // 先折叠全部节点
            manager.collapseChildren(null);

            // 展开当前页的直接子节点
            manager.expandDirectChildren((long) bookView.getIndex());
        } catch (Exception e) {
            CustomToast.show("目录加载失败！",Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void initializationListeners() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void lazyLoad() {
        // isPrepared is set in onCreateView and isVisible by BaseFragment.setUserVisibleHint; both
        // must be true to pass this guard.
        if (!isPrepared || !isVisible) {
            return;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView returns, so treeView, mRecyclerView and dataBase already exist.
        // Without arguments, or with any other mode string, both lists keep their layout
        // visibility.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            if (mParam1 != null) {
                if (mParam1.equals("bookmenu")) {

                    treeView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);

                } else if (mParam1.equals("bookmark")) {

                    // The ebook id comes from the host activity's intent extra "ebookId" and must
                    // be numeric text; otherwise no adapter is set and the bookmark list is shown
                    // empty.
                    String ebookId = getActivity().getIntent().getStringExtra("ebookId");
                    String idCard = LoginHelper.getIdCard();
                    if (ebookId != null && HelpUtils.isNumeric(ebookId)) {
                        int newBookId = Integer.parseInt(ebookId);
                        // Marks are filtered by both the logged-in user's id card from LoginHelper
                        // and the parsed book id.
                        List<EbookMark> list = dataBase.queryAllEbookMarkByUserCardId(idCard, newBookId);
                        mBookMarkAdapter = new BookMarkAdapter(getActivity());
                        mRecyclerView.setAdapter(mBookMarkAdapter);
                        mBookMarkAdapter.addDatas(list, false);

                        mBookMarkAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<EbookMark>() {

                            @Override
                            public void onItemClick(int position,
                                                    EbookMark data) {
                                // Only an EBookDirectoryActivity host receives the chosen mark's
                                // book id and progress; other hosts ignore the tap.
                                if (getActivity() instanceof EBookDirectoryActivity) {
                                    ((EBookDirectoryActivity) getActivity()).selectEbookMarkInfo(
                                            data.ebookId, data.ebookProgress);
                                }
                            }
                        });

                        mBookMarkAdapter.setOnItemDeleteLongClickListener(new BookMarkAdapter.BookMarkDeleteInterface() {
                            @Override
                            public void callbackItemLongClick(int id) {
                                // The dialog only waits for a tap, so the id stored right after
                                // show is set before onClickOk can read it.
                                mCustomDialog.show();
                                bookId = id;
                            }
                        });
                    }

                    treeView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * 获取选择的内容
     */
    public void pageSelected(Intent returnIntent, int selectedId) {
        // selectedId is a tree node id, which equals the index into tocList. For selectedId 3, the
        // fourth entry's href is put under "result"; an out-of-range id makes get throw.
        returnIntent.putExtra("result", tocList.get(selectedId).getHref());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the tree state that initializationParameters reads back when the fragment is
        // recreated.
        outState.putSerializable("treeManager", manager);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClickOk() {
        try {
            // bookId stays 0 until a long press stores an id, and an id of 0 deletes nothing.
            // After a delete, the list is queried again with the same user and book id as in
            // onViewCreated and handed to the adapter.
            if (bookId != 0) {
                dataBase.delete(bookId);

                String ebookId = getActivity().getIntent().getStringExtra("ebookId");
                String idCard = LoginHelper.getIdCard();
                if (ebookId != null && HelpUtils.isNumeric(ebookId)) {
                    int newBookId = Integer.parseInt(ebookId);
                    List<EbookMark> list = dataBase.queryAllEbookMarkByUserCardId(idCard, newBookId);
                    mBookMarkAdapter.addDatas(list, false);
                }
            }
        } catch (Exception e) {
            CustomToast.show("删除失败！", Toast.LENGTH_SHORT);
        }

        // The dialog closes whether the delete succeeded, failed or was skipped.
        if (mCustomDialog != null) {
            mCustomDialog.dismiss();
        }
    }

    @Override
    public void onClickCancel() {
        if (mCustomDialog != null) {
            mCustomDialog.dismiss();
        }
    }
}
