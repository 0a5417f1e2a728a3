package com.norlatro.layout.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the SDK's first-level pages. onCreateView takes the layout from getContentView() into
 * mContentView, binds the shared title bar and loading cover (initBaseView), marks
 * the view as created and runs initFragment(). Showing and hiding the page (setUserVisibleHint,
 * onHiddenChanged) call onVisible()/onFragmentShow() and onInvisible()/onFragmentHide().
 */
public abstract class BaseFirstFragment extends BaseSimpleFragment {

    protected boolean isViewCreated = false;
    /** Stays on a page shorter than this (milliseconds) are not reported. */
    protected long minOnlineTime = 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = getContentView();
            initBaseView();
            isViewCreated = true;
            initFragment();
        } else if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        return mContentView;
    }

    public abstract View getContentView();

    public abstract void initFragment();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        changeVisible(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        changeVisible(!hidden);
    }

    private void changeVisible(boolean visible) {
        if (visible) {
            onVisible();
            onFragmentShow();
        } else {
            onInvisible();
            onFragmentHide();
        }
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void onFragmentShow() {
    }

    public void onFragmentHide() {
    }
}
