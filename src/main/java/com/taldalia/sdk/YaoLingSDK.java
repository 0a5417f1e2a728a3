/*
 * Adapts the game's TaldaLiaSDK calls to the OUniApi channel SDK through a lazily created
 * singleton. The public finishInitSDK wires everything up: it registers a logout listener,
 * installs lifecycle forwarding and an event listener, and then runs OUniApi.auth, whose success
 * reports init back to TaldaLiaSDK. A successful login stores the channel user name, which pay and
 * extEventFunc later attach to orders and role reports. pay and extEventFunc turn the game's data
 * into OUniApi parameter objects, reshaping prices, JSON extras, levels and creation times.
 * queryAge maps a value in the stored UToken extension to an age result.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.oding.gamesdk.api.OUniApi;
import com.oding.gamesdk.callback.OUniAuthCallBack;
import com.oding.gamesdk.callback.OUniExitCallBack;
import com.oding.gamesdk.callback.OUniLoginCallBack;
import com.oding.gamesdk.callback.OUniLogoutCallBack;
import com.oding.gamesdk.callback.OUniPayCallBack;
import com.oding.gamesdk.model.params.OUniPayParams;
import com.oding.gamesdk.model.params.OUniRoleInfo;
import com.oding.gamesdk.model.params.OUniUserInfo;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.verify.UToken;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state shared between the callbacks below: the privacy flag, the logged-in user name
 * and the onCreate guard.
 */
public class YaoLingSDK {
    public static String TAG = "TaldaLiaSDK_YaoLingSDK";
    /**
     * Created on the first getInstance call and reused afterwards, so the fields below keep their
     * values for as long as this class stays loaded.
     */
    private static YaoLingSDK instance;

    /**
     * Starts false and becomes true only when event 991004 reaches the listener registered in
     * finishInitSDK; onStart reads it to choose the focus value it reports.
     */
    private boolean privacyAgreed;
    /**
     * Empty until a login succeeds; pay and extEventFunc send whatever value is here, so calls
     * made before login carry an empty name.
     */
    private String userName = "";

    /**
     * Guards the single OUniApi.onCreate call made from the first onStart; nothing resets it, so
     * later onStart calls skip onCreate.
     */
    private boolean isOUniApiOnCreateCalled = false;



    private  YaoLingSDK (){
    }

    public static YaoLingSDK getInstance(){
        if (instance == null) {
            instance = new YaoLingSDK();
        }
        return instance;
    }

    /**
     * Registers the OUniApi logout listener, which is the path by which the outcome of switchLgoin
     * comes back.
     */
    private void parseSDKParams(SDKParams params){
        Log.d(TAG, "parseSDKParams");
        TaldaLiaSDK.getInstance().getContext().getResources().getConfiguration();

        OUniApi.registerLogoutCallBack(new OUniLogoutCallBack() {
            @Override
            public void onSwitch() {
                Log.i(TAG,"registerLogoutCallBack...onSwitch()");
            }

            @Override
            public void onLogoutSuccess() {
                Log.i(TAG,"registerLogoutCallBack...onLogoutSuccess()");
                // A successful logout, such as one started by switchLgoin, is reported to
                // TaldaLiaSDK as an account switch.
                TaldaLiaSDK.getInstance().onSwitchAccount();
            }

            @Override
            public void onLogoutFail() {
                Log.i(TAG,"registerLogoutCallBack...onLogoutFail()");
                // A failed logout is not reported to TaldaLiaSDK; the user only sees a short
                // toast.
                Toast.makeText(TaldaLiaSDK.getInstance().getContext(), "退出账号失败，请您重启游戏", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The private finishInitSDK runs last, after the logout listener, lifecycle adapter and event
     * listener are all registered.
     */
    public void finishInitSDK(SDKParams params){

        parseSDKParams(params);

        // Most hooks forward to the matching OUniApi method with the TaldaLiaSDK context;
        // onCreate, onStop, onConfigurationChanged and onWindowFocusChanged do not call OUniApi.
        TaldaLiaSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){

            @Override
            public void onCreate(Bundle savedInstanceState) {
            }

            @Override
            public void onCreate() {
                Log.i(TAG,"onCreate()");
            }

            @Override
            public void onRestart() {
                Log.i(TAG,"onRestart()");
                OUniApi.onRestart(TaldaLiaSDK.getInstance().getContext());
            }

            @Override
            public void onStart() {
                // OUniApi.onCreate is deferred to the first onStart
                if(isOUniApiOnCreateCalled == false) {
                    Log.i(TAG, "onCreate()...");
                    OUniApi.onCreate(TaldaLiaSDK.getInstance().getContext());
                    isOUniApiOnCreateCalled = true;
                }
                Log.i(TAG,"onStart()");
                OUniApi.onStart(TaldaLiaSDK.getInstance().getContext());
                // Until event 991004 has set privacyAgreed, every onStart tells the context its
                // window lacks focus; after that event, onStart reports focus.
                if(privacyAgreed == true){
                    TaldaLiaLog.d("onStart: t");
                    TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(true);
                }else {
                    TaldaLiaLog.d("onStart: f");
                    TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(false);
                }
            }

            @Override
            public void onResume() {
                Log.i(TAG,"onResume()");
                OUniApi.onResume(TaldaLiaSDK.getInstance().getContext());
                // Unlike onStart, onResume reports focus as true without checking privacyAgreed.
                TaldaLiaSDK.getInstance().getContext().onWindowFocusChanged(true);
            }

            @Override
            public void onPause() {
                Log.i(TAG,"onPause()");
                OUniApi.onPause(TaldaLiaSDK.getInstance().getContext());
            }

            @Override
            public void onStop() {
                Log.i(TAG,"onStop()");
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                Log.i(TAG,"onRequestPermissionsResult()");
                OUniApi.onRequestPermissionsResult(TaldaLiaSDK.getInstance().getContext(), requestCode, permissions, grantResults);
            }

            @Override
            public void onNewIntent(Intent intent) {
                Log.i(TAG,"onNewIntent()");
                OUniApi.onNewIntent(TaldaLiaSDK.getInstance().getContext(), intent);
            }

            @Override
            public void onDestroy() {
                Log.i(TAG,"onDestroy()");
                OUniApi.onDestroy(TaldaLiaSDK.getInstance().getContext());
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Log.i(TAG,"onConfigurationChanged()");
            }

            @Override
            public void onBackPressed() {
                Log.i(TAG,"onBackPressed()");
                OUniApi.onBackPressed();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.i(TAG,"onActivityResult()");
                OUniApi.onActivityResult(TaldaLiaSDK.getInstance().getContext(), requestCode, resultCode, data);
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                Log.i(TAG,"onWindowFocusChanged()");
            }
        });


        // Only two event codes are handled: 991004 sets privacyAgreed for later onStart calls,
        // 991005 just logs, and any other code is ignored.
        EventHandler.getInstance().addListener(new IEventListener(){
            @Override
            public void onEvent(Context context, int eventCode, boolean success, String msg, Object ext) {
                try{
                    switch (eventCode) {
                        case 991004:
                            privacyAgreed = true;
                            break;
                        case 991005:
                            Log.i(TAG,"Constants.EVENT_GET_DEVICE_STR......");
                            break;
                    }

                } catch (Exception e){
                        TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                }
            }
        });

        finishInitSDK();

    }

    private void finishInitSDK(){
        TaldaLiaLog.d("onInitFinished");
        // Init is reported to TaldaLiaSDK with code 1 only on auth success; a failed auth only
        // logs, so no init result reaches TaldaLiaSDK in that case.
        OUniApi.auth(TaldaLiaSDK.getInstance().getContext(), null, new OUniAuthCallBack() {
            @Override
            public void onAuthSuccess() {
                TaldaLiaSDK.getInstance().onResult(1, "init success");
            }

            @Override
            public void onAuthFailed() {
                Log.i(TAG,"初始化失败......");
            }
        });
    };

    public void login(){
        TaldaLiaLog.d("login...");
        OUniApi.login(TaldaLiaSDK.getInstance().getContext(), new OUniLoginCallBack() {
            @Override
            public void onLoginSuccess(OUniUserInfo oUniUserInfo) {
                try {
                    // The name is stored before the JSON is built, so pay and role reports still
                    // get it even if a later put throws.
                    userName = oUniUserInfo.getUserName();
                    // Builds a flat JSON object of eleven user fields and hands its string to
                    // onLoginResult; a field whose getter returns null is left out, because
                    // JSONObject.put with a null value removes the key.
                    JSONObject jsData = new JSONObject();
                    jsData.put("account", oUniUserInfo.getAccount());
                    jsData.put("userId", oUniUserInfo.getUserId());
                    jsData.put("userName", oUniUserInfo.getUserName());
                    jsData.put("img", oUniUserInfo.getImg());
                    jsData.put("tele", oUniUserInfo.getTele());
                    jsData.put("token", oUniUserInfo.getToken());
                    jsData.put("gameToken", oUniUserInfo.getGameToken());
                    jsData.put("gameId", oUniUserInfo.getGameId());
                    jsData.put("gameName", oUniUserInfo.getGameName());
                    jsData.put("lastLoginTime", oUniUserInfo.getLastLoginTime());
                    jsData.put("H5SpeedConfig",oUniUserInfo.getH5SpeedConfig());
                    TaldaLiaSDK.getInstance().onLoginResult(jsData.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG,"登录成功，数据处理异常....." + e.getMessage());
                }
            }

            @Override
            public void onLoginFailed() {
                Log.i(TAG,"登录失败......");
            }

            @Override
            public void onLoginCanceled() {
                Log.i(TAG,"登录取消......");
            }
        });
    };

    /**
     * Only asks OUniApi to log out; the outcome arrives through the logout listener registered in
     * parseSDKParams.
     */
    public void switchLgoin(){
        OUniApi.logoutAccount();
    };

    /**
     * Logging out uses the same exit flow, so once OUniApi calls onExit the process ends.
     */
    public void logout(){
        exit();
    };

    public void exit(){
        OUniApi.exit(TaldaLiaSDK.getInstance().getContext(), new OUniExitCallBack() {
            @Override
            public void onExit() {
                // System.exit(0) ends the whole process rather than returning control to the game.
                System.exit(0);
            }
        });
    };

    /**
     * Only logs; nothing is opened through OUniApi.
     */
    public void showUserCenter(){
        TaldaLiaLog.d("SDK.showUserCenter()");
    };

    /**
     * Only logs for types 1 to 4 and ignores other types; nothing reaches OUniApi here, since role
     * reports go through extEventFunc instead.
     */
    public void submitGameData(UserExtraData data){
        switch (data.getDataType()){
            case 1://进入选择服务器界面
                TaldaLiaLog.d("submitGameData 选择服务器");
                break;
            case 2://创建角色
                TaldaLiaLog.d("submitGameData 创建角色");
                break;
            case 3://进入游戏
                TaldaLiaLog.d("submitGameData 角色登录");
                break;
            case 4://玩家升级
                TaldaLiaLog.d("submitGameData 角色升级");
                break;
        }
    };

    public void pay(PayParams data){
        Log.i(TAG, "do pay()......");

        // cpSign comes from the "cpSign" key of the extension JSON; if the extension does not
        // parse, the exception is caught and an empty sign is sent.
        String cpSign = "";

        try {
            JSONObject extObj = new JSONObject(data.getExtension());
            cpSign = extObj.optString("cpSign");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // resultExt holds the order-only JSON before the merge, so if ext data is missing, "null"
        // in any letter case, or fails to parse, the extra still carries order_id. Example: order
        // "A1" with ext data {"k":1} gives {"order_id":"A1","k":1}; a key named order_id in the
        // ext data would replace the order id.
        String resultExt = "";
        try{
            JSONObject jsObj = new JSONObject();
            jsObj.put("order_id", data.getOrderID());
            resultExt = jsObj.toString();

            // merge the game's ext data, if any, into the order extra
            if(!(data.getExtData().isEmpty() || data.getExtData().toLowerCase().equals("null"))){
                JSONObject extDataObj = new JSONObject(data.getExtData());
                Iterator<String> extDataKeys = extDataObj.keys();
                while (extDataKeys.hasNext()) {
                    String key = extDataKeys.next();
                    Object value = extDataObj.opt(key);
                    jsObj.put(key, value);
                }
                resultExt = jsObj.toString();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        OUniPayParams mOUniPayParams = new OUniPayParams();
        mOUniPayParams.setUserName(userName);
        // The price is divided by 100 before formatting and parsing, so a price of 600 becomes the
        // amount 6.0.
        String priceDevide100 = String.valueOf(data.getPrice() / 100);
        mOUniPayParams.setAmount(Double.parseDouble(priceDevide100));
        mOUniPayParams.setOrderId(data.getOrderID());
        mOUniPayParams.setRoleName(data.getRoleName());
        mOUniPayParams.setRoleId(data.getRoleId());
        mOUniPayParams.setProductName(data.getProductName());
        mOUniPayParams.setProductId(data.getProductId());
        mOUniPayParams.setProductDesc(data.getProductDesc());
        mOUniPayParams.setGameServerId(data.getServerId());
        mOUniPayParams.setGameServerName(data.getServerName());
        mOUniPayParams.setExtra(resultExt);
        // Currency is fixed to CNY for every order.
        mOUniPayParams.setCurrency("CNY");
        mOUniPayParams.setCpSign(cpSign);

        // All four pay outcomes only log; no payment result is passed back to TaldaLiaSDK from
        // here.
        OUniApi.pay(TaldaLiaSDK.getInstance().getContext(), mOUniPayParams, new OUniPayCallBack() {
            @Override
            public void onPaySuccess() {
                Log.i(TAG,"支付成功......");
            }

            @Override
            public void onPayFailed() {
                Log.i(TAG,"支付失败......");
            }

            @Override
            public void onPayCancel() {
                Log.i(TAG,"退出支付......");
            }

            @Override
            public void onPayChecking() {
                Log.i(TAG,"支付检测中......");
            }
        });
    };

    /**
     * Parses a JSON string of role data and, for four event types, reports it through
     * OUniApi.setUserGameRole under the stored userName. Missing keys read as empty strings; if
     * the whole string fails to parse, every field keeps its initial value, so roleCTime stays
     * "0".
     */
    public void extEventFunc(String data){
        Log.i(TAG, "extEventFunc：" + data);
        String eventType = "";
        String serverID = "";
        String serverName = "";
        String roleID = "";
        String roleName = "";
        String roleCTime = "0";
        String roleLevel = "";
        String roleGender = "";
        String power = "";

        try {
            JSONObject json = new JSONObject(data);
            eventType = json.optString("eventType");
            serverID = json.optString("serverID");
            serverName = json.optString("serverName");
            roleID = json.optString("roleID");
            roleName = json.optString("roleName");
            roleCTime = json.optString("roleCTime"); //10 或 13 位
            roleLevel = json.optString("roleLevel");
            roleGender = json.optString("roleGender");
            json.optString("vip");
            json.optString("professionID");
            json.optString("professionName");
            json.optString("moneyNum");
            power = json.optString("power"); //战力
            json.optString("partyName");
            json.optString("dailyActive");
            json.optString("innerVersion");
        } catch (Exception e) {
            TaldaLiaLog.d("extEventFunc json error: " + e.getMessage());
        }

        OUniRoleInfo oUniRoleInfo = new OUniRoleInfo();
        oUniRoleInfo.setServiceId(serverID);
        oUniRoleInfo.setServiceName(serverName);
        oUniRoleInfo.setRoleName(roleName);
        oUniRoleInfo.setRoleId(roleID);
        // roleLevel is sent as an integer; an empty, missing or non-numeric level is sent as 0.
        oUniRoleInfo.setRoleLevel(roleLevel.matches("\\d{1,9}") ? Integer.parseInt(roleLevel) : 0);
        oUniRoleInfo.setRolePower(power);
        oUniRoleInfo.setRoleGender(roleGender);
        // A creation time that is not ten characters long is treated as milliseconds and cut to
        // seconds: "1234567890123" becomes "1234567890", and the "0" default stays "0". An empty
        // value is passed on unchanged.
        if(!TextUtils.isEmpty(roleCTime) && roleCTime.length() != 10){
            roleCTime  = String.valueOf(Long.parseLong(roleCTime) / 1000l);
        }
        oUniRoleInfo.setRoleCreateTime(roleCTime);
        try {
            // Submit types are roleCreate 1, roleLogin 2, roleUp 3 and exitGame 4; rename and
            // showAdvice send nothing, and unknown types, including an empty eventType, only log.
            switch (eventType) {
                case "roleCreate":
                    Log.i(TAG, "角色创建成功");
                    oUniRoleInfo.setSubmitType(1);
                    OUniApi.setUserGameRole(TaldaLiaSDK.getInstance().getContext(), userName, oUniRoleInfo);
                    break;

                case "roleUp":
                    Log.i(TAG, "角色升级");
                    oUniRoleInfo.setSubmitType(3);
                    OUniApi.setUserGameRole(TaldaLiaSDK.getInstance().getContext(), userName, oUniRoleInfo);
                    break;

                case "roleLogin":
                    Log.i(TAG, "角色登录成功");
                    oUniRoleInfo.setSubmitType(2);
                    OUniApi.setUserGameRole(TaldaLiaSDK.getInstance().getContext(), userName, oUniRoleInfo);
                    break;

                case "exitGame":
                    Log.i(TAG, "退出游戏");
                    oUniRoleInfo.setSubmitType(4);
                    OUniApi.setUserGameRole(TaldaLiaSDK.getInstance().getContext(), userName, oUniRoleInfo);
                    break;

                case "rename":
                    TaldaLiaLog.d("lelan updateRoleInfo eventType: " + eventType);
                    break;

                case "showAdvice":
                    break;
                default:
                    TaldaLiaLog.d("Unsupported eventType: " + eventType);
                    break;
            }
        } catch (Exception e){
            TaldaLiaLog.d("extEventFunc Exception: " + e.getMessage());
        }

    };


    public void realName() {}

    /**
     * The uid argument is ignored; the age comes from the "adult" value in the current UToken's
     * extension JSON.
     */
    public void queryAge(int uid){

        TaldaLiaLog.d("YaoLingSDK.sdkQueryAge()..." + uid + ",Uid is not uesd here...");

        UToken tkn = TaldaLiaSDK.getInstance().getUToken();
        TaldaLiaLog.d("queryAge test: " + tkn.toString());

        try {
            JSONObject jsObj = new JSONObject(tkn.getExtension());
            int adultTpye = jsObj.optInt("adult");
            TaldaLiaLog.d("adultTpye: " + adultTpye);
            // 406 and 407 report 18, 408 reports 1 and 409 reports -1; any other value, including
            // 0 when the key is missing, sends no age result.
            switch (adultTpye){

                case 406:
                case 407:
                    TaldaLiaSDK.getInstance().onQueryAgeResult(18);
                    break;

                case 408:
                    TaldaLiaSDK.getInstance().onQueryAgeResult(1);
                    break;

                case 409:
                    TaldaLiaSDK.getInstance().onQueryAgeResult(-1);
                    break;

            }

        } catch (JSONException e) {
            // If the extension is not valid JSON, the error is only printed and onQueryAgeResult
            // is not called.
            e.printStackTrace();
        }

    }

}
