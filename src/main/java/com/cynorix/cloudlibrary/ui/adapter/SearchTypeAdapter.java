/*
 * Backs a ListView of search-type choices in which the row order decides where a tap goes: row 0
 * opens SearchBooksActivity and row 1 opens SearchLibrarysActivity, each given the text stored by
 * setContent under the search_content key. Items come in through add and clear, and each of those
 * calls notifies the list. After any tap, including rows past 1, the CallbackSearchTypeClick
 * passed to the constructor is invoked, so it must not be null.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.activity.SearchBooksActivity;
import com.cynorix.cloudlibrary.ui.activity.SearchLibrarysActivity;
import com.cynorix.cloudlibrary.ui.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 搜索类型选择
 */
public class SearchTypeAdapter extends BaseAdapter {

    private List<String> list;

    private Context mContext;

    private LayoutInflater inflater;

    private CallbackSearchTypeClick callback;

    private String content;

    public SearchTypeAdapter(Context context, CallbackSearchTypeClick callback) {
        this.callback = callback;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        list = new ArrayList<>();
    }

    /**
     * Empties the list and notifies, like add, so the list stops drawing old rows at once.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends and refreshes on every call, so adding n items triggers n refreshes.
     */
    public void add(String lendItem) {
        list.add(lendItem);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BookHolder holder = null;
        // A new row is inflated only when there is no view to recycle; the BookHolder kept in the
        // view's tag spares repeated findViewById calls.
        if (convertView == null) {
            holder = new BookHolder();
            convertView = inflater.inflate(R.layout.search_type_item, parent, false);
            holder.mItemText = (TextView) convertView.findViewById(R.id.searchtype_item_txt);
            convertView.setTag(holder);
        } else {
            holder = (BookHolder) convertView.getTag();
        }
        holder.mItemText.setText(list.get(position));
        // A fresh listener is set on every getView, replacing the one from the row's previous
        // position, so the captured position matches the text shown.
        holder.mItemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayMap<String, String> params = new ArrayMap<String, String>();
                // content is read when the tap happens, not when the row is drawn, so setContent
                // must be called before the user taps; if it was never called, null is passed.
                params.put("search_content", content);
                switch (position) {
                    case 0:
                        IntentUtil.startForwordActivity(mContext, SearchBooksActivity.class, params, false);
                        break;
                    case 1:
                        IntentUtil.startForwordActivity(mContext, SearchLibrarysActivity.class, params, false);
                        break;
                    default:
                        break;
                }
                callback.callbackSearchType();
            }
        });
        return convertView;
    }

    public interface CallbackSearchTypeClick {
        public void callbackSearchType();
    }

    /**
     * Stores the query that is passed to whichever search activity is opened next.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public static class BookHolder {
        TextView mItemText;
    }

}
