/*
 * Gives personal-centre child pages one shared layout. A subclass passes only its title to the
 * constructor. onCreateView loads the page layout by its resource name, sets that title, and wires
 * the back button to return to the previous child page of the hosting plug-in activity.
 */
package com.norlatro.layout.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.base.BaseSimpleFragment;

/**
 * A child page of the personal centre that shows only its title and a back button.
 */
abstract class TitledPageFragment extends BaseSimpleFragment {

    private final String title;

    TitledPageFragment(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_personal_page");
        initBaseView();
        setTitleText(title);
        // The cast assumes the host is Float$TransPluginActivity; under any other activity,
        // tapping back throws ClassCastException.
        setBackOnClickListener(v -> ((Float$TransPluginActivity) getActivity()).goChildFragmentBack());
        return mContentView;
    }
}
