/*
 * Shows each physical copy of a book as a list row with its barcode number, shelf code and a loan
 * status. A caller hands a list of copies to addDatas, which replaces the adapter's own list and
 * notifies the view. getView then reads rows from that list by position. It inflates a row only
 * when none is given to reuse, and keeps that row's BookHolder in the view tag for later binds.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.BookDetail;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

public class AllSameBookListAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter and replaced only as a whole by addDatas; it starts empty, so getCount
     * is 0 before any data arrives.
     */
    private List<BookDetail.BookLibrary> myBookLibraryList;

    public AllSameBookListAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        myBookLibraryList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return myBookLibraryList.size();
    }

    @Override
    public BookDetail.BookLibrary getItem(int position) {
        return myBookLibraryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BookHolder holder;

        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // three text views are looked up once and cached in the tag; recycled rows skip the
        // lookups.
        if (convertView == null) {
            holder = new BookHolder();
            convertView = inflater.inflate(R.layout.listview_item_allsamebooklist, parent, false);

            holder.mItemBookLibNumber = (TextView) convertView.findViewById(R.id.item_book_libnumber);
            holder.mItemBookNumber = (TextView) convertView.findViewById(R.id.item_book_number);
            holder.mItemBookStatus = (TextView) convertView.findViewById(R.id.item_book_status);

            convertView.setTag(holder);
        } else {
            holder = (BookHolder) convertView.getTag();
        }

        BookDetail.BookLibrary bean = getItem(position);
        if (bean != null) {
            String barNumber = bean.barNumber;
            String frameCode = bean.frameCode;
            String status = bean.status;

            // Each label gets its prefix only when the value is non-empty; an empty or null value
            // clears the text, so a recycled row does not keep another copy's number.
            holder.mItemBookLibNumber.setText(TextUtils.isEmpty(barNumber) ? "" : new StringBuffer().append("条码号：").append(barNumber));
            holder.mItemBookNumber.setText(TextUtils.isEmpty(frameCode)? "" : new StringBuffer().append("排架号：").append(frameCode));
            // isNumeric is checked first so parseInt only sees numeric text; for example status
            // "3" parses to 3 and falls in the 2 to 4 range that gets the second status label.
            if(TextUtils.isEmpty(status) || !HelpUtils.isNumeric(status)){
                holder.mItemBookStatus.setText("");
            }else{
                int newStatus = Integer.parseInt(status);
                // Only 1 to 4 set text; any other number leaves the recycled view showing the
                // status of the row it last held.
                if(newStatus == 1){
                    holder.mItemBookStatus.setText("状态：在馆");
                }else if(newStatus >= 2 && newStatus <= 4){
                    holder.mItemBookStatus.setText("状态：在借");
                }
            }

        }
        return convertView;
    }

    /**
     * An empty list is ignored, so the rows already shown stay in place, and a null list throws on
     * size(). A non-empty list replaces the current contents rather than being appended.
     */
    public void addDatas(List<BookDetail.BookLibrary> mBookLibraryList){

        if(mBookLibraryList.size() > 0){
            myBookLibraryList.clear();
            myBookLibraryList.addAll(mBookLibraryList);
            notifyDataSetChanged();
        }
    }


    static class BookHolder{
        TextView mItemBookLibNumber;
        TextView mItemBookNumber;
        TextView mItemBookStatus;
    }

}
