package com.norlatro.layout.activity;

import android.app.Activity;
import android.content.Intent;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import com.pudding.resloader.ReflectResource;
import com.norlatro.layout.bean.FloatItemInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.fragment.personal.PersonalCenterFragment;
import com.norlatro.layout.fragment.servicecenter.ServiceWebFragment;
import com.norlatro.layout.helper.UserHelper;
import com.norlatro.layout.manager.PluginManager;

/**
 * The SDK's plug-in activity (manifest name Float$TransPluginActivity; written as a top-level
 * class because the screens import it under that name). It hosts a stack of fragments: the main
 * page (the personal centre, or the web page that ActivityRouter.openWeb asks for) and the child
 * pages pushed on top of it.
 */
public class Float$TransPluginActivity extends Activity {
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = ReflectResource.getInstance(this).getLayoutView("mixsdk_activity_plugin");
        setContentView(content);
        containerId = ReflectResource.getInstance(this).getWidgetView(content, "mixsdk_plugin_container").getId();
        PluginManager.getInstance().addActivity(this);
        if (savedInstanceState == null) {
            Fragment main;
            if (getIntent().hasExtra(ServiceWebFragment.KEY_URL)) {
                main = new ServiceWebFragment();
                main.setArguments(getIntent().getExtras());
            } else {
                main = new PersonalCenterFragment();
            }
            main.setUserVisibleHint(true);
            getFragmentManager().beginTransaction().add(containerId, main).commit();
        }
    }

    /** Pushes a child page; the page below is hidden until the child goes back. */
    public void goChildFragmentForword(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        Fragment current = fm.findFragmentById(containerId);
        android.app.FragmentTransaction transaction = fm.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        transaction.add(containerId, fragment).addToBackStack(null).commit();
    }

    /** Pops the top child page; on the main page the activity closes. */
    public void goChildFragmentBack() {
        FragmentManager fm = getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    /**
     * Goes back to the main page when the float settings hold an entry of that module type, and
     * tells whether it did.
     */
    public boolean selectMainItemPage(String moduleType) {
        FloatInfoResponse info = UserHelper.getFloatInfo();
        if (info == null || info.getFloatBallAnother() == null) {
            return false;
        }
        for (FloatItemInfo item : info.getFloatBallAnother()) {
            if (moduleType.equals(item.getModuleType())) {
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return true;
            }
        }
        return false;
    }

    /** Camera and gallery results (started from this activity by CameraUtil) go to the top page. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment current = getFragmentManager().findFragmentById(containerId);
        if (current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        goChildFragmentBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PluginManager.getInstance().removeActivity(this);
    }
}
