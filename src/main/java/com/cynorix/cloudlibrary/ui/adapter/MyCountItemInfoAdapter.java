/*
 * Standalone adapter for the account menu. The list is driven entirely by DataSevice: the row
 * count is the length of mycounts_img, titles come from getMyAccountList, and any row whose icon
 * is R.mipmap.icon8 becomes a footer. Ordinary rows fill overdue and count badges from the
 * MyAccountInfo passed to setReadingInfo, with rules that depend on position and login state.
 * Every row is tagged with its position, and the adapter's shared onClick reports that position to
 * the registered listener.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.config.DataSevice;
import com.cynorix.cloudlibrary.mvp.bean.MyAccountInfo;
import com.cynorix.cloudlibrary.mvp.helper.LoginHelper;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

public class MyCountItemInfoAdapter extends RecyclerView.Adapter<MyCountItemInfoAdapter.MyAccountViewHolder> implements View.OnClickListener {
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * FOOTER_TYPE and NOMAL_TYPE are the only values getItemViewType returns, and
     * onCreateViewHolder inflates a layout only for these two.
     */
    private static final int FOOTER_TYPE = 1;
    private static final int NOMAL_TYPE = 0;
    private Context mContext;

    /* 阅读信息 */
    private MyAccountInfo myAccount;

    public MyCountItemInfoAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stored only. The badges change when rows are bound again.
     */
    public void setReadingInfo(MyAccountInfo myAccountInfo) {
        this.myAccount = myAccountInfo;
    }

    @Override
    public MyAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are wrapped in the same holder class, which looks up the four ids shared by
        // each layout.
        View view = null;
        if (viewType == NOMAL_TYPE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.mycount_item, parent, false);
        } else if (viewType == FOOTER_TYPE) {
            view = LayoutInflater.from(mContext).inflate(R.layout.mycount_item_shareapp, parent, false);
        }
        MyAccountViewHolder myAccountViewHolder = new MyAccountViewHolder(view);
        // Every row, footer included, sends its clicks to this adapter's onClick.
        view.setOnClickListener(this);
        return myAccountViewHolder;
    }

    /**
     * The type depends on the icon, not the position. Every entry whose image is icon8 becomes a
     * footer wherever it sits. The index is always in range because getItemCount returns the
     * array's length.
     */
    @Override
    public int getItemViewType(int position) {
        //列表项的图片id
        int id = DataSevice.mycounts_img[position];
        int viewType = 0;
        if (id == R.mipmap.icon8) {
            viewType = 1;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(MyAccountViewHolder holder, int position) {
        if (0 == getItemViewType(position)) {
            // getMyAccountList must hold at least as many titles as mycounts_img has images, or
            // get throws for the last positions.
            holder.mTextViewTitle.setText(DataSevice.getMyAccountList().get(position));
            holder.itemView.setTag(position);
            holder.mImageView.setImageResource(DataSevice.mycounts_img[position]);
            // The overdue badge starts hidden on each bind, and only position 0 with a positive
            // expireCount shows it again.
            holder.textViewTextOverdue.setVisibility(View.GONE);

            // Without account info, or when logged out, no count is filled in. Logged out, both
            // badges are hidden.
            if (myAccount != null) {
                if (!LoginHelper.isLoginStatus()) {
                    holder.textViewNumber.setVisibility(View.GONE);
                    holder.textViewTextOverdue.setVisibility(View.GONE);
                } else {
                    if (position == 0) {
                        //借阅
                        int expireCount = this.myAccount.expireCount;
                        // Position 0: the overdue badge shows the overdue prefix followed by
                        // expireCount, so 3 overdue items show the prefix and 3.
                        holder.textViewTextOverdue.setVisibility(expireCount > 0 ? View.VISIBLE : View.GONE);
                        holder.textViewTextOverdue.setText(expireCount > 0 ? new StringBuffer().append("已逾期").append(this.myAccount.expireCount) : "");
                        String reading = this.myAccount.reading;
                        // A reading value of "0" or null empties the number text but leaves its
                        // visibility unchanged.
                        if (reading == null || reading.equals("0")) {
                            holder.textViewNumber.setText("");
                        } else {
                            holder.textViewNumber.setVisibility(View.VISIBLE);
                            holder.textViewNumber.setText(TextUtils.isEmpty(reading) ? "" : reading);
                        }
                    } else if (position == 1) {
                        holder.textViewNumber.setVisibility(View.VISIBLE);
                        //历史借阅
                        String sum = this.myAccount.sum;
                        String reading = this.myAccount.reading;
                        // Both values must pass HelpUtils.isNumeric before parsing. For example,
                        // sum "20" and reading "5" show 15, while equal values show nothing.
                        if (HelpUtils.isNumeric(sum) && HelpUtils.isNumeric(reading)) {
                            int newSum = Integer.parseInt(sum);
                            int newreading = Integer.parseInt(reading);
                            int historyRead = newSum - newreading;
                            if (historyRead > 0)
                                holder.textViewNumber.setText(String.valueOf(historyRead));
                            else
                                holder.textViewNumber.setText("");
                        } else {
                            holder.textViewNumber.setText("");
                        }
                    } else if (position == 2) {
                        holder.textViewNumber.setVisibility(View.GONE);
                    } else if (position == 3) {
                        //读书笔记
                        String noteCount = this.myAccount.noteCount;
                        // The notes count badge appears only when the count is non-empty, and a
                        // count of "0" is shown blank.
                        if (!TextUtils.isEmpty(noteCount)) {
                            holder.textViewNumber.setVisibility(View.VISIBLE);
                            if (noteCount == null || noteCount.equals("0")) {
                                holder.textViewNumber.setText("");
                            } else {
                                holder.textViewNumber.setText(noteCount);
                            }
                        } else {
                            holder.textViewNumber.setText("");
                        }
                    } else {
                        holder.textViewNumber.setVisibility(View.GONE);
                    }
                }
            }
        } else if (1 == getItemViewType(position)) {
            holder.mTextViewTitle.setText(DataSevice.getMyAccountList().get(position));
            holder.mImageView.setImageResource(DataSevice.mycounts_img[position]);
        }

        // The tag is written for both row types, so footer clicks also report their position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The row count is tied to the image array, so the title list and view types follow its
        // length.
        return DataSevice.mycounts_img.length;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // The cast to int relies on the Integer tag written during binding. Clicks with no
            // listener registered are dropped.
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyAccountViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageView;
        TextView mTextViewTitle;
        TextView textViewTextOverdue;
        TextView textViewNumber;

        /**
         * The four views are looked up once per holder, so binding does no searching. Both row
         * layouts must provide these ids.
         */
        public MyAccountViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.imageView3);
            mTextViewTitle = (TextView) view.findViewById(R.id.textView_txt);
            textViewTextOverdue = (TextView) view.findViewById(R.id.textViewTextOverdue);
            textViewNumber = (TextView) view.findViewById(R.id.textView_txt_number);
        }
    }
}
