/*
 * User-side operations of a channel plug-in: login, logout, account switching, real-name and age
 * queries, role reports, and channel parameter lookups.
 */
package com.taldalia.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * The user module a channel plug-in gives the game.
 */
public interface IUser {
    /**
     * Takes the method's name as a plain string, so the caller can ask about support before
     * calling a method.
     */
    boolean isSupportMethod(String methodName);
    void exit();
    void login();
    void logout();
    boolean showAccountCenter();
    /**
     * The report's kind is the dataType code described on UserExtraData.
     */
    void submitExtraData(UserExtraData extraData);
    void extEventFunc(String event);
    void queryProducts();
    void queryAntiAddiction();
    void postGiftCode(String s);
    void switchLogin();
    String getCurrChannel(Context context);
    String getSubChannel(Context context);
    void realName();
    void realNameRegister();
    void queryBindPhone(int type);
    void queryAge(int age);
    String querySwitchStatus(JSONObject params);
    void scanningFunction(Context context, String content);
    void extendedFunctionInterface(Context context, int code, String data);
    String getADParams(Context context);
    String getChannelDealer(Context context);
    void loginCustom(String protocol);
    void SpecialPrivilegeDetection(int i);
    /**
     * Returns a string chosen by paramType and dataType.
     */
    String parameterObtainInterface(Context context, int paramType, String dataType);
    void userExtraMethodEntrance(int type);
}
