/*
 * Serves a caller-supplied list of views as ViewPager pages: each page object is the view itself,
 * added to the pager when instantiated and removed when destroyed.
 */
package com.norlatro.layout.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of notice page views, one page per view.
 */
public class NoticePagerAdapter extends PagerAdapter {

    private final ArrayList<View> views;

    public NoticePagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of an exception.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // Adding a view that already has a parent would throw IllegalStateException, so a view
        // that is still attached is returned as it is.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
