/*
 * Wraps each server endpoint as a static method that funnels into post(). post() packs the
 * arguments into an ordered JSON object, sends it over HttpURLConnection with the session token
 * header, and parses the reply with one shared Gson instance. Callers pass the gson Type to parse
 * into; most methods return the result as a ResultWrapper, while deepLogin takes a Class and
 * returns a plain Object. Failures reach callers only as IOException: a connection error, a
 * non-200 status or a stream failure.
 */
package com.norlatro.layout.api;

import com.google.gson.Gson;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.UserMsgEditInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.helper.ConfigManager;
import com.norlatro.layout.helper.UserHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's server calls. Each one POSTs a JSON object to SERVER_URL + path, with the logged-in
 * user's token in the "token" header, and reads the JSON answer with gson into the type given.
 * Blocking: call off the main thread (RequestTask does).
 */
public class RequestApi {

    /**
     * Gson instances are thread-safe, so one instance serves every request, including requests
     * running at the same time on the pool threads BaseModel uses.
     */
    private static final Gson GSON = new Gson();

    /**
     * keyValues alternates keys and values, and each key must be a String; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key. For example, post(t, "/x", "a", 1, "b", "z")
     * sends {"a":1,"b":"z"}; a repeated key keeps its first position but takes the later value.
     */
    private static <T> T post(Type type, String path, Object... keyValues) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        // SERVER_URL is read from ConfigManager on every call and joined to path with no
        // separator, so each path below starts with "/".
        HttpURLConnection conn = (HttpURLConnection) new URL(ConfigManager.getInstance().getString("SERVER_URL") + path).openConnection();
        // The connect step waits at most 10 s and each read at most 15 s; a timeout surfaces as
        // SocketTimeoutException, which is an IOException.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // The header is added only when a user is logged in and has a token; otherwise the request
        // goes out without it.
        UserInfo user = UserHelper.getUserInfo();
        if (user != null && user.getToken() != null) {
            conn.setRequestProperty("token", user.getToken());
        }
        try {
            // The body is written and the stream closed before the status is read; getResponseCode
            // then sends the request and blocks until the reply arrives.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including other 2xx codes, becomes an IOException naming
            // the status and the path, so an error response body is never parsed.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + path);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop; all chunks are
                // collected before decoding, so a multi-byte UTF-8 character split across two
                // chunks still decodes correctly.
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            // An empty body makes gson return null, which reaches the caller as a null result
            // rather than an exception.
            return GSON.fromJson(bytes.toString("UTF-8"), type);
        } finally {
            // disconnect runs whether the request succeeded or threw, so the connection is
            // released in every case.
            conn.disconnect();
        }
    }

    // ---- accounts ----

    public static <T> ResultWrapper<T> login(Type type, String account, String password) throws IOException {
        // As in every method returning ResultWrapper, type must describe a ResultWrapper: the
        // parsed object is cast to it on return, and a mismatched type fails with
        // ClassCastException.
        return post(type, "/user/login", "account", account, "password", password);
    }

    public static <T> ResultWrapper<T> loginByToken(Type type, String token, String username) throws IOException {
        return post(type, "/user/tokenLogin", "token", token, "username", username);
    }

    /**
     * code null: account register; with a code: phone register (account is the phone).
     */
    public static <T> ResultWrapper<T> register(Type type, String account, String password, String code) throws IOException {
        return post(type, "/user/register", "account", account, "password", password, "code", code);
    }

    /**
     * Unlike the other calls, this returns the parsed object without a cast, as an instance of
     * clazz.
     */
    public static Object deepLogin(Class<?> clazz, String username, String token, String imei, String androidId) throws IOException {
        return post(clazz, "/juhe/deepLogin", "username", username, "token", token, "imei", imei, "androidId", androidId);
    }

    /**
     * token null: the logged-in user's (header).
     */
    public static <T> ResultWrapper<T> getUserInfo(Type type, String token) throws IOException {
        return post(type, "/user/info", "token", token);
    }

    public static <T> ResultWrapper<T> updateUserInfo(Type type, UserMsgEditInfo info) throws IOException {
        // info must not be null; only its nikeName and avatarPicture are sent, under those exact
        // key spellings.
        return post(type, "/user/update", "nikeName", info.getNikeName(), "avatarPicture", info.getAvatarPicture());
    }

    public static <T> ResultWrapper<T> getVerifyState(Type type, String token, String agent_uid) throws IOException {
        return post(type, "/user/verifyState", "token", token, "agent_uid", agent_uid);
    }

    public static <T> ResultWrapper<T> getBannedMessages(Type type, int page, int size) throws IOException {
        // page and size are boxed and serialized as JSON numbers.
        return post(type, "/user/bannedMessages", "page", page, "size", size);
    }

    /**
     * loggedIn: the code goes to a phone of the logged-in user (bind, change, cancellation);
     * otherwise to a phone bound to an account (forgot password) or, with register, a new one.
     */
    public static <T> ResultWrapper<T> sendCode(Type type, String phone, boolean loggedIn, boolean register) throws IOException {
        // Both flags are sent as JSON booleans, not strings.
        return post(type, "/sms/send", "phone", phone, "loggedIn", loggedIn, "register", register);
    }

    public static <T> ResultWrapper<T> getAccountsByCode(Type type, String phone, String code) throws IOException {
        return post(type, "/password/accounts", "phone", phone, "code", code);
    }

    public static <T> ResultWrapper<T> resetPassword(Type type, String userName, String password, String code) throws IOException {
        return post(type, "/password/reset", "userName", userName, "password", password, "code", code);
    }

    public static <T> ResultWrapper<T> updatePassword(Type type, String oldPassword, String newPassword) throws IOException {
        return post(type, "/password/update", "oldPassword", oldPassword, "newPassword", newPassword);
    }

    public static <T> ResultWrapper<T> bindPhone(Type type, String phone, String code, String password) throws IOException {
        return post(type, "/phone/bind", "phone", phone, "code", code, "password", password);
    }

    public static <T> ResultWrapper<T> changePhone(Type type, String oldPhone, String oldCode, String newPhone, String newCode) throws IOException {
        return post(type, "/phone/change", "oldPhone", oldPhone, "oldCode", oldCode, "newPhone", newPhone, "newCode", newCode);
    }

    // ---- real name ----

    public static <T> ResultWrapper<T> getRealNameInfo(Type type, String userName) throws IOException {
        return post(type, "/realname/query", "userName", userName);
    }

    public static <T> ResultWrapper<T> submitRealName(Type type, String realName, String idCard, String userName) throws IOException {
        return post(type, "/realname/submit", "realName", realName, "idCard", idCard, "userName", userName);
    }

    public static <T> ResultWrapper<T> notifyRealNameRefresh(Type type) throws IOException {
        // A call without arguments still sends an empty JSON object {} as its body.
        return post(type, "/realname/refresh");
    }

    // ---- account cancellation ----

    public static <T> ResultWrapper<T> checkAccount(Type type, String userCode, String userPassword, String replyCode, String userPhone) throws IOException {
        return post(type, "/cancel/check", "userCode", userCode, "userPassword", userPassword, "replyCode", replyCode, "userPhone", userPhone);
    }

    public static <T> ResultWrapper<T> applyCancellation(Type type, String code, boolean isPassword) throws IOException {
        return post(type, "/cancel/apply", "code", code, "isPassword", isPassword);
    }

    public static <T> ResultWrapper<T> withdrawCancellation(Type type) throws IOException {
        return post(type, "/cancel/withdraw");
    }

    // ---- settings, agreements, notices, adverts ----

    public static <T> ResultWrapper<T> getServerTimeInfo(Type type) throws IOException {
        return post(type, "/config/nowTime");
    }

    public static <T> ResultWrapper<T> getFloatInfo(Type type) throws IOException {
        return post(type, "/config/float");
    }

    public static <T> ResultWrapper<T> getServiceCenter(Type type) throws IOException {
        return post(type, "/config/serviceCenter");
    }

    public static <T> ResultWrapper<T> getNotices(Type type) throws IOException {
        return post(type, "/notice/list");
    }

    public static <T> ResultWrapper<T> getAgreementInfo(Type type, int agreementType) throws IOException {
        // agreementType goes out as a JSON number here, while reportAgreement sends its type as a
        // string.
        return post(type, "/agreement/info", "type", agreementType);
    }

    public static <T> ResultWrapper<T> reportAgreement(Type type, String agreementType, String updatedAt, String userName, String accessToken) throws IOException {
        return post(type, "/agreement/report", "type", agreementType, "updatedAt", updatedAt, "userName", userName, "accessToken", accessToken);
    }

    public static <T> ResultWrapper<T> getUserProtocol(Type type, String host) throws IOException {
        return post(type, "/protocol/pop", "host", host);
    }

    public static <T> ResultWrapper<T> getAdvert(Type type, int position) throws IOException {
        // position is sent as a number here but as a string in reportAdvert.
        return post(type, "/advert/get", "position", position);
    }

    public static <T> ResultWrapper<T> reportAdvert(Type type, String name, String position) throws IOException {
        return post(type, "/advert/report", "name", name, "position", position);
    }

    public static <T> ResultWrapper<T> report(Type type, String reportType, String value) throws IOException {
        return post(type, "/report", "type", reportType, "value", value);
    }

    public static <T> ResultWrapper<T> checkVersion(Type type, String sdkVersion, String patchVersion) throws IOException {
        return post(type, "/version/check", "sdkVersion", sdkVersion, "patchVersion", patchVersion);
    }

    // ---- gifts, customer service ----

    public static <T> ResultWrapper<T> getGiftList(Type type) throws IOException {
        return post(type, "/gift/list");
    }

    public static <T> ResultWrapper<T> getGiftDetails(Type type, String giftId) throws IOException {
        return post(type, "/gift/details", "giftId", giftId);
    }

    public static <T> ResultWrapper<T> receiveGift(Type type, String giftId) throws IOException {
        return post(type, "/gift/receive", "giftId", giftId);
    }

    public static <T> ResultWrapper<T> connectService(Type type, String serverId, String userName, String roleId, String roleName) throws IOException {
        return post(type, "/service/connect", "serverId", serverId, "userName", userName, "roleId", roleId, "roleName", roleName);
    }
}
