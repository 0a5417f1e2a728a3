/*
 * Adapts the SDK's IUser calls to the YaoLingSDK singleton: the constructor completes that SDK's
 * init with the channel info, and most user methods forward directly while the rest are empty or
 * return constants. extendedFunctionInterface dispatches on a numeric code to open the store page,
 * call or query customer service through OUniApi, or open the user agreement or privacy page, and
 * reports results through onExtendedFunctionInterfaceResult. Two static helpers support the page
 * case: openExternalBrowser launches a browsable VIEW intent, and getMetaDataValue reads manifest
 * meta-data through a process-wide cache.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.oding.gamesdk.api.OUniApi;
import com.taldalia.sdk.extension.plugin.TaldaLiaExtraPlugin;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.Arrays;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class YaoLingUser implements IUser {
    /**
     * Keyed by the trimmed key; entries are never removed, and a missing key is stored as "", so
     * later lookups skip PackageManager.
     */
    private static final Map<String, String> sMetaDataCache = new HashMap<String, String>();

    /**
     * Only these names count as supported in isSupportMethod; queryAge, realName and the extended
     * codes are outside this list.
     */
    private String[] supportedMethods = new String[]{"login", "switchLogin", "logout", "exit", "getCurrChannel", "getSubChannel"};
    private String TAG = "YaoLingUser";
    public YaoLingUser(Activity activity) {
        try {
            // Init failures are printed and swallowed, so the object is still built and later
            // calls reach a YaoLingSDK that may not have finished init.
            YaoLingSDK.getInstance().finishInitSDK(TaldaLiaSDK.getInstance().getChannelInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(this.supportedMethods, methodName);
    }

    public void exit() {
        Log.d(this.TAG, "YaoLingUser.exit()");
        YaoLingSDK.getInstance().exit();
    }

    public void login() {
        YaoLingSDK.getInstance().login();
    }

    public void logout() {
        Log.d(this.TAG, "YaoLingUser.logout()");
        YaoLingSDK.getInstance().logout();
    }

    public boolean showAccountCenter() {
        YaoLingSDK.getInstance().showUserCenter();
        // Returns true whatever showUserCenter does, so callers cannot tell whether the center
        // opened.
        return true;
    }

    public void submitExtraData(UserExtraData extraData) {
        YaoLingSDK.getInstance().submitGameData(extraData);
    }

    public void extEventFunc(String event) {
        // 扩展接口
        YaoLingSDK.getInstance().extEventFunc(event);
    }

    public void queryProducts() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void postGiftCode(String s) {

    }

    public void switchLogin() {
        // Forwards to the SDK method spelled switchLgoin.
        YaoLingSDK.getInstance().switchLgoin();
    }

    public String getCurrChannel(Context context) {
        // Prefixing "" turns the channel id into its string form.
        return "" + TaldaLiaSDK.getInstance().getCurrChannelId();
    }

    public String getSubChannel(Context context) {
        return "" + TaldaLiaSDK.getInstance().getSubChannelId();
    }

    //实名认证-游戏调用借口
    @Override
    public void realName() {
        TaldaLiaLog.d("YaoLingUser.realName()...");
        YaoLingSDK.getInstance().realName();
    }

    //实名认证注册

    @Override
    public void realNameRegister() {

    }

    @Override
    public void queryBindPhone(int type) {

    }

    //查询年龄接口-游戏调用借口

    @Override
    public void queryAge(int age) {
        TaldaLiaLog.d("YaoLingUser.sdkQueryAge()...");
        YaoLingSDK.getInstance().queryAge(age);
    }

    @Override
    public String querySwitchStatus(JSONObject params) {
        return null;
    }


    public void scanningFunction(Context context, String content) {
        TaldaLiaLog.d("scanningFunction " + content);
    }


    /**
     * 扩展接口回调
     *
     * @param context Context
     * @param code    8 跳转商店评分，1022 调用客服，1141022 查询是否支持客服，1026 用户协议，1027 隐私政策
     * @param data    附加数据(JSON)
     */
    @Override
    public void extendedFunctionInterface(Context context, int code, String data) {
        TaldaLiaLog.d("LeLanUser.extendedFunctionInterface() code=" + code + " msg=" + data);
        switch (code) {
            case 8:
                // 跳转商店评分
                TaldaLiaExtraPlugin.jumpToStore(TaldaLiaSDK.getInstance().getContext(), TaldaLiaSDK.getInstance().getContext().getPackageName(), "com.xiaomi.market", new ResultListener() {
                    @Override
                    public void onSuccessResult(int code, String data) {
                        TaldaLiaLog.d("jumpToStore.onSuccess: code=" + code + " msg=" + data);
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(8, true, data);
                    }

                    @Override
                    public void onFailResult(int code, String data) {
                        TaldaLiaLog.d("jumpToStore.onFail: code=" + code + " msg=" + data);
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(8, false, data);
                    }
                });
                break;
            case 1022:
                Log.d(this.TAG, "1022 调用客服功能");
                // The same function id 107 is used here and in the support query below, so the
                // query tells whether this call can work.
                String functionData = OUniApi.callFunction(TaldaLiaSDK.getInstance().getContext(), 107);
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1022, true, functionData);
                break;
            case 1141022:
                Log.d(this.TAG, "1141022 查询是否支持客服功能");
                boolean isFuncSupport = OUniApi.isFunctionSupported(107);
                // Support is passed as the success flag with empty data.
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1141022, isFuncSupport, "");
                break;
            case 1026:
            case 1027:
                //打开用户协议和隐私政策
                //解析 data 中的 url
                String Url = "";
                try {
                    // A null or non-JSON data string throws and is ignored, leaving Url empty;
                    // optString gives "" when the url key is missing.
                    JSONObject object = new JSONObject(data);
                    Url = object.optString("url");
                    if (TextUtils.isEmpty(Url)) Url = "";
                } catch (Throwable ignored) {
                }
                // An empty URL from data falls back to the manifest meta-data key for that code.
                if (code == 1026) {
                    //用户服务协议
                    if (Url.isEmpty()) {
                        Url = getMetaDataValue(TaldaLiaSDK.getInstance().getContext(), "OuniUserUrl");
                    }
                } else if (code == 1027) {
                    //隐私政策
                    if (Url.isEmpty()) {
                        Url = getMetaDataValue(TaldaLiaSDK.getInstance().getContext(), "OuniPrivaceUrl");
                    }
                }
                // The return value is ignored, and 1026 and 1027 send no result callback; an empty
                // URL simply opens nothing.
                openExternalBrowser(TaldaLiaSDK.getInstance().getContext(), Url);
                break;
        }
    }

    public static boolean openExternalBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) return false;
        String u = url.trim();
        if (!u.startsWith("http://") && !u.startsWith("https://")) {
            u = "https://" + u;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(u));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Starting an activity from a non-Activity context needs NEW_TASK, otherwise
            // startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // With no app able to handle the intent, nothing is started and false is returned.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取 AndroidManifest 的 meta-data 值
     * 使用 PackageManager#GET_META_DATA 读取 application 的 meta-data。
     */
    public static String getMetaDataValue(Context context, String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String k = key.trim();

        // Only map access is locked; the PackageManager read runs unlocked, so two threads may
        // both read, and the second check keeps whichever value was stored first.
        synchronized (sMetaDataCache) {
            if (sMetaDataCache.containsKey(k)) {
                return sMetaDataCache.get(k);
            }
        }

        String value = "";
        try {
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.containsKey(k)) {
                    Object v = info.metaData.get(k);
                    // Non-string meta-data is converted with String.valueOf, so an integer entry 5
                    // is returned as "5".
                    value = v == null ? "" : String.valueOf(v);
                }
            }
        } catch (Exception e) {
            Log.e("TaldaLiaSDK", "getMetaDataValue error: " + e.getMessage());
        }

        synchronized (sMetaDataCache) {
            if (!sMetaDataCache.containsKey(k)) {
                sMetaDataCache.put(k, value);
            }
            return sMetaDataCache.get(k);
        }
    }


    //获取广告标识

    public String getADParams(Context context) {
        // Always returns "" for this channel.
        return "";
    }

    @Override
    public String getChannelDealer(Context context) {
        // Returns a fixed dealer name whatever the context.
        return "xiaomi";
    }

    //向游戏传递自定义协议
    @Override
    public void loginCustom(String protocol) {

    }

    //特殊用户检测接口
    @Override
    public void SpecialPrivilegeDetection(int i) {

    }

    //统一参数获取接口
    @Override
    public String parameterObtainInterface(Context context, int paramType, String dataType) {
        // Returns null for every parameter type.
        return null;
    }

    //渠道外扩的扩展接口
    @Override
    public void userExtraMethodEntrance(int type) {

    }
}
