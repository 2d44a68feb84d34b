/*
 * Builds a pager of banner pictures from a list of Information items, taken either from server
 * image paths or from bundled resources, with a translucent title strip along the bottom that
 * follows the shown page. Each call to setViewRes or setViewUrls replaces the pager and strip and
 * restarts the timer. mTurn then moves one page forward every 3 seconds, wrapping to the first,
 * while the view is attached and holds at least two pages. Taps report the item's index in the
 * given list.
 */
package com.cynorix.cloudlibrary.ui.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorix.cloudlibrary.mvp.bean.Information;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pictures that turns to the next one every 3 seconds, with the item's title at the
 * bottom; a tap reports the picture's position.
 */
public class BannerLayout extends FrameLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private OnBannerItemClickListener mListener;
    private ViewPager mPager;
    private TextView mTitle;

    /**
     * The runnable reposts itself, so once started it runs until autoTurn removes it; the modulo
     * wraps the last page to 0, so with 3 pages page 2 becomes 0.
     */
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPager.getAdapter().getCount());
            postDelayed(this, 3000);
        }
    };

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        mListener = listener;
    }

    /** Pictures are the items' news images from the server. */
    public void setViewRes(List<Information> list) {
        List<View> views = new ArrayList<>();
        for (Information info : list) {
            SimpleDraweeView view = new SimpleDraweeView(getContext());
            // An item without an image still gets a blank view, so view positions keep matching
            // list positions.
            if (info.image != null) {
                view.setImageURI(Uri.parse(HelpUtils.getNewsImagePath(info.image)));
            }
            views.add(view);
        }
        show(views, list);
    }

    /** Pictures are the items' bundled images (resid). */
    public void setViewUrls(List<Information> list) {
        List<View> views = new ArrayList<>();
        for (Information info : list) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageResource(info.resid);
            views.add(view);
        }
        show(views, list);
    }

    private void show(final List<View> views, final List<Information> list) {
        // The earlier pager and title are removed so that repeated calls leave only one of each.
        if (mPager != null) {
            removeView(mPager);
        }
        if (mTitle != null) {
            removeView(mTitle);
        }
        mPager = new ViewPager(getContext());
        // ViewPager saves and restores its state by view id, so each new pager is given one.
        mPager.setId(View.generateViewId());
        addView(mPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        final TextView title = new TextView(getContext());
        mTitle = title;
        title.setTextColor(Color.WHITE);
        // An ARGB color of black at about 40% alpha (0x66 is 102 of 255), which keeps white text
        // readable over the picture.
        title.setBackgroundColor(0x66000000);
        // Converts 6dp to pixels; at density 2 this gives 12 px on each side.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        for (int i = 0; i < views.size(); i++) {
            // A final copy of i, so that each view reports its own index.
            final int position = i;
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Each view is made once in setViewRes or setViewUrls, and the pager only adds and
            // removes it, never rebuilding it.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The views and the list have the same length and order, so the page index is also
                // the item index.
                title.setText(list.get(position).title);
            }
        });
        // ViewPager does not call onPageSelected for the initial page, so the first title is set
        // here.
        if (!list.isEmpty()) {
            title.setText(list.get(0).title);
        }
        autoTurn(true);
    }

    private void autoTurn(boolean on) {
        // It always cancels first, so the turner is never queued twice, for example once by show
        // and again on attach.
        removeCallbacks(mTurn);
        // A single page or none never turns, which also keeps the modulo in mTurn away from a zero
        // count.
        if (on && mPager != null && mPager.getAdapter().getCount() > 1) {
            postDelayed(mTurn, 3000);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        autoTurn(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped on detach so the self-reposting runnable does not keep running while the view
        // has no window.
        autoTurn(false);
        super.onDetachedFromWindow();
    }
}
