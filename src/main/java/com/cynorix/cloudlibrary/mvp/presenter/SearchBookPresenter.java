/*
 * Builds the query maps for several kinds of book search and sends them all through one model:
 * keyword near the user's location, library plus category, a whole library, library plus keyword,
 * and a caller-built advanced filter. Each start method sets the page to 1 and each load-more
 * method raises it by one. mPageNum and parameters are shared by every kind, so a load-more
 * continues from whatever page the last call left. Results and failures come back through the
 * listener callbacks and are passed on to mBookView.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.cynorix.cloudlibrary.map.LocationHelper;
import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;
import com.cynorix.cloudlibrary.mvp.listeners.SearchBookListener;
import com.cynorix.cloudlibrary.mvp.model.SearchBookModelImpl;
import com.cynorix.cloudlibrary.mvp.view.SearchBookView;

import java.util.List;

import okhttp3.Call;

public class SearchBookPresenter implements SearchBookListener {

    private SearchBookView mBookView;
    private SearchBookModelImpl mSearchBookModel;
    /**
     * One page counter serves all search kinds, so a load-more must follow the start call of the
     * same kind with the same arguments.
     */
    private int mPageNum;
    /**
     * One reused map, cleared before each build so that keys from an earlier search kind, such as
     * categoryId or keyword, are not sent with the next one.
     */
    private ArrayMap<String, String> parameters = new ArrayMap<>();

    public SearchBookPresenter(SearchBookView bookView) {
        mPageNum=1;
        this.mBookView = bookView;
        this.mSearchBookModel = new SearchBookModelImpl();
    }

    /**
     * 搜索图书（模糊查询）
     */

    public void startSearchBook(String content) {

        mPageNum=1;
        parameters.clear();
        parameters.put("pageNum", String.valueOf(mPageNum));
        // City and district come from LocationHelper and go with every keyword search.
        parameters.put("city", LocationHelper.getLocationCity());
        parameters.put("area", LocationHelper.getLocationDistrict());
        // An empty keyword is left out, so the request carries only page and location.
        if (!TextUtils.isEmpty(content)) {
            parameters.put("keyword", content);
        }
        mSearchBookModel.startSearchBook(parameters, this);
    }

    /**
     * 新书推荐  搜索图书（模糊查询）
     */
    public void  startSearchBookForNewBook(String content,boolean IS_LOADMORE){

        // Example: at page 3, a load-more gives 4; without load-more the counter is raised and
        // then set back to 1.
        mPageNum++;
        if (!IS_LOADMORE) {
            mPageNum=1;
        }

        parameters.clear();
        parameters.put("pageNum", String.valueOf(mPageNum));
        parameters.put("city", LocationHelper.getLocationCity());
        parameters.put("area", LocationHelper.getLocationDistrict());
        if (!TextUtils.isEmpty(content )) {
            parameters.put("keyword", content);
        }
        mSearchBookModel.startSearchBook(parameters, this);

    }

    /**
     * 搜索更多图书（模糊查询）
     */
    public void SearchMoreBook(String content) {
        // Unlike the start methods, the keyword is always put in the map here, even when empty.
        mPageNum++;

        parameters.clear();
        parameters.put("keyword", content);
        parameters.put("pageNum", String.valueOf(mPageNum));
        parameters.put("city", LocationHelper.getLocationCity());
        parameters.put("area", LocationHelper.getLocationDistrict());
        mSearchBookModel.startSearchBook(parameters, this);
    }

    /**
     * 根据图书馆和分类搜索图书
     * @param gradeId   分类ID
     * @param libCode 图书馆ID
     */
    public void startSearchBookForLibraryGrade(String gradeId , String libCode) {
        mPageNum=1;
        parameters.clear();
        parameters.put("categoryId", gradeId);
        parameters.put("pageNum", String.valueOf(mPageNum));
        parameters.put("libCode",libCode);
        mSearchBookModel.startSearchBook(parameters, this);
    }

    /**
     * Load-more for the category search; gradleId is sent as categoryId, exactly as gradeId is in
     * the start call.
     */
    public void loadMoreSearchBookForLibraryGrade(String gradleId, String libCode) {
        mPageNum++;
        parameters.clear();
        parameters.put("categoryId", gradleId);
        parameters.put("pageNum", String.valueOf(mPageNum));
        parameters.put("libCode", libCode);
        mSearchBookModel.startSearchBook(parameters, this);

    }

    /**
     * 根据图书馆id展示所有书籍
     * @param libraryId         图书馆id
     */
    public void startSearchBookForLibraryAllGrade(String libraryId) {

        mPageNum=1;
        parameters.clear();
        parameters.put("pageNum", String.valueOf(mPageNum));
        parameters.put("libCode",libraryId);
        mSearchBookModel.startSearchBook(parameters, this);

    }

    public void loadMoreSearchBookForLibraryAllGrade(String libraryId) {

        mPageNum++;
        parameters.clear();
        parameters.put("pageNum", String.valueOf(mPageNum));
        parameters.put("libCode", libraryId);
        mSearchBookModel.startSearchBook(parameters, this);

    }

    /**
     * 根据图书馆及关键字搜索展示所有书籍
     */

    public void startSearchBookForLibraryAllGradeForLibrarySearch(String libraryId,String content) {

        mPageNum=1;
        parameters.clear();
        parameters.put("keyword",content);
        parameters.put("pageNum", String.valueOf(mPageNum));
        parameters.put("libCode", libraryId);
        mSearchBookModel.startSearchBook(parameters, this);

    }

    public void loadMoreSearchBookForLibraryAllGradeForLibrarySearch(String libCode,String content) {

        mPageNum++;
        parameters.clear();
        parameters.put("keyword",content);
        parameters.put("pageNum", String.valueOf(mPageNum));
        parameters.put("libCode", libCode);
        mSearchBookModel.startSearchBook(parameters, this);

    }

    /**
     * 高级搜索选择条件查询
     */
    public void startHighSearchBook(ArrayMap<String,String> maps) {
        // The caller's map is changed in place: pageNum is written into it and that same map is
        // sent.
        mPageNum=1;
       maps.put("pageNum", String.valueOf(mPageNum));
       mSearchBookModel.startSearchBook(maps, this);
    }

    /**
     * Relies on the caller passing the same filter map again; its pageNum entry is overwritten
     * with the next page.
     */
    public void  startLoadMoreHighSearchBook(ArrayMap<String,String> maps) {
        mPageNum++;
        maps.put("pageNum", String.valueOf(mPageNum));
        mSearchBookModel.startSearchBook(maps, this);
    }

    @Override
    public void setSearchBookData(List<BookListInfo> mBookInfoList,int totalCount,int libraryTotalCount,boolean IS_LOADMORE ) {
        // A null list is dropped; otherwise the counts and the load-more flag reported by the
        // model go to the view unchanged.
        if ( mBookInfoList!=null){
            mBookView.getBookList(mBookInfoList,totalCount,libraryTotalCount,IS_LOADMORE);
        }
    }

    @Override
    public void setSearchBookNoData() {
        mBookView.getSearchBookNoData();

    }

    @Override
    public void onBefore() {
        mBookView.showProgressDialog();
    }

    @Override
    public void inProgress(float progress) {

    }

    @Override
    public void onAfter() {
        mBookView.dismissProgressDialog();
    }

    @Override
    public void onError(Call call, Exception e) {
        // A failed next page is asked for again on the next load-more.
        if (mPageNum > 1) mPageNum--;
        mBookView.dismissProgressDialog();
        mBookView.netLoadingFailure();

    }

    @Override
    public void onLoadingFailure() {
          // Same rollback as onError; the guard keeps the page from going below 1.
          if (mPageNum > 1) mPageNum--;
          mBookView.onLoadingFailure();
    }
}
