/*
 * Stand-in for the BikeAssistant app's backend: the 43 /v1/ endpoints of api.md §2. Each handler reads
 * the form, checks it against what Store holds, and builds the reply the app's callers parse:
 * SingleResult {Status, Message, Data}, Pagination {Count, Items}. Business refusals are HTTP 200 with
 * Status -1 and a Message; token problems are HTTP 401 with Status -100009 / -100010 / -100028.
 * Handlers run one at a time (the caller holds the Store lock).
 */
package stubserver;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Holds the route table and every handler. The constructor maps each path to an Endpoint,
 * endpoint() finds one by path, and call() resolves the token into Req.user and Req.session before
 * running the handler. Handlers read the form through Req, read and change Store in place, and
 * either return the reply body or throw Fail for a refusal.
 */
final class Api {
    /**
     * Auth levels. OPEN skips token lookup, so user and session stay null. AUTH refuses a missing,
     * revoked or expired session. AUTH_OPTIONAL resolves the token when it can but never refuses,
     * so its handlers must allow a null user.
     */
    static final int OPEN = 0, AUTH = 1, AUTH_OPTIONAL = 2;
    /**
     * Target-type codes compared with the TargetType form field and with Comment.RootType; they
     * select the likers list, the comment root and the complaint target.
     */
    static final int INFO = 1000, MOMENT = 1001, COMMENT = 1002, USER = 1003;
    /**
     * How many replies commentPage inlines under each first-level comment. With more replies than
     * this, the parent row gets Count 1.
     */
    static final int INLINE_REPLIES = 2;

    /**
     * A route handler; whatever it returns is passed back unchanged by call() as the reply body.
     */
    interface Fn {
        Object apply(Req r);
    }

    /**
     * One route. signed is true for every path registered through on() and false only for
     * /v1/App/LatestVersion; nothing in this class reads it.
     */
    static final class Endpoint {
        final boolean signed;
        final int auth;
        final Fn fn;

        Endpoint(boolean signed, int auth, Fn fn) {
            this.signed = signed;
            this.auth = auth;
            this.fn = fn;
        }
    }

    /** A refusal: HTTP code plus JSON body. */
    static final class Fail extends RuntimeException {
        final int code;
        final Object body;

        Fail(int code, Object body) {
            // Disables suppression and the stack trace, so building a Fail, even one never thrown
            // as in refresh(), does not walk the stack.
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    /**
     * The parsed request. form holds the posted fields and query the URL parameters, and base is
     * the prefix used for generated URLs. user and session are filled by call() for non-OPEN
     * routes only.
     */
    static final class Req {
        final Map<String, String> form, query;
        final String base;
        Store.User user;
        Store.Session session;

        Req(Map<String, String> form, Map<String, String> query, String base) {
            this.form = form;
            this.query = query;
            this.base = base;
        }

        /** The value, or null when absent; "null" (a stringified null) counts as absent. */
        String s(String k) {
            String v = form.get(k);
            return v == null || v.equals("null") ? null : v;
        }

        /**
         * Same absence rules as s(k); the default replaces both a missing key and the literal
         * "null".
         */
        String s(String k, String def) {
            String v = s(k);
            return v == null ? def : v;
        }

        /**
         * A required field: missing, "null" or whitespace-only gives HTTP 400, and the value comes
         * back trimmed.
         */
        String req(String k) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) throw badRequest("缺少参数 " + k);
            return v.trim();
        }

        /**
         * Parsed as a double and then truncated, so "3.7" gives 3 and "-2.9" gives -2. Blank gives
         * def, text such as "abc" gives 400, and values beyond the int range saturate by Java's
         * narrowing rule.
         */
        int i(String k, int def) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) return def;
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw badRequest("参数 " + k + " 不是数字");
            }
        }

        /**
         * Like i() but keeps the fraction; null means absent, so callers can tell "not sent" apart
         * from 0.
         */
        Double d(String k) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) return null;
            try {
                return Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                throw badRequest("参数 " + k + " 不是数字");
            }
        }

        /**
         * Only for AUTH handlers: after call() their user is non-null, while on OPEN or
         * AUTH_OPTIONAL routes it may be null.
         */
        String me() {
            return user.UserId;
        }
    }

    private final StubServer srv;
    private final Store st;
    /**
     * Keyed by the lower-cased path, so "/V1/account/sendsmscode" finds the same endpoint as the
     * registered spelling.
     */
    private final Map<String, Endpoint> table = new HashMap<>();

    Api(StubServer srv) {
        this.srv = srv;
        this.st = srv.store;
        on("/v1/Account/SendSmsCode", OPEN, this::sendSmsCode);
        on("/v1/Account/LoginByPhoneSmsCode", OPEN, this::login);
        on("/v1/Account/LoginOut", AUTH_OPTIONAL, this::logout);
        on("/v1/Account/RefreshUserAccessToken", OPEN, this::refresh);
        // Registered directly rather than through on() so that its signed flag is false.
        table.put(key("/v1/App/LatestVersion"), new Endpoint(false, OPEN, this::latestVersion));
        on("/v1/BlackList/BlackUser", AUTH, this::blackUser);
        on("/v1/BlackList/CancelBlackUser", AUTH, this::cancelBlackUser);
        on("/v1/BlackList/FetchMineBlackUser", AUTH, this::fetchMineBlackUser);
        on("/v1/Comment/Fetch", AUTH, this::commentFetch);
        // FetchMine lists comments written by the caller. FetchCommentMe lists comments by others
        // that target the caller or sit under one of the caller's moments.
        on("/v1/Comment/FetchMine", AUTH, r -> partIn(r, c -> c.UserId.equals(r.me())));
        on("/v1/Comment/FetchCommentMe", AUTH, r -> partIn(r, c -> !c.UserId.equals(r.me())
                && (r.me().equals(c.TargetUserId) || r.me().equals(rootOwner(c)))));
        on("/v1/Comment/Add", AUTH, this::commentAdd);
        on("/v1/Comment/Delete", AUTH, this::commentDelete);
        on("/v1/Complain/SubmitComplain", AUTH, this::complain);
        on("/v1/Device/Fetch", AUTH, this::deviceFetch);
        // device() accepts either a RecordId or a MAC here, and refuses with Status -1 when the
        // caller owns no such device.
        on("/v1/Device/Details", AUTH, r -> ok(device(r, r.req("Id"))));
        on("/v1/Device/Binding", AUTH, this::deviceBind);
        on("/v1/Device/UnBinding", AUTH, this::deviceUnbind);
        on("/v1/Device/ModifyChildInfo", AUTH, this::modifyChildInfo);
        on("/v1/Device/LockOrUnLockVertical", AUTH, this::lock);
        on("/v1/Device/QueryVerticalStatus", AUTH, r -> ok(lockState(device(r, r.req("DeviceId")).lockType)));
        on("/v1/Device/QueryVerticalCoordinate", AUTH, this::deviceCoordinate);
        on("/v1/Information/FetchCircleInformation", AUTH, this::infoCircle);
        on("/v1/Information/FetchIndexInformation", AUTH, this::infoIndex);
        on("/v1/Information/FetchDetails", AUTH, this::infoDetails);
        on("/v1/Moment/FetchCircleMoment", AUTH, this::momentCircle);
        on("/v1/Moment/FetchUserMoment", AUTH, this::momentsOfUser);
        on("/v1/Moment/Details", AUTH, this::momentDetails);
        on("/v1/Moment/Add", AUTH, this::momentAdd);
        on("/v1/Moment/Delete", AUTH, this::momentDelete);
        on("/v1/Motion/StartOrModifyMotion", AUTH, this::motionSave);
        on("/v1/Motion/RemoveMotion", AUTH, this::motionRemove);
        on("/v1/Motion/FetchMotion", AUTH, this::motionFetch);
        on("/v1/Motion/AddMotionCoordinate", AUTH, this::motionAddPoints);
        on("/v1/Motion/FetchMotionCoordinate", AUTH, this::motionPoints);
        on("/v1/Motion/FetchMotionCount", AUTH, this::motionCount);
        on("/v1/Personal/Profile", AUTH, r -> r.user);   // bare UserInfoEntity, not wrapped
        on("/v1/Personal/ModifyProfile", AUTH, this::modifyProfile);
        on("/v1/Personal/CompleteRealInfo", AUTH, this::completeRealInfo);
        on("/v1/Personal/Feedback", AUTH, this::feedback);
        on("/v1/Personal/GetOssCredentials", AUTH, this::ossCredentials);
        on("/v1/Personal/UserProfile", AUTH, this::userProfile);
        on("/v1/Thumb/Switch", AUTH, this::thumb);
    }

    private void on(String path, int auth, Fn fn) {
        table.put(key(path), new Endpoint(true, auth, fn));
    }

    /**
     * Locale.ROOT keeps lower-casing independent of the server's default locale.
     */
    private static String key(String path) {
        return path.toLowerCase(Locale.ROOT);
    }

    /**
     * Returns null for a path that was never registered.
     */
    Endpoint endpoint(String path) {
        return table.get(key(path));
    }

    /** Resolves the raw-token Authorization header (a "Bearer " prefix is tolerated), then runs the handler. */
    Object call(Endpoint ep, Req r, String authorization) {
        // Example: an Authorization header of "bearer abc123 " is trimmed, its prefix is matched
        // without regard to case, and "abc123" is looked up. A missing header looks up the empty
        // string.
        if (ep.auth != OPEN) {
            String t = authorization == null ? "" : authorization.trim();
            if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
            Store.Session s = st.byAccess.get(t);
            // A revoked session or one whose userId has no user counts as no login at all.
            Store.User u = s == null || s.revoked ? null : st.users.get(s.userId);
            if (ep.auth == AUTH) {
                // Missing login is checked before expiry, so a session that is both revoked and
                // expired gets -100009, not -100010.
                if (u == null) throw new Fail(401, result(-100009, "登录状态已失效，请重新登录", null));
                if (Store.expired(s)) throw new Fail(401, result(-100010, "登录已过期", null));
            }
            // On AUTH_OPTIONAL routes expiry is not checked, so an expired but unrevoked session
            // still sets user. session is set only when a user was found, so the two are null
            // together.
            r.session = u == null ? null : s;
            r.user = u;
        }
        return ep.fn.apply(r);
    }

    // ---------------------------------------------------------------- reply shapes

    static Map<String, Object> result(int status, String message, Object data) {
        // LinkedHashMap keeps the keys in the order Status, Message, Data in the serialized reply.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Status", status);
        m.put("Message", message);
        m.put("Data", data);
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return result(0, "成功", data);
    }

    /**
     * A business refusal: HTTP 200 with Status -1 and the text, as opposed to badRequest's HTTP
     * 400.
     */
    static Fail fail(String message) {
        return new Fail(200, result(-1, message, null));
    }

    /** A malformed request: HTTP 400 in the app's BaseRequestFailureEntity shape. */
    static Fail badRequest(String message) {
        // Lower-case keys here, unlike the capitalised Status and Message of result().
        return new Fail(400, map("status", -1, "message", message));
    }

    /**
     * Count is whatever the caller passes: a total for paged lists, but a 0/1 "more" flag in
     * commentPage.
     */
    static Map<String, Object> pageOf(int count, List<?> items) {
        return map("Count", count, "Items", items);
    }

    /**
     * Takes alternating keys and values, e.g. map("A", 1, "B", 2) gives {A:1, B:2} in that order.
     * Each key must be a String, and an odd argument count throws on the last key.
     */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static <T> Map<String, Object> paged(Req r, List<T> all, java.util.function.Function<T, Object> out) {
        // Skip defaults to 0 and Take to 10. Count is the size of the whole list before paging, so
        // for 25 devices with Skip 20 it reports 25 with up to 5 items.
        List<Object> items = Store.page(all, r.i("Skip", 0), r.i("Take", 10)).stream().map(out).collect(Collectors.toList());
        return ok(pageOf(all.size(), items));
    }

    static boolean sameMac(String a, String b) {
        // Ignores colons and case, so "AA:BB:CC:DD:EE:FF" matches "aabbccddeeff"; null on either
        // side never matches.
        return a != null && b != null && a.replace(":", "").equalsIgnoreCase(b.replace(":", ""));
    }

    private static boolean isPhone(String s) {
        // Exactly eleven digits with a leading 1, e.g. "13800138000". Spaces, a "+86" prefix or
        // ten digits fail.
        return s != null && s.matches("1\\d{10}");
    }

    // ---------------------------------------------------------------- Account

    private Object sendSmsCode(Req r) {
        String phone = r.req("Phone");
        if (!isPhone(phone)) throw fail("请输入正确的手机号码");
        Store.Sms s = new Store.Sms();
        // %06d zero-pads, so a draw of 4217 becomes "004217", keeping every code six digits.
        s.code = String.format("%06d", Store.RND.nextInt(1_000_000));
        s.sentAt = System.currentTimeMillis();
        // Replaces any earlier code for this phone, so only the latest code sent can log in.
        st.sms.put(phone, s);
        System.out.println("[stubserver] SMS code for " + phone + ": " + s.code);
        // With smsCodeInMessage on, the code is also put in the reply Message so a client can log
        // in without reading the console.
        return result(0, srv.smsCodeInMessage ? "验证码已发送：" + s.code : "验证码已发送", null);
    }

    private Object login(Req r) {
        // The SMS code travels in PassWord; a missing one becomes "" and fails the comparison
        // below.
        String phone = r.req("UserName"), code = r.s("PassWord", "").trim();
        if (!isPhone(phone)) throw fail("请输入正确的手机号码");
        Store.Sms s = st.sms.get(phone);
        if (s == null) throw fail("请先获取验证码");
        // Lifetime is counted in seconds from sentAt. Example: with 300 s, a code sent at t and
        // tried at t+301000 ms is refused.
        if (s.used || System.currentTimeMillis() - s.sentAt > srv.smsCodeLifetimeSeconds * 1000) throw fail("验证码已失效，请重新获取");
        if (!s.code.equals(code)) throw fail("验证码错误");
        // The code is burnt only after a match, so wrong guesses leave it usable until it expires.
        s.used = true;
        Store.User u = st.userByPhone(phone, true);
        u.IsPhoneNumberConfirmed = 1;
        u.pushId = r.s("PushId", "");
        // Every successful login opens a new session; earlier sessions of the user are left as
        // they were.
        return ok(tokens(st.newSession(u.UserId, srv.tokenLifetimeSeconds)));
    }

    private static Map<String, Object> tokens(Store.Session s) {
        // ExpiresIn is the session's lifetime in seconds, cast to int.
        return map("AccessToken", s.access, "RefreshToken", s.refresh, "ExpiresIn", (int) s.lifetimeSeconds);
    }

    private Object logout(Req r) {
        // On this AUTH_OPTIONAL route a missing or bad token still gets Status 0. Only the session
        // whose access token was sent is revoked.
        if (r.session != null) r.session.revoked = true;
        return result(0, "已退出登录", null);
    }

    /** Rotates the pair; the old refresh token is still honoured for 60 s (parallel 401s all refresh). */
    private Object refresh(Req r) {
        Store.Session s = st.byRefresh.get(r.s("RefreshToken", ""));
        long now = System.currentTimeMillis();
        Fail relogin = new Fail(401, result(-100009, "登录状态已失效，请重新登录", null));
        // Refresh validity runs from the session's issuedAt over refreshLifetimeSeconds,
        // independent of the access-token lifetime.
        if (s == null || s.revoked || now > s.issuedAt + srv.refreshLifetimeSeconds * 1000) throw relogin;
        // Already rotated: within 60 s the old refresh token yields the newest pair in its chain
        // instead of minting another. Example: two parallel requests with the same old token both
        // get the session made by the first.
        if (s.next != null) {
            if (now - s.rotatedAt > 60_000) throw relogin;
            Store.Session n = s.next;
            while (n.next != null) n = n.next;
            // If the newest session in the chain has been logged out, the old refresh token cannot
            // revive it.
            if (n.revoked) throw relogin;
            return ok(tokens(n));
        }
        // The old session is linked to its successor but not revoked here, so its access token
        // keeps working until it expires.
        Store.Session n = st.newSession(s.userId, srv.tokenLifetimeSeconds);
        s.next = n;
        s.rotatedAt = now;
        return ok(tokens(n));
    }

    // ---------------------------------------------------------------- App

    private Object latestVersion(Req r) {
        String system = null;
        // The parameter name is matched without case, and if it appears twice the last one wins.
        for (Map.Entry<String, String> e : r.query.entrySet()) if (e.getKey().equalsIgnoreCase("systemtype")) system = e.getValue();
        // Any system other than android gets Status 0 with null Data, meaning no update; a request
        // without the parameter is treated as android.
        if (system != null && !system.equalsIgnoreCase("android")) return ok(null);
        return ok(map("VersionCode", srv.versionCode, "VersionName", srv.versionName, "UpdateCon", srv.versionUpdateCon,
                "Url", r.base + srv.apkKey, "IsMustUpdate", srv.versionMustUpdate));
    }

    // ---------------------------------------------------------------- Personal

    private Object modifyProfile(Req r) {
        Store.User u = r.user;
        // All checks run before any write, so a refused request leaves the profile unchanged.
        String nick = r.s("Nickname"), phone = r.s("PhoneNumber"), birthday = r.s("Birthday");
        int sex = r.i("Sex", u.Sex);
        if (nick != null && nick.trim().isEmpty()) throw fail("昵称不能为空");
        // Length is measured after trimming, in UTF-16 units.
        if (nick != null && nick.trim().length() > 20) throw fail("昵称不能超过20个字");
        if (phone != null && !isPhone(phone)) throw fail("请输入正确的手机号码");
        // Re-submitting the caller's own number passes, because the lookup finds the same user.
        if (phone != null && st.usersByPhone.containsKey(phone) && st.usersByPhone.get(phone) != u) throw fail("该手机号已被其他账号使用");
        // An empty Birthday skips normalisation and is stored as "", clearing the field; any other
        // value must pass Store.normalizeTime or is refused.
        String bd = birthday == null || birthday.isEmpty() ? birthday : Store.normalizeTime(birthday);
        if (birthday != null && bd == null) throw fail("生日格式不正确");
        if (sex < 0 || sex > 2) throw fail("性别取值错误");
        if (nick != null) u.Nickname = nick.trim();
        if (phone != null) {
            // The old number's index entry is dropped before the new one is added, so the user
            // stays reachable under one number only.
            st.usersByPhone.remove(u.PhoneNumber);
            st.usersByPhone.put(phone, u);
            u.PhoneNumber = phone;
        }
        if (bd != null) u.Birthday = bd;
        u.Sex = sex;
        // Absent fields or the literal "null" keep the current value, so none of these can be
        // cleared to null here.
        u.HeadImage = r.s("HeadImage", u.HeadImage);
        u.Country = r.s("Country", u.Country);
        u.Province = r.s("Province", u.Province);
        u.City = r.s("City", u.City);
        u.Area = r.s("Area", u.Area);
        return result(0, "修改成功", u);
    }

    private Object completeRealInfo(Req r) {
        // Both fields are required (HTTP 400 if blank) even for a user already verified.
        // Upper-casing lets a trailing "x" pass as "X".
        String name = r.req("Name"), number = r.req("Number").toUpperCase(Locale.ROOT);
        // Once verified with DataStatus 0, the stored record is returned and the new Name and
        // Number are ignored.
        if (r.user.RealInfo != null && r.user.RealInfo.DataStatus == 0) return result(0, "已完成实名认证", r.user.RealInfo);
        if (name.length() < 2 || name.length() > 30) throw fail("请输入真实姓名");
        // Seventeen digits then a digit or X, e.g. "11010519491231002X". Only the shape is
        // checked.
        if (!number.matches("\\d{17}[\\dX]")) throw fail("身份证号码格式不正确");
        Store.RealInfo ri = new Store.RealInfo();
        ri.Name = name;
        ri.Number = number;
        ri.DataStatus = 0;
        r.user.RealInfo = ri;
        r.user.IsReal = 1;
        return result(0, "实名认证成功", ri);
    }

    private Object feedback(Req r) {
        String content = r.s("Content", "").trim();
        if (content.isEmpty()) throw fail("请填写反馈内容");
        if (content.length() > 500) throw fail("反馈内容过长");
        String images = r.s("Images", "");
        // Images is optional, but when sent it must parse as a JSON array; it is stored as the raw
        // string.
        if (!images.isEmpty() && !isJsonArray(images)) throw fail("图片数据格式错误");
        st.feedbacks.add(map("UserId", r.me(), "SystemType", r.s("SystemType", ""), "SystemInfo", r.s("SystemInfo", ""),
                "Content", content, "Images", images, "CreateTime", st.stamp()));
        return result(0, "感谢您的反馈", null);
    }

    private Object ossCredentials(Req r) {
        // All values are fresh random tokens from Store.token on each call and are not stored.
        // Expiration is one hour ahead, written by Store.utc with "Z" appended.
        return ok(map("AccessKeyId", "STS." + Store.token().substring(0, 20), "AccessKeySecret", Store.token(),
                "SecurityToken", Store.token() + Store.token(), "Expiration", Store.utc(System.currentTimeMillis() + 3600_000) + "Z",
                "EndPoint", srv.ossEndPoint, "BucketName", srv.objects.bucket));
    }

    private Object userProfile(Req r) {
        Store.User u = st.users.get(r.req("Id"));
        if (u == null) throw fail("用户不存在");
        // The caller's own profile is the full user object. Anyone else gets this reduced map
        // without phone number, real-name record or push id.
        if (u == r.user) return ok(u);
        return ok(map("UserId", u.UserId, "UserNumber", u.UserNumber, "Nickname", u.Nickname, "HeadImage", u.HeadImage,
                "Birthday", u.Birthday, "Sex", u.Sex, "Country", u.Country, "Province", u.Province, "City", u.City,
                "Area", u.Area, "IsReal", u.IsReal));
    }

    // ---------------------------------------------------------------- Device

    private Store.Device device(Req r, String idOrMac) {
        // Only devices owned by the caller are searched, so another user's device is reported
        // exactly like a missing one. The first match in map order wins.
        for (Store.Device d : st.devices.values())
            if (d.UserId.equals(r.me()) && (idOrMac.equals(d.RecordId) || sameMac(idOrMac, d.DeviceMac))) return d;
        throw fail("设备不存在或未绑定");
    }

    private Object deviceFetch(Req r) {
        // Order follows the device map's iteration order; no sort is applied.
        List<Store.Device> mine = st.devices.values().stream().filter(d -> d.UserId.equals(r.me())).collect(Collectors.toList());
        return paged(r, mine, d -> d);
    }

    private Object deviceBind(Req r) {
        String mac = r.req("DeviceMac");
        int type = r.i("DeviceType", 0);
        // Only these two type codes are accepted; a missing DeviceType defaults to 0 and is
        // refused.
        if (type != 8101 && type != 8102) throw fail("不支持的设备类型");
        for (Store.Device d : st.devices.values()) {
            // Rebinding a MAC the caller already owns succeeds with Status 0. It updates the name
            // only, and DeviceType is not changed.
            if (!sameMac(mac, d.DeviceMac)) continue;
            if (!d.UserId.equals(r.me())) throw fail("该设备已被其他用户绑定");
            d.DeviceName = r.s("DeviceName", d.DeviceName);
            return result(0, "设备已绑定", d);
        }
        Store.Device d = new Store.Device();
        d.RecordId = Store.id();
        d.DeviceMac = mac;
        // Example: "aa:bb:cc:dd:ee:ff" gives DeviceNumber "AABBCCDDEEFF".
        d.DeviceNumber = mac.replace(":", "").toUpperCase(Locale.ROOT);
        d.DeviceType = type;
        d.DeviceName = r.s("DeviceName", "");
        d.UserId = r.me();
        d.ChildInfo = new Store.Child();
        d.ChildInfo.DeviceMac = mac;
        st.devices.put(d.RecordId, d);
        return result(0, "绑定成功", d);
    }

    private Object deviceUnbind(Req r) {
        // Because device() also matches RecordId, the DeviceMac field may carry either.
        Store.Device d = device(r, r.req("DeviceMac"));
        // The device is removed outright; rides that name it keep their DeviceId.
        st.devices.remove(d.RecordId);
        return result(0, "解绑成功", d);
    }

    private Object modifyChildInfo(Req r) {
        Store.Child c = device(r, r.req("DeviceMac")).ChildInfo;
        // Absent Age or Sex keeps the stored value; both are range-checked before anything is
        // written.
        int age = r.i("Age", c.Age), sex = r.i("Sex", c.Sex);
        if (age < 0 || age > 20) throw fail("年龄须在0到20岁之间");
        if (sex < 0 || sex > 2) throw fail("性别取值错误");
        c.Name = r.s("Name", c.Name);
        c.Address = r.s("Address", c.Address);
        c.Age = age;
        c.Sex = sex;
        return result(0, "修改成功", c);
    }

    private static Map<String, Object> lockState(int lockType) {
        return map("LockType", lockType);
    }

    private Object lock(Req r) {
        Store.Device d = device(r, r.req("DeviceId"));
        // A missing LockType becomes -1 and is refused. 0 unlocks, 1 is a temporary lock and 2
        // turns on tracking, matching the messages below.
        int t = r.i("LockType", -1);
        if (t < 0 || t > 2) throw fail("锁车类型错误");
        d.lockType = t;
        return result(0, t == 0 ? "已解除锁车" : t == 1 ? "已临时锁车" : "已开启一键追踪", lockState(t));
    }

    /** The position set through StubServer.setDevicePosition, else the newest ride point recorded with this device. */
    private Object deviceCoordinate(Req r) {
        Store.Device d = device(r, r.req("DeviceId"));
        // The set position is the starting candidate, and any ride point with a later CreateTime
        // replaces it. Times are compared as strings, so they must share one format.
        Store.Point p = d.position;
        for (Store.Motion m : st.motions.values()) {
            // A ride belongs to this device when its DeviceId is the RecordId or the same MAC in
            // any colon or case form.
            if (!d.RecordId.equals(m.DeviceId) && !sameMac(m.DeviceId, d.DeviceMac)) continue;
            for (Store.Point q : m.points) if (p == null || q.CreateTime.compareTo(p.CreateTime) > 0) p = q;
        }
        // No position is not a Fail: it is HTTP 200 with Status -1 and null Data.
        if (p == null) return result(-1, "暂无设备定位信息", null);
        Map<String, Object> out = map("Latitude", p.Latitude, "Longitude", p.Longitude, "CreateTime", p.CreateTime,
                "IsOnline", p.IsOnline, "DeviceId", d.RecordId);
        return ok(out);
    }

    // ---------------------------------------------------------------- Motion

    private Store.Motion motion(Req r, String id) {
        Store.Motion m = st.motions.get(id);
        // An unknown id and another user's ride give the same refusal.
        if (m == null || !m.userId.equals(r.me())) throw fail("骑行记录不存在");
        return m;
    }

    private String time(Req r, String k) {
        String v = r.s(k);
        // Blank means not sent. A value that normalizeTime cannot read is a 400 rather than a
        // Status -1 refusal.
        if (v == null || v.isEmpty()) return null;
        String t = Store.normalizeTime(v);
        if (t == null) throw badRequest("参数 " + k + " 时间格式错误");
        return t;
    }

    /** No MotionId: a new ride; otherwise the fields sent replace the stored ones (absent = unchanged). */
    private Object motionSave(Req r) {
        String id = r.s("MotionId", "");
        Store.Motion m;
        // A new ride is only put into the store at the end, so a 400 from a malformed field leaves
        // no half-made ride. On an existing ride, fields set before the failing one stay changed.
        if (id.isEmpty()) {
            m = new Store.Motion();
            m.MotionId = Store.id();
            m.userId = r.me();
        } else {
            m = motion(r, id);
        }
        m.DeviceId = r.s("DeviceId", m.DeviceId);
        m.MotionType = r.i("MotionType", m.MotionType);
        m.MotionImageUrl = r.s("MotionImageUrl", m.MotionImageUrl);
        m.MotionName = r.s("MotionName", m.MotionName);
        m.MotionTime = r.i("MotionTime", m.MotionTime);
        Double v;
        if ((v = r.d("MotionDistance")) != null) m.MotionDistance = v;
        if ((v = r.d("MotionAverVel")) != null) m.MotionAverVel = v;
        if ((v = r.d("MotionTopSpeed")) != null) m.MotionTopSpeed = v;
        String t;
        if ((t = time(r, "StartTime")) != null) m.StartTime = t;
        if ((t = time(r, "EndTime")) != null) m.EndTime = t;
        // Ensures every stored ride has a StartTime, which motionFetch sorts by.
        if (m.StartTime == null) m.StartTime = st.stamp();
        st.motions.put(m.MotionId, m);
        return result(0, id.isEmpty() ? "骑行已开始" : "保存成功", m);
    }

    private Object motionRemove(Req r) {
        st.motions.remove(motion(r, r.req("MotionId")).MotionId);
        return result(0, "删除成功", null);
    }

    private Object motionFetch(Req r) {
        List<Store.Motion> mine = st.motions.values().stream().filter(m -> m.userId.equals(r.me()))
                .sorted(Comparator.comparing((Store.Motion m) -> m.StartTime).reversed()).collect(Collectors.toList());
        return paged(r, mine, m -> m);
    }

    private Object motionAddPoints(Req r) {
        Store.Motion m = motion(r, r.req("MotionId"));
        List<Store.Point> pts;
        try {
            // A missing field parses as "[]", and JSON null yields null, which becomes an empty
            // list below. Any Gson parse error becomes HTTP 400.
            pts = StubServer.GSON.fromJson(r.s("CoordinateJson", "[]"), new TypeToken<List<Store.Point>>() {}.getType());
        } catch (RuntimeException e) {
            throw badRequest("CoordinateJson 格式错误");
        }
        if (pts == null) pts = new ArrayList<>();
        for (Store.Point p : pts) {
            // A point whose CreateTime normalizeTime rejects gets the server stamp. A point
            // without DeviceId inherits the ride's, which lets deviceCoordinate find it.
            String t = Store.normalizeTime(p.CreateTime);
            p.CreateTime = t != null ? t : st.stamp();
            if (p.DeviceId == null) p.DeviceId = m.DeviceId;
            m.points.add(p);
        }
        // The message counts the points added in this call; Count is the ride's total after
        // adding.
        return result(0, "已保存" + pts.size() + "个轨迹点", map("Count", m.points.size()));
    }

    private Object motionPoints(Req r) {
        return paged(r, motion(r, r.req("MotionId")).points, p -> p);
    }

    private Object motionCount(Req r) {
        double km = 0;
        int n = 0;
        for (Store.Motion m : st.motions.values()) {
            if (!m.userId.equals(r.me())) continue;
            n++;
            km += m.MotionDistance;
        }
        // Rounded to two decimals, e.g. 3.14159 km gives round(314.159) = 314, then 3.14.
        return ok(map("Times", n, "Distance", Math.round(km * 100) / 100.0));
    }

    // ---------------------------------------------------------------- Information

    private Map<String, Object> infoOut(Store.Info in, Req r) {
        // "{base}" placeholders in pictures and content become the request's base URL.
        // CommentCount comes from Store.rootCommentCount, and IsLike is 1 when the caller is among
        // the likers.
        return map("InformationId", in.InformationId, "Title", in.Title, "PrimaryInfo", in.PrimaryInfo,
                "DisplayPictures", in.DisplayPictures.replace("{base}", r.base), "Source", in.Source,
                "Content", in.Content.replace("{base}", r.base), "PublishTime", in.PublishTime,
                "ThumbCount", st.likers(INFO, in.InformationId).size(), "CommentCount", st.rootCommentCount(in.InformationId),
                "IsLike", st.likers(INFO, in.InformationId).contains(r.me()) ? 1 : 0);
    }

    private List<Store.Info> infosNewestFirst() {
        return st.infos.values().stream().sorted(Comparator.comparing((Store.Info i) -> i.PublishTime).reversed())
                .collect(Collectors.toList());
    }

    private Object infoCircle(Req r) {
        List<Store.Info> all = infosNewestFirst();
        // SpiltTime is the cursor: items come from Store.beforeCursor over the newest-first list.
        // Count is the total of all items, not of this page.
        List<Object> items = Store.beforeCursor(all, i -> i.PublishTime, r.s("SpiltTime"), r.i("Take", 10))
                .stream().map(i -> infoOut(i, r)).collect(Collectors.toList());
        return ok(pageOf(all.size(), items));
    }

    private Object infoIndex(Req r) {
        List<Store.Info> all = infosNewestFirst();
        // No cursor or Skip: always the newest Take items, 6 by default.
        return ok(pageOf(all.size(), Store.page(all, 0, r.i("Take", 6)).stream().map(i -> infoOut(i, r)).collect(Collectors.toList())));
    }

    private Object infoDetails(Req r) {
        Store.Info in = st.infos.get(r.req("Id"));
        if (in == null) throw fail("该内容不存在");
        // CommentInfo is wrapped in its own ok() envelope and holds the first ten first-level
        // comments, since the cursor is null and SupId equals RootId.
        return ok(map("Item", infoOut(in, r), "CommentInfo", ok(commentPage(in.InformationId, in.InformationId, null, 10, r))));
    }

    // ---------------------------------------------------------------- Moment

    private Store.Moment liveMoment(String id) {
        // A null id, an unknown id and a soft-deleted moment all give the same refusal.
        Store.Moment m = id == null ? null : st.moments.get(id);
        if (m == null || m.deleted) throw fail("该动态不存在或已删除");
        return m;
    }

    private Store.User userOrGhost(String id) {
        // A user id not in the store gets a throwaway User with that id and an empty nickname. It
        // is not saved, so replies still render for removed accounts.
        Store.User u = id == null ? null : st.users.get(id);
        if (u != null) return u;
        Store.User g = new Store.User();
        g.UserId = id;
        g.Nickname = "";
        return g;
    }

    private Map<String, Object> momentOut(Store.Moment m, Req r) {
        Store.User a = userOrGhost(m.UserId);
        // ShareCount and DataStatus are always 0. Author name and head image are read live from
        // the user, not stored with the moment.
        return map("Momentld", m.Momentld, "MomentType", m.MomentType, "Content", m.Content, "Images", m.Images,
                "Longitude", m.Longitude, "Latitude", m.Latitude, "UserNickname", a.Nickname, "UserHeadImage", a.HeadImage,
                "UserId", m.UserId, "ThumbCount", st.likers(MOMENT, m.Momentld).size(), "ShareCount", 0,
                "CommentCount", st.rootCommentCount(m.Momentld), "IsLike", st.likers(MOMENT, m.Momentld).contains(r.me()) ? 1 : 0,
                "UpdateTime", m.UpdateTime, "CreateTime", m.CreateTime, "DataStatus", 0);
    }

    private List<Store.Moment> moments(java.util.function.Predicate<Store.Moment> p) {
        // Soft-deleted moments are left out; the rest are sorted by UpdateTime, newest first.
        return st.moments.values().stream().filter(m -> !m.deleted && p.test(m))
                .sorted(Comparator.comparing((Store.Moment m) -> m.UpdateTime).reversed()).collect(Collectors.toList());
    }

    /** The circle feed without the authors the viewer blacklisted. */
    private Object momentCircle(Req r) {
        List<Store.Moment> all = moments(m -> !st.blocked(r.me(), m.UserId));
        List<Object> items = Store.beforeCursor(all, m -> m.UpdateTime, r.s("SpiltTime"), r.i("Take", 10))
                .stream().map(m -> momentOut(m, r)).collect(Collectors.toList());
        return ok(pageOf(all.size(), items));
    }

    private Object momentsOfUser(Req r) {
        // An empty or missing Id means the caller's own moments. The blacklist filter is not
        // applied, and paging uses Skip and Take rather than a cursor.
        String uid = r.s("Id", "").isEmpty() ? r.me() : r.s("Id");
        if (!st.users.containsKey(uid)) throw fail("用户不存在");
        return paged(r, moments(m -> m.UserId.equals(uid)), m -> momentOut(m, r));
    }

    private Object momentDetails(Req r) {
        Store.Moment m = liveMoment(r.req("Id"));
        return ok(map("Item", momentOut(m, r), "CommentInfo", ok(commentPage(m.Momentld, m.Momentld, null, 10, r))));
    }

    private Object momentAdd(Req r) {
        String content = r.s("Content", "").trim(), images = r.s("Images", "").trim();
        // Needs text or a non-empty image array; "[]" counts as no images.
        if (content.isEmpty() && (images.isEmpty() || images.equals("[]"))) throw fail("发布内容不能为空");
        if (content.length() > 2000) throw fail("内容不能超过2000字");
        if (!images.isEmpty() && !isJsonArray(images)) throw fail("图片数据格式错误");
        Store.Moment m = new Store.Moment();
        m.Momentld = Store.id();
        // A missing MomentType defaults to 2000.
        m.MomentType = r.i("MomentType", 2000);
        m.Content = content;
        m.Images = images;
        m.Longitude = r.s("Longitude", "");
        m.Latitude = r.s("Latitude", "");
        m.UserId = r.me();
        m.CreateTime = m.UpdateTime = st.stamp();
        st.moments.put(m.Momentld, m);
        return result(0, "发布成功", momentOut(m, r));
    }

    private Object momentDelete(Req r) {
        Store.Moment m = liveMoment(r.req("MomentId"));
        if (!m.UserId.equals(r.me())) throw fail("只能删除自己的动态");
        // Soft delete: the moment stays in the map flagged deleted, and its comments and likes are
        // untouched.
        m.deleted = true;
        return result(0, "删除成功", momentOut(m, r));
    }

    private static boolean isJsonArray(String s) {
        // Any parse failure counts as not an array, e.g. "[\"a.jpg\"]" is true and "a.jpg" is
        // false.
        try {
            return JsonParser.parseString(s).isJsonArray();
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- Comment

    private String rootOwner(Store.Comment c) {
        // Only moments have an owner; info roots and missing moments give null, so owner checks
        // against the caller fail.
        Store.Moment m = c.RootType == MOMENT ? st.moments.get(c.RootId) : null;
        return m == null ? null : m.UserId;
    }

    private Map<String, Object> commentOut(Store.Comment c, Req r) {
        Store.User a = userOrGhost(c.UserId), t = userOrGhost(c.TargetUserId);
        // Only first-level comments (SupId equal to RootId) report a reply count; replies always
        // show 0.
        boolean first = c.SupId.equals(c.RootId);
        return map("CommentId", c.CommentId, "RootId", c.RootId, "SupId", c.SupId, "RootType", c.RootType,
                "TargetType", c.RootType, "UserId", c.UserId, "TargetUserId", c.TargetUserId, "Content", c.Content,
                "UserNickname", a.Nickname, "UserHeadImage", a.HeadImage,
                "TargetNickname", t.Nickname.isEmpty() ? c.TargetNickname : t.Nickname, "TargetHeadImage", t.HeadImage,
                "ThumbCount", st.likers(COMMENT, c.CommentId).size(), "CommentCount", first ? st.replyCount(c.CommentId) : 0,
                "IsLike", st.likers(COMMENT, c.CommentId).contains(r.me()) ? 1 : 0,
                "UpdateTime", c.UpdateTime, "CreateTime", c.CreateTime, "DataStatus", 0);
    }

    /**
     * A page of CommentListEntity, newest first, older than the cursor. SupId == RootId: first-level
     * comments, each with its first replies inline (Childs) and Count 1 when it has more; otherwise the
     * replies to comment SupId. The page's Count is 1 when more rows follow (the app's "look more").
     */
    private Map<String, Object> commentPage(String rootId, String supId, String cursor, int take, Req r) {
        boolean firstLevel = supId.equals(rootId);
        List<Store.Comment> all = st.comments(c -> c.RootId.equals(rootId) && c.SupId.equals(supId)
                && (firstLevel || !c.SupId.equals(c.RootId)));
        List<Store.Comment> rows = Store.beforeCursor(all, c -> c.UpdateTime, cursor, take);
        // Example: 15 matching comments, no cursor and take 10 give rows 0 to 9. The last row sits
        // at index 9, below 14, so Count is 1.
        boolean more = !rows.isEmpty() && all.indexOf(rows.get(rows.size() - 1)) < all.size() - 1;
        List<Object> items = new ArrayList<>();
        for (Store.Comment c : rows) {
            List<Object> childs = new ArrayList<>();
            int replies = 0;
            if (firstLevel) {
                // Replies are found by SupId equal to this comment, excluding first-level rows.
                // Replies to replies are stored under the first-level comment, so this catches the
                // whole thread.
                List<Store.Comment> rs = st.comments(x -> x.SupId.equals(c.CommentId) && !x.SupId.equals(x.RootId));
                replies = rs.size();
                for (Store.Comment x : Store.page(rs, 0, INLINE_REPLIES))
                    childs.add(map("ItemType", 0, "Item", commentOut(x, r), "Childs", new ArrayList<>(), "Count", 0));
            }
            // Example: 3 replies show the first two in Childs and set Count 1; exactly 2 show both
            // with Count 0.
            items.add(map("ItemType", 0, "Item", commentOut(c, r), "Childs", childs, "Count", replies > INLINE_REPLIES ? 1 : 0));
        }
        return pageOf(more ? 1 : 0, items);
    }

    private Object commentFetch(Req r) {
        // Without SupId the first-level comments of RootId are fetched; with it, the replies under
        // that comment.
        String rootId = r.req("RootId"), supId = r.s("SupId", "").isEmpty() ? rootId : r.s("SupId");
        return ok(commentPage(rootId, supId, r.s("SpiltTime"), r.i("Take", 10), r));
    }

    /** PartInReplyEntity rows: {Content: the text of what was commented on, Comment}. */
    private Object partIn(Req r, java.util.function.Predicate<Store.Comment> p) {
        return paged(r, st.comments(p), c -> {
            String text;
            // Any root type other than MOMENT is read as an info and shows its Title; a moment
            // shows its Content.
            if (c.RootType == MOMENT) text = st.moments.get(c.RootId).Content;
            else text = st.infos.get(c.RootId).Title;
            return map("Content", text, "Comment", commentOut(c, r));
        });
    }

    private Object commentAdd(Req r) {
        int type = r.i("TargetType", 0);
        String rootId = r.req("RootId"), content = r.s("Content", "").trim();
        String supId = r.s("SupId", "").isEmpty() ? rootId : r.s("SupId");
        // The real-name check runs before content checks, and it refuses with 401 and -100028, not
        // with Status -1.
        if (srv.realNameRequired && r.user.IsReal != 1) throw new Fail(401, result(-100028, "请先完成实名认证", null));
        if (content.isEmpty()) throw fail("评论内容不能为空");
        if (content.length() > 500) throw fail("评论不能超过500个字");
        String ownerId, ownerName;
        if (type == MOMENT) {
            Store.Moment m = liveMoment(rootId);
            ownerId = m.UserId;
            ownerName = userOrGhost(m.UserId).Nickname;
        } else if (type == INFO) {
            Store.Info in = st.infos.get(rootId);
            if (in == null) throw fail("该内容不存在");
            // Info roots have no owner user, so the empty id and the info's Source stand in as the
            // target.
            ownerId = "";
            ownerName = in.Source;
        } else {
            throw fail("评论对象类型错误");
        }
        // Only when replying: the parent must be live, belong to the same root and may not be on
        // another root.
        if (!supId.equals(rootId)) {
            Store.Comment parent = st.comments.get(supId);
            if (parent == null || !st.live(parent) || !parent.RootId.equals(rootId)) throw fail("回复的评论不存在或已删除");
            // Threads stay two levels deep. Example: A is first-level, B replies to A, and C
            // replying to B is stored with SupId A but targets B's author.
            if (!parent.SupId.equals(parent.RootId)) supId = parent.SupId;   // a reply to a reply joins its thread
            ownerId = parent.UserId;
            ownerName = userOrGhost(parent.UserId).Nickname;
        }
        Store.Comment c = new Store.Comment();
        c.CommentId = Store.id();
        c.RootId = rootId;
        c.SupId = supId;
        c.RootType = type;
        c.UserId = r.me();
        // A TargetUserId or TargetNickname sent by the app overrides the derived owner.
        c.TargetUserId = r.s("TargetUserId", "").isEmpty() ? ownerId : r.s("TargetUserId");
        c.TargetNickname = r.s("TargetNickname", "").isEmpty() ? ownerName : r.s("TargetNickname");
        c.Content = content;
        c.CreateTime = c.UpdateTime = st.stamp();
        st.comments.put(c.CommentId, c);
        return result(0, "评论成功", commentOut(c, r));
    }

    private Object commentDelete(Req r) {
        Store.Comment c = st.comments.get(r.req("CommentId"));
        if (c == null || !st.live(c)) throw fail("该评论不存在或已删除");
        // The author may delete, and so may the owner of the moment it is under; comments on an
        // info can only be deleted by their author.
        if (!c.UserId.equals(r.me()) && !r.me().equals(rootOwner(c))) throw fail("只能删除自己的评论");
        c.deleted = true;
        // Also flags rows whose SupId is this comment. Since replies are kept flat under
        // first-level comments, deleting a first-level comment removes its whole thread, and
        // deleting a reply removes only itself.
        for (Store.Comment x : st.comments.values()) if (x.SupId.equals(c.CommentId)) x.deleted = true;
        return result(0, "删除成功", commentOut(c, r));
    }

    // ---------------------------------------------------------------- Thumb, BlackList, Complain

    private Object thumb(Req r) {
        int state = r.i("State", -1), type = r.i("TargetType", 0);
        String id = r.req("TargetId");
        // State 1 likes and 0 unlikes; a missing State defaults to -1 and is refused.
        if (state != 0 && state != 1) throw fail("点赞状态错误");
        // Infos only need to exist, moments must not be deleted, and comments must pass
        // Store.live; any other type code is refused.
        boolean exists = type == INFO ? st.infos.containsKey(id)
                : type == MOMENT ? st.moments.containsKey(id) && !st.moments.get(id).deleted
                : type == COMMENT && st.comments.containsKey(id) && st.live(st.comments.get(id));
        if (!exists) throw fail("点赞的内容不存在");
        if (state == 1) st.likers(type, id).add(r.me());
        else st.likers(type, id).remove(r.me());
        return result(0, state == 1 ? "点赞成功" : "已取消点赞", map("TargetId", id, "TargetType", type, "State", state));
    }

    private Object blackUser(Req r) {
        Store.User t = st.users.get(r.req("TargetId"));
        if (t == null) throw fail("用户不存在");
        if (t == r.user) throw fail("不能把自己加入黑名单");
        // At most one entry per owner and target: blacklisting again reuses the entry.
        Store.Black b = st.blacklist.stream().filter(x -> x.owner.equals(r.me()) && x.TargetId.equals(t.UserId))
                .findFirst().orElse(null);
        if (b == null) {
            b = new Store.Black();
            b.owner = r.me();
            b.TargetId = t.UserId;
            st.blacklist.add(b);
        }
        // A new seq moves a repeated entry to the top of fetchMineBlackUser's newest-first list.
        b.seq = st.nextSeq();
        // Nickname and head image are snapshots, taken from the form or from the user's current
        // values.
        b.TargetNickname = r.s("TargetNickname", t.Nickname);
        b.TargetHeadImage = r.s("TargetHeadImage", t.HeadImage);
        return result(0, "已加入黑名单", null);
    }

    private Object cancelBlackUser(Req r) {
        String target = r.req("TargetId");
        // Removing someone not on the list still reports success.
        st.blacklist.removeIf(x -> x.owner.equals(r.me()) && x.TargetId.equals(target));
        return result(0, "已移出黑名单", null);
    }

    private Object fetchMineBlackUser(Req r) {
        List<Store.Black> mine = st.blacklist.stream().filter(x -> x.owner.equals(r.me()))
                .sorted(Comparator.comparingLong((Store.Black x) -> x.seq).reversed()).collect(Collectors.toList());
        return paged(r, mine, b -> {
            Store.User u = st.users.get(b.TargetId);
            // The live user's details are shown when the account still exists; the snapshot covers
            // removed users.
            return map("TargetId", b.TargetId, "TargetNickname", u != null ? u.Nickname : b.TargetNickname,
                    "TargetHeadImage", u != null ? u.HeadImage : b.TargetHeadImage);
        });
    }

    private Object complain(Req r) {
        String id = r.req("TargetId");
        int type = r.i("TargetType", 0);
        // A moment must be live and a user must exist; any other type is refused. The complaint is
        // only recorded, and nothing else happens to the target.
        if (type == MOMENT) liveMoment(id);
        else if (type == USER) {
            if (!st.users.containsKey(id)) throw fail("用户不存在");
        } else throw fail("举报对象类型错误");
        st.complaints.add(map("UserId", r.me(), "TargetId", id, "TargetType", type, "ComplainCon", r.s("ComplainCon", ""),
                "ComplainRemark", r.s("ComplainRemark", ""), "CreateTime", st.stamp()));
        return result(0, "举报成功，我们会尽快处理", null);
    }
}
