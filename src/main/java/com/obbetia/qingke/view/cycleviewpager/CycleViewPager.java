/*
 * Fragment that shows a list of ImageViews as a swipeable carousel with dot indicators and timed
 * page turns. setData fills images. onCreateView inflates the layout, creates autoHandler and
 * posts PagerStartTask 100 ms later, which calls showPages to build the dots and adapter and start
 * the timer. In loop mode the list carries an extra page at each end: positions 0 and size-1 stand
 * for the last and first real pages. onPageSelected remaps them, and onPageScrollStateChanged
 * jumps there without animation once scrolling settles. AutoScrollTask and AutoScrollHandler read
 * and write the package-private fields here.
 */
package com.obbetia.qingke.view.cycleviewpager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbetia.qingke.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * CycleViewPager for android
 * 
 */
@SuppressLint("NewApi")
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * 轮播的图片集合
     */
    List<ImageView> images = new ArrayList<ImageView>();

    /** 圆点指示器 */
    private ImageView[] indicators;

    /**
     * Row of dot views whose child order matches the indicators array.
     */
    private LinearLayout indicatorLayout;
    /**
     * Whole carousel area, hidden by showPages when images is empty.
     */
    private FrameLayout indicatorContainer;

    /** 图片点击事件的事件处理,请自行实现 */
    OnPageClickListener pageClickListener;

    /**
     * Replaced at each showPages call, and its page count comes from images.
     */
    private ImagePagerAdapter adapter;
    /**
     * Found in onCreateView, so it stays null until then and showPages cannot run earlier.
     */
    BaseViewPager viewPager;

    /**
     * 翻页停止后恢复其滚动的ViewPager
     */
    private BaseViewPager pagerRef;

    /**
     * 间隔时间，当autoScroll为true时有效，单位毫秒
     **/
    int intervalMSecond = 5000;

    /** 当前显示位置 */
    int currentPosition = 0;

    /**
     * 手指没有与屏幕接触的变量 touching为false，否则为true
     */
    boolean touching = false;

    /**
     * 是否循环播放，默认为无限循环
     */
    private boolean loop = true;

    /** 是否自动轮换 */
    boolean autoScroll = true;

    /**
     * 最后一次翻页的时间，距今不足间隔时间时推迟自动滚动
     */
    long lastTouchTime = 0;

    /**
     * Message codes sent from AutoScrollTask to AutoScrollHandler: MSG_SCROLL turns a page,
     * MSG_RESUME only reschedules the task.
     */
    int MSG_SCROLL = 100;
    int MSG_RESUME = 101;

    /**
     * Created in onCreateView. showPages and AutoScrollTask both use it, so both rely on
     * onCreateView having run first.
     */
    PagerHandler autoHandler;

    /**
     * Stored by setIndicatorVisibility but applied only in onCreateView, so it must be set before
     * the view is created.
     */
    private int indicatorVisibility = View.VISIBLE;

    /**
     * 滑动切换定时任务
     */
    final Runnable autoScrollTask = new AutoScrollTask(this);

    /**
     * The layout is inflated without a parent, and container is not used. showPages is deferred
     * through PagerStartTask, so it reads whatever images holds 100 ms later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("CycleViewPager", "onCreateView");
        View myView = LayoutInflater.from(getActivity()).inflate(R.layout.include_cycleviewpager_content, null);
        indicatorLayout = (LinearLayout)myView.findViewById(R.id.llyt_pager_indicators);
        indicatorContainer = (FrameLayout)myView.findViewById(R.id.viewFlyt_content);
        viewPager = (BaseViewPager)myView.findViewById(R.id.vp_pager_content);

        indicatorLayout.setVisibility(indicatorVisibility);
        // The no-argument Handler binds to the Looper of the thread running this fragment
        // callback.
        Handler handler = new Handler();
        handler.postDelayed(new PagerStartTask(this), 100);
        autoHandler = new AutoScrollHandler(this, getActivity());

        return myView;
    }

    /**
     * 设置方法，将外部的imageView集合转换到内部集合中
     * 
     * @param reference
     *            外部图片集合
     */
    public void setData(List<ImageView> reference, OnPageClickListener listener) {
        Log.d("CycleViewPager", "setData");
        this.pageClickListener = listener;
        // Entries are copied one by one, so later changes to the reference list do not alter the
        // carousel, though the ImageView objects are shared. Nothing is redrawn until showPages
        // runs.
        images.clear();
        for (ImageView imageView : reference) {
            images.add(imageView);
        }
    }

    /**
     * 加载数据
     * 
     * @param reference
     *            图片集合
     * @param listener
     *            图片点击事件处理
     * @param index
     *            初始显示位置
     */
    public void showPages(List<ImageView> reference, OnPageClickListener listener, int index) {

        // An empty list hides the whole carousel and starts no timer.
        if (images.size() == 0) {
            indicatorContainer.setVisibility(View.GONE);
        } else {
            ImageView imageView = null;
            View v = null;
            int size = images.size();
            indicators = new ImageView[size];

            // In loop mode two entries are wrap-around pages, so 5 entries give 3 dots.
            if (loop) {
                indicators = new ImageView[size - 2];
            }
            //这里对indicatorLayout进行清空，是因为在切换时也调用了showpages() 避免出现圆点重复的问题
            if (indicatorLayout != null) {
                indicatorLayout.removeAllViews();
            }
            // Each dot is inflated from its own layout and added in page order, so indicators[i]
            // belongs to real page i.
            for (int i = 0; i < indicators.length; i++) {
                // 加载已经实现的布局文件
                v = LayoutInflater.from(getActivity()).inflate(R.layout.include_cycleviewpager_tips, null);
                imageView = (ImageView)v.findViewById(R.id.iv_indicator);
                indicators[i] = imageView;
                indicatorLayout.addView(v);
            }
            // A fresh adapter is set on each call, so the pager rebuilds its pages from the
            // current images.
            adapter = new ImagePagerAdapter(this);

            //控制圆点的覆盖
            updateIndicator(0);

            //控制预加载的页面数量
            viewPager.setOffscreenPageLimit(3);
            // The listener is set before setCurrentItem, so the selection below can reach
            // onPageSelected.
            viewPager.setOnPageChangeListener(CycleViewPager.this);
            viewPager.setAdapter(adapter);

            /** 实现界面的显示 **/
            if (index < 0 || index >= images.size()) {
                // An out-of-range index falls back to the first page; for example, 7 with 5
                // entries becomes 0.
                index = 0;
            }

            // 循环播放时第一页为占位页，实际位置后移一位
            int item = loop ? index + 1 : index;

            viewPager.setCurrentItem(item);

            // The first automatic turn comes one full interval after the pages are shown.
            if (autoScroll) {
                autoHandler.postDelayed(autoScrollTask, intervalMSecond);
            }
        }
    }

    public void setIndicatorVisibility(int visibility) {
        indicatorVisibility = visibility;
    }

    /**
     * 设置是否循环播放
     * 
     * @param loop
     */
    public void setLoop(boolean loop) {
        // Must be set before showPages, because the dot count, the starting item and the remapping
        // in onPageSelected all read it.
        this.loop = loop;
    }

    /** 监听viewPager变化的事件 */
    @Override
    public void onPageScrollStateChanged(int state) {

        // Dragging sets touching, so AutoScrollHandler
        // leaves the page alone. Idle restores pagerRef and resets lastTouchTime, so the next
        // automatic turn waits a full interval. It then hands setCurrentItem the currentPosition
        // remapped in onPageSelected.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            touching = true;
        } else {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (pagerRef != null) {
                    pagerRef.setScrollable(true);
                }

                lastTouchTime = System.currentTimeMillis();

                viewPager.setCurrentItem(currentPosition, false);
            }
            // Every state other than dragging, settling included, clears touching.
            touching = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /** 当viewPager的某一界面被选中时 */
    @Override
    public void onPageSelected(int i) {
        // Last list position, which in loop mode is the trailing wrap page.
        int index = images.size() - 1;
        currentPosition = i;

        if (loop) {
            // Example with 5 entries (3 real pages): landing on 0 maps to 3, the last real page,
            // and landing on 4 maps to 1, the first real page. Other positions stay as they are.
            if (i == 0) {
                currentPosition = index - 1;
            } else if (i == index) {
                currentPosition = 1;
            }
            // Dots are numbered from zero over real pages only, so list position 1 lights dot 0.
            i = currentPosition - 1;
        }

        updateIndicator(i);
    }

    private void updateIndicator(int currentPosition) {
        // Every dot is first reset to the same background, then only the chosen one gets
        // img_checked.
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(2130837593);
        }

        // An index not below the dot count leaves every dot unselected instead of failing.
        if (indicators.length > currentPosition) {
            indicators[currentPosition].setBackgroundResource(R.drawable.img_checked);
        }
    }
}
