/*
 * Backs an AdapterView of library categories from its own list and highlights the one marked as
 * chosen. addDatas replaces the whole list and refreshes it, and setIndexOfChoosedLibrary rewrites
 * the isChoosed flag of every bean. getView then reads those flags to pick line, text and
 * background colors, recycling rows through a tagged ViewHolder. Positions double as item ids.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.ChooseLibraryBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseLibraryAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Never null: the constructor creates it empty, and afterwards it is only cleared and
     * refilled.
     */
    private List<ChooseLibraryBean> datas;
    private Resources res;

    public ChooseLibraryAdapter(Context context) {
        mContext = context;
        datas = new ArrayList<ChooseLibraryBean>();
        inflater = LayoutInflater.from(context);
        res = mContext.getResources();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ChooseLibraryBean getItem(int i) {
        return datas.get(i);
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears them. Old entries are
     * replaced, not appended to.
     */
    public void addDatas(List<ChooseLibraryBean> list) {
        if (list != null) {
            datas.clear();
            datas.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Sets isChoosed on the bean at index and clears it on all others, so at most one bean is
     * chosen; an index outside 0..size-1 clears every flag. Only the flags change here, and the
     * colors follow when getView next runs.
     */
    public void setIndexOfChoosedLibrary(int index) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        int length = datas.size();
        for (int i = 0; i < length; i++) {
            final ChooseLibraryBean bean = datas.get(i);
            if (index == i) {
                bean.isChoosed = true;
            } else {
                bean.isChoosed = false;
            }
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.choose_list_item2, viewGroup, false);
            holder.mItemLayout = (RelativeLayout) view.findViewById(R.id.list_item_layout);
            holder.mItemText = (TextView) view.findViewById(R.id.list_item_txt);
            holder.mItemLine = view.findViewById(R.id.item_line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final ChooseLibraryBean bean = getItem(i);
        if (bean != null) {

            String categoryCode = TextUtils.isEmpty(bean.categoryCode) ? "" : bean.categoryCode;
            String categoryName = TextUtils.isEmpty(bean.categoryName) ? "" : bean.categoryName;
            // Code and name are joined by five spaces, e.g. code "A1" and name "Art" give "A1
            // Art"; a missing part becomes an empty string.
            StringBuffer content = new StringBuffer(categoryCode).append("     ").append(categoryName);
            holder.mItemText.setText(TextUtils.isEmpty(content) ? "" : content);

            boolean choosed = bean.isChoosed;
            // All three colors are set on every call for both chosen and plain beans, so a
            // recycled row never keeps the highlight of an earlier item.
            holder.mItemLine.setBackgroundColor(res.getColor(choosed ? R.color.home_color_title : R.color.color_head_bottom_line2));
            holder.mItemText.setTextColor(res.getColor(choosed ? R.color.home_color_title : R.color.colorBlack));
            holder.mItemLayout.setBackgroundColor(res.getColor(choosed ? R.color.home_item_white_pressed_color : R.color.home_item_white_color));
        }
        return view;
    }

    static class ViewHolder {
        TextView mItemText;
        View mItemLine;
        RelativeLayout mItemLayout;
    }

}
