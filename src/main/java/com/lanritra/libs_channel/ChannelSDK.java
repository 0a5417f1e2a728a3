/*
 * Adapts a channel SDK, driven through the QYManager singleton, to the host's CsdkViewInf
 * contract. csdkInit must run first: it stores the CallBackAll used by the listener callbacks,
 * starts the SDK with sdkListener, and reads an ad id from manifest meta-data. Init, login, logout
 * and exit results flow back from the SDK into sdkListener. The listener relays them to
 * CallBackAll and records the verification values that setChannelParams later adds to outgoing
 * JSON. Role reports, payments and Activity lifecycle events become SDK calls, and the enterUpload
 * flag limits enter-game reports to one per session.
 */
package com.lanritra.libs_channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.lanritra.basicprj.bean.CsdkLoginBean;
import com.lanritra.basicprj.bean.PayOrderInfoBean;
import com.lanritra.basicprj.bean.RoleInfoBean;
import com.lanritra.basicprj.bean.response.DeepCreateResponse;
import com.lanritra.basicprj.callback.ActionCallBack;
import com.lanritra.basicprj.callback.CallBackAll;
import com.lanritra.basicprj.inf.CsdkViewInf;
import com.pgame.sdkall.QYManager;
import com.pgame.sdkall.ad.QYGame;
import com.pgame.sdkall.ad.callback.AdCallBack;
import com.pgame.sdkall.entity.CallbackInfo;
import com.pgame.sdkall.entity.QYPayInfo;
import com.pgame.sdkall.entity.RoleInfos;
import com.pgame.sdkall.entity.SdkInitInfo;
import com.pgame.sdkall.listener.SDKListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSDK extends CsdkViewInf {
    private String TAG = "CSDK_Channel";
    /**
     * True once an enter-game role report has been sent; csdkUpRoleMsg skips further type 2
     * reports until a logout, account switch or onLogout callback clears it.
     */
    private boolean enterUpload = false;
    /**
     * These three values are copied from the last successful onLogin and stay null until then;
     * setChannelParams is the only reader.
     */
    private String platformId;
    private String timestamp;
    private String sign;
    /**
     * Ad id from the manifest meta-data key yl_ad_id, set in csdkInit; both isFunctionSupported
     * and the ad call depend on it.
     */
    private String yl_ad_id;
    private CallBackAll callBackAll;

    public ChannelSDK() {
    }

    /**
     * The init, login, logout and exit branches dereference callBackAll, so this listener relies
     * on csdkInit having assigned it first.
     */
    private SDKListener sdkListener = new SDKListener() {
        @Override
        public void onInit(int code) {
            // Only code 0 is a success, as for login; the host has no failure callback.
            if (code == 0) {
                callBackAll.authSuccess();
            }
            Log.i(TAG, "csdkInit onInit");
        }

        @Override
        public void onLogin(Object obj, int code) {
            Log.i(TAG, "csdkInit onLogin");
            if (code == 0) {
                CallbackInfo callbackinfo = (CallbackInfo) obj;
                //渠道参数，服务器校验用
                platformId = callbackinfo.platformId;
                timestamp = callbackinfo.timestamp;
                sign = callbackinfo.sign;
                CsdkLoginBean loginBean = new CsdkLoginBean();
                loginBean.setOpenId(callbackinfo.userId);
                loginBean.setUserId(callbackinfo.userId);
                callBackAll.loginSuccess(loginBean);
            } else {
                // Any nonzero code is reported to the host as loginCancel, whatever its cause.
                callBackAll.loginCancel();
                Log.i(TAG, "loginCancel");
            }
        }

        @Override
        public void onLogout(int code) {
            Log.i(TAG, "csdkInit onLogout");
            // Clearing enterUpload here as well as in csdkLogout means the next type 2 role report
            // after any logout callback is sent again.
            callBackAll.logoutSuccess();
            //停止角色记录并上报
            enterUpload = false;

        }

        @Override
        public void onExit(int code) {
            Log.i(TAG, "csdkInit onExit");
            if (0 == code) {
                // Only on code 0 is the SDK torn down and the host told to exit; other codes leave
                // the game running.
                QYManager.getInstace().sdkDestroy();
                //游戏退出
                callBackAll.exit();
            }
        }

        @Override
        public void onPay(int code) {
            // Pay results are only logged, and no payment outcome is passed to callBackAll.
            Log.i(TAG, "csdkInit onPay");

        }

    };

    @Override
    public void csdkInit(Activity activity, CallBackAll callBackAll) {
        // This is assigned before init, so an onInit callback delivered during init already finds
        // it.
        this.callBackAll = callBackAll;
        SdkInitInfo sdkInitInfo = new SdkInitInfo();
        sdkInitInfo.setmCtx(activity);
        //渠道SDK初始化
        QYManager.getInstace().init(sdkInitInfo, sdkListener);
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // GET_META_DATA is needed for metaData to be filled in; a missing key leaves yl_ad_id
            // null, which isFunctionSupported treats as unsupported.
            yl_ad_id = ai.metaData.getString("yl_ad_id");
            System.out.println("yl_ad_id===" + yl_ad_id);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "csdkInit");
    }

    /**
     * The login result arrives through sdkListener.onLogin rather than through actionCallBack,
     * which is not used here.
     */
    @Override
    public void csdkLogin(Activity activity, ActionCallBack actionCallBack) {
        //调用SDK渠道登录
        QYManager.getInstace().login();
        Log.i(TAG, "csdkLogin");
    }

    @Override
    public void csdkSwitchAccount(Activity activity, ActionCallBack actionCallBack) {
        Log.i(TAG, "csdkSwitchAccount");
        //渠道账号切换
        QYManager.getInstace().sdkSwitchUser();
        // Cleared so the next enter-game report, for whichever account logs in, is sent.
        enterUpload = false;
    }

    @Override
    public void csdkLogout(Activity activity, ActionCallBack actionCallBack) {
        Log.i(TAG, "csdkLogout");
        QYManager.getInstace().logout();
        //停止角色记录并上报
        enterUpload = false;
    }

    /**
     * Maps the host role bean to RoleInfos and reports it by role_type: 1 is create (infoType 0),
     * 2 is enter game (infoType 1, once per session), 3 is level up (infoType 2), and any other
     * type sends nothing. Level and level-up time become strings by concatenation, so level 25 is
     * sent as "25".
     */
    @Override
    public void csdkUpRoleMsg(Activity activity, RoleInfoBean roleInfoBean, ActionCallBack actionCallBack) {
        Log.i(TAG, "csdkUpRoleMsg");
        RoleInfos roleinfo = new RoleInfos();
        roleinfo.setRoleId(roleInfoBean.getRole_id());
        roleinfo.setRoleName(roleInfoBean.getRole_name());
        roleinfo.setRoleLevel(roleInfoBean.getRole_level() + "");
        roleinfo.setServerName(roleInfoBean.getServer_name());
        roleinfo.setServerId(roleInfoBean.getServer_id());
        roleinfo.setCreateRoleTime(roleInfoBean.getRoleCreateTime());
        roleinfo.setRoleUpLevelTime(roleInfoBean.getRolelevel_ctime() + "");
        // Party, VIP, balance and fight power are fixed values, not taken from roleInfoBean.
        roleinfo.setPartyName("无帮派");
        roleinfo.setVip("1");
        roleinfo.setBalance("0");
        roleinfo.setFightPower("0");
        switch (roleInfoBean.getRole_type()) {
            case 1:
                //创建角色，创建角色上报完成
                roleinfo.setInfoType(0);
                Log.i(TAG, "csdkUpRoleMsg TYPE_CREATE_ROLE");
                QYManager.getInstace().sdkRoleInfo(roleinfo);
                break;
            case 2:
                if (!enterUpload) {
                    //开始角色记录并上报
                    enterUpload = true;
                    roleinfo.setInfoType(1);
                    Log.i(TAG, "csdkUpRoleMsg TYPE_ENTER_GAME");
                    QYManager.getInstace().sdkRoleInfo(roleinfo);
                }
                break;
            case 3:
                //角色升级,调用sdkRoleInfo
                roleinfo.setInfoType(2);
                Log.i(TAG, "csdkUpRoleMsg TYPE_LEVEL_UP");
                QYManager.getInstace().sdkRoleInfo(roleinfo);
                break;
        }
    }

    /**
     * Builds the payment request from the host order. The order id from the create response serves
     * both as the CP order id and as the callback string, and the amount is narrowed to int by a
     * cast. The outcome only reaches onPay, which logs it.
     */
    @Override
    public void csdkPay(Activity activity, PayOrderInfoBean payOrderInfoBean, DeepCreateResponse createResponseBean, ActionCallBack actionCallBack) {
        Log.i(TAG, "csdkPay amount:" + payOrderInfoBean.getAmount());
        Log.i(TAG, "csdkPay ord:" + createResponseBean.getOrderid());

        QYPayInfo payInfo = new QYPayInfo();
        payInfo.setCpOrderId(createResponseBean.getOrderid());
        payInfo.setRoleId(payOrderInfoBean.getPlayerCode());
        payInfo.setRoleName(payOrderInfoBean.getPlayerName());
        payInfo.setCallBackStr(createResponseBean.getOrderid());
        payInfo.setProductId(payOrderInfoBean.getProductId());
        payInfo.setMoney((int) payOrderInfoBean.getAmount());
        //支付类型
        payInfo.setPayType(0);
        //是否支持多充
        payInfo.setMoreCharge(0);
        payInfo.setProductName(payOrderInfoBean.getProductName());
        //柒游币与人民币的比例
        payInfo.setRate(10);
        // Game gold is filled with the product name, the same value given to productName.
        payInfo.setGameGold(payOrderInfoBean.getProductName());
        Log.i(TAG, "csdkPay payInfo:" + payInfo.toString());
        QYManager.getInstace().pay(payInfo);
    }

    /**
     * Only asks the SDK to exit; the host's exit callback comes from sdkListener.onExit, and only
     * when its code is 0.
     */
    @Override
    public void csdkExit(Activity activity, ActionCallBack actionCallBack) {
        Log.i(TAG, "csdkExit");
        //从游戏调起sdk的退出
        QYManager.getInstace().sdkExit();
    }

    /**
     * Each lifecycle method below forwards its Activity event to the matching QYManager call;
     * permission results and back presses are only logged.
     */
    @Override
    public void csdkOnStart(Activity activity) {
        QYManager.getInstace().onStart(activity);
    }

    @Override
    public void csdkOnResume(Activity activity) {
        Log.i(TAG, "csdkOnResume");
        QYManager.getInstace().onResume(activity);
    }

    @Override
    public void csdkOnRestart(Activity activity) {
        Log.i(TAG, "csdkOnRestart");
        QYManager.getInstace().onReStart(activity);
    }

    @Override
    public void csdkOnStop(Activity activity) {
        Log.i(TAG, "csdkOnStop");
        QYManager.getInstace().onStop(activity);
    }


    @Override
    public void csdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "csdkOnActivityResult");
        QYManager.getInstace().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void csdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "csdkOnRequestPermissionsResult");
    }

    @Override
    public void csdkOnNewIntent(Activity activity, Intent intent) {
        Log.i(TAG, "csdkOnNewIntent");
        QYManager.getInstace().onNewIntent(activity, intent);
    }

    @Override
    public void csdkOnPause(Activity activity) {
        Log.i(TAG, "csdkOnPause");
        QYManager.getInstace().onPause(activity);
    }

    /**
     * Destroys the SDK, the same call onExit makes before telling the host to exit.
     */
    @Override
    public void csdkOnDestroy(Activity activity) {
        Log.i(TAG, "csdkOnDestroy");
        QYManager.getInstace().sdkDestroy();
    }

    @Override
    public void csdkOnBackPressed(Activity activity) {
        Log.i(TAG, "csdkOnBackPressed");
    }

    /**
     * Writes the three login values into the caller's object and returns that same instance.
     * Before a successful login they are null, and org.json's put with a null value removes the
     * key instead of storing it.
     */
    @Override
    public JSONObject setChannelParams(JSONObject fromParams) {
        JSONObject jsonObject = fromParams;
        try {
            //带上参数写给融合的中心服方便验证参数;json格式
            jsonObject.put("platformId", platformId);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("sign", sign);
        } catch (JSONException e) {
            // A JSONException is rethrown as an unchecked RuntimeException instead of being
            // returned to the caller.
            throw new RuntimeException(e);
        }

        return jsonObject;
    }

    /**
     * 生成微信登录时必要的appid
     */
    @Override
    public String getWXAppId() {
        // No WeChat credentials are supplied, so both WeChat getters return null.
        return null;
    }

    /**
     * 生成微信登录时必要的secret
     */
    @Override
    public String getWXAppKey() {
        return null;
    }

    /**
     * Application启动
     */
    @Override
    public void csdkAppOnCreate(Application application) {
        // Only logs the Application class name; no SDK setup happens at Application start.
        Log.e(TAG, application.getClass().getName());

    }

    /**
     * Application attachBaseContext
     */
    @Override
    public void csdkOnAppAttachBaseContext(Application application, Context base) {

    }


    /**
     * 微信获取授权信息
     */
    @Override
    public void authWechatRestlt(String result, String reason, int code) {

    }

    /**
     * 微信登录渠道
     */
    @Override
    public void loginWechatRestlt(String result, String reason, int code) {

    }

    /**
     * 微信支付回调
     */
    @Override
    public void payResultFromWechat(int result) {

    }

    /**
     * 微信分享回调
     */
    @Override
    public void wechatShareResult(int result) {

    }

    /**
     * 显示渠道浮窗
     */
    @Override
    public void csdkShowFloatView(Activity activity) {

    }

    /**
     * 隐藏渠道浮窗
     */
    @Override
    public void csdkCloseFloatView(Activity activity) {

    }

    /**
     * 渠道退出游戏回调
     */
    @Override
    public void csdkExitFinish(Activity activity) {

    }

    /**
     * 更改屏幕方向
     */
    @Override
    public void csdkOnConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    /**
     * Application更改屏幕方向
     */
    @Override
    public void csdkOnAppConfigurationChanged(Application application, Configuration newConfig) {

    }

    //配置了广告id时即视为支持
    @Override
    public boolean isFunctionSupported(int functionId) {
        // functionId is ignored, so every function counts as supported once an ad id is
        // configured, and an empty or missing id turns them all off.
        Log.i(TAG, "csdkOnDestroy yl_ad_id= " + yl_ad_id);
        return !TextUtils.isEmpty(yl_ad_id);
    }

    @Override
    public String callFunction(Activity activity, int functionId) {
        // Closes any shown ad, then defers to the base implementation for the return value.
        QYGame.getInstace().AdClose();
        return super.callFunction(activity, functionId);
    }

    /**
     * Ignores functionId and params and always shows an ad with yl_ad_id. Each ad event is mapped
     * to a result code for actionCallBack, passed with the SDK's message: reward 1, click 2, close
     * 3, error 4.
     */
    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int functionId, final ActionCallBack actionCallBack, Object... params) {
        QYGame.getInstace().Show_Ad(activity, "2", "0", "广告", yl_ad_id, new AdCallBack() {
            @Override
            public void onReward(String msg) {
                actionCallBack.onActionResult(1, msg);
            }

            @Override
            public void onClick(String s) {
                actionCallBack.onActionResult(2, s);
            }

            @Override
            public void onClose(String s) {
                actionCallBack.onActionResult(3, s);
            }

            @Override
            public void onError(String s) {
                actionCallBack.onActionResult(4, s);
            }
        });
    }

}
