/*
 * Keeps one shared instance that collects device and app identifiers (OAID, IMEI, Android ID, MAC,
 * IMSI, network type, screen and notch sizes) and holds most of them back until the user agrees to
 * the privacy terms. onAppAttach should run first: it asks for the OAID certificate, loads the
 * native library and registers an event listener. When event 991004 arrives, the listener sets
 * privacyAgreed and then calls initUtils, which stores the Context and starts OAID init. Until
 * privacyAgreed is set by that event or by ignorePrivacy, checkBlock returns true and guarded
 * getters return the refusal string, -1 or false. The static custom values override the fetched
 * Android ID and OAID, and IMEI, MAC and IMSI are cached in instance fields after the first read.
 */
package com.fendavel.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.taldalia.game.util.SensorUtils;
import com.taldalia.module_oaid.AsyncTaskUtils;
import com.taldalia.module_oaid.OaidOperateUtils;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.IEventListener;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.fendavel.tools.deviceStr.IDevStrListener;
import com.fendavel.tools.utils.ChannelADParameterRequestUtils;
import com.fendavel.tools.utils.CheckEmulatorUtils;
import com.fendavel.tools.utils.GPUUtils;
import com.fendavel.tools.utils.InterrogationUtils;
import com.fendavel.tools.utils.NetAssistUtils;
import com.fendavel.tools.utils.NotchTools;
import com.fendavel.tools.utils.ScreenUtil;
import com.fendavel.tools.utils.SharedPreferencesUtils;
import com.fendavel.tools.utils.SyStemDataUtils;
import com.fendavel.tools.utils.asynctask.IDevStrExcute;
import com.fendavel.tools.utils.net.AsynchronousOperationUtils;
import com.fendavel.tools.utils.notch.DeviceAdapter;
import com.fendavel.tools.utils.util.DeviceUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

/**
 * All state (privacyAgreed, the caches, deviceAdapter) lives on the single instance, so callers
 * must use getInstance rather than keep their own copy.
 */
public class ApplicationInformationUtils {
    private final static String TAG = "ApplicationInformationUtils";
    private static final String APPINFO_VERSION ="1.1.0";
    private static final String CONFIG_FILE_NAME = "taldalia_channel_config.properties";
    /**
     * Null means not yet read; if the system lookup itself returns null the cache stays null, so
     * the next call reads again.
     */
    private String cacheImei = null;
    private String mGaid;
    private boolean isInit;
    /**
     * Read only through checkBlock; it stays false until event 991004 or ignorePrivacy sets it,
     * and nothing here sets it back.
     */
    private boolean privacyAgreed;
    /**
     * Empty means unset: the getters test these with TextUtils.isEmpty, so setting "" turns an
     * override off again.
     */
    public static String customAndroidId = "";
    public static String customOaid = "";
    public static String expand = "";
    public static String ext = "";
    public static String webId = "";
    private static ApplicationInformationUtils applicationInformationUtils;
    private ApplicationInformationUtils(){
    }
    /**
     * 获取单例
     */
    public static ApplicationInformationUtils getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer check from each building an instance.
        if(applicationInformationUtils == null){
            synchronized (ApplicationInformationUtils.class){
                if(applicationInformationUtils == null){
                    applicationInformationUtils = new ApplicationInformationUtils();
                }
            }
        }
        return applicationInformationUtils;
    }

    public void onAppAttach(Context context) {
        // Both calls share one try, so an exception from the certificate request also skips
        // loadLibrary; Throwable is caught because a missing native library raises
        // UnsatisfiedLinkError, which is an Error rather than an Exception.
        try {
            if(context != null) {
                TaldaLiaLog.d("首次请求OAID证书......");
                AsyncTaskUtils.firstGetCertificateContent(context.getPackageName(), context);
            }else{
                TaldaLiaLog.d("当前context为空...");
            }
            // 确保进程内已加载 so
            System.loadLibrary("msaoaidsec");
            TaldaLiaLog.d("ApplicationInformationUtils.onAppAttach 已加载msaoaidsec");
        } catch (Throwable e) {
            TaldaLiaLog.d("msaoaidsec不存在");
        }
        EventHandler.getInstance().addListener(new IEventListener() {
            @Override
            public void onEvent(Context context, int event, boolean success, String code, Object obj) {
                // 991004: 用户已同意隐私协议
                if (event == 991004) {
                    try {
                        EventHandler.getInstance().makeCallLog("ApplicationInformationUtils.privacyAgreed");
                        TaldaLiaLog.d("onAppAttach Constants.EVENT_PRIVACY_AGREED......");
                        // The flag must be set before initUtils, because initUtils returns early
                        // while checkBlock still reports true.
                        privacyAgreed = true;
                        SensorUtils.getInstance().sensorChanged(TaldaLiaSDK.getInstance().getApplication());
                        // Uses the SDK's application context rather than the listener's context
                        // argument, so the stored mContext is application scoped.
                        ApplicationInformationUtils.getInstance().initUtils(TaldaLiaSDK.getInstance().getApplication());
                    } catch (Exception e) {
                        TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                    }
                }
            }
        });
    }
     /**
      * Static and null until initUtils passes the privacy check or getNotchHeight fills it;
      * getOaid and getContext read it as is.
      */
     private static Context mContext;

    public void initUtils(Context context) {
        // Returning here leaves mContext unset, so Context-dependent calls made before agreement
        // get no stored context.
        if(checkBlock()){
            TaldaLiaLog.d("ApplicationInformationUtils init failed: 请先同意协议");
            return;
        }
        mContext = context;
        String masterID;
        try (InputStream in = mContext.getAssets().open(CONFIG_FILE_NAME)) {
            Properties prop = new Properties();
            // If the file cannot be read, masterID becomes "-1" and OAID init still runs. OAID
            // init is skipped only when the file loads but lacks TALDALIA_CHANNEL_DEALER_ID.
            prop.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            masterID = prop.getProperty("TALDALIA_CHANNEL_DEALER_ID");
        } catch (Exception e) {
            e.printStackTrace();
            masterID = "-1";
        }
        if (masterID != null) {
            TaldaLiaLog.d("ApplicationInformationUtils init oaid");
            OaidOperateUtils.getInstance(mContext).initOaid();
        } else {
            TaldaLiaLog.d("masterID is null....");
        }
    }

    //服务端设备标识数据处理
    public void initServerDevStr(Context context,IDevStrListener listener){
        // If GPU info is already known the request goes out at once with a null map; otherwise it
        // waits for the GPU init callback and passes that map, so the listener is only reached
        // asynchronously.
        if (GPUUtils.getInstance().getGpuInfo() !=null){
            AsynchronousOperationUtils.getDevStr(context,listener,null);
        }else {
            GPUUtils.getInstance().initGpuInfo(TaldaLiaSDK.getInstance().getApplication(), new IDevStrExcute() {
                @Override
                public void Successful(Map<String, Object> map) {
                    AsynchronousOperationUtils.getDevStr(context,listener,map);
                }
            });
        }
    }

    //获得Oaid
    public String getOaid() {
        // Without an override the fetched OAID is stored under "cache_oaid" in shared preferences,
        // then fetched again for the return value; both calls use mContext as set by initUtils.
        if(!TextUtils.isEmpty(customOaid)){//假如设置了customOaid，直接用
            return customOaid;
        }
        SharedPreferencesUtils.setParam(mContext, "cache_oaid", OaidOperateUtils.getInstance(mContext).getOaid());
        return OaidOperateUtils.getInstance(mContext).getOaid();
    }

    private String cacheImsi = null;
    public String getImei(Context context){
        if(checkBlock()){
            return "协议未被同意";
        }
        // This channel check runs before the cache, so for that channel an empty string is
        // returned even when an IMEI was cached earlier.
        if(InterrogationUtils.isOppoChannel()){
            return "";
        }
        if(cacheImei != null){
            return cacheImei;
        }
        String imei = SyStemDataUtils.getIMEI(context);
        cacheImei = imei;
        if(imei == null){
            return "";
        }
        return imei;
    }

    public String getAndroidId(Context context){
        // The override is checked before checkBlock, so a custom Android ID is returned even
        // before the user agrees.
        if(!TextUtils.isEmpty(customAndroidId)){
            TaldaLiaLog.d("customAndroidId is "+customAndroidId);
            return customAndroidId;
        }
        if(checkBlock()){
            TaldaLiaLog.d("execute is checkBlock......");
            return "协议未被同意";
        }
        return SyStemDataUtils.getInstance().getAndroidID(context);
    }

    public String getDevStr(Context context){
        if(checkBlock()){//设备标识参考获取策略--业务层必接
            return "协议未被同意";
        }
        String devStr;
        String taldaliaServerURL = TaldaLiaSDK.getInstance().getTaldaLiaServerURL();
        try {
            // Order matters: a URL containing "rhsdk" takes this branch even if it also contains
            // "hw.". Only a URL that matches none of these substrings but contains "hw." gets the
            // Android ID. If the URL is null, contains throws, and the catch below falls back to
            // the normal device string.
            if(taldaliaServerURL.contains("sdk.vendor.example") || taldaliaServerURL.contains("sdk-test.vendor.example") || taldaliaServerURL.contains("rhsdk.partner.example") || taldaliaServerURL.contains("rhsdk")){//SDK上层地址对应服务端的标识数据处理填写正常
                devStr = SyStemDataUtils.getInstance().getDevStr(context);
            }else if(taldaliaServerURL.contains("hw.")){//SDK上层的地址对应服务端是用androidID,对应服务端的标识数据处理填写androidID
                devStr = SyStemDataUtils.getInstance().getAndroidID(context);
            }else{
                //不认识的更换地址，默认使用设备标识
                devStr = SyStemDataUtils.getInstance().getDevStr(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            devStr = SyStemDataUtils.getInstance().getDevStr(context);
        }
        // A null result is turned into "" so callers never receive null from this path.
        return devStr == null ? "" : devStr;
    }

    public String getPackageName(Context context){
        if(checkBlock()){
            return "协议未被同意";
        }
        return SyStemDataUtils.getInstance().getPackageName(context);
    }

    private String cacheMac = null;
    public String getMac(Context context){
        if(checkBlock()){
            return "协议未被同意";
        }
        if(cacheMac != null){
            return cacheMac;
        }
        String mac = SyStemDataUtils.getInstance().getMac(context);
        cacheMac = mac;
        if(mac == null){
            return "";
        }
        return mac;
    }

    public String getApkName(Context context){
        if(checkBlock()){
            return "协议未被同意";
        }
        return SyStemDataUtils.getInstance().getAppName(context);
    }

    @Deprecated
    public String getSdkVer(Context context){
        try {
            // Reads CHANNEL_SDK_VERSION_NAME from the channel info; a missing key or any exception
            // gives "". It does not check privacy.
            if(TaldaLiaSDK.getInstance().getChannelInfo().contains("CHANNEL_SDK_VERSION_NAME")){
                return TaldaLiaSDK.getInstance().getChannelInfo().getString("CHANNEL_SDK_VERSION_NAME");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public String getApkVer(Context context){
        if(checkBlock()){
            return "协议未被同意";
        }
        PackageManager manager = context.getPackageManager();
        //获取包信息
        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks for no extra package data, since only versionName is needed;
            // NameNotFoundException falls through to "".
            packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getOsVer() {
        if(checkBlock()){
            return "协议未被同意";
        }
        return SyStemDataUtils.getInstance().getSystemVersion();
    }

    public String getNetwork(Context context){
        if(checkBlock()){
            return "协议未被同意";
        }
        // The numeric network type is returned as its decimal string, for example 1 becomes "1".
        return String.valueOf(NetAssistUtils.getNetworkType(context));
    }

    public String getRHParams(Context context){
        return ChannelADParameterRequestUtils.getAssetsProperties(context);
    }

    public String getChannelADParams(Context context){
      return ChannelADParameterRequestUtils.getChannelADInfo(context);
    }

    public String getDeviceName(Context context) {
        if(checkBlock()){
            return "协议未被同意";
        }
        // The emulator check wins, so on an emulator the fixed emulator label is returned instead
        // of brand and model.
        return CheckEmulatorUtils.isEmulator(context) ? "模拟器" : SyStemDataUtils.getDeviceBrand()+" "+SyStemDataUtils.getSystemModel();
    }

    public String getGaid() {

        return mGaid;
    }

    public String getImsi(Context context) {
        // A null context gets the same refusal string as a blocked call.
        if(context == null){
            return "协议未被同意";
        }
        if(checkBlock()){
            return "协议未被同意";
        }
        // Null means not fetched; an empty result is cached and mapped to "无卡" on every later
        // call, while a null result leaves the cache null and is fetched again next time.
        if(cacheImsi != null){
            if(TextUtils.isEmpty(cacheImsi)){
                return "无卡";
            }
            return cacheImsi;
        }else{
            cacheImsi = DeviceUtil.getOperators(context);
            if(TextUtils.isEmpty(cacheImsi)){
                return "无卡";
            }
            return cacheImsi;
        }
    }

    public int getStatusBarHeight(Activity context){
        if(checkBlock()){
            // -1 tells callers the value was withheld; a real height is never negative.
            return -1;
        }
        return NotchTools.getFullScreenTools().getStatusHeight(context.getWindow());
    }

    public int getScreenWidth(Context context) {
        if(checkBlock()){
            return -1;
        }
        int[] screen=ScreenUtil.getScreenSize(context);
        // getScreenSize returns {width, height}, so index 0 is the width and getScreenHeight reads
        // index 1.
        return screen[0];
    }

    public int getScreenHeight(Context context) {
        int[] screen=ScreenUtil.getScreenSize(context);
        return screen[1];
    }
    private DeviceAdapter deviceAdapter;
    public int getNotchHeight(Activity context) {
        try {
            // Fills mContext only when nothing set it yet, so a later initUtils can still replace
            // it with its own context.
            if(mContext==null){

                mContext=context;
            }
            // The adapter is created once and reused; if Create returns null it is tried again on
            // the next call, and any exception gives a height of 0.
            if(deviceAdapter ==null){
                deviceAdapter = DeviceAdapter.Create();
            }
            if(deviceAdapter==null){
                return 0;
            }
            return deviceAdapter.getNotchHeigth();
        }catch (Exception exception){
            exception.printStackTrace();
            return 0;
        }
    }

    public String getExt() {
        TaldaLiaLog.d("ext="+ext);
        // Null and empty both give "", so callers always get a non-null string.
        if(!TextUtils.isEmpty(ext)){
            return ext;
        }
        return "";
    }

    public boolean isNotchScreen(android.app.Activity act){
        if(checkBlock()){
            return false;
        }
        return NotchTools.getFullScreenTools().isNotchScreen(act.getWindow());
    }

    public static void setAndroidId(String androidId){
        customAndroidId = androidId;
    }
    
    public static void setOaid(String OAID){
        customOaid = OAID;
    }

    public static void setExt(String ext_){
        ext = ext_;
    }


    public boolean checkBlock(){
        // Logs on every call, so each guarded getter writes a log line, and an error line while
        // not agreed.
        TaldaLiaLog.d("checkBlock privacyAgreed is "+String.valueOf(privacyAgreed));
        if(privacyAgreed){
            return false;
        }
        TaldaLiaLog.e("ApplicationInformationUtils not agreed!");
        return true;
    }

    public void ignorePrivacy() {
        // Only sets the flag: unlike the 991004 event, it does not run the sensor step or
        // initUtils, so OAID init must be started separately.
        privacyAgreed = true;
    }

    public Context getContext() {
        return mContext;
    }
}
