package com.norlatro.layout.helper;

import android.content.Context;

import com.norlatro.layout.bean.AliOSSData;
import com.norlatro.layout.bean.FloatBaseSettingInfo;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.UserProtocolPopInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.manager.SdkController;

/**
 * In-memory store of the session: the logged-in user, the game role, the server's base settings
 * (NowTimeInfo) and the float settings (FloatInfoResponse). The two settings objects are never
 * null: before the server has sent them they are empty.
 */
public class UserHelper {

    private static final UserHelper instance = new UserHelper();

    private static UserInfo userInfo;
    private static UserInfo cachedUserInfo;
    private static RoleInfo roleInfo;
    private static NowTimeInfo serverTimeInfo = new NowTimeInfo();
    private static FloatInfoResponse floatInfo = new FloatInfoResponse();
    private static UserProtocolPopInfo userProtocolPopInfo;

    private UserHelper() {
    }

    public static UserHelper getInstance() {
        return instance;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /** Stores changed user info as the current and the cached user. */
    public static void saveUserInfo(UserInfo info) {
        userInfo = info;
        cachedUserInfo = info;
    }

    public static void setCachedUserInfo(UserInfo info) {
        cachedUserInfo = info;
    }

    public static RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public static void setRoleInfo(RoleInfo info) {
        roleInfo = info;
    }

    /** The server's base settings (skin colours, logo, switches). */
    public static NowTimeInfo getServerTimeInfo() {
        return serverTimeInfo;
    }

    public static void setServerTimeInfo(NowTimeInfo info) {
        serverTimeInfo = info != null ? info : new NowTimeInfo();
    }

    public static FloatInfoResponse getFloatInfo() {
        return floatInfo;
    }

    public static void setFloatInfo(FloatInfoResponse info) {
        floatInfo = info != null ? info : new FloatInfoResponse();
    }

    public static FloatBaseSettingInfo getFloatBaseSettingInfo() {
        return floatInfo.getFloatBaseSettingInfo();
    }

    public static UserProtocolPopInfo getUserProtocolPopInfo() {
        return userProtocolPopInfo;
    }

    public static void setUserProtocolPopInfo(UserProtocolPopInfo info) {
        userProtocolPopInfo = info;
    }

    /** Upload bucket of the object store, from the server's OSS settings. */
    public static String getBucket() {
        AliOSSData oss = serverTimeInfo.getAliOSSData();
        return oss == null ? null : oss.getBucket();
    }

    /** Upload end point of the object store, from the server's OSS settings. */
    public static String getEndPoint() {
        AliOSSData oss = serverTimeInfo.getAliOSSData();
        return oss == null ? null : oss.getEndPoint();
    }

    /** Real-name checking is switched on by the server ("1"). */
    public static boolean isRealNameEnabled() {
        return "1".equals(serverTimeInfo.getCertificationsStatus());
    }

    /** Payment is restricted to real-name verified users by the server ("1"). */
    public static boolean needsRealNameCheck() {
        return "1".equals(serverTimeInfo.getPayRestrictStatus());
    }

    /** Returns the user to an empty login dialog. */
    public static void backToLogin(Context context) {
        SdkController.getInstance().showLoginDialog(context, null, null);
    }

    /** Opens the login dialog with the account and password filled in. */
    public static void showLoginWithAccount(Context context, String userName, String password) {
        SdkController.getInstance().showLoginDialog(context, userName, password);
    }
}
