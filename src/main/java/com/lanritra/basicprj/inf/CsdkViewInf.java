/*
 * A channel plug-in extends this class. The game's actions arrive with an ActionCallBack, and the
 * activity and application lifecycle hooks and the WeChat results come in as plain calls. Optional
 * features are reached by a function id through isFunctionSupported, callFunction and
 * callFunctionWithParamsCallBack. callFunction is the only method with a body, and it returns null
 * unless a channel overrides it.
 */
package com.lanritra.basicprj.inf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.CallBackAll;

import org.json.JSONObject;

/**
 * The contract between the fusion host and one channel plug-in. csdkInit runs first; the host then
 * forwards the game's calls and its activity's lifecycle.
 */
public abstract class CsdkViewInf {

    public abstract void csdkInit(Activity activity, CallBackAll callBackAll);

    public abstract void csdkLogin(Activity activity, ActionCallBack actionCallBack);

    public abstract void csdkSwitchAccount(Activity activity, ActionCallBack actionCallBack);

    public abstract void csdkLogout(Activity activity, ActionCallBack actionCallBack);

    public abstract void csdkUpRoleMsg(Activity activity, RoleInfoBean roleInfoBean, ActionCallBack actionCallBack);

    /**
     * Takes both the game's order and the server's create-order response, so the channel has the
     * server order id at hand when it starts the payment.
     */
    public abstract void csdkPay(Activity activity, PayOrderInfoBean payOrderInfoBean, DeepCreateResponse createResponseBean, ActionCallBack actionCallBack);

    public abstract void csdkExit(Activity activity, ActionCallBack actionCallBack);

    public abstract void csdkOnStart(Activity activity);

    public abstract void csdkOnResume(Activity activity);

    public abstract void csdkOnRestart(Activity activity);

    public abstract void csdkOnStop(Activity activity);

    public abstract void csdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void csdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    public abstract void csdkOnNewIntent(Activity activity, Intent intent);

    public abstract void csdkOnPause(Activity activity);

    public abstract void csdkOnDestroy(Activity activity);

    public abstract void csdkOnBackPressed(Activity activity);

    /** Adds the channel's verification params to fromParams for the central server. */
    public abstract JSONObject setChannelParams(JSONObject fromParams);

    public abstract String getWXAppId();

    public abstract String getWXAppKey();

    /**
     * These two hooks take an Application rather than an Activity, so they run without any
     * activity.
     */
    public abstract void csdkAppOnCreate(Application application);

    public abstract void csdkOnAppAttachBaseContext(Application application, Context base);

    /**
     * The WeChat results come in as a result string, a reason and a code, while payment and share
     * results come in as a single int.
     */
    public abstract void authWechatRestlt(String result, String reason, int code);

    public abstract void loginWechatRestlt(String result, String reason, int code);

    public abstract void payResultFromWechat(int result);

    public abstract void wechatShareResult(int result);

    public abstract void csdkShowFloatView(Activity activity);

    public abstract void csdkCloseFloatView(Activity activity);

    public abstract void csdkExitFinish(Activity activity);

    public abstract void csdkOnConfigurationChanged(Activity activity, Configuration newConfig);

    public abstract void csdkOnAppConfigurationChanged(Application application, Configuration newConfig);

    /**
     * Tells for a function id whether this channel handles it.
     */
    public abstract boolean isFunctionSupported(int functionId);

    /** A channel without the function gives no result: null. */
    public String callFunction(Activity activity, int functionId) {
        return null;
    }

    /**
     * Varargs: a call with no extra arguments passes an empty params array.
     */
    public abstract void callFunctionWithParamsCallBack(Activity activity, int functionId, ActionCallBack actionCallBack, Object... params);
}
