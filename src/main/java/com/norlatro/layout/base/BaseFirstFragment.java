package com.norlatro.layout.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;

/**
 * Base of the SDK's first-level pages. onCreateView takes the layout from getContentView() into
 * mContentView, binds the shared title bar and loading cover (as BaseSimpleFragment does), marks
 * the view as created and runs initFragment(). Showing and hiding the page (setUserVisibleHint,
 * onHiddenChanged) call onVisible()/onFragmentShow() and onInvisible()/onFragmentHide().
 */
public abstract class BaseFirstFragment extends Fragment {

    protected View mContentView;
    protected TextView mTvTitle;
    protected View mBackView;
    protected View mLoadingLayout;
    protected boolean isViewCreated = false;
    /** Stays on a page shorter than this (milliseconds) are not reported. */
    protected long minOnlineTime = 1000;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = getContentView();
            ReflectResource res = ReflectResource.getInstance(getActivity());
            mTvTitle = (TextView) res.getWidgetView(mContentView, "mixsdk_tv_title");
            mBackView = res.getWidgetView(mContentView, "mixsdk_iv_back");
            mLoadingLayout = res.getWidgetView(mContentView, "mixsdk_base_layout_loading");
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

    public void setTitleText(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    public void setBackOnClickListener(View.OnClickListener listener) {
        if (mBackView != null) {
            mBackView.setOnClickListener(listener);
        }
    }

    public void showLoading() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmptyLayout() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }
}
