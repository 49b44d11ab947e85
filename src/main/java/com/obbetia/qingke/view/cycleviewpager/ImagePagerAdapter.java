/*
 * PagerAdapter that serves the carousel's own ImageView objects as pages. Each position maps
 * straight to the same entry in images. Views are added to and removed from the container as the
 * pager asks, and taps are routed to the fragment's listener.
 */
package com.obbetia.qingke.view.cycleviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class ImagePagerAdapter extends PagerAdapter {
    final CycleViewPager pager;

    ImagePagerAdapter(CycleViewPager pager) {
        this.pager = pager;
    }

    /**
     * 实例化已经存在的View，存入ViewGroup
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createImageView(container, position);
    }

    /**
     * 得到所要滚动图片的个数
     */
    @Override
    public int getCount() {
        // Counts every list entry, wrap pages included, so pager positions equal list indices.
        return pager.images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so an identity check is enough.
        return view == object;
    }

    /**
     * 销毁时从容器中移除View
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 取出图片创建视图
     */
    public View createImageView(ViewGroup container, int position) {
        // The list's ImageView is reused rather than created, and adding a view that still has a
        // parent throws, so each entry can sit in only one position at a time.
        ImageView imageView = pager.images.get(position);
        if (pager.pageClickListener != null) {
            // 设置图片点击监听
            imageView.setOnClickListener(new PageClickListener(this));
        }
        container.addView(imageView);
        return imageView;
    }

    /**
     * 返回POSITION_NONE(-2)，表示View有更新内容
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
