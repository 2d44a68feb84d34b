/*
 * Binds Readers records into RecyclerView rows that show a title, an organizer line, an activity
 * address, a start date and an image. onCreate inflates recycleview_item_readers into a
 * ReadersViewHolder. onBind fills that holder from one record, turning empty fields into blank
 * text and formatting the date and image path through HelpUtils.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.Readers;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

public class ReadersAdapter extends BaseRecyclerAdapter<Readers> {

    private Context mContext;

    public ReadersAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycleview_item_readers, parent, false);
        return new ReadersViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, Readers data) {
        if (viewHolder instanceof ReadersViewHolder) {
            ReadersViewHolder holder = (ReadersViewHolder) viewHolder;
            // Tagging the row with its position lets code that has only the view find its record.
            holder.itemView.setTag(RealPosition);
            if (data != null) {
                String title = data.title;
                holder.textViewTitle.setText(TextUtils.isEmpty(title) ? "" : title);

                String source = data.source;
                // An empty source still shows the organizer label (主办方：) on its own rather than
                // blank text.
                if (TextUtils.isEmpty(source)) {
                    source = "主办方：";
                } else {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("主办方：");
                    buffer.append(source);
                    source = buffer.toString();
                }
                holder.textViewSource.setText(source);
                // textViewPosition holds the activity address, not a row number.
                holder.textViewPosition.setText(TextUtils.isEmpty(data.activeAddress) ? "" : data.activeAddress);

                String startTime = data.startDate;
                // The raw start date goes through HelpUtils.formatDate; if that gives null or
                // empty text the date view is not updated, so a recycled row keeps its previous
                // date.
                String startDate = HelpUtils.formatDate(startTime);
                if (startDate != null && !TextUtils.isEmpty(startDate)) {
                    String newStartDate = "";
                    // Hyphens are removed only when present, so YYYY-MM-DD becomes YYYYMMDD and
                    // other formats pass through unchanged.
                    if (startDate.contains("-")) {
                        newStartDate = startDate.replaceAll("-", "");
                    } else {
                        newStartDate = startDate;
                    }
                    holder.textViewDate.setText(newStartDate);
                }

                String image = data.image;
                // A non-empty image name is turned into a path by getNewsImagePath for the Fresco
                // view; otherwise loadLocalImage sets a local picture, so an image is set in both
                // cases.
                if (image != null && !TextUtils.isEmpty(image)) {
                    String imagePath = HelpUtils.getNewsImagePath(image);
                    holder.imageViewReaders.setImageURI(Uri.parse(imagePath));
                } else {
                    loadLocalImage(holder.imageViewReaders);
                }
            }
        }
    }

    /**
     * Finds the five row views once per holder, so each bind only assigns values.
     */
    public class ReadersViewHolder extends Holder {
        TextView textViewTitle, textViewPosition, textViewDate, textViewSource;
        SimpleDraweeView imageViewReaders;

        public ReadersViewHolder(View view) {
            super(view);
            textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
            textViewPosition = (TextView) view.findViewById(R.id.textViewPosition);
            textViewDate = (TextView) view.findViewById(R.id.textViewDate);
            textViewSource = (TextView) view.findViewById(R.id.textViewSource);
            imageViewReaders = (SimpleDraweeView) view.findViewById(R.id.imageViewReaders);
        }
    }
}
