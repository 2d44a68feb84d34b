/*
 * Shows the e-books in the inherited mDatas as a grid of covers and titles, with a check box on
 * each item that appears only in delete mode. Delete mode and selection are stored on each
 * EbookSelf (isDeleteMode, isSelectState) rather than in the adapter, so showDeleteMode and
 * selectAllShelf rewrite every item and then redraw. A long press only tells the callback, so
 * entering the mode is left to whoever calls showDeleteMode. deleteSelectElectronicShelf then
 * removes the checked books from EBookshelfDatabase.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.db.EBookshelfDatabase;
import com.cynorix.cloudlibrary.mvp.bean.EbookSelf;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 电子书架的网格：长按进入删除模式，删除模式下勾选要删除的书
 */
public class ElectronicShelfAdapter extends BaseRecyclerAdapter<EbookSelf> {

    private Context mContext;
    private ElectrionicShelfInterface callback;

    public interface ElectrionicShelfInterface {
        void callbackOnLongClick();
    }

    public ElectronicShelfAdapter(Context context) {
        this.mContext = context;
    }

    public void setEletrionicShelfListener(ElectrionicShelfInterface callback) {
        this.callback = callback;
    }

    /**
     * Entering or leaving delete mode also clears every selection, so no check from an earlier
     * round carries over.
     */
    public void showDeleteMode(boolean isDeleteMode) {
        for (EbookSelf data : mDatas) {
            data.isDeleteMode = isDeleteMode;
            data.isSelectState = false;
        }
        notifyDataSetChanged();
    }

    public void selectAllShelf(boolean isSelected) {
        for (EbookSelf data : mDatas) {
            data.isSelectState = isSelected;
        }
        notifyDataSetChanged();
    }

    //删除选中的电子书
    public void deleteSelectElectronicShelf() {
        // Only the database rows are deleted. mDatas and the grid stay as they are until new data
        // is given to the adapter.
        EBookshelfDatabase dataBase = new EBookshelfDatabase(mContext);
        for (EbookSelf data : mDatas) {
            if (data.isSelectState) {
                dataBase.delete(data.ebookId);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ShelfHolder(LayoutInflater.from(mContext).inflate(R.layout.recycleview_item_electronic_shelf, parent, false));
    }

    public class ShelfHolder extends Holder {
        SimpleDraweeView imageView;
        TextView textViewTitle;
        CheckBox checkBox;

        public ShelfHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.item_book_image);
            textViewTitle = (TextView) itemView.findViewById(R.id.item_book_title);
            checkBox = (CheckBox) itemView.findViewById(R.id.item_book_check);
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, final EbookSelf data) {
        final ShelfHolder holder = (ShelfHolder) viewHolder;
        holder.textViewTitle.setText(data.ebookName);
        holder.imageView.setImageURI(Uri.parse(HelpUtils.getDownloadImagePath(data.image)));
        holder.checkBox.setVisibility(data.isDeleteMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(data.isSelectState);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (callback != null) {
                    callback.callbackOnLongClick();
                }
                // Returning true consumes the long press, so the row's click listener set by the
                // base adapter does not fire after it.
                return true;
            }
        });
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is copied from the box without a redraw, because the box already shows
                // its new state. selectAllShelf and showDeleteMode overwrite this flag, and
                // deleteSelectElectronicShelf reads it.
                data.isSelectState = holder.checkBox.isChecked();
            }
        });
    }
}
