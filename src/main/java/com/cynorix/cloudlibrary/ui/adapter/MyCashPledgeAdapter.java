/*
 * Renders deposit account entries (MyCashPledge) as rows through the onCreate and onBind hooks of
 * BaseRecyclerAdapter. Each row shows three things: the operation date with its hyphens removed,
 * an item label chosen from a numeric status code, and the deposit amount formatted by HelpUtils.
 * Every row uses the same holder type, and binding tags the row view with its position.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.MyCashPledge;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

/**
 * 我的押金
 */
public class MyCashPledgeAdapter extends BaseRecyclerAdapter<MyCashPledge> {

    private Context mContext;

    public MyCashPledgeAdapter(Context context) {
        mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycleview_item_mycashpledge, parent, false);
        // viewType is ignored, and every row gets the same layout and holder.
        return new ReadingNotesViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, MyCashPledge data) {
        if (viewHolder instanceof ReadingNotesViewHolder) {
            ReadingNotesViewHolder holder = (ReadingNotesViewHolder) viewHolder;
            // The tag is set before the null check, so rows with null data are still tagged with
            // their position.
            viewHolder.itemView.setTag(RealPosition);
            if (data != null) {
                // All three text colours are set again on every bind, because a recycled holder
                // may have been styled by another row.
                holder.cashpledateProject.setTextColor(Color.parseColor("#444444"));
                holder.cashpledateDate.setTextColor(Color.parseColor("#444444"));
                holder.cashpledateMoney.setTextColor(Color.parseColor("#444444"));

                String operDate = data.operDate;
                // Hyphens are stripped from the date, so a value shaped like yyyy-MM-dd is shown
                // as yyyyMMdd. A non-empty value without hyphens is shown as it is.
                if (!TextUtils.isEmpty(operDate) && operDate.contains("-")) {
                    String newOperDate = operDate.replaceAll("-", "");
                    holder.cashpledateDate.setText(newOperDate);
                } else {
                    // A null or empty date is shown as empty text.
                    holder.cashpledateDate.setText(TextUtils.isEmpty(operDate) ? "" : operDate);
                }

                String status = data.status;
                // The item label is changed only when status is non-empty and numeric. Otherwise
                // this step leaves the label text as it was.
                if (!TextUtils.isEmpty(status) && HelpUtils.isNumeric(status)) {
                    int newStatus = Integer.parseInt(status);
                    // Code 15 maps to overdue fine, 9 to payment, 10 to refund and 11 to book
                    // compensation. Any other number clears the label.
                    switch (newStatus) {
                        case 15: {
                            holder.cashpledateProject.setText("逾期罚金");
                        }
                        break;
                        case 9: {
                            holder.cashpledateProject.setText("交款");
                        }
                        break;
                        case 10: {
                            holder.cashpledateProject.setText("退款");
                        }
                        break;
                        case 11: {
                            holder.cashpledateProject.setText("赔书");
                        }
                        break;
                        default: {
                            holder.cashpledateProject.setText("");
                        }
                        break;
                    }
                }

                // If an exception is thrown while reading or formatting the deposit, it is caught,
                // and the money text keeps whatever it held before this bind.
                try {
                    String deposit = data.deposit;
                    if (!TextUtils.isEmpty(deposit)) {
                        // The deposit string is passed to HelpUtils for formatting, and the text
                        // that comes back is shown as the amount.
                        String newDeposit = HelpUtils.StringFormatToDouble2bit2(deposit);
                        holder.cashpledateMoney.setText(newDeposit);
                    } else {
                        holder.cashpledateMoney.setText("");
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public class ReadingNotesViewHolder extends Holder {
        TextView cashpledateProject;
        TextView cashpledateMoney;
        TextView cashpledateDate;

        /**
         * The three text views are looked up once here, so onBind can set them without searching
         * the view tree.
         */
        public ReadingNotesViewHolder(View itemView) {
            super(itemView);
            cashpledateProject = (TextView) itemView.findViewById(R.id.cashpledateProject);
            cashpledateMoney = (TextView) itemView.findViewById(R.id.cashpledateMoney);
            cashpledateDate = (TextView) itemView.findViewById(R.id.cashpledateDate);
        }
    }
}
