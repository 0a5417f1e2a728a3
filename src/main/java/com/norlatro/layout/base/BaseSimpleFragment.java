package com.norlatro.layout.base;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.pudding.resloader.ReflectResource;

/**
 * Base of the SDK's child pages. The subclass inflates its layout into mContentView in
 * onCreateView and then calls initBaseView(), which finds the shared title bar (layout
 * mixsdk_include_title_bar: ids mixsdk_title_layout, mixsdk_iv_back, mixsdk_tv_title)
 * and the loading cover (layout mixsdk_include_loading: id mixsdk_base_layout_loading) in it.
 */
public abstract class BaseSimpleFragment extends Fragment {

    protected View mContentView;
    protected TextView mTvTitle;
    protected View mBackView;
    protected View mLoadingLayout;

    public void initBaseView() {
        ReflectResource res = ReflectResource.getInstance(getActivity());
        mTvTitle = (TextView) res.getWidgetView(mContentView, "mixsdk_tv_title");
        mBackView = res.getWidgetView(mContentView, "mixsdk_iv_back");
        mLoadingLayout = res.getWidgetView(mContentView, "mixsdk_base_layout_loading");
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

    /** Shows the loading cover over the page. */
    public void showLoading() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /** Hides the loading cover. */
    public void hideLoading() {
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    /** Empties the page's inputs; may run before the views exist. */
    public void clearInputs() {
    }
}
