package com.cynorix.cloudlibrary.ui.widget.customviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cynorix.cloudlibrary.mvp.bean.Information;

import java.util.List;

/**
 * One page per news item of the list (shared with the screen). Reaching the last item while the list
 * holds fewer than totalCount asks, through the callback, for the list's next page.
 */
public class DummyAdapter extends FragmentStatePagerAdapter {

    public interface CallbackSendBroastCast {
        void callbackSendBroastCastForLibraryInformation(int pageNumber);
    }

    private final List<Information> mList;
    private final int mTotalCount;
    private int mPageNum;
    private final CallbackSendBroastCast mCallback;

    public DummyAdapter(FragmentManager fm, List<Information> list, int totalCount, int pageNum,
                        CallbackSendBroastCast callback) {
        super(fm);
        mList = list;
        mTotalCount = totalCount;
        mPageNum = pageNum;
        mCallback = callback;
    }

    @Override
    public Fragment getItem(int position) {
        // Fires each time the last item's fragment is built while items are still missing.
        if (position == mList.size() - 1 && mList.size() < mTotalCount) {
            mCallback.callbackSendBroastCastForLibraryInformation(mPageNum + 1);
        }
        return PlaceholderFragment.newInstance(mList.get(position));
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /** The next page of the list has come. */
    public void addDatas(List<Information> list) {
        // Appends to the list passed in, which the screen also holds.
        mList.addAll(list);
        // mPageNum counts pages received, so the next request asks for mPageNum + 1.
        mPageNum++;
        notifyDataSetChanged();
    }
}
