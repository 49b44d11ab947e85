/*
 * Keeps a LinearLayout of TextView tabs inside a horizontal scroll view and ties it to a
 * ViewPager. setViewPager installs TabPageListener on the pager, and notifyDataSetChanged builds
 * one tab per adapter page and adds an InitialLayoutListener. onDraw reads currentPosition and
 * positionOffset to place the indicator, and updateTabStyles reads selectedPosition to colour the
 * tabs. This class never writes these fields beyond their initial values, so they change only
 * through the package's helper classes. Style setters either restyle the tabs or only redraw.
 */
package com.obbetia.qingke.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs for a ViewPager, one per page title, with an indicator line under the
 * current tab that follows the paging. Sizes given to the setters are in pixels.
 */
public class PagerSlidingTabStripView extends HorizontalScrollView {

    /**
     * Built once and handed to the pager in setViewPager; a ViewPager holds one such listener, so
     * outside listeners are registered through setOnPageChangeListener here instead.
     */
    private final TabPageListener pageChangeListener = new TabPageListener(this);
    /**
     * Only stored by this class.
     */
    ViewPager.OnPageChangeListener pageListener;

    LinearLayout tabsContainer;
    ViewPager pager;

    /**
     * Tabs either size to their text, or, when shouldExpand is set, share the width equally; width
     * 0 with weight 1 makes the split ignore text width.
     */
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;

    private int tabCount;
    /**
     * currentPosition is the page the indicator starts from and positionOffset the fraction toward
     * the next page; selectedPosition picks the tab drawn in selectedTabTextColor.
     */
    int currentPosition = 0;
    int selectedPosition = 0;
    float positionOffset = 0f;

    private Paint rectPaint;
    private Paint dividerPaint;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;

    private boolean shouldExpand = false;

    /**
     * These defaults are dp (sp for text) until the constructor turns them into pixels in place;
     * setters later store pixels as given.
     */
    private int scrollOffset = 52;
    private int indicatorHeight = 8;
    private int underlineHeight = 2;
    private int dividerPadding = 12;
    private int tabPadding = 24;
    private int indicatorPadding = 0;
    private int dividerWidth = 1;

    private int tabTextSize = 12;
    private int tabTextColor = 0xFF666666;
    private int selectedTabTextColor = 0xFF666666;

    /**
     * Target of the last scrollTo, starting at 0, the unscrolled position.
     */
    private int lastScrollX = 0;

    /**
     * 0 means no resource; setBackgroundResource(0) removes any background.
     */
    private int tabBackgroundResId = 0;

    public PagerSlidingTabStripView(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip's width when the tabs are narrower,
        // which the expanded weights need.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this turns drawing back on for the indicator,
        // underline and dividers.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // LayoutParams here resolves to FrameLayout.LayoutParams, inherited through
        // HorizontalScrollView.
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        // Defaults are in dp (text in sp) and turned into pixels here.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, 52 dp at density 2.0 becomes 104 px; the int cast drops any fraction of a
        // pixel.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize, dm);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);

        defaultTabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // This replaces any listener the pager already had, so a caller's listener has to go
        // through setOnPageChangeListener instead.
        pager.setOnPageChangeListener(pageChangeListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    /** Rebuilds the tabs from the adapter's page titles. */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // The pager must already have an adapter. Old tabs are removed first, so their click
        // listeners go with them.
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            // Each tab's listener carries its index, counted from 0 in adapter order.
            tab.setOnClickListener(new TabClickListener(this, i));
            tabsContainer.addView(tab, i);
        }
        updateTabStyles();
        // Added on every call, so it runs after the next layout pass, when the new tabs' getLeft()
        // values are meaningful.
        getViewTreeObserver().addOnGlobalLayoutListener(new InitialLayoutListener(this));
    }

    void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // All tabs share the same two LayoutParams objects, none of which is changed per tab.
            tab.setLayoutParams(shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
            tab.setBackgroundResource(tabBackgroundResId);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // Size is given in pixels, the unit the constructor converted to.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            // Only the tab at selectedPosition gets the selected colour; the rest use
            // tabTextColor.
            tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
        }
    }

    void scrollToTab(int position, int offset) {
        // With no tabs there is no child to measure, so nothing scrolls.
        if (tabCount == 0) {
            return;
        }
        // Example with scrollOffset 104: a tab at left 300 with offset 0 scrolls to 196, while tab
        // 0 with offset 0 scrolls to 0.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // Past the first tab, the current tab keeps scrollOffset pixels of its left neighbour in view.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        // Repeated calls with the same target do not call scrollTo again.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // The indicator slides between the current tab and the next by positionOffset.
        rectPaint.setColor(indicatorColor);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // The last tab has no next tab, so its indicator stays put whatever the offset.
        if (positionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend: current left 0, next left 200 and offset 0.25 give 0.25*200 + 0.75*0 =
            // 50; the right edge moves the same way.
            lineLeft = positionOffset * nextTab.getLeft() + (1f - positionOffset) * lineLeft;
            lineRight = positionOffset * nextTab.getRight() + (1f - positionOffset) * lineRight;
        }
        // The indicator sits at the bottom, indicatorHeight tall, narrowed by indicatorPadding at
        // each side.
        canvas.drawRect(lineLeft + indicatorPadding, height - indicatorHeight, lineRight - indicatorPadding, height, rectPaint);

        rectPaint.setColor(underlineColor);
        // The underline spans the whole tab container, which can be wider than the visible strip.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // There are tabCount - 1 dividers, one at the right edge of every tab but the last, inset
        // top and bottom by dividerPadding.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    /**
     * Restyles the tabs that exist now; tabs built later pick it up from the updateTabStyles call
     * in notifyDataSetChanged.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    /**
     * Setters that affect only onDraw just invalidate; those that affect the tab TextViews rerun
     * updateTabStyles instead.
     */
    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        // Resources.getColor throws Resources.NotFoundException for an unknown id.
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    /** The indicator is inset by this many pixels at each side of its tab. */
    public void setIndicatorPaddingLeftRight(int paddingPx) {
        this.indicatorPadding = paddingPx;
        invalidate();
    }

    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.tabTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        this.selectedTabTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }
}
