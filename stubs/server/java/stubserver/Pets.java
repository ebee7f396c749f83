// Stands in for the app's backend: the /pets API with its data kept in memory (see StubServer).
// Every answer is {"code":0,"status":…,"data":…}; a failure carries another code and a status text.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves each request through call, which switches on the path under the class lock (reset and
 * file take the same lock) and finds the caller by mapping the token to a user id. One counter
 * hands out the ids of users, posts and comments alike, so a dynamicId can name either a post or a
 * comment. Likes, collects, follows, reports and feedback are all rows of the single marks list.
 * newest reverses insertion order to list them latest first. reset empties every map and restarts
 * the counter, and earlier tokens then match no user.
 */
class Pets {

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String status) {
            super(status);
            this.code = code;
        }
    }

    static class User {
        String id, username, password, openId = "", nickname, headImgUrl = "", sex = "0", personalSignature = "";
    }

    static class Post {
        String id, userId, content, picturePath, longitude, latitude, city, cityCode, detailAddress, coverTime, type, createTime;
        int forwards;
    }

    /** A comment on a post (parentId is the post) or a reply to a comment (parentId is that comment). */
    static class Comment {
        String id, postId, parentId, userId, content, createTime;
    }

    /** kind: like, collect, follow (targetId: post, comment or user id), report (text: reason), feedback. */
    static class Mark {
        String kind, userId, targetId, text, createTime;
    }

    private static final List<Object> URLS = loadUrls();
    private static int seq;
    private static final Map<String, User> users = new LinkedHashMap<>();
    private static final Map<String, Post> posts = new LinkedHashMap<>();
    private static final Map<String, Comment> comments = new LinkedHashMap<>();
    private static final List<Mark> marks = new ArrayList<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();

    static synchronized void reset() {
        seq = 0;
        users.clear();
        posts.clear();
        comments.clear();
        marks.clear();
        tokens.clear();
        files.clear();
    }

    static synchronized byte[] file(String path) {
        return files.get(path);
    }

    static synchronized Object call(String path, JSONObject p, String token, List<Map.Entry<String, byte[]>> upload) {
        User me = users.get(tokens.get(token == null ? "" : token));
        switch (path) {
            case "/pets/users/saveUser": {
                if (s(p, "username").isEmpty() || s(p, "password").isEmpty()) {
                    throw new Fail(1, "用户名或密码不能为空");
                }
                if (byUsername(s(p, "username")) != null) {
                    throw new Fail(1, "该手机号已注册");
                }
                newUser(s(p, "username"), s(p, "password"));
                return ok(null);
            }
            case "/pets/users/login": {
                User u = byUsername(s(p, "username"));
                if (u == null || !u.password.equals(s(p, "password"))) {
                    throw new Fail(1, "用户名或密码错误");
                }
                return ok(login(u));
            }
            case "/pets/users/saveUserForOtherParty": {
                User u = null;
                for (User x : users.values()) {
                    if (!s(p, "openId").isEmpty() && x.openId.equals(s(p, "openId"))) {
                        u = x;
                    }
                }
                if (u == null) {
                    u = newUser(s(p, "username"), s(p, "password"));
                    u.openId = s(p, "openId");
                    update(u, p);
                }
                return ok(login(u));
            }
            case "/pets/common/forgetPassword": {
                User u = byUsername(s(p, "phone"));
                if (u == null) {
                    throw new Fail(1, "该手机号未注册");
                }
                u.password = s(p, "newPassword");
                return ok(null);
            }
            case "/pets/users/getUser":
                return ok(userInfo(user(p, "id", me), me));
            case "/pets/otherUser/getUser": {
                User u = need(me);
                return ok(obj("nickname", u.nickname, "headImgUrl", u.headImgUrl, "sex", u.sex, "personalSignature", u.personalSignature));
            }
            case "/pets/otherUser/updateUser":
                update(need(me), p);
                return ok(null);
            case "/pets/common/getUserByUserId": {
                List<Object> list = new ArrayList<>();
                if (users.containsKey(s(p, "userId"))) {
                    list.add(userInfo(users.get(s(p, "userId")), me));
                }
                return ok(list);
            }
            case "/pets/otherUser/saveFollowRelation": {
                need(me);
                if ("report".equals(s(p, "type"))) {
                    mark("report", me.id, post(s(p, "followUserId")).id).text = s(p, "reason");
                } else {
                    User u = user(p, "followUserId", null);
                    if (u == me) {
                        throw new Fail(1, "不能关注自己");
                    }
                    if (find("follow", me.id, u.id) == null) {
                        mark("follow", me.id, u.id);
                    }
                }
                return ok(null);
            }
            case "/pets/otherUser/cancelFollowRelation":
                marks.remove(find("follow", need(me).id, s(p, "followUserId")));
                return ok(null);
            case "/pets/otherUser/listFollowRelationByOtherId": {
                String uid = user(p, "userId", me).id;
                boolean fans = "followUserId".equals(s(p, "queryType"));
                List<Object> list = new ArrayList<>();
                for (Mark m : newest(marks)) {
                    if (m.kind.equals("follow") && (fans ? m.targetId : m.userId).equals(uid)) {
                        User u = users.get(fans ? m.userId : m.targetId);
                        list.add(obj("id", u.id, "nickName", u.nickname, "headImgUrl", u.headImgUrl,
                                "personalSignature", u.personalSignature, "sex", u.sex));
                    }
                }
                return ok(obj("list", page(p, list)));
            }
            case "/pets/otherUser/listAllByUserIdAndFollow": {
                need(me);
                List<Object> list = new ArrayList<>();
                for (Post x : newest(posts.values())) {
                    if (find("follow", me.id, x.userId) != null) {
                        list.add(postItem(x));
                    }
                }
                return ok(obj("list", page(p, list)));
            }
            case "/pets/tDynamics/saveDynamics": {
                need(me);
                Post x = new Post();
                x.id = next();
                x.userId = me.id;
                x.content = s(p, "content");
                x.picturePath = s(p, "picturePath");
                x.longitude = s(p, "longitude");
                x.latitude = s(p, "latitude");
                x.city = s(p, "city");
                x.cityCode = s(p, "cityCode");
                x.detailAddress = s(p, "detailAddress");
                x.coverTime = s(p, "coverTime");
                x.type = s(p, "type");
                x.createTime = now();
                posts.put(x.id, x);
                return ok(obj("id", x.id));
            }
            case "/pets/tDynamics/listDynamics": {
                List<Post> found = new ArrayList<>();
                for (Post x : newest(posts.values())) {
                    if ((s(p, "type").isEmpty() || s(p, "type").equals(x.type))
                            && (s(p, "cityCode").isEmpty() || s(p, "cityCode").equals(x.cityCode))) {
                        found.add(x);
                    }
                }
                if ("heatDegree".equals(s(p, "orderBy"))) {
                    found.sort(Comparator.comparingLong(x -> -heat(x)));
                } else if ("other".equals(s(p, "orderBy"))) {
                    found.sort(Comparator.comparingDouble(x -> distance(x, s(p, "longitude"), s(p, "latitude"))));
                }
                List<Object> list = new ArrayList<>();
                for (Post x : found) {
                    list.add(postItem(x));
                }
                return ok(obj("list", page(p, list)));
            }
            case "/pets/tDynamics/listDynamicsByOther": {
                String uid = user(p, "userId", me).id;
                List<Object> list = new ArrayList<>();
                if ("collection".equals(s(p, "listDynamicByMe"))) {
                    for (Mark m : newest(marks)) {
                        if (m.kind.equals("collect") && m.userId.equals(uid)) {
                            list.add(postItem(posts.get(m.targetId)));
                        }
                    }
                } else {
                    for (Post x : newest(posts.values())) {
                        if (x.userId.equals(uid)) {
                            list.add(postItem(x));
                        }
                    }
                }
                return ok(obj("list", page(p, list)));
            }
            case "/pets/tDynamics/dynamicDetail": {
                Post x = post(s(p, "id"));
                User a = users.get(x.userId);
                Map<String, Object> d = obj("id", x.id, "userId", x.userId, "userName", a.nickname, "headUrl", a.headImgUrl,
                        "content", x.content, "picturePath", x.picturePath, "coverTime", x.coverTime,
                        "detailAddress", x.detailAddress, "latitude", x.latitude, "longitude", x.longitude,
                        "countComment", "" + children(x.id).size(), "countGiveUp", "" + count("like", null, x.id),
                        "countForward", "" + x.forwards, "countCollection", "" + count("collect", null, x.id),
                        "isGiveUp", flag(me, "like", x.id), "isCollection", flag(me, "collect", x.id));
                d.put("commentAll", page(p, commentItems(x.id, me)));
                return ok(d);
            }
            case "/pets/tDynamics/saveComment": {
                need(me);
                String id = s(p, "dynamicId");
                if (!posts.containsKey(id) && !comments.containsKey(id)) {
                    throw new Fail(1, "内容不存在");
                }
                String giveUp = s(p, "giveUp");
                if (giveUp.equals("0")) {
                    if (s(p, "commentContent").isEmpty()) {
                        throw new Fail(1, "评论内容不能为空");
                    }
                    Comment c = new Comment();
                    c.id = next();
                    c.parentId = id;
                    c.postId = posts.containsKey(id) ? id : comments.get(id).postId;
                    c.userId = me.id;
                    c.content = s(p, "commentContent");
                    c.createTime = now();
                    comments.put(c.id, c);
                } else if (giveUp.equals("1") || (giveUp.equals("2") && posts.containsKey(id))) {
                    String kind = giveUp.equals("1") ? "like" : "collect";
                    if (find(kind, me.id, id) != null) {
                        throw new Fail(1, giveUp.equals("1") ? "已经点过赞了" : "已经收藏过了");
                    }
                    mark(kind, me.id, id);
                } else {
                    throw new Fail(1, "参数错误");
                }
                return ok(null);
            }
            case "/pets/tDynamics/cancelComment": {
                Mark m = find(s(p, "giveUp").equals("2") ? "collect" : "like", need(me).id, s(p, "dynamicId"));
                if (m == null) {
                    throw new Fail(1, s(p, "giveUp").equals("2") ? "还没有收藏" : "还没有点赞");
                }
                marks.remove(m);
                return ok(null);
            }
            case "/pets/tDynamics/listComment": {
                Comment c = comments.get(s(p, "dynamicId"));
                if (c == null) {
                    throw new Fail(1, "评论不存在");
                }
                Map<String, Object> d = commentItem(c, me);
                d.put("list", page(p, commentItems(c.id, me)));
                return ok(d);
            }
            case "/pets/tDynamics/getCountForwordForDynamic":
                post(s(p, "dynamicId")).forwards++;
                return ok(null);
            case "/pets/tDynamics/selectAllByUserIdAndGiveUp":
                return ok(page(p, s(p, "giveUp").equals("1") ? likesTo(need(me)) : repliesTo(need(me))));
            case "/pets/tDynamics/saveFeedback":
                mark("feedback", need(me).id, "").text = s(p, "comment");
                return ok(null);
            case "/pets/tDynamics/listFeedback":
            case "/pets/otherPermission/listReportDynamic": {
                String kind = path.endsWith("listFeedback") ? "feedback" : "report";
                List<Object> list = new ArrayList<>();
                for (Mark m : newest(marks)) {
                    if (m.kind.equals(kind)) {
                        User u = users.get(m.userId);
                        list.add(obj("headUrl", u.headImgUrl, "userName", u.nickname, "createTime", m.createTime,
                                "comment", m.text, "createUserId", u.id));
                    }
                }
                return ok(obj("list", page(p, list)));
            }
            case "/pets/common/getUrl": {
                List<Object> list = new ArrayList<>();
                for (Object o : URLS) {
                    JSONObject e = (JSONObject) o;
                    if (e.getString("type").equals(s(p, "type"))) {
                        list.add(obj("name", e.getString("name"), "k", e.getString("k"), "val", e.getString("val")));
                    }
                }
                return ok(list);
            }
            case "/pets/files/uploadFile": {
                if (upload.isEmpty()) {
                    throw new Fail(1, "没有收到文件");
                }
                List<Object> urls = new ArrayList<>();
                for (Map.Entry<String, byte[]> f : upload) {
                    String name = f.getKey();
                    String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
                    String url = "/statics/" + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + "/"
                            + UUID.randomUUID().toString().replace("-", "") + ext;
                    files.put(url, f.getValue());
                    urls.add(obj("url", url));
                }
                // The screens read data as a string that holds the JSON array.
                return ok(JSON.toJSONString(urls));
            }
            default:
                throw new Fail(404, "接口不存在 / not found: " + path);
        }
    }

    static Map<String, Object> answer(int code, String status, Object data) {
        return obj("code", code, "status", status, "data", data);
    }

    static Map<String, Object> ok(Object data) {
        return answer(0, "成功", data);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String s(JSONObject p, String key) {
        String v = p.getString(key);
        return v == null ? "" : v.trim();
    }

    private static List<Object> page(JSONObject p, List<Object> all) {
        int page = Math.max(1, num(p, "page", 1));
        int size = Math.max(1, num(p, "pageSize", 10));
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static int num(JSONObject p, String key, int def) {
        try {
            return (int) Double.parseDouble(s(p, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static <T> List<T> newest(Collection<T> c) {
        List<T> l = new ArrayList<>(c);
        Collections.reverse(l);
        return l;
    }

    private static String next() {
        return String.valueOf(++seq);
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static User need(User me) {
        if (me == null) {
            throw new Fail(401, "请先登录");
        }
        return me;
    }

    /** The user whose id is in key; an empty id means the caller. */
    private static User user(JSONObject p, String key, User me) {
        if (s(p, key).isEmpty() && me != null) {
            return me;
        }
        User u = users.get(s(p, key));
        if (u == null) {
            throw new Fail(1, "用户不存在");
        }
        return u;
    }

    private static Post post(String id) {
        Post x = posts.get(id);
        if (x == null) {
            throw new Fail(1, "帖子不存在");
        }
        return x;
    }

    private static User byUsername(String username) {
        for (User u : users.values()) {
            if (u.username.equals(username)) {
                return u;
            }
        }
        return null;
    }

    private static User newUser(String username, String password) {
        User u = new User();
        u.id = next();
        u.username = username;
        u.password = password;
        u.nickname = "用户" + u.id;
        users.put(u.id, u);
        return u;
    }

    private static Map<String, Object> login(User u) {
        String token;
        do {
            // Starts with a letter: LoginActivity re-reads data unquoted, where "1e5…" would turn into a number.
            token = UUID.randomUUID().toString().replace("-", "");
        } while (!Character.isLetter(token.charAt(0)));
        tokens.put(token, u.id);
        return obj("token", token, "id", u.id);
    }

    private static void update(User u, JSONObject p) {
        if (p.containsKey("nickname")) {
            u.nickname = s(p, "nickname");
        }
        if (p.containsKey("headImgUrl")) {
            u.headImgUrl = s(p, "headImgUrl");
        }
        if (p.containsKey("sex")) {
            u.sex = s(p, "sex").equals("1") ? "1" : "0";
        }
        if (p.containsKey("personalSignature")) {
            u.personalSignature = s(p, "personalSignature");
        }
    }

    private static Mark mark(String kind, String userId, String targetId) {
        Mark m = new Mark();
        m.kind = kind;
        m.userId = userId;
        m.targetId = targetId;
        m.createTime = now();
        marks.add(m);
        return m;
    }

    private static Mark find(String kind, String userId, String targetId) {
        for (Mark m : marks) {
            if (m.kind.equals(kind) && m.userId.equals(userId) && m.targetId.equals(targetId)) {
                return m;
            }
        }
        return null;
    }

    /** Marks of that kind on targetId, or made by userId when targetId is null. */
    private static int count(String kind, String userId, String targetId) {
        int n = 0;
        for (Mark m : marks) {
            if (m.kind.equals(kind) && (userId == null || m.userId.equals(userId)) && (targetId == null || m.targetId.equals(targetId))) {
                n++;
            }
        }
        return n;
    }

    private static String flag(User me, String kind, String targetId) {
        return me != null && find(kind, me.id, targetId) != null ? "1" : "0";
    }

    private static List<Comment> children(String parentId) {
        List<Comment> l = new ArrayList<>();
        for (Comment c : newest(comments.values())) {
            if (c.parentId.equals(parentId)) {
                l.add(c);
            }
        }
        return l;
    }

    private static long heat(Post x) {
        return count("like", null, x.id) + children(x.id).size() + count("collect", null, x.id) + x.forwards;
    }

    private static double distance(Post x, String lon, String lat) {
        try {
            double dy = Double.parseDouble(x.latitude) - Double.parseDouble(lat);
            double dx = (Double.parseDouble(x.longitude) - Double.parseDouble(lon)) * Math.cos(Math.toRadians(Double.parseDouble(lat)));
            return dx * dx + dy * dy;
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    private static Map<String, Object> userInfo(User u, User me) {
        int posted = 0, collections = 0, forwards = 0, likes = 0;
        for (Post x : posts.values()) {
            if (x.userId.equals(u.id)) {
                posted++;
                collections += count("collect", null, x.id);
                forwards += x.forwards;
                likes += count("like", null, x.id);
            }
        }
        return obj("id", u.id, "nickname", u.nickname, "headImgUrl", u.headImgUrl, "sex", u.sex,
                "personalSignature", u.personalSignature,
                "isFollow", me != null && find("follow", me.id, u.id) != null ? 1 : 0,
                "countDynamicByMe", "" + posted, "collectionNumByMe", "" + count("collect", u.id, null),
                "countFansByMe", "" + count("follow", null, u.id), "countFollowByMe", "" + count("follow", u.id, null),
                "countCollectionByOther", "" + collections, "countForwardByOther", "" + forwards,
                "countGiveUpByOther", "" + likes);
    }

    private static Map<String, Object> postItem(Post x) {
        User a = users.get(x.userId);
        return obj("id", x.id, "picturePath", x.picturePath, "headUrl", a.headImgUrl, "userName", a.nickname,
                "content", x.content, "countGiveUp", "" + count("like", null, x.id),
                "countComment", "" + children(x.id).size(), "coverTime", x.coverTime, "city", x.city,
                "cityCode", x.cityCode, "createTime", x.createTime);
    }

    private static Map<String, Object> commentItem(Comment c, User me) {
        User a = users.get(c.userId);
        return obj("id", c.id, "dynamicId", c.postId, "createUser", a.id, "commentUser", a.id, "userName", a.nickname,
                "headUrl", a.headImgUrl, "commentContent", c.content, "createTime", c.createTime,
                "countGiveUp", "" + count("like", null, c.id), "countComment", "" + children(c.id).size(),
                "isGiveUp", flag(me, "like", c.id));
    }

    private static List<Object> commentItems(String parentId, User me) {
        List<Object> l = new ArrayList<>();
        for (Comment c : children(parentId)) {
            l.add(commentItem(c, me));
        }
        return l;
    }

    /** An item of the caller's 赞 or 回复 list, from user `from`; the rest is filled by the caller. */
    private static Map<String, Object> notice(User from, String createTime) {
        return obj("headImgUrl", from.headImgUrl, "username", from.nickname, "giveUpUserId", from.id,
                "createTime", createTime, "giveLikeType", "", "replyType", "", "replyContent", "",
                "commentContent", "", "content", "", "dynamicId", "", "commentId", "");
    }

    private static List<Object> likesTo(User me) {
        List<Object> list = new ArrayList<>();
        for (Mark m : newest(marks)) {
            if (!m.kind.equals("like") || m.userId.equals(me.id)) {
                continue;
            }
            Post x = posts.get(m.targetId);
            Comment c = comments.get(m.targetId);
            Map<String, Object> n = notice(users.get(m.userId), m.createTime);
            if (x != null && x.userId.equals(me.id)) {
                n.putAll(obj("giveLikeType", "1", "dynamicId", x.id, "content", x.content));
            } else if (c != null && c.userId.equals(me.id)) {
                n.putAll(obj("giveLikeType", "2", "commentId", c.id, "commentContent", c.content,
                        "dynamicId", c.postId, "content", posts.get(c.postId).content));
            } else {
                continue;
            }
            list.add(n);
        }
        return list;
    }

    private static List<Object> repliesTo(User me) {
        List<Object> list = new ArrayList<>();
        for (Comment r : newest(comments.values())) {
            if (r.userId.equals(me.id)) {
                continue;
            }
            Post x = posts.get(r.parentId);
            Comment c = comments.get(r.parentId);
            Map<String, Object> n = notice(users.get(r.userId), r.createTime);
            n.put("replyContent", r.content);
            if (x != null && x.userId.equals(me.id)) {
                n.putAll(obj("replyType", "1", "dynamicId", x.id, "content", x.content));
            } else if (c != null && c.userId.equals(me.id)) {
                n.putAll(obj("replyType", "2", "commentId", c.id, "commentContent", c.content,
                        "dynamicId", c.postId, "content", posts.get(c.postId).content));
            } else {
                continue;
            }
            list.add(n);
        }
        return list;
    }

    private static List<Object> loadUrls() {
        try (InputStream in = Pets.class.getResourceAsStream("urls.json")) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("urls");
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("stubserver/urls.json is not on the class path", e);
        }
    }
}
