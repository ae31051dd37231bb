/*
 * Builds a horizontally scrolling row of text tabs for a ViewPager and keeps the underline in step
 * with it. setViewPager clears the row, registers a page-change listener and creates one TextView
 * per adapter page. Scroll and selection events pass the page and offset to the inner TabStrip,
 * which stores them and redraws. Both colour setters replace the strip's colorizer.
 */
package com.zalvavio.videotomp3converter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A tab strip over a {@link ViewPager}: one text tab per page, titled from the adapter's page
 * titles. Tapping a tab selects its page; the selected tab is underlined with the colour the
 * {@link TabColorizer} gives for its position.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator colour for a tab position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip tabStrip;
    private ViewPager viewPager;
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The scrollbar is hidden and fill-viewport is on, so a row narrower than the view is
     * stretched to its width; this lets evenly distributed tabs share the full width.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * The flag is read only while tabs are built, so it has to be set before setViewPager to take
     * effect.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.colorizer = tabColorizer;
        tabStrip.invalidate();
    }

    /**
     * Sets the indicator colours, used in turn by tab position. With no colours the indicator
     * keeps its current colorizer.
     */
    public void setSelectedIndicatorColors(int... colors) {
        // The early return on an empty array also keeps the modulo below from dividing by zero.
        if (colors.length == 0) {
            return;
        }
        // Colours repeat by position: with two colours, position 3 gets colors[1], since 3 % 2 is
        // 1.
        tabStrip.colorizer = position -> colors[position % colors.length];
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so a second call does not append a duplicate row; passing
        // null leaves the strip empty.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // During a swipe the offset runs from 0 toward 1 as the next page comes in,
                    // and TabStrip uses it to slide the indicator.
                    tabStrip.onViewPagerPageChanged(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    // Selection resets the offset to 0 so the indicator sits squarely under the
                    // chosen tab, and only that tab is marked selected.
                    tabStrip.onViewPagerPageChanged(position, 0f);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        tabStrip.getChildAt(i).setSelected(position == i);
                    }
                }
            });
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        // The pager must have its adapter before setViewPager, because the page count and titles
        // are read here.
        final PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = new TextView(getContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextColor(Color.WHITE);
            tabView.setAllCaps(true);
            tabView.setPadding(padding, padding, padding, padding);
            tabView.setText(adapter.getPageTitle(i));
            if (distributeEvenly) {
                // A zero width with weight 1 gives each tab an equal share of the row.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                tabView.setLayoutParams(lp);
            }
            final int position = i;
            tabView.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Marks the pager's current page at build time, because onPageSelected fires only on
            // later changes.
            tabView.setSelected(i == viewPager.getCurrentItem());
            tabStrip.addView(tabView);
        }
    }

    /**
     * The row of tabs; draws the indicator under the selected one, sliding while the pager
     * scrolls.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();
        private final int indicatorThickness;
        private TabColorizer colorizer = position -> Color.WHITE;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; clearing this flag lets the indicator be
            // painted.
            setWillNotDraw(false);
            indicatorThickness = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                    getResources().getDisplayMetrics());
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Nothing is drawn before tabs exist, or while the stored position is past the last
            // tab.
            if (getChildCount() == 0 || selectedPosition >= getChildCount()) {
                return;
            }
            View selected = getChildAt(selectedPosition);
            int left = selected.getLeft();
            int right = selected.getRight();
            // Both edges move toward the next tab: with the selected tab at 0–100, the next at
            // 100–200 and an offset of 0.25, the bar spans 25 to 125.
            if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                View next = getChildAt(selectedPosition + 1);
                left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
            }
            indicatorPaint.setColor(colorizer.getIndicatorColor(selectedPosition));
            canvas.drawRect(left, getHeight() - indicatorThickness, right, getHeight(), indicatorPaint);
        }
    }
}
