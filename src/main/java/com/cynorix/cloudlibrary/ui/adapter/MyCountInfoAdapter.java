/*
 * Builds the account menu list on top of BaseRecyclerAdapter, with string titles as the data. The
 * view type comes from the row position and from whether a header view is present. Ordinary rows
 * get a title, an icon from DataSevice.mycounts_img, and count badges filled from the
 * MyAccountInfo passed to setReadingInfo. The bottom share row gets only a title and an icon. The
 * count badges depend on both the account object and LoginHelper's login state, and they are
 * filled in by position.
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
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

/**
 * 我的信息列表
 */
public class MyCountInfoAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Marks the bottom share row. The literals 0 and 1 stand for the header position and the
     * ordinary rows.
     */
    public static final int TYPE_BOTTOM = 2;

    private Context mContext;

    /* 阅读信息 */
    private MyAccountInfo myAccount;

    public MyCountInfoAdapter(Context context) {
        mContext = context;
    }

    /**
     * View types apply only when a header view exists. Then position 0 is type 0, position 7 is
     * TYPE_BOTTOM, and every other position is 1. With no header, every position is 1, so no
     * bottom row is ever created.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 1;
        if (null != getHeaderView()) {
            if (position == 0) {
                return 0;
            } else if (position == 7) {
                type = TYPE_BOTTOM;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // onCreate builds holders only for types 1 and 2. Any other type, including 0, returns
        // null from this method.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mycount_item, parent, false);
            viewHolder = new MyAccountHolder(view);
        } else if (viewType == TYPE_BOTTOM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mycount_item_shareapp, parent, false);
            viewHolder = new MyAccountBottomHolder(view);
        }
        return viewHolder;
    }

    /**
     * The account is only stored here. Rows read it the next time they are bound.
     */
    public void setReadingInfo(MyAccountInfo myAccountInfo) {
        this.myAccount = myAccountInfo;
    }

    /**
     * Work is split by holder class. Ordinary rows go to setNomalHoderViewDatas, and the bottom
     * row gets only its title and its icon, indexed by RealPosition.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, String data) {
        if (viewHolder instanceof MyAccountHolder) {
            setNomalHoderViewDatas((MyAccountHolder) viewHolder, RealPosition, data);

        } else if (viewHolder instanceof MyAccountBottomHolder) {
            ((MyAccountBottomHolder) viewHolder).mTextViewTitle.setText(data);
            ((MyAccountBottomHolder) viewHolder).mImageView.setImageResource(DataSevice.mycounts_img[RealPosition]);
        }
    }

    /**
     * Fills one ordinary row. The title and icon are always set, and the icon comes from the image
     * array at the same index. The overdue and number badges are filled only when account info
     * exists and the user is logged in. After that, each position 0 to 3 has its own rule, and any
     * other position hides the number.
     */
    private void setNomalHoderViewDatas(MyAccountHolder holder, int position, String data) {
        holder.itemView.setTag(position);
        holder.mTextViewTitle.setText(data);
        holder.mImageView.setImageResource(DataSevice.mycounts_img[position]);
        // The overdue badge is hidden first, so only position 0 with overdue items can show it
        // again.
        holder.textViewTextOverdue.setVisibility(View.GONE);

        // Without account info, the number badge keeps whatever visibility and text it had from an
        // earlier bind.
        if (myAccount != null) {
            if (!LoginHelper.isLoginStatus()) {
                holder.textViewNumber.setVisibility(View.GONE);
                holder.textViewTextOverdue.setVisibility(View.GONE);
            } else {
                // Position 0, borrowing: the overdue badge appears only when expireCount is
                // positive. For example, expireCount 2 shows the overdue prefix followed by 2.
                if (position == 0) {
                    //借阅
                    int expireCount = this.myAccount.expireCount;
                    holder.textViewTextOverdue.setVisibility(expireCount > 0 ? View.VISIBLE : View.GONE);
                    holder.textViewTextOverdue.setText(expireCount > 0 ? new StringBuffer().append("已逾期").append(this.myAccount.expireCount) : "");
                    String reading = this.myAccount.reading;
                    // A null or "0" reading count clears the text but does not change visibility.
                    // An empty string passes this test and is shown as empty text.
                    if (reading == null || reading.equals("0")) {
                        holder.textViewNumber.setText("");
                    } else {
                        holder.textViewNumber.setVisibility(View.VISIBLE);
                        holder.textViewNumber.setText(TextUtils.isEmpty(reading) ? "" : reading);
                    }
                } else if (position == 1) {
                    // Position 1, history: the number badge is always made visible, even when it
                    // ends up empty.
                    holder.textViewNumber.setVisibility(View.VISIBLE);
                    //历史借阅
                    String sum = this.myAccount.sum;
                    String reading = this.myAccount.reading;
                    // The history count is sum minus reading, for example sum "12" and reading "3"
                    // give 9. Zero, negative or non-numeric inputs show empty text.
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
                    // Position 2 never shows a number.
                    holder.textViewNumber.setVisibility(View.GONE);
                } else if (position == 3) {
                    //读书笔记
                    String noteCount = this.myAccount.noteCount;
                    // Position 3, notes: the badge becomes visible only for a non-empty count, and
                    // a count of "0" shows empty text.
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
                    // Positions beyond 3 hide the number badge.
                    holder.textViewNumber.setVisibility(View.GONE);
                }
            }
        }
    }

    /* 我的账户列表中间Layout */
    public class MyAccountHolder extends Holder {

        ImageView mImageView;
        TextView mTextViewTitle;
        TextView textViewTextOverdue;
        TextView textViewNumber;

        /**
         * The holder looks up the icon, the title and both badge views once, when it is created.
         */
        public MyAccountHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.imageView3);
            mTextViewTitle = (TextView) itemView.findViewById(R.id.textView_txt);
            textViewTextOverdue = (TextView) itemView.findViewById(R.id.textViewTextOverdue);
            textViewNumber = (TextView) itemView.findViewById(R.id.textView_txt_number);
        }
    }

    /* 我的账户列表底部Layout */
    public class MyAccountBottomHolder extends Holder {

        ImageView mImageView;
        TextView mTextViewTitle;
        TextView textViewTextOverdue;
        TextView textViewNumber;

        /**
         * The bottom holder looks up the same ids as the ordinary row, but onBind sets only its
         * title and icon.
         */
        public MyAccountBottomHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.imageView3);
            mTextViewTitle = (TextView) itemView.findViewById(R.id.textView_txt);
            textViewTextOverdue = (TextView) itemView.findViewById(R.id.textViewTextOverdue);
            textViewNumber = (TextView) itemView.findViewById(R.id.textView_txt_number);
        }
    }
}
