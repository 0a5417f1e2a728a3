// Stand-in for the SDK's server: its in-memory store and the answer of each route.
package com.norlatro.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static com.norlatro.server.SdkServer.array;
import static com.norlatro.server.SdkServer.fail;
import static com.norlatro.server.SdkServer.map;
import static com.norlatro.server.SdkServer.ok;
import static com.norlatro.server.SdkServer.result;

/**
 * Accounts and sessions, SMS codes (last one per phone), real-name and cancellation state,
 * gifts, notices, agreements, adverts, server time info and float settings. Fields are public so
 * tests can seed them; {@link #reset()} restores the seed.
 */
public class Store {

    public static class Account {
        public String uid, userName, password, phone, nikeName, avatarPicture, realName, idCard;
        /** "0" none, "1" verified, "3" check failed. */
        public String isIdVerified = "0";
        /** "1" = a cancellation is pending. */
        public String cancellationStatus = "0";
        /** "1" = passed the verify check. */
        public String verifyState = "1";
        /** Restricted account: login fails with inLimit "1". */
        public boolean limited;
        public double ptb;
        public List<Map<String, Object>> bannedMessages = new ArrayList<>();
        /** Agreement update times the user accepted (type 4 privacy, 5 user agreement). */
        public String acceptedUser, acceptedPrivacy;
        String checkCode, applyCode;
    }

    public static class Gift {
        public String name, content, method, startTime, endTime;
        public List<String> keys = new ArrayList<>();
        public Map<String, String> receivedBy = new HashMap<>();
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    public final Map<String, Gift> gifts = new LinkedHashMap<>();
    public final List<Map<String, Object>> notices = new ArrayList<>();
    /** type (1 user agreement, 3 privacy policy) to {url, updatedAt}. */
    public final Map<Integer, String[]> agreements = new HashMap<>();
    /** position to {carouselImage, carouselLink, carouselName}. */
    public final Map<Integer, Map<String, Object>> adverts = new HashMap<>();
    public final List<String> advertClicks = new ArrayList<>();
    public final List<String> serviceContacts = new ArrayList<>();
    public final List<String> reports = new ArrayList<>();
    public JsonObject nowTime, floatInfo, serviceCenter;
    public String latestPatch, patchDesc, auditDays, h5SpeedConfig;
    public int mandatoryUpdate;
    final Map<String, byte[]> objects = new HashMap<>();
    final Map<String, SdkServer.Route> routes = new HashMap<>();
    private final Random random = new Random();
    private int nextUid;

    Store() {
        reset();
        routes();
    }

    /** Empties the store and seeds one account (test001 / 123456, phone 13800000000) and the settings. */
    public synchronized void reset() {
        accounts.clear();
        sessions.clear();
        codes.clear();
        gifts.clear();
        notices.clear();
        agreements.clear();
        adverts.clear();
        advertClicks.clear();
        serviceContacts.clear();
        reports.clear();
        objects.clear();
        nextUid = 10001;
        addAccount("test001", "123456", "13800000000");
        Gift gift = new Gift();
        gift.name = "Starter pack";
        gift.content = "100 gold";
        gift.method = "Enter the key in the game";
        gift.startTime = "2024-01-01";
        gift.endTime = "2030-12-31";
        for (int i = 1; i <= 3; i++) {
            gift.keys.add("KEY-" + i + "-" + Integer.toHexString(random.nextInt(0xffff)));
        }
        gifts.put("1", gift);
        notices.add(map("noticeId", 1, "title", "Server maintenance", "detailUrl", "http://127.0.0.1:18080/notice/1"));
        agreements.put(1, new String[]{"http://127.0.0.1:18080/agreement/user", "2024-05-01 10:00:00"});
        agreements.put(3, new String[]{"http://127.0.0.1:18080/agreement/privacy", "2024-05-01 10:00:00"});
        adverts.put(0, map("carouselImage", "http://127.0.0.1:18080/oss/advert0.png", "carouselLink", "http://127.0.0.1:18080/advert/0", "carouselName", "Logout advert"));
        adverts.put(6, map("carouselImage", "http://127.0.0.1:18080/oss/advert6.png", "carouselLink", "http://127.0.0.1:18080/advert/6", "carouselName", "Exit advert"));
        adverts.put(1, map("carouselImage", "", "carouselLink", "http://127.0.0.1:18080/advert/1", "carouselName", "Welcome to the game"));
        nowTime = JsonParser.parseString("{certificationsStatus:'1',verificationStatus:'0',AppUrl:'http://127.0.0.1:18080/app',"
                + "vaptchaUrl:'',boxLoginStatus:'0',OSSData:{bucket:'sdk',endPoint:'127.0.0.1:18080/oss'},scene:'1',logo:'',"
                + "hasPfmCoin:'1',pfmCoinName:'Coin',paySuccessUrl:'',payCancelUrl:'',noticeReadSecond:'3',loginRealNameSwitch:'1',"
                + "payRestrictStatus:'1',authTiming:'0',forceBindPhoneByLogin:false,forceBindPhoneByRegister:false,"
                + "topic_color:'#FF6A00',topic_font_color:'#FFFFFF'}").getAsJsonObject();
        floatInfo = JsonParser.parseString("{floatBall:{moduleType:'1',dotTag:'0'},floatBallAnother:[{moduleType:'5',dotTag:'1'}],"
                + "baseSetting:{logo_url:'',topic_color:'#FF6A00',topic_font_color:'#FFFFFF',account_setting:[{id:'coin',dotTag:'0'},"
                + "{id:'recharge',dotTag:'0'},{id:'gift',dotTag:'1'},{id:'message',dotTag:'0'},{id:'setting',dotTag:'0'}],"
                + "coin_recharge:[{id:'1'}]}}").getAsJsonObject();
        serviceCenter = JsonParser.parseString("{serviceType:'1',serviceTypeDesc:'Online service',faqList:[],kefuMarketShow:0}").getAsJsonObject();
        latestPatch = "5.7.1";
        patchDesc = "Fixes";
        mandatoryUpdate = 0;
        auditDays = "15";
        h5SpeedConfig = null;
    }

    public synchronized Account addAccount(String userName, String password, String phone) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.userName = userName;
        a.password = password;
        a.phone = phone;
        a.nikeName = userName;
        accounts.put(userName, a);
        return a;
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Opens a session for the account and returns its token, as a login does. */
    public synchronized String login(String userName) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userName);
        return token;
    }

    synchronized Account session(String token) {
        String name = token == null ? null : sessions.get(token);
        return name == null ? null : accounts.get(name);
    }

    private static String s(JsonObject req, String key) {
        JsonElement e = req.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private Account phoneOwner(String phone) {
        for (Account a : accounts.values()) {
            if (phone != null && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private boolean codeOk(String phone, String code) {
        return code != null && code.equals(codes.get(phone));
    }

    private static boolean validPassword(String p) {
        return p != null && p.length() >= 6 && p.length() <= 20;
    }

    private static String mask(String v, int keepStart, int keepEnd) {
        if (v == null || v.length() <= keepStart + keepEnd) {
            return v;
        }
        StringBuilder b = new StringBuilder(v.substring(0, keepStart));
        for (int i = keepStart; i < v.length() - keepEnd; i++) {
            b.append('*');
        }
        return b.append(v.substring(v.length() - keepEnd)).toString();
    }

    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private Map<String, Object> userJson(Account a, String token) {
        Map<String, Object> m = map("account", a.userName, "userName", a.userName, "token", token, "accessToken", token,
                "nikeName", a.nikeName, "avatarPicture", a.avatarPicture, "bindingPhone", a.phone, "isIdVerified", a.isIdVerified,
                "cancellationStatus", a.cancellationStatus, "bannedStatus", a.bannedMessages.isEmpty() ? "0" : "1",
                "gameName", "Demo", "countryCode", "CNY", "PTB", map("PTBNum", a.ptb));
        m.put("newProtocol", map("user", updated(a.acceptedUser, 1) ? "1" : "0", "privacy", updated(a.acceptedPrivacy, 3) ? "1" : "0"));
        return m;
    }

    private boolean updated(String accepted, int type) {
        String[] agreement = agreements.get(type);
        return agreement != null && !agreement[1].equals(accepted);
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private void route(String path, SdkServer.Route route) {
        routes.put(path, route);
    }

    /** A route that needs a session. */
    private void user(String path, SdkServer.Route route) {
        routes.put(path, (req, user) -> user == null ? result(-1, "not logged in", null) : route.answer(req, user));
    }

    private void routes() {
        route("/user/login", (req, u) -> {
            String name = s(req, "account");
            Account a = accounts.get(name);
            if (a == null) {
                a = phoneOwner(name);
            }
            if (a == null || !a.password.equals(s(req, "password"))) {
                return fail("wrong account or password");
            }
            if (a.limited) {
                JsonObject r = fail("account restricted");
                r.addProperty("inLimit", "1");
                return r;
            }
            return ok(userJson(a, login(a.userName)));
        });
        route("/user/tokenLogin", (req, u) -> {
            Account a = session(s(req, "token"));
            if (a == null || !a.userName.equals(s(req, "username"))) {
                return fail("authorization expired");
            }
            return ok(userJson(a, login(a.userName)));
        });
        route("/user/register", (req, u) -> {
            String account = s(req, "account");
            String code = s(req, "code");
            if (code != null) {
                if (!codeOk(account, code)) {
                    return fail("wrong verification code");
                }
                if (phoneOwner(account) != null) {
                    return fail("phone already registered");
                }
            } else if (account == null || !account.matches("[A-Za-z0-9_]{6,20}")) {
                return fail("account must be 6-20 letters or digits");
            }
            if (!validPassword(s(req, "password"))) {
                return fail("password must be 6-20 characters");
            }
            if (accounts.containsKey(account)) {
                return fail("account already exists");
            }
            Account a = addAccount(account, s(req, "password"), code != null ? account : null);
            return ok(userJson(a, login(a.userName)));
        });
        route("/juhe/deepLogin", (req, u) -> {
            Account a = session(s(req, "token"));
            if (a == null || !a.userName.equals(s(req, "username"))) {
                return fail("channel login invalid");
            }
            JsonObject r = ok(null);
            r.addProperty("token", login(a.userName));
            r.addProperty("username", "jh_" + a.uid);
            r.addProperty("H5SpeedConfig", h5SpeedConfig);
            return r;
        });
        route("/user/info", (req, u) -> {
            String token = s(req, "token");
            Account a = token == null ? u : session(token);
            return a == null ? result(-1, "not logged in", null) : ok(userJson(a, token == null ? s(req, "_session") : token));
        });
        user("/user/update", (req, a) -> {
            String nick = s(req, "nikeName");
            if (nick != null && (nick.trim().isEmpty() || nick.length() > 16)) {
                return fail("nickname must be 1-16 characters");
            }
            if (nick != null) {
                a.nikeName = nick;
            }
            if (s(req, "avatarPicture") != null) {
                a.avatarPicture = s(req, "avatarPicture");
            }
            return ok(userJson(a, s(req, "_session")));
        });
        route("/user/verifyState", (req, u) -> {
            Account a = session(s(req, "token"));
            if (a == null || !a.uid.equals(s(req, "agent_uid"))) {
                return fail("login expired");
            }
            return result(1, "1".equals(a.verifyState) ? "verified" : "verification required", map("verifyState", a.verifyState));
        });
        user("/user/bannedMessages", (req, a) -> {
            int page = req.get("page").getAsInt();
            int size = req.get("size").getAsInt();
            if (page < 1 || size < 1) {
                return fail("bad page");
            }
            List<Map<String, Object>> all = a.bannedMessages;
            int from = Math.min((page - 1) * size, all.size());
            return ok(map("page", page, "total", all.size(), "list", array(all.subList(from, Math.min(from + size, all.size())))));
        });
        route("/sms/send", (req, u) -> {
            String phone = s(req, "phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return fail("invalid phone number");
            }
            boolean loggedIn = req.get("loggedIn").getAsBoolean();
            boolean register = req.get("register").getAsBoolean();
            if (loggedIn && u == null) {
                return result(-1, "not logged in", null);
            }
            if (!loggedIn && !register && phoneOwner(phone) == null) {
                return fail("phone not bound to any account");
            }
            if (register && phoneOwner(phone) != null) {
                return fail("phone already registered");
            }
            codes.put(phone, newCode());
            return ok(null);
        });
        route("/password/accounts", (req, u) -> {
            String phone = s(req, "phone");
            if (!codeOk(phone, s(req, "code"))) {
                return fail("wrong verification code");
            }
            List<String> names = new ArrayList<>();
            for (Account a : accounts.values()) {
                if (phone.equals(a.phone)) {
                    names.add(a.userName);
                }
            }
            return names.isEmpty() ? fail("no account bound to this phone") : ok(names);
        });
        route("/password/reset", (req, u) -> {
            Account a = accounts.get(s(req, "userName"));
            if (a == null || a.phone == null || !codeOk(a.phone, s(req, "code"))) {
                return fail("wrong verification code");
            }
            if (!validPassword(s(req, "password"))) {
                return fail("password must be 6-20 characters");
            }
            a.password = s(req, "password");
            codes.remove(a.phone);
            return ok(null);
        });
        user("/password/update", (req, a) -> {
            if (!a.password.equals(s(req, "oldPassword"))) {
                return fail("wrong password");
            }
            if (!validPassword(s(req, "newPassword"))) {
                return fail("password must be 6-20 characters");
            }
            a.password = s(req, "newPassword");
            return ok(null);
        });
        user("/phone/bind", (req, a) -> {
            String phone = s(req, "phone");
            if (!a.password.equals(s(req, "password"))) {
                return fail("wrong password");
            }
            if (!codeOk(phone, s(req, "code"))) {
                return fail("wrong verification code");
            }
            if (phoneOwner(phone) != null) {
                return fail("phone already bound");
            }
            a.phone = phone;
            codes.remove(phone);
            return ok(null);
        });
        user("/phone/change", (req, a) -> {
            String oldPhone = s(req, "oldPhone");
            String newPhone = s(req, "newPhone");
            if (oldPhone == null || !oldPhone.equals(a.phone) || !codeOk(oldPhone, s(req, "oldCode"))) {
                return fail("wrong code for the bound phone");
            }
            if (!codeOk(newPhone, s(req, "newCode"))) {
                return fail("wrong code for the new phone");
            }
            if (phoneOwner(newPhone) != null) {
                return fail("phone already bound");
            }
            a.phone = newPhone;
            codes.remove(oldPhone);
            codes.remove(newPhone);
            return ok(null);
        });
        // the stored name and ID number go out masked
        user("/realname/query", (req, a) -> ok(map("isIdVerified", a.isIdVerified, "realName", mask(a.realName, 1, 0), "identityCard", mask(a.idCard, 3, 3))));
        user("/realname/submit", (req, a) -> {
            String id = s(req, "idCard");
            String name = s(req, "realName");
            if (!validIdCard(id)) {
                return result(2, "invalid ID number", "1");
            }
            for (Account other : accounts.values()) {
                if (other != a && id.equalsIgnoreCase(other.idCard) && "1".equals(other.isIdVerified)) {
                    return result(2, "ID number used by another account", "2");
                }
            }
            a.realName = name;
            a.idCard = id;
            a.isIdVerified = name != null && name.matches("[\\u4e00-\\u9fa5\\u00b7]{2,20}|[A-Za-z ]{2,40}") ? "1" : "3";
            Map<String, Object> info = map("isIdVerified", a.isIdVerified, "realName", name, "identityCard", id);
            return "1".equals(a.isIdVerified) ? result(1, "verified", info) : result(2, "name does not match the ID number", info);
        });
        user("/realname/refresh", (req, a) -> ok(map("isIdVerified", a.isIdVerified)));
        user("/cancel/check", (req, a) -> {
            String userCode = s(req, "userCode");
            if (userCode == null) {
                if ("1".equals(a.cancellationStatus)) {
                    return fail("a cancellation is already pending");
                }
                a.checkCode = UUID.randomUUID().toString();
                return ok(map("code", a.checkCode));
            }
            if (!userCode.equals(a.checkCode)) {
                return fail("please start again");
            }
            String password = s(req, "userPassword");
            if (password != null && password.isEmpty()) {
                password = null;
            }
            boolean passed = password != null ? password.equals(a.password)
                    : a.phone != null && a.phone.equals(s(req, "userPhone")) && codeOk(a.phone, s(req, "replyCode"));
            if (!passed) {
                return fail(password != null ? "wrong password" : "wrong verification code");
            }
            a.applyCode = UUID.randomUUID().toString();
            return ok(map("code", a.applyCode));
        });
        user("/cancel/apply", (req, a) -> {
            if (a.applyCode == null || !a.applyCode.equals(s(req, "code"))) {
                return fail("verification expired, please start again");
            }
            a.applyCode = null;
            a.cancellationStatus = "1";
            return ok(map("auditDays", auditDays));
        });
        user("/cancel/withdraw", (req, a) -> {
            if (!"1".equals(a.cancellationStatus)) {
                return fail("no pending cancellation");
            }
            a.cancellationStatus = "0";
            return ok(null);
        });
        route("/config/nowTime", (req, u) -> {
            JsonObject o = nowTime.deepCopy();
            long now = System.currentTimeMillis();
            o.addProperty("nowTime1", String.valueOf(now / 1000));
            o.addProperty("nowTime2", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(now)));
            return ok(o);
        });
        route("/config/float", (req, u) -> ok(floatInfo));
        route("/config/serviceCenter", (req, u) -> ok(serviceCenter));
        route("/notice/list", (req, u) -> ok(array(notices)));
        route("/agreement/info", (req, u) -> {
            String[] a = agreements.get(req.get("type").getAsInt());
            return a == null ? fail("unknown agreement") : ok(map("url", a[0], "updatedAt", a[1]));
        });
        route("/agreement/report", (req, u) -> {
            Account a = u != null ? u : session(s(req, "accessToken"));
            if (a == null) {
                return result(-1, "not logged in", null);
            }
            String type = s(req, "type");
            if ("4".equals(type)) {
                a.acceptedPrivacy = s(req, "updatedAt");
            } else if ("5".equals(type)) {
                a.acceptedUser = s(req, "updatedAt");
            } else {
                return fail("unknown agreement");
            }
            return ok(null);
        });
        user("/protocol/pop", (req, a) -> ok(map("user_protocol_pop", updated(a.acceptedUser, 1),
                "privacy_protocol_pop", updated(a.acceptedPrivacy, 3))));
        route("/advert/get", (req, u) -> {
            Map<String, Object> ad = adverts.get(req.get("position").getAsInt());
            return ad == null ? fail("no advert") : ok(ad);
        });
        route("/advert/report", (req, u) -> {
            advertClicks.add(s(req, "position") + ":" + s(req, "name"));
            return ok(null);
        });
        route("/report", (req, u) -> {
            reports.add(s(req, "type") + "=" + s(req, "value"));
            return ok(null);
        });
        route("/version/check", (req, u) -> {
            String current = s(req, "patchVersion");
            if (current != null && compare(latestPatch, current) <= 0) {
                return fail("already the latest version");
            }
            return ok(map("patchVersion", latestPatch, "mandatoryUpdate", mandatoryUpdate, "updateDesc", patchDesc));
        });
        user("/gift/list", (req, a) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, Gift> e : gifts.entrySet()) {
                Gift g = e.getValue();
                list.add(map("giftId", e.getKey(), "giftName", g.name, "giftNumber", String.valueOf(g.keys.size()),
                        "receiveGift", g.receivedBy.containsKey(a.userName)));
            }
            return ok(array(list));
        });
        user("/gift/details", (req, a) -> {
            Gift g = gifts.get(s(req, "giftId"));
            if (g == null) {
                return fail("gift not found");
            }
            String key = g.receivedBy.get(a.userName);
            return ok(map("giftNumber", String.valueOf(g.keys.size()), "giftName", g.name, "giftStartTime", g.startTime,
                    "giftEndTime", g.endTime, "giftContent", g.content, "giftMethod", g.method, "receiveGift", key != null, "giftKey", key));
        });
        user("/gift/receive", (req, a) -> {
            Gift g = gifts.get(s(req, "giftId"));
            if (g == null) {
                return fail("gift not found");
            }
            if (g.receivedBy.containsKey(a.userName)) {
                return fail("gift already received");
            }
            if (g.keys.isEmpty()) {
                return fail("no gifts left");
            }
            String key = g.keys.remove(0);
            g.receivedBy.put(a.userName, key);
            return ok(map("giftKey", key));
        });
        route("/service/connect", (req, u) -> {
            serviceContacts.add(s(req, "serverId") + "/" + s(req, "userName") + "/" + s(req, "roleId") + "/" + s(req, "roleName"));
            return ok(null);
        });
        // TaldaLia device string: the same device data (ids, brand, model, GPU) gives the same string
        route("/device/devStr", (req, u) -> {
            String device = s(req, "packageName") + "|" + s(req, "androidId") + "|" + s(req, "oaid") + "|" + s(req, "brand")
                    + "|" + s(req, "model") + "|" + req.get("gpu");
            return ok(map("devStr", UUID.nameUUIDFromBytes(device.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString()));
        });
    }

    /** Compares dotted version numbers. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "")) : 0;
            int q = i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
