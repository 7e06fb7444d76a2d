/*
 * Stand-in for the BikeAssistant app's HTTP backend: the in-memory data store.
 * Everything a reply shows is computed from what earlier requests stored here. Field names of the
 * record classes are the wire names (PascalCase, as the app's Gson entities read them); fields marked
 * transient are server-side only and never serialized.
 */
package stubserver;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class Store {
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final SecureRandom RND = new SecureRandom();

    static final class User {
        String UserId;
        int UserNumber;
        String PhoneNumber, Nickname, HeadImage = "", Birthday = "", Country = "", Province = "", City = "", Area = "";
        int Sex, IsReal, IsPhoneNumberConfirmed;
        RealInfo RealInfo;
        transient String pushId;
    }

    static final class RealInfo {
        String Name, Number;
        int DataStatus;
    }

    /** One login session: an access/refresh token pair. */
    static final class Session {
        String access, refresh, userId;
        long issuedAt, lifetimeSeconds;
        boolean revoked;
        Session next;      // set when the refresh token was rotated
        long rotatedAt;
    }

    static final class Sms {
        String code;
        long sentAt;
        boolean used;
    }

    static final class Device {
        String DeviceMac, DeviceNumber, DeviceName, UserId, RecordId;
        int DeviceType, DataStatus;
        Child ChildInfo;
        transient int lockType;
        transient Point position;
    }

    static final class Child {
        String DeviceMac, Name = "", Address = "";
        int Age, Sex;
    }

    static final class Motion {
        String MotionId, DeviceId, MotionImageUrl = "", MotionName = "", StartTime, EndTime = "";
        int MotionType = 1, MotionTime;
        double MotionDistance, MotionAverVel, MotionTopSpeed;
        transient String userId;
        transient List<Point> points = new ArrayList<>();
    }

    static final class Point {
        double Latitude, Longitude;
        String CreateTime;
        boolean IsOnline;
        String DeviceId;
    }

    static final class Info {
        String InformationId, Title, PrimaryInfo, DisplayPictures, Source, Content, PublishTime;
    }

    static final class Moment {
        String Momentld, Content, Images, Longitude, Latitude, UserId, CreateTime, UpdateTime;
        int MomentType;
        boolean deleted;
    }

    static final class Comment {
        String CommentId, RootId, SupId, UserId, TargetUserId, TargetNickname, Content, CreateTime, UpdateTime;
        int RootType;
        boolean deleted;
    }

    static final class Black {
        String owner, TargetId, TargetNickname, TargetHeadImage;
        long seq;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> usersByPhone = new HashMap<>();
    final Map<String, Session> byAccess = new HashMap<>();
    final Map<String, Session> byRefresh = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();   // RecordId -> device
    final Map<String, Motion> motions = new LinkedHashMap<>();
    final Map<String, Info> infos = new LinkedHashMap<>();
    final Map<String, Moment> moments = new LinkedHashMap<>();
    final Map<String, Comment> comments = new LinkedHashMap<>();
    final Map<String, Set<String>> thumbs = new HashMap<>();      // "type|id" -> user ids
    final List<Black> blacklist = new ArrayList<>();
    final List<Map<String, Object>> complaints = new ArrayList<>();
    final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private int nextUserNumber = 100001;
    private long lastSecond, seq;

    // ---------------------------------------------------------------- time and ids

    static String id() {
        return UUID.randomUUID().toString();
    }

    static String token() {
        byte[] b = new byte[24];
        RND.nextBytes(b);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** UTC "yyyy-MM-dd'T'HH:mm:ss", strictly increasing per call so time cursors never tie. */
    synchronized String stamp() {
        long now = Instant.now().getEpochSecond();
        lastSecond = Math.max(now, lastSecond + 1);
        return LocalDateTime.ofEpochSecond(lastSecond, 0, ZoneOffset.UTC).format(ISO);
    }

    static String utc(long epochMillis) {
        return LocalDateTime.ofEpochSecond(epochMillis / 1000, 0, ZoneOffset.UTC).format(ISO);
    }

    long nextSeq() {
        return ++seq;
    }

    private static final Pattern DATE = Pattern.compile(
            "(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[T ](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?(\\.\\d+)?(Z)?");

    /**
     * Normalises a client time to UTC ISO. A "T" form or a trailing Z is taken as UTC already; a
     * "yyyy-MM-dd HH:mm:ss" form is device-local time (the app's DateUtil.getCurrentLocalTime) and is converted
     * from this JVM's zone; a bare date (Birthday "1990-1-1") is kept as that day at 00:00:00.
     */
    static String normalizeTime(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        Matcher m = DATE.matcher(s.trim());
        if (!m.matches()) return null;
        LocalDateTime t = LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3)), m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
                m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
        boolean local = m.group(4) != null && s.contains(" ") && m.group(8) == null;
        if (local) t = t.atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();
        return t.format(ISO);
    }

    // ---------------------------------------------------------------- users and sessions

    User userByPhone(String phone, boolean create) {
        User u = usersByPhone.get(phone);
        if (u == null && create) {
            u = new User();
            u.UserId = id();
            u.UserNumber = nextUserNumber++;
            u.PhoneNumber = phone;
            u.Nickname = StubServer.DEFAULT_NICKNAME_PREFIX + u.UserNumber;
            users.put(u.UserId, u);
            usersByPhone.put(phone, u);
        }
        return u;
    }

    Session newSession(String userId, long lifetimeSeconds) {
        Session s = new Session();
        s.access = token();
        s.refresh = token();
        s.userId = userId;
        s.issuedAt = System.currentTimeMillis();
        s.lifetimeSeconds = lifetimeSeconds;
        byAccess.put(s.access, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    static boolean expired(Session s) {
        return System.currentTimeMillis() >= s.issuedAt + s.lifetimeSeconds * 1000L;
    }

    // ---------------------------------------------------------------- social counters

    Set<String> likers(int type, String id) {
        return thumbs.computeIfAbsent(type + "|" + id, k -> new HashSet<>());
    }

    boolean blocked(String owner, String target) {
        for (Black b : blacklist) if (b.owner.equals(owner) && b.TargetId.equals(target)) return true;
        return false;
    }

    /** Live comment under a live root (a moment that was deleted takes its comments with it). */
    boolean live(Comment c) {
        if (c.deleted) return false;
        if (c.RootType == 1001) {
            Moment m = moments.get(c.RootId);
            return m != null && !m.deleted;
        }
        return infos.containsKey(c.RootId);
    }

    List<Comment> comments(Predicate<Comment> p) {
        return comments.values().stream().filter(c -> live(c) && p.test(c))
                .sorted(Comparator.comparing((Comment c) -> c.UpdateTime).reversed()).collect(Collectors.toList());
    }

    int replyCount(String commentId) {
        return (int) comments.values().stream().filter(c -> !c.deleted && commentId.equals(c.SupId)
                && !commentId.equals(c.RootId)).count();
    }

    int rootCommentCount(String rootId) {
        return (int) comments.values().stream().filter(c -> rootId.equals(c.RootId) && live(c)).count();
    }

    /** Rows older than the cursor (Direction 0; blank cursor = from the newest), newest first. */
    static <T> List<T> beforeCursor(List<T> newestFirst, java.util.function.Function<T, String> time, String cursor, int take) {
        List<T> out = new ArrayList<>();
        String c = cursor == null || cursor.isEmpty() ? null : normalizeTime(cursor);
        if (cursor != null && !cursor.isEmpty() && c == null) c = cursor;
        for (T t : newestFirst) {
            if (out.size() >= take) break;
            if (c == null || time.apply(t).compareTo(c) < 0) out.add(t);
        }
        return out;
    }

    static <T> List<T> page(List<T> all, int skip, int take) {
        int from = Math.max(0, Math.min(skip, all.size()));
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(0, take))));
    }

}
