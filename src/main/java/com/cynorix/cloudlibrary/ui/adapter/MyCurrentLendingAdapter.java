/*
 * Binds borrowed-book records (MyBorrowInfo) into numbered RecyclerView rows showing cover, title,
 * author, publisher, year and library, plus either a current-loan section or a history section
 * chosen by the status given to the constructor. onCreate inflates one row layout into a
 * BorrowBookHolder. onBind fills that holder, then hands it to initializationReading for status 5
 * or initializationHistoryReading for status 6, and finally to checkPraise for the like button.
 * Each of the four tappable areas gets a small listener object that carries the row position and
 * passes it to the single MyCurrentLendingClick registered through setCurrentLendingListener.
 */
package com.cynorix.cloudlibrary.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.MyBorrowInfo;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

/**
 * 当前借阅
 */
public class MyCurrentLendingAdapter extends BaseRecyclerAdapter<MyBorrowInfo> {
    private Context mContext;
    /**
     * Receives row clicks and may stay null; every click class below checks it, so with no
     * listener a tap does nothing.
     */
    private MyCurrentLendingClick mListener;
    /**
     * Only 5 and 6 are acted on in onBind; any other value leaves the date, countdown and renew
     * views as inflated or as last bound.
     */
    private int borrowbookStatus;// 5当前借阅,6历史借阅;

    public MyCurrentLendingAdapter(Context context, int borrowbookStatus) {
        this.mContext = context;
        this.borrowbookStatus = borrowbookStatus;
    }

    @Override
    public int getItemCount() {
        // The row count comes only from the base adapter's mDatas list; no extra rows are added
        // here.
        return mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // without adding it, since RecyclerView adds rows itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycleview_item_mycurrentlending, parent, false);
        return new BorrowBookHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, final MyBorrowInfo data) {
        // Holders of any other type are left untouched.
        if (viewHolder instanceof BorrowBookHolder) {
            final int pos = RealPosition;
            BorrowBookHolder holder = (BorrowBookHolder) viewHolder;
            // The position is stored as the row's tag so code that holds only the item view can
            // find which record it shows.
            viewHolder.itemView.setTag(pos);
            if (data != null) {
                setPositionInfo(holder, pos);
                // A null or empty image falls back to the bundled no-picture resource, so a
                // recycled row does not keep the previous book's cover.
                if (data.image != null && !TextUtils.isEmpty(data.image)) {
                    String imagePath = HelpUtils.getDownloadImagePath(data.image);
                    holder.mCurrentLendingImage.setImageURI(Uri.parse(imagePath));
                } else {
                    holder.mCurrentLendingImage.setImageResource(R.mipmap.ic_nopicture);
                }
                holder.mTextTitle.setText(data.bookName);
                String anthor = data.author;
                // A null or empty author yields empty text rather than a bare label; otherwise the
                // author gets the author label as a prefix. Text is set in both branches, which
                // clears what a recycled row showed before.
                if (TextUtils.isEmpty(anthor)) {
                    anthor = "";
                } else {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("作者：");
                    buffer.append(anthor);
                    anthor = buffer.toString();
                }
                holder.mTextAnthor.setText(anthor);

                String publishingCompany = data.publisher;
                if (TextUtils.isEmpty(publishingCompany)) {
                    publishingCompany = "";
                } else {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("出版社：");
                    buffer.append(publishingCompany);
                    publishingCompany = buffer.toString();
                }
                holder.mTextPublishingCompany.setText(publishingCompany);

                String publishingYear = data.publishDate;
                if (TextUtils.isEmpty(publishingYear)) {
                    publishingYear = "";
                } else {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("出版年：");
                    buffer.append(publishingYear);
                    publishingYear = buffer.toString();
                }
                holder.mTextPublishingYear.setText(publishingYear);

                String publishingLibraryName = data.libName;
                if (TextUtils.isEmpty(publishingLibraryName)) {
                    publishingLibraryName = "";
                }
                // The library name is shown as is, without a label prefix.
                holder.mTextPublishingLibrary.setText(publishingLibraryName);

                // 初始化当前借阅信息
                if (borrowbookStatus == 5) {
                    initializationReading(holder, data);
                } else if (borrowbookStatus == 6) {// 初始化历史借阅信息
                    initializationHistoryReading(holder, data);
                }
                // Listeners are created on every bind and capture pos, so a click reports the
                // position the row had when it was last bound, not a live adapter position.
                holder.mThumbsupLayout.setOnClickListener(new ThumbsupLayoutClick(holder, pos));
                holder.mWriteNoteLayout.setOnClickListener(new WriteNoteLayoutClick(pos));
                holder.mMycurrentlendingLayout.setOnClickListener(new MycurrentlendingLayoutClick(pos));
                holder.AKeyToRenew.setOnClickListener(new AKeyToRenewClick(pos));

                // 是否已点赞;
                checkPraise(holder, data);
            }
        }
    }

    /**
     * 是否点赞
     *
     * @param holder
     * @param data
     */
    private void checkPraise(BorrowBookHolder holder, MyBorrowInfo data) {
        // Only '1' (liked) and null or '0' (not liked) change the like view; any other value
        // leaves its text, icon and colour as they were, which for a recycled row is the previous
        // record's state.
        if (data != null) {
            String support = data.support;
            if (support == null || support.equals("0")) {
                setThumUpInfo(holder, false);
            } else if (support.equals("1")) {
                setThumUpInfo(holder, true);
            }
        }
    }

    /**
     * 设置listview item 序号
     *
     * @param RealPosition
     */
    private void setPositionInfo(BorrowBookHolder holder, int RealPosition) {
        // Shrinks the number's text size as the 1-based number gains digits: position 8 shows '9'
        // at 14, position 9 shows '10' at 12, position 99 shows '100' at 10, and from position 999
        // ('1000') the size goes back to 12.
        if (RealPosition < 9) {
            holder.textViewPosition.setTextSize(14);
        } else if (RealPosition >= 9 && RealPosition < 99) {
            holder.textViewPosition.setTextSize(12);
        } else if (RealPosition >= 99 && RealPosition < 999) {
            holder.textViewPosition.setTextSize(10);
        } else {
            holder.textViewPosition.setTextSize(12);
        }
        // RealPosition is 0-based, hence the +1 for display.
        holder.textViewPosition.setText(String.valueOf(RealPosition + 1));
    }

    /**
     * 历史借阅
     *
     * @param holder
     * @param bean
     */
    private void initializationHistoryReading(final BorrowBookHolder holder, MyBorrowInfo bean) {
        // 开始时间
        String borrowDate = bean.borrowDate;
        // Only a non-empty date is written, with its hyphens stripped, so a value in the form
        // YYYY-MM-DD is shown as the borrow label followed by YYYYMMDD.
        if (!TextUtils.isEmpty(borrowDate)) {
            String newBorrowDate = borrowDate.replaceAll("-", "");
            StringBuffer buffer = new StringBuffer();
            buffer.append("借书");
            buffer.append(newBorrowDate);
            holder.textViewBorrowDate.setText(buffer.toString());
        }
        // 结束时间
        String backBookDate = bean.backBookDate;
        // The return date follows the same rule into textViewUntilDate, which in this mode holds
        // the return date.
        if (!TextUtils.isEmpty(backBookDate)) {
            String newBackBookDate = backBookDate.replaceAll("-", "");
            StringBuffer buffer = new StringBuffer();
            buffer.append("还书");
            buffer.append(newBackBookDate);
            holder.textViewUntilDate.setText(buffer.toString());
        }
        // History rows have no countdown and no renewal, so both views are hidden.
        holder.textViewWithinTimeLimit.setVisibility(View.GONE);
        holder.AKeyToRenew.setVisibility(View.GONE);
    }

    /**
     * 当前借阅
     *
     * @param holder
     * @param bean
     */
    private void initializationReading(final BorrowBookHolder holder, MyBorrowInfo bean) {
        // In the current mode the end date is folded into textViewBorrowDate as a range, so the
        // separate date view is hidden.
        holder.textViewUntilDate.setVisibility(View.GONE);
        // 开始时间
        String borrowDate = bean.borrowDate;
        if (!TextUtils.isEmpty(borrowDate)) {
            String newBorrowDate = borrowDate.replaceAll("-", "");
            try {
                int freeDay = bean.freeDay;
                // If freeDay is zero or less, or borrowDate is empty, none of the date, countdown
                // or renew views are set here.
                if (freeDay > 0) {
                    // The end of the loan is whatever HelpUtils.getDateAfter returns for
                    // borrowDate and freeDay. It keeps its hyphens for the two comparison helpers
                    // below; only the displayed copy has them removed.
                    String afterDay = HelpUtils.getDateAfter(borrowDate, bean.freeDay);
                    if (!TextUtils.isEmpty(afterDay)) {
                        String newAfterDay = afterDay.replaceAll("-", "");
                        StringBuffer buffer = new StringBuffer();
                        buffer.append("期间：");
                        buffer.append(newBorrowDate);
                        buffer.append("-");
                        buffer.append(newAfterDay);
                        holder.textViewBorrowDate.setText(buffer.toString());

                        // When isWithinTimeLimit returns true for the end date, the row gets the
                        // overdue label in the highlight colour and renewal is hidden.
                        boolean isWithTimeLimit = HelpUtils.isWithinTimeLimit(afterDay);
                        if (isWithTimeLimit) {
                            holder.textViewWithinTimeLimit.setTextColor(Color.parseColor("#FB6F54"));
                            holder.textViewWithinTimeLimit.setText("已逾期");
                            holder.AKeyToRenew.setVisibility(View.GONE);
                        } else {
                            int mDays = HelpUtils.compareAfterTimeAboutToday(afterDay);
                            // The result of compareAfterTimeAboutToday picks the case: 0 or more
                            // shows the remaining-days label (3 becomes 余3天), and anything below 0
                            // falls to the overdue branch.
                            if (mDays > -1) {
                                holder.textViewWithinTimeLimit.setTextColor(Color.parseColor("#989898"));
                                holder.textViewWithinTimeLimit.setText(new StringBuffer().append("余").append(mDays).append("天"));

                                String remark = bean.remark;
                                // Renew is offered only when remark is numeric and parses to 1; 0,
                                // any other number, or a null or non-numeric remark hides it.
                                // isNumeric is checked first so parseInt is only given strings
                                // that helper accepts.
                                if (remark != null && HelpUtils.isNumeric(remark)) {
                                    int newRemark = Integer.parseInt(bean.remark);
                                    holder.AKeyToRenew.setVisibility(newRemark == 1 ? View.VISIBLE : View.GONE);//1可以续借，0不可续借
                                } else {
                                    holder.AKeyToRenew.setVisibility(View.GONE);
                                }
                            } else {
                                holder.textViewWithinTimeLimit.setTextColor(Color.parseColor("#FB6F54"));
                                holder.textViewWithinTimeLimit.setText("已逾期");
                                holder.AKeyToRenew.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 设置点赞
     *
     * @param holder
     * @param isShow
     */
    private void setThumUpInfo(BorrowBookHolder holder, boolean isShow) {
        // The liked state pairs the already-liked label with ic_good1 and one colour; the
        // not-liked state uses ic_good and the other colour.
        String thumbsup = "#969696";
        Drawable flup;
        holder.textViewThumbsup.setText(isShow ? "本书已赞" : "本书点赞");
        if (isShow) {
            thumbsup = "#969696";
            flup = mContext.getResources().getDrawable(R.mipmap.ic_good1);
        } else {
            thumbsup = "#AA886C";
            flup = mContext.getResources().getDrawable(R.mipmap.ic_good);
        }
        // setCompoundDrawables draws a drawable only within bounds already set on it, so the
        // bounds are set to its minimum size first.
        flup.setBounds(0, 0, flup.getMinimumWidth(), flup.getMinimumHeight());
        holder.textViewThumbsup.setCompoundDrawables(flup, null, null, null);
        holder.textViewThumbsup.setTextColor(Color.parseColor(thumbsup));
    }

    /**
     * Replaces any earlier listener; rows already bound use the new one, because their click
     * objects read mListener at click time.
     */
    public void setCurrentLendingListener(MyCurrentLendingClick listener) {
        this.mListener = listener;
    }

    /**
     * Looks up every row view once when the holder is created, so each bind only assigns values.
     */
    public class BorrowBookHolder extends Holder {
        TextView mTextTitle, mTextAnthor, mTextPublishingCompany, mTextPublishingYear, mTextPublishingLibrary, textViewThumbsup, textViewBorrowDate, textViewUntilDate, textViewWithinTimeLimit,
                AKeyToRenew, textViewPosition;
        SimpleDraweeView mCurrentLendingImage;
        LinearLayout mThumbsupLayout;// 点赞按钮
        LinearLayout mWriteNoteLayout;// 写笔记按钮

        RelativeLayout mMycurrentlendingLayout;// 借阅详情

        public BorrowBookHolder(View view) {
            super(view);
            mTextTitle = (TextView) view.findViewById(R.id.item_book_title);
            mTextAnthor = (TextView) view.findViewById(R.id.item_book_anthor);
            mTextPublishingCompany = (TextView) view.findViewById(R.id.item_book_publishing_company);
            mTextPublishingYear = (TextView) view.findViewById(R.id.item_book_publishing_year);
            mTextPublishingLibrary = (TextView) view.findViewById(R.id.item_book_publishing_library);
            mThumbsupLayout = (LinearLayout) view.findViewById(R.id.mThumbsupLayout);
            mWriteNoteLayout = (LinearLayout) view.findViewById(R.id.mWriteNoteLayout);
            mMycurrentlendingLayout = (RelativeLayout) view.findViewById(R.id.mycurrentlending_layout);
            textViewThumbsup = (TextView) view.findViewById(R.id.textViewThumbsup);
            textViewBorrowDate = (TextView) view.findViewById(R.id.textViewBorrowDate);
            textViewUntilDate = (TextView) view.findViewById(R.id.textViewUntilDate);
            textViewWithinTimeLimit = (TextView) view.findViewById(R.id.textViewWithinTimeLimit);
            AKeyToRenew = (TextView) view.findViewById(R.id.AKeyToRenew);
            mCurrentLendingImage = (SimpleDraweeView) view.findViewById(R.id.item_book_image);
            textViewPosition = (TextView) view.findViewById(R.id.textViewPosition);
        }
    }

    /**
     * Keeps the holder as well as the position, but a click passes on only the position.
     */
    private class ThumbsupLayoutClick implements View.OnClickListener {
        private int realPosition;
        private BorrowBookHolder holder;

        public ThumbsupLayoutClick(BorrowBookHolder holder, int realPosition) {
            this.holder = holder;
            this.realPosition = realPosition;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.callbackClickThumbsupLayout(realPosition);
            }
        }
    }

    /**
     * Passes taps on the write-note area to the listener, with the position captured at bind time.
     */
    private class WriteNoteLayoutClick implements View.OnClickListener {
        private int realPosition;

        public WriteNoteLayoutClick(int realPosition) {
            this.realPosition = realPosition;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.callbackWriteNoteLayoutClick(realPosition);
            }
        }
    }

    private class MycurrentlendingLayoutClick implements View.OnClickListener {
        private int realPosition;

        public MycurrentlendingLayoutClick(int realPosition) {
            this.realPosition = realPosition;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.callbackClickMycurrentlending(realPosition);
            }
        }
    }

    private class AKeyToRenewClick implements View.OnClickListener {
        private int realPosition;

        public AKeyToRenewClick(int realPosition) {
            this.realPosition = realPosition;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.callbackClickAKeyToRenew(realPosition);
            }
        }
    }

    /**
     * Each callback receives the 0-based data position captured when the row was bound.
     */
    public interface MyCurrentLendingClick {
        public void callbackClickThumbsupLayout(int pos);

        public void callbackWriteNoteLayoutClick(int pos);

        public void callbackClickMycurrentlending(int pos);

        public void callbackClickAKeyToRenew(int pos);
    }
}
