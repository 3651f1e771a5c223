// Part of the replacement server (see ReplacementServer): the endpoints of the personal home library.
package com.zaldenix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PersonalEndpoints {
    private PersonalEndpoints() {
    }

    /** The personal home's users, for the other parts that list what a user's follows did. */
    private static Home home;
    /** The groups, messages, albums and videos, whose feed ids the doings' handle counts too. */
    private static Social social;

    /** The time format of the study records ("yyyy-MM-dd HH:mm:ss"). */
    private static final java.time.format.DateTimeFormatter TIME = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Whether uid follows target. */
    static synchronized boolean follows(int uid, int target) {
        return home != null && home.users.containsKey(uid) && home.follows(uid, target);
    }

    /** uid's VIP status ("0" for a user the personal home doesn't know). */
    static synchronized String vip(int uid) {
        return home != null && home.users.containsKey(uid) ? home.users.get(uid).get("vipStatus").getAsString() : "0";
    }

    /**
     * A record of what uid did today (kind "listening", "reading", "micro", "speaking"), posted to
     * another part's route: kept beside the data's records, which the study summary routes read.
     */
    static void studied(String kind, int uid, Map<String, Object> fields) {
        Home h = home;
        if (h == null || !h.users.containsKey(uid)) {
            return;
        }
        JsonObject r = new JsonObject();
        r.addProperty("uid", uid);
        r.addProperty("daysAgo", 0);
        fields.forEach((k, v) -> r.add(k, new Gson().toJsonTree(v)));
        synchronized (h) {
            h.data.getAsJsonArray(kind).add(r);
        }
    }

    /** The records of the kinds that uid posted (those naming their lesson, LessonId), in the order posted. */
    static List<JsonObject> posted(int uid, String... kinds) {
        List<JsonObject> posted = new ArrayList<>();
        Home h = home;
        if (h == null) {
            return posted;
        }
        synchronized (h) {
            for (String kind : kinds) {
                for (JsonElement e : h.data.getAsJsonArray(kind)) {
                    if (e.getAsJsonObject().get("uid").getAsInt() == uid && e.getAsJsonObject().has("LessonId")) {
                        posted.add(e.getAsJsonObject());
                    }
                }
            }
        }
        return posted;
    }

    /** Seconds from one "yyyy-MM-dd HH:mm:ss" time to another (0 for an unreadable one). */
    static int seconds(String begin, String end) {
        try {
            return (int) Math.max(0, java.time.Duration.between(java.time.LocalDateTime.parse(begin, TIME),
                    java.time.LocalDateTime.parse(end, TIME)).getSeconds());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static void register(ReplacementServer server) {
        Home.register(server); // part D1
        Social.register(server); // part D2
    }

    // ---- Part D1 (personal home, profile, doings, replies, study summary): from here to "end D1" ----
    /**
     * Profiles (api protocols 20001 basic info, 20002 detail of the users that have one in the data,
     * 20003 edit), follows (50001/50002, lists 51001/51002), doings (31001, posted by 31003) and their
     * replies (30007 posted, 30002 listed back), the user search (52001), and the listening summary (daxue getStudyRanking.jsp),
     * from personal/home.json and what was posted since. Other protocols go on to the next route.
     */
    static final class Home {
        private static final Gson GSON = new Gson();
        private static final long DAY = 86400L;
        private final Map<Integer, JsonObject> users = new java.util.LinkedHashMap<>();
        private final List<JsonObject> doings = new ArrayList<>();
        private final List<JsonObject> replies = new ArrayList<>();
        private final JsonArray listening;
        private final JsonArray micro;
        private final JsonObject data;
        private int nextId = 8001;

        private Home() throws IOException {
            JsonObject data = GSON.fromJson(ReplacementServer.data("personal/home.json"), JsonObject.class);
            for (JsonElement e : data.getAsJsonArray("users")) {
                users.put(e.getAsJsonObject().get("uid").getAsInt(), e.getAsJsonObject());
            }
            long now = System.currentTimeMillis() / 1000;
            for (JsonElement e : data.getAsJsonArray("doings")) {
                JsonObject d = e.getAsJsonObject();
                JsonObject doing = addDoing(d.get("id").getAsInt(), d.get("uid").getAsInt(), d.get("message").getAsString(),
                        now - d.get("daysAgo").getAsLong() * DAY);
                // a picture, feed (video), article or blog doing: its kind, what it shows, the article's id
                for (String key : new String[]{"idtype", "icon", "image", "thumburl", "blog"}) {
                    if (d.has(key)) {
                        doing.add(key, d.get(key));
                    }
                }
                if (d.has("articleId")) {
                    doing.addProperty("id", d.get("articleId").getAsString());
                }
            }
            for (JsonElement e : data.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                addReply(c.get("doid").getAsInt(), c.get("uid").getAsInt(), c.get("message").getAsString(), 0);
            }
            listening = data.getAsJsonArray("listening");
            micro = data.getAsJsonArray("micro");
            this.data = data;
        }

        static void register(ReplacementServer server) {
            Home h;
            try {
                h = new Home();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            home = h;
            server.on("api", "/v2/api.zaldenix", h::api);
            server.on("daxue", "/ecollege/getStudyRanking.jsp", h::listenSummary);
            server.on("api", "/v2/avatar", h::uploadAvatar);
            server.on("daxue", "/ecollege/getStudyMicroRecordHome.jsp", h::microSummary);
            server.on("ai", "/management/getHomePage.jsp", h::speakingSummary);
            server.on("ai", "/management/getDetailInfo.jsp", h::speakingDetail);
            server.on("daxue", "/ecollege/getPassHomePage.jsp", h::wordSummary);
            server.on("daxue", "/ecollege/getTestRanking.jsp", h::testSummary);
            server.on("cms", "/newsApi/getNewsRanking.jsp", h::readingSummary);
            server.on("daxue", "/ecollege/getStudyMicroRecord.jsp", h::microRecords);
        }

        private final Map<Integer, byte[]> avatars = new HashMap<>();

        /** The "file" part becomes uid's photo, served back by protocol 10005. */
        private synchronized ReplacementServer.Reply uploadAvatar(ReplacementServer.Request req) {
            byte[] file = req.files.get("file");
            JsonObject o = new JsonObject();
            boolean ok = users.containsKey(req.intParam("uid", 0)) && file != null && file.length > 0;
            if (ok) {
                avatars.put(req.intParam("uid", 0), file);
            }
            o.addProperty("status", ok ? "0" : "1");
            o.addProperty("message", ok ? "success" : "upload refused");
            return ReplacementServer.Reply.json(o.toString());
        }

        private static ReplacementServer.Reply result(int code, JsonObject reply) {
            reply.addProperty("result", code);
            return ReplacementServer.Reply.json(reply.toString());
        }

        private static String decoded(String value) {
            return value == null ? "" : java.net.URLDecoder.decode(value, java.nio.charset.StandardCharsets.UTF_8);
        }

        static String md5(String text) {
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : java.security.MessageDigest.getInstance("MD5")
                        .digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }

        private synchronized ReplacementServer.Reply api(ReplacementServer.Request req) {
            switch (String.valueOf(req.param("protocol"))) {
                case "20001": return basicInfo(req);
                case "20002": return detail(req);
                case "20003": return edit(req);
                case "50001": return follow(req, true);
                case "50002": return follow(req, false);
                case "51001": return followList(req, true);
                case "51002": return followList(req, false);
                case "31001": return doingList(req);
                case "31003": return publish(req);
                case "30007": return reply(req);
                case "30002": return replyList(req);
                case "99001": return handle(req);
                case "99002": return commentsAndAgrees(req);
                case "200065": return blog(req);
                case "52001": return searchUsers(req);
                case "10005": return avatars.containsKey(req.intParam("uid", 0))
                        ? ReplacementServer.Reply.bytes("image/jpeg", avatars.get(req.intParam("uid", 0))) : null;
                default: return null;
            }
        }

        /** Users whose name or nickname holds the searched text, a page at a time: 591 with them, 590 for none. */
        private ReplacementServer.Reply searchUsers(ReplacementServer.Request req) {
            String text = decoded(req.param("search")).toLowerCase(java.util.Locale.US);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : users.values()) {
                if (!text.isEmpty() && (u.get("username").getAsString().toLowerCase(java.util.Locale.US).contains(text)
                        || u.get("nickname").getAsString().toLowerCase(java.util.Locale.US).contains(text))) {
                    found.add(u);
                }
            }
            int size = Math.max(1, req.intParam("pageCounts", 20));
            int from = (Math.max(1, req.intParam("pageNumber", 1)) - 1) * size;
            JsonArray data = new JsonArray();
            for (int i = from; i < Math.min(found.size(), from + size); i++) {
                JsonObject o = new JsonObject();
                o.add("uid", found.get(i).get("uid"));
                o.add("username", found.get(i).get("username"));
                data.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", found.size());
            o.add("data", data);
            return result(data.size() > 0 ? 591 : 590, o);
        }

        private boolean follows(int uid, int target) {
            for (JsonElement f : users.get(uid).getAsJsonArray("follows")) {
                if (f.getAsInt() == target) {
                    return true;
                }
            }
            return false;
        }

        private List<Integer> followersOf(int uid) {
            List<Integer> list = new ArrayList<>();
            for (int u : users.keySet()) {
                if (follows(u, uid)) {
                    list.add(u);
                }
            }
            return list;
        }

        private int doingCount(int uid) {
            int n = 0;
            for (JsonObject d : doings) {
                n += d.get("uid").getAsInt() == uid ? 1 : 0;
            }
            return n;
        }

        private ReplacementServer.Reply basicInfo(ReplacementServer.Request req) {
            int uid = req.intParam("id", 0);
            JsonObject u = users.get(uid);
            if (u == null) {
                return result(0, new JsonObject());
            }
            int me = req.intParam("myid", uid);
            JsonObject o = new JsonObject();
            for (String key : new String[]{"username", "nickname", "gender", "bio", "credits", "vipStatus"}) {
                o.add(key, u.get(key));
            }
            // The credits as the server knows them, from the data's start value (see HeadlineEndpoints.credits).
            o.addProperty("credits", HeadlineEndpoints.credits(String.valueOf(uid), u.get("credits").getAsInt()));
            o.addProperty("following", u.getAsJsonArray("follows").size());
            o.addProperty("follower", followersOf(uid).size());
            o.addProperty("doings", doingCount(uid));
            o.addProperty("relation", users.containsKey(me) && me != uid && follows(me, uid) ? 1 : 0);
            return result(201, o);
        }

        /**
         * The profile, for requests signed as the personal home signs them (its 20002); others' 20002
         * (their levels) is the module route's.
         */
        private ReplacementServer.Reply detail(ReplacementServer.Request req) {
            JsonObject u = users.get(req.intParam("id", 0));
            if (u == null || !md5("20002" + req.param("id") + "zaldenixV2").equalsIgnoreCase(req.param("sign"))) {
                return null;
            }
            JsonObject o = u.has("detail") ? u.getAsJsonObject("detail").deepCopy() : new JsonObject();
            o.add("bio", u.get("bio"));
            o.add("gender", u.get("gender"));
            o.add("nickname", u.get("nickname"));
            return result(211, o);
        }

        /**
         * Sets each comma-joined key to the value at its place (EditInfo sends one value more than
         * keys: the name, which has no key); bio, realname and the values of a joined edit come
         * url-encoded once more than the query. The date and the place are read back joined.
         */
        private ReplacementServer.Reply edit(ReplacementServer.Request req) {
            JsonObject u = users.get(req.intParam("id", 0));
            String key = req.param("key");
            String[] keys = key == null ? new String[0] : key.split(",");
            String[] values = req.param("value") == null ? new String[0]
                    : keys.length > 1 ? req.param("value").split(",", -1) : new String[]{req.param("value")};
            if (u == null || key == null || key.isEmpty() || values.length < keys.length) {
                JsonObject o = new JsonObject();
                o.addProperty("message", "edit refused");
                return result(220, o);
            }
            if (!u.has("detail")) {
                u.add("detail", new JsonObject());
            }
            JsonObject detail = u.getAsJsonObject("detail");
            for (int i = 0; i < keys.length; i++) {
                String value = keys.length > 1 || keys[i].equals("bio") || keys[i].equals("realname")
                        ? decoded(values[i]) : values[i];
                (keys[i].equals("bio") || keys[i].equals("gender") || keys[i].equals("nickname") ? u : detail)
                        .addProperty(keys[i], value);
            }
            if (keys.length > 1 && detail.has("birthyear") && detail.has("birthmonth")) {
                detail.addProperty("birthday", detail.get("birthyear").getAsString() + "-"
                        + detail.get("birthmonth").getAsString() + "-" + detail.get("birthday").getAsString());
            }
            if (detail.has("resideprovince") && detail.has("residecity")) {
                detail.addProperty("resideLocation", (detail.get("resideprovince").getAsString() + " "
                        + detail.get("residecity").getAsString()).trim());
            }
            return result(221, new JsonObject());
        }

        /** 500 followed (with a credit), 502 already followed; 510 unfollowed, 0 when not followed. */
        private ReplacementServer.Reply follow(ReplacementServer.Request req, boolean follow) {
            int uid = req.intParam("uid", 0);
            int target = req.intParam("followid", 0);
            if (!users.containsKey(uid) || !users.containsKey(target) || uid == target) {
                return result(0, new JsonObject());
            }
            JsonArray follows = users.get(uid).getAsJsonArray("follows");
            JsonObject o = new JsonObject();
            if (follow) {
                if (follows(uid, target)) {
                    return result(502, o);
                }
                follows.add(target);
                o.addProperty("jiFen", 1);
                return result(500, o);
            }
            if (!follows(uid, target)) {
                return result(0, o);
            }
            for (int i = 0; i < follows.size(); i++) {
                if (follows.get(i).getAsInt() == target) {
                    follows.remove(i);
                    break;
                }
            }
            return result(510, o);
        }

        private ReplacementServer.Reply followList(ReplacementServer.Request req, boolean following) {
            int uid = req.intParam("uid", 0);
            if (!users.containsKey(uid)) {
                return result(0, new JsonObject());
            }
            List<Integer> ids = new ArrayList<>();
            if (following) {
                for (JsonElement f : users.get(uid).getAsJsonArray("follows")) {
                    ids.add(f.getAsInt());
                }
            } else {
                ids = followersOf(uid);
            }
            JsonArray list = new JsonArray();
            for (int id : page(ids, req.intParam("pageNumber", 1), req.intParam("pageCounts", 20))) {
                JsonObject o = new JsonObject();
                String name = users.get(id).get("username").getAsString();
                boolean mutual = following ? follows(id, uid) : follows(uid, id);
                o.addProperty(following ? "followuid" : "uid", id);
                o.addProperty(following ? "fusername" : "username", name);
                o.addProperty("mutual", mutual ? 1 : 0);
                o.addProperty("vip", users.get(id).get("vipStatus").getAsString());
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("num", ids.size());
            o.add("data", list);
            return result(following ? 551 : 560, o);
        }

        private static <T> List<T> page(List<T> all, int page, int size) {
            int from = Math.max(0, (page - 1) * size);
            return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
        }

        private JsonObject addDoing(int id, int uid, String message, long time) {
            JsonObject d = new JsonObject();
            d.addProperty("id", String.valueOf(id));
            d.addProperty("feedid", id);
            d.addProperty("idtype", "doid");
            d.addProperty("uid", uid);
            d.addProperty("username", users.get(uid).get("username").getAsString());
            d.addProperty("originalName", users.get(uid).get("username").getAsString());
            d.addProperty("body", message);
            d.addProperty("title", message);
            d.addProperty("dateline", time);
            d.addProperty("replynum", 0);
            d.addProperty("agree", 0);
            d.addProperty("agreeFlag", -1);
            d.addProperty("icon", "doing");
            d.addProperty("image", "");
            d.addProperty("thumburl", "");
            doings.add(0, d);
            return d;
        }

        /** find "2" lists everyone's doings, otherwise uid's own; newest first. */
        private ReplacementServer.Reply doingList(ReplacementServer.Request req) {
            int uid = req.intParam("uid", 0);
            boolean all = "2".equals(req.param("find"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : doings) {
                if (all || d.get("uid").getAsInt() == uid) {
                    list.add(d);
                }
            }
            List<JsonObject> shown = page(list, req.intParam("pageNumber", 1), req.intParam("pageCounts", 20));
            JsonObject o = new JsonObject();
            o.addProperty("counts", shown.size());
            o.add("data", GSON.toJsonTree(shown));
            o.addProperty("isAdmin", 0);
            return result(shown.isEmpty() ? 392 : 391, o);
        }

        private ReplacementServer.Reply publish(ReplacementServer.Request req) {
            int uid = req.intParam("uid", 0);
            String text = decoded(req.param("reply"));
            JsonObject o = new JsonObject();
            if (!users.containsKey(uid) || text.isEmpty()) {
                o.addProperty("message", "publish refused");
                return result(0, o);
            }
            JsonObject d = addDoing(nextId++, uid, text, System.currentTimeMillis() / 1000);
            // The picture of what a share posts (the headlines' circle share sends its headline's).
            if (req.param("image") != null) {
                d.addProperty("image", req.param("image"));
            }
            // a repost (idtype "feedid") names the doing it repeats: credit that doing's original poster
            JsonObject original = "feedid".equals(req.param("idtype")) ? doing(req.intParam("id", 0)) : null;
            if (original != null && original != d) {
                d.add("originalName", original.get("originalName"));
            }
            // The headlines' circle share reads "OK"; the personal home reads the result alone.
            o.addProperty("message", "OK");
            o.addProperty("id", d.get("id").getAsString());
            return result(391, o);
        }

        private JsonObject addReply(int doid, int uid, String message, int grade) {
            JsonObject r = new JsonObject();
            r.addProperty("id", nextId++);
            r.addProperty("doid", doid);
            r.addProperty("uid", uid);
            r.addProperty("username", users.get(uid).get("username").getAsString());
            r.addProperty("message", message);
            r.addProperty("dateline", System.currentTimeMillis() / 1000);
            r.addProperty("vip", users.get(uid).get("vipStatus").getAsString());
            r.addProperty("grade", grade);
            replies.add(r);
            for (JsonObject d : doings) {
                if (d.get("feedid").getAsInt() == doid) {
                    d.addProperty("replynum", d.get("replynum").getAsInt() + 1);
                }
            }
            return r;
        }

        /** 361 posted; the message comes url-encoded once more than the query. */
        private ReplacementServer.Reply reply(ReplacementServer.Request req) {
            int uid = req.intParam("uid", 0);
            int doid = req.intParam("doid", 0);
            String message = decoded(req.param("message"));
            boolean known = false;
            for (JsonObject d : doings) {
                known |= d.get("feedid").getAsInt() == doid;
            }
            if (!users.containsKey(uid) || !known || message.trim().isEmpty()) {
                return result(360, new JsonObject());
            }
            addReply(doid, uid, message, req.intParam("grade", 0));
            JsonObject o = new JsonObject();
            o.addProperty("jiFen", 1);
            return result(361, o);
        }

        /** The replies of a doing, newest first, 20 a page. */
        private ReplacementServer.Reply replyList(ReplacementServer.Request req) {
            int doid = req.intParam("doing", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : replies) {
                if (r.get("doid").getAsInt() == doid) {
                    list.add(0, r);
                }
            }
            List<JsonObject> shown = page(list, req.intParam("pageNumber", 1), 20);
            JsonObject o = new JsonObject();
            o.addProperty("counts", shown.size());
            o.addProperty("doid", String.valueOf(doid));
            o.add("data", GSON.toJsonTree(shown));
            return result(311, o);
        }

        private JsonObject doing(int feedId) {
            for (JsonObject d : doings) {
                if (d.get("feedid").getAsInt() == feedId) {
                    return d;
                }
            }
            return null;
        }

        /** A blog doing's text (result 1), for a request signed over the blog id; each read counted. */
        private ReplacementServer.Reply blog(ReplacementServer.Request req) {
            JsonObject d = doing(req.intParam("blogId", 0));
            JsonObject o = new JsonObject();
            if (d == null || !d.has("blog") || !md5("200065" + req.param("blogId") + "zaldenixV2").equalsIgnoreCase(req.param("sign"))) {
                o.addProperty("message", "no such blog");
                return result(0, o);
            }
            d.addProperty("readCount", (d.has("readCount") ? d.get("readCount").getAsInt() : 0) + 1);
            o.addProperty("blogid", d.get("feedid").getAsInt());
            o.addProperty("subject", d.get("title").getAsString());
            o.addProperty("message", d.get("blog").getAsString());
            o.addProperty("viewnum", d.get("readCount").getAsInt());
            o.addProperty("replynum", d.get("replynum").getAsInt());
            o.addProperty("fromid", d.get("uid").getAsString());
            o.addProperty("mp3flag", "0");
            return result(1, o);
        }

        /** The counts of the videos' and pictures' feeds, by feed id. */
        private final Map<Integer, JsonObject> feeds = new HashMap<>();

        /** flag 1 agrees (once a user), 3 counts a read, 4 a share of a doing, video or picture; its counts come back. */
        private ReplacementServer.Reply handle(ReplacementServer.Request req) {
            int feedId = req.intParam("feedid", 0);
            JsonObject d = doing(feedId);
            if (d == null && social != null && social.hasFeed(feedId)) {
                d = feeds.computeIfAbsent(feedId, k -> new JsonObject());
            }
            int uid = req.intParam("uid", 0);
            JsonObject o = new JsonObject();
            if (d == null || !users.containsKey(uid)) {
                o.addProperty("message", "no such doing");
                return result(0, o);
            }
            if (!d.has("agreers")) {
                d.add("agreers", new JsonArray());
            }
            int flag = req.intParam("flag", 0);
            if (flag == 1 && !d.getAsJsonArray("agreers").contains(new com.google.gson.JsonPrimitive(uid))) {
                d.getAsJsonArray("agreers").add(uid);
            } else if (flag == 3 || flag == 4) {
                String key = flag == 3 ? "readCount" : "sharetimes";
                d.addProperty(key, (d.has(key) ? d.get(key).getAsInt() : 0) + 1);
            }
            d.addProperty("agree", d.getAsJsonArray("agreers").size());
            o.addProperty("agree", d.get("agree").getAsInt());
            o.addProperty("replynum", d.has("replynum") ? d.get("replynum").getAsInt() : 0);
            o.addProperty("readCount", d.has("readCount") ? d.get("readCount").getAsInt() : 0);
            o.addProperty("sharetimes", d.has("sharetimes") ? d.get("sharetimes").getAsInt() : 0);
            return result(200, o);
        }

        /** A doing's replies (oldest first) and the users who agreed with it. */
        private ReplacementServer.Reply commentsAndAgrees(ReplacementServer.Request req) {
            JsonObject d = doing(req.intParam("id", 0));
            if (d == null) {
                return result(333, new JsonObject());
            }
            JsonArray comments = new JsonArray();
            for (JsonObject r : replies) {
                if (r.get("doid").getAsInt() == d.get("feedid").getAsInt()) {
                    comments.add(r);
                }
            }
            JsonArray agrees = new JsonArray();
            for (JsonElement a : d.has("agreers") ? d.getAsJsonArray("agreers") : new JsonArray()) {
                JsonObject u = new JsonObject();
                u.addProperty("uid", a.getAsInt());
                u.addProperty("username", users.get(a.getAsInt()).get("username").getAsString());
                u.add("bio", users.get(a.getAsInt()).get("bio"));
                u.add("vip", users.get(a.getAsInt()).get("vipStatus"));
                agrees.add(u);
            }
            JsonObject o = new JsonObject();
            o.addProperty("counts", comments.size());
            o.add("data", comments);
            o.add("thumbsUpList", agrees);
            return result(391, o);
        }

        private static int days(String type) {
            return type.equals("D") ? 1 : type.equals("W") ? 7 : type.equals("M") ? 30 : Integer.MAX_VALUE;
        }

        /** The micro-course lessons studied in the period and their time. */
        private ReplacementServer.Reply microSummary(ReplacementServer.Request req) {
            int uid = req.intParam("uid", 0);
            JsonObject o = new JsonObject();
            if (!users.containsKey(uid)) {
                o.addProperty("message", "no such user");
                return result(-1, o);
            }
            int count = 0;
            int time = 0;
            for (JsonElement e : micro) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("uid").getAsInt() == uid && m.get("daysAgo").getAsInt() < days(String.valueOf(req.param("type")))) {
                    count++;
                    time += m.get("seconds").getAsInt();
                }
            }
            o.addProperty("studyCount", count);
            o.addProperty("studyTime", time);
            o.addProperty("message", "success");
            return result(200, o);
        }

        /** Sums the fields of each user's records of the kind within the period, by user. */
        private Map<Integer, int[]> sums(String kind, String type, String... fields) {
            Map<Integer, int[]> sums = new HashMap<>();
            for (JsonElement e : data.getAsJsonArray(kind)) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("daysAgo").getAsInt() < days(String.valueOf(type))) {
                    int[] s = sums.computeIfAbsent(r.get("uid").getAsInt(), k -> new int[fields.length + 1]);
                    s[0]++;
                    for (int i = 0; i < fields.length; i++) {
                        s[i + 1] += r.get(fields[i]).getAsInt();
                    }
                }
            }
            return sums;
        }

        /** 1 for the most at index i, 0 for a user with none. */
        private static int rank(Map<Integer, int[]> sums, int uid, int i) {
            int[] mine = sums.get(uid);
            if (mine == null || mine[i] == 0) {
                return 0;
            }
            int rank = 1;
            for (int[] s : sums.values()) {
                rank += s[i] > mine[i] ? 1 : 0;
            }
            return rank;
        }

        /** Sentences read aloud in the period, their average score and the rank by count. */
        private synchronized ReplacementServer.Reply speakingSummary(ReplacementServer.Request req) {
            int uid = req.intParam("userId", 0);
            Map<Integer, int[]> sums = sums("speaking", req.param("type"), "score");
            int[] mine = sums.getOrDefault(uid, new int[2]);
            JsonObject o = new JsonObject();
            o.addProperty("total", String.valueOf(mine[0]));
            o.addProperty("avg", mine[0] == 0 ? 0 : mine[1] / mine[0]);
            o.addProperty("rankNum", rank(sums, uid, 0));
            o.addProperty("result", users.containsKey(uid) ? "200" : "0");
            return ReplacementServer.Reply.json(o.toString());
        }

        /**
         * The sentences read aloud (the records speakingSummary counts), newest first: pageCounts of
         * those before lastId (0: from the newest). A record's id is its place among all of them.
         */
        private synchronized ReplacementServer.Reply speakingDetail(ReplacementServer.Request req) {
            int uid = req.intParam("userId", 0);
            int lastId = req.intParam("lastId", 0);
            JsonArray speaking = data.getAsJsonArray("speaking");
            JsonArray list = new JsonArray();
            for (int id = speaking.size(); id > 0 && list.size() < req.intParam("pageCounts", 20); id--) {
                JsonObject r = speaking.get(id - 1).getAsJsonObject();
                if (r.get("uid").getAsInt() == uid && (lastId == 0 || id < lastId)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id);
                    o.addProperty("createTime", r.has("createTime") ? r.get("createTime").getAsString()
                            : java.time.LocalDate.now().minusDays(r.get("daysAgo").getAsInt()).toString());
                    o.addProperty("sentence", r.has("sentence") ? r.get("sentence").getAsString() : "");
                    o.addProperty("score", r.get("score").getAsInt());
                    o.addProperty("newsid", r.has("LessonId") ? r.get("LessonId").getAsString() : "");
                    o.addProperty("idindex", r.has("IdIndex") ? r.get("IdIndex").getAsInt() : 0);
                    o.addProperty("newstype", r.has("TopicId") ? r.get("TopicId").getAsString() : String.valueOf(req.param("newstype")));
                    list.add(o);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("result", users.containsKey(uid) ? "200" : "0");
            o.add("data", list);
            return ReplacementServer.Reply.json(o.toString());
        }

        /** Word tests: chooseType "home" the words passed, their rate and rank; "detail" the tests. */
        private synchronized ReplacementServer.Reply wordSummary(ReplacementServer.Request req) {
            int uid = req.intParam("userId", 0);
            JsonObject o = new JsonObject();
            o.addProperty("result", users.containsKey(uid) ? "200" : "0");
            if ("detail".equals(req.param("chooseType"))) {
                List<JsonObject> tests = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("words")) {
                    JsonObject w = e.getAsJsonObject();
                    if (w.get("uid").getAsInt() == uid) {
                        JsonObject t = new JsonObject();
                        t.addProperty("UpdateTime", java.time.LocalDate.now().minusDays(w.get("daysAgo").getAsInt()).toString());
                        t.addProperty("Lesson", w.get("lesson").getAsString());
                        t.addProperty("TestId", w.get("testId").getAsString());
                        t.addProperty("Score", String.valueOf(w.get("right").getAsInt() * 100 / w.get("total").getAsInt()));
                        tests.add(t);
                    }
                }
                o.add("data", GSON.toJsonTree(page(tests, req.intParam("pageNumber", 1), req.intParam("pageCounts", 20))));
                return ReplacementServer.Reply.json(o.toString());
            }
            Map<Integer, int[]> sums = sums("words", "", "right", "total");
            int[] mine = sums.getOrDefault(uid, new int[3]);
            o.addProperty("total", String.valueOf(mine[1]));
            o.addProperty("precision", (mine[2] == 0 ? 0 : mine[1] * 100 / mine[2]) + "%");
            o.addProperty("rankNum", rank(sums, uid, 1));
            return ReplacementServer.Reply.json(o.toString());
        }

        /** Exercises done and right in the period, ranked by those right. */
        private synchronized ReplacementServer.Reply testSummary(ReplacementServer.Request req) {
            int uid = req.intParam("uid", 0);
            Map<Integer, int[]> sums = sums("tests", req.param("type"), "right", "total");
            int[] mine = sums.getOrDefault(uid, new int[3]);
            JsonObject o = new JsonObject();
            if (!users.containsKey(uid)) {
                return result(-1, o);
            }
            o.addProperty("myid", uid);
            o.addProperty("myname", users.get(uid).get("username").getAsString());
            o.addProperty("totalRight", mine[1]);
            o.addProperty("totalTest", mine[2]);
            o.addProperty("myranking", rank(sums, uid, 1));
            return result(0, o);
        }

        /** Articles read in the period, their words and the words a minute. */
        private synchronized ReplacementServer.Reply readingSummary(ReplacementServer.Request req) {
            int uid = req.intParam("uid", 0);
            int[] mine = sums("reading", req.param("type"), "words", "seconds").getOrDefault(uid, new int[3]);
            JsonObject o = new JsonObject();
            o.addProperty("cnt", mine[0]);
            o.addProperty("words", mine[1]);
            o.addProperty("wpm", mine[2] == 0 ? 0 : mine[1] * 60 / mine[2]);
            o.addProperty("message", users.containsKey(uid) ? "success" : "no such user");
            return result(users.containsKey(uid) ? 200 : -1, o);
        }

        /** The micro-course lessons uid studied, newest first. */
        private synchronized ReplacementServer.Reply microRecords(ReplacementServer.Request req) {
            int uid = req.intParam("uid", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : micro) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("uid").getAsInt() == uid) {
                    String day = java.time.LocalDate.now().minusDays(m.get("daysAgo").getAsInt()).toString();
                    JsonObject r = new JsonObject();
                    r.addProperty("uid", uid);
                    r.addProperty("lesson", m.get("lesson").getAsString());
                    r.addProperty("title", m.get("lesson").getAsString());
                    r.addProperty("lessonid", m.get("lessonid").getAsString());
                    r.addProperty("studyTime", m.get("seconds").getAsInt());
                    r.addProperty("beginTime", day + " 08:00:00");
                    r.addProperty("endTime", java.time.LocalDateTime.parse(day + "T08:00:00")
                            .plusSeconds(m.get("seconds").getAsInt())
                            .format(TIME));
                    r.addProperty("updateTime", day);
                    r.addProperty("dateFlag", day);
                    r.addProperty("endFlg", "1");
                    r.addProperty("owner", users.get(uid).get("username").getAsString());
                    list.add(r);
                }
            }
            list.sort((a, b) -> b.get("beginTime").getAsString().compareTo(a.get("beginTime").getAsString()));
            JsonObject o = new JsonObject();
            o.addProperty("message", users.containsKey(uid) ? "success" : "no such user");
            o.add("data", GSON.toJsonTree(page(list, req.intParam("pageNumber", 1), req.intParam("pageCounts", 20))));
            return result(users.containsKey(uid) ? 200 : -1, o);
        }

        /** Listening time and words of the period (type D today, W 7 days, M 30 days, else all), ranked by time. */
        private synchronized ReplacementServer.Reply listenSummary(ReplacementServer.Request req) {
            int uid = req.intParam("uid", 0);
            int days = days(String.valueOf(req.param("type")));
            Map<Integer, int[]> sums = new HashMap<>();
            for (JsonElement e : listening) {
                JsonObject l = e.getAsJsonObject();
                if (l.get("daysAgo").getAsInt() < days) {
                    int[] s = sums.computeIfAbsent(l.get("uid").getAsInt(), k -> new int[2]);
                    s[0] += l.get("seconds").getAsInt();
                    s[1] += l.get("words").getAsInt();
                }
            }
            JsonObject o = new JsonObject();
            if (!users.containsKey(uid)) {
                return result(-1, o);
            }
            int[] mine = sums.getOrDefault(uid, new int[2]);
            int rank = 0;
            if (mine[0] > 0) {
                rank = 1;
                for (int[] s : sums.values()) {
                    rank += s[0] > mine[0] ? 1 : 0;
                }
            }
            o.addProperty("myid", uid);
            o.addProperty("myname", users.get(uid).get("username").getAsString());
            o.addProperty("totalTime", mine[0]);
            o.addProperty("totalWord", mine[1]);
            o.addProperty("myranking", rank);
            return result(0, o);
        }
    }
    // ---- end D1 ----

    // ---- Part D2 (messages, group chat, albums, videos): from here to "end D2" ----
    /**
     * Chats (ai host, nlp/*), group info and edits, album and video lists (api host, protocols 99004,
     * 99006, 99008), from personal/social.json and what was sent since: messages and uploaded files
     * are kept and listed back.
     */
    static final class Social {
        private static final Gson GSON = new Gson();
        private final JsonObject data;
        private final List<JsonObject> messages = new ArrayList<>();
        private final Map<Integer, byte[]> files = new HashMap<>();
        private final Map<String, Integer> pairs = new HashMap<>();
        /** Applications to join a group: uid, groupid, reason, status (0 waiting, 1 agreed, 2 refused). */
        private final List<JsonObject> applications = new ArrayList<>();
        /** A member's own name and notice flag in a group ("groupid-uid"), once they set them. */
        private final Map<String, JsonObject> memberSettings = new java.util.concurrent.ConcurrentHashMap<>();
        private int nextId = 1;
        private int nextPair = 9001;

        private Social() throws IOException {
            data = GSON.fromJson(ReplacementServer.data("personal/social.json"), JsonObject.class);
            for (JsonElement e : data.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                int from = m.get("from").getAsInt();
                int conversation = m.has("group") ? m.get("group").getAsInt() : pair(from, m.get("to").getAsInt());
                add(from, conversation, m.get("type").getAsInt(), m.get("note").getAsString(), "", "", "");
            }
        }

        static void register(ReplacementServer server) {
            Social s;
            try {
                s = new Social();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            social = s;
            server.on("ai", "/nlp/get_infolist/", s::conversations);
            server.on("ai", "/nlp/get_info/", s::messageList);
            server.on("ai", "/nlp/send_msg/", s::send);
            server.on("ai", "/nlp/file/*", req -> {
                byte[] file = s.files.get(Integer.parseInt(req.path.substring("/nlp/file/".length())));
                return file == null ? null : ReplacementServer.Reply.bytes("application/octet-stream", file);
            });
            server.on("ai", "/nlp/checkgroups/", s::groupInfo);
            server.on("ai", "/nlp/getmemberlist/", s::memberList);
            server.on("ai", "/nlp/modifygpinfo/", s::editGroup);
            server.on("ai", "/nlp/modifymbinfo/", s::editMember);
            server.on("ai", "/nlp/addgroup/", s::apply);
            server.on("ai", "/nlp/notifyinfo/", s::notices);
            server.on("ai", "/nlp/confirm/", s::confirm);
            server.on("ai", "/nlp/quitgroup/", s::quit);
            server.on("ai", "/nlp/kickout/", s::kick);
            server.on("ai", "/nlp/kickmore/", s::kick);
            server.on("ai", "/nlp/withdraw/", s::withdraw);
            server.on("ai", "/nlp/entergroup/", s::enter);
            server.on("ai", "/nlp/getgroupbygpid/", s::groupsOf);
            server.on("api", "/v2/api.zaldenix", s::api);
            server.on("static1", "/data/attachment/album/*", s::picture);
        }

        /** A picture the data names (an album's, or a video's cover: its video's name as .jpg), as a small image of one colour. */
        private ReplacementServer.Reply picture(ReplacementServer.Request req) throws IOException {
            String name = req.path.substring("/data/attachment/album/".length());
            for (JsonElement p : data.getAsJsonArray("pictures")) {
                if (name.endsWith(".jpg") && p.getAsJsonObject().get("file").getAsString().equals(name)) {
                    return ReplacementServer.Reply.bytes("image/jpeg", ImoocEndpoints.image(req.path, "jpg"));
                }
            }
            for (JsonElement v : data.getAsJsonArray("videos")) {
                if (v.getAsJsonObject().get("video").getAsString().replace(".mp4", ".jpg").equals(name)) {
                    return ReplacementServer.Reply.bytes("image/jpeg", ImoocEndpoints.image(req.path, "jpg"));
                }
            }
            return null;
        }

        private synchronized int pair(int a, int b) {
            return pairs.computeIfAbsent(Math.min(a, b) + "-" + Math.max(a, b), k -> nextPair++);
        }

        /** Whether a video or a picture has the feed id. */
        private boolean hasFeed(int feedId) {
            for (String kind : new String[]{"videos", "pictures"}) {
                for (JsonElement e : data.getAsJsonArray(kind)) {
                    if (e.getAsJsonObject().get("feedid").getAsInt() == feedId) {
                        return true;
                    }
                }
            }
            return false;
        }

        private String name(int uid) {
            for (JsonElement u : data.getAsJsonArray("users")) {
                if (u.getAsJsonObject().get("uid").getAsInt() == uid) {
                    return u.getAsJsonObject().get("name").getAsString();
                }
            }
            return "user" + uid;
        }

        private JsonObject group(int groupId) {
            for (JsonElement g : data.getAsJsonArray("groups")) {
                if (g.getAsJsonObject().get("groupid").getAsInt() == groupId) {
                    return g.getAsJsonObject();
                }
            }
            return null;
        }

        private static boolean isMember(JsonObject group, int uid) {
            for (JsonElement m : group.getAsJsonArray("members")) {
                if (m.getAsInt() == uid) {
                    return true;
                }
            }
            return false;
        }

        private synchronized JsonObject add(int from, int conversation, int type, String note, String url,
                                            String longitude, String latitude) {
            JsonObject m = new JsonObject();
            m.addProperty("id", nextId++);
            m.addProperty("fromUid", from);
            m.addProperty("fromUName", name(from));
            m.addProperty("toGroupid", conversation);
            m.addProperty("types", type);
            m.addProperty("note", note);
            m.addProperty("url", url);
            m.addProperty("longitude", longitude);
            m.addProperty("latitude", latitude);
            m.addProperty("dateline", System.currentTimeMillis() / 1000);
            messages.add(m);
            return m;
        }

        /** The conversation a request means: the group for "special", else the two users' own. */
        private int conversation(ReplacementServer.Request req) {
            if ("special".equals(req.param("flag"))) {
                return req.intParam("to_groupid", 0);
            }
            int given = req.intParam("to_groupid", 0);
            return given != 0 ? given : pair(req.intParam("from_uid", 0), req.intParam("to_uid", 0));
        }

        /** Newest first. */
        private synchronized List<JsonObject> of(int conversation) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : messages) {
                if (m.get("toGroupid").getAsInt() == conversation) {
                    list.add(0, m);
                }
            }
            return list;
        }

        private static <T> List<T> page(List<T> all, int page, int size) {
            int from = Math.max(0, (page - 1) * size);
            return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
        }

        private ReplacementServer.Reply conversations(ReplacementServer.Request req) {
            int me = req.intParam("from_uid", 0);
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<String, Integer> p : new HashMap<>(pairs).entrySet()) {
                String[] uids = p.getKey().split("-");
                int a = Integer.parseInt(uids[0]);
                int b = Integer.parseInt(uids[1]);
                List<JsonObject> ms = of(p.getValue());
                if ((a == me || b == me) && !ms.isEmpty()) {
                    int other = a == me ? b : a;
                    JsonObject c = entry("two", p.getValue(), ms.get(0));
                    c.addProperty("to_uid", other);
                    c.addProperty("fromuname", name(other));
                    list.add(c);
                }
            }
            for (JsonElement e : data.getAsJsonArray("groups")) {
                JsonObject g = e.getAsJsonObject();
                List<JsonObject> ms = of(g.get("groupid").getAsInt());
                if (isMember(g, me) && !ms.isEmpty()) {
                    JsonObject c = entry("special", g.get("groupid").getAsInt(), ms.get(0));
                    c.addProperty("groupid", g.get("groupid").getAsInt());
                    c.addProperty("grouptitle", g.get("grouptitle").getAsString());
                    c.addProperty("groupdesc", g.get("groupdesc").getAsString());
                    c.addProperty("fromuname", ms.get(0).get("fromUName").getAsString());
                    list.add(c);
                }
            }
            List<JsonObject> notices = noticesOf(me);
            if (!notices.isEmpty()) {
                JsonObject n = notices.get(0);
                JsonObject c = new JsonObject();
                c.addProperty("flag", "system");
                c.addProperty("id", n.get("id").getAsInt());
                c.addProperty("userid", n.get("uid").getAsInt());
                c.addProperty("groupid", n.get("groupid").getAsInt());
                c.addProperty("type", n.get("status").getAsInt());
                c.addProperty("note", n.get("username").getAsString() + (n.get("status").getAsInt() == 0 ? " 申请加入群"
                        : n.get("status").getAsInt() == 1 ? " 加入了群" : " 被拒绝加入群"));
                c.addProperty("grouptitle", n.get("adminname").getAsString());
                c.addProperty("updatetime", n.get("updatetime").getAsLong());
                list.add(c);
            }
            list.sort((x, y) -> Long.compare(y.get("updatetime").getAsLong(), x.get("updatetime").getAsLong()));
            JsonObject reply = new JsonObject();
            reply.addProperty("result", me == 0 ? 0 : 1);
            reply.addProperty("total", list.size());
            reply.add("data", GSON.toJsonTree(page(list, req.intParam("pages", 1), req.intParam("pageNum", 20))));
            return ReplacementServer.Reply.json(reply.toString());
        }

        private static JsonObject entry(String flag, int conversation, JsonObject last) {
            JsonObject c = new JsonObject();
            c.addProperty("flag", flag);
            c.addProperty("id", last.get("id").getAsInt());
            c.addProperty("to_groupid", conversation);
            c.addProperty("from_uid", last.get("fromUid").getAsInt());
            c.addProperty("note", last.get("note").getAsString());
            c.addProperty("types", last.get("types").getAsInt());
            c.addProperty("updatetime", last.get("dateline").getAsLong());
            return c;
        }

        private ReplacementServer.Reply messageList(ReplacementServer.Request req) {
            int conversation = conversation(req);
            JsonObject group = "special".equals(req.param("flag")) ? group(conversation) : null;
            JsonObject reply = new JsonObject();
            if (req.intParam("from_uid", 0) == 0 || (group == null && "special".equals(req.param("flag")))) {
                reply.addProperty("result", -1);
                return ReplacementServer.Reply.json(reply.toString());
            }
            List<JsonObject> ms = page(of(conversation), req.intParam("pages", 1), req.intParam("pageNum", 20));
            reply.addProperty("result", ms.isEmpty() ? 0 : 1);
            reply.addProperty("total", ms.size());
            if (ms.isEmpty()) {
                reply.addProperty("errormsg", "查询为空");
            } else {
                reply.add("data", GSON.toJsonTree(ms));
            }
            JsonArray at = new JsonArray();
            if (group != null) {
                for (JsonElement m : group.getAsJsonArray("members")) {
                    JsonObject u = new JsonObject();
                    u.addProperty("uid", m.getAsInt());
                    u.addProperty("name", name(m.getAsInt()));
                    at.add(u);
                }
            }
            reply.add("atids", at);
            // as in checkgroups: 3 the host, 1 a member, -1 not in the group (who can't post there)
            int from = req.intParam("from_uid", 0);
            reply.addProperty("userstats", group == null ? 0 : group.get("host").getAsInt() == from ? 3
                    : isMember(group, from) ? 1 : -1);
            return ReplacementServer.Reply.json(reply.toString());
        }

        private ReplacementServer.Reply send(ReplacementServer.Request req) {
            int from = req.intParam("from_uid", 0);
            int conversation = conversation(req);
            JsonObject group = group(conversation);
            String msg = req.param("msg") == null ? "" : req.param("msg");
            byte[] file = req.files.get("file");
            JsonObject reply = new JsonObject();
            boolean refused = from == 0 || (msg.isEmpty() && file == null && req.param("location") == null)
                    || ("special".equals(req.param("flag")) && (group == null || !isMember(group, from)));
            if (refused) {
                reply.addProperty("result", 0);
                return ReplacementServer.Reply.json(reply.toString());
            }
            // an article (type 5) is noted as "title:TITLE;desc:DESC" and shows its picture
            boolean article = req.intParam("type", 0) == 5;
            String note = article ? "title:" + req.param("topic_idtitle") + ";desc:" + req.param("topic_iddesc")
                    : msg.isEmpty() && req.param("location") != null ? req.param("location") : msg;
            JsonObject m = add(from, conversation, req.intParam("type", 0), note, article ? req.param("topic_idpic") : "",
                    String.valueOf(req.param("longitude")), String.valueOf(req.param("latitude")));
            m.addProperty("topicId", req.intParam("topic_id", 0));
            m.addProperty("topicIdtype", req.param("topic_idtype"));
            if (file != null) {
                int id = m.get("id").getAsInt();
                files.put(id, file);
                m.addProperty("url", "http://ai.concept2.test/nlp/file/" + id);
            }
            reply.addProperty("result", 1);
            JsonObject sent = new JsonObject();
            sent.addProperty("toGroupid", conversation);
            reply.add("data", GSON.toJsonTree(Collections.singletonList(sent)));
            return ReplacementServer.Reply.json(reply.toString());
        }

        private JsonObject memberInfo(JsonObject group, int uid) {
            JsonObject u = new JsonObject();
            u.addProperty("uid", uid);
            u.addProperty("groupuname", name(uid));
            u.addProperty("groupuimage", "");
            u.addProperty("notifyflg", 0);
            u.addProperty("status", 0);
            JsonObject own = memberSettings.get(group.get("groupid").getAsInt() + "-" + uid);
            if (own != null) {
                u.add("groupuname", own.get("username"));
                u.add("notifyflg", own.get("notifyflg"));
            }
            return u;
        }

        /** A member sets their own name in the group and whether its messages notify them. */
        private ReplacementServer.Reply editMember(ReplacementServer.Request req) {
            JsonObject g = group(req.intParam("groupid", 0));
            int uid = req.intParam("uid", 0);
            JsonObject reply = new JsonObject();
            if (g == null || !isMember(g, uid) || req.param("name") == null) {
                reply.addProperty("state", "fail");
                reply.addProperty("error", "not a member");
                return ReplacementServer.Reply.json(reply.toString());
            }
            reply.addProperty("state", "success");
            reply.addProperty("notifyflg", req.intParam("notifyflg", 0));
            reply.addProperty("userid", String.valueOf(uid));
            reply.addProperty("username", req.param("name"));
            reply.addProperty("groupid", g.get("groupid").getAsString());
            memberSettings.put(g.get("groupid").getAsInt() + "-" + uid, reply);
            return ReplacementServer.Reply.json(reply.toString());
        }

        private ReplacementServer.Reply groupInfo(ReplacementServer.Request req) {
            JsonObject g = group(req.intParam("groupid", 0));
            JsonObject reply = new JsonObject();
            if (g == null) {
                reply.addProperty("isSuccess", false);
                return ReplacementServer.Reply.json(reply.toString());
            }
            int host = g.get("host").getAsInt();
            JsonObject info = new JsonObject();
            info.addProperty("groupid", g.get("groupid").getAsString());
            info.addProperty("uid", String.valueOf(host));
            info.addProperty("groupuname", name(host));
            info.addProperty("grouptitle", g.get("grouptitle").getAsString());
            info.addProperty("groupdesc", g.get("groupdesc").getAsString());
            info.addProperty("groupimage", g.has("groupimage") ? g.get("groupimage").getAsString() : "");
            info.addProperty("createtime", "2023-01-01");
            int uid = req.intParam("uid", 0);
            // 3 the host, 1 a member, 0 applied, -1 not in the group
            info.addProperty("status", uid == host ? 3 : isMember(g, uid) ? 1 : waiting(g, uid) ? 0 : -1);
            if (isMember(g, uid)) {
                // a member reads their own name in the group and notice flag
                JsonObject own = memberInfo(g, uid);
                info.add("groupuname", own.get("groupuname"));
                info.add("notifyflg", own.get("notifyflg"));
            }
            reply.add("groupinfo", info);
            JsonArray hosts = new JsonArray();
            hosts.add(memberInfo(g, host));
            JsonArray members = new JsonArray();
            for (JsonElement m : g.getAsJsonArray("members")) {
                if (m.getAsInt() != host) {
                    members.add(memberInfo(g, m.getAsInt()));
                }
            }
            reply.addProperty("hostnum", 1);
            reply.add("hostinfo", hosts);
            reply.addProperty("membernum", members.size());
            reply.add("memberinfo", members);
            return ReplacementServer.Reply.json(reply.toString());
        }

        private ReplacementServer.Reply memberList(ReplacementServer.Request req) {
            JsonObject g = group(req.intParam("groupid", 0));
            JsonObject reply = new JsonObject();
            if (g == null) {
                reply.addProperty("result", "fail");
                return ReplacementServer.Reply.json(reply.toString());
            }
            JsonArray list = new JsonArray();
            for (JsonElement m : g.getAsJsonArray("members")) {
                JsonObject u = new JsonObject();
                u.addProperty("uid", m.getAsString());
                u.addProperty("uname", name(m.getAsInt()));
                u.addProperty("uimage", "");
                u.addProperty("flg", m.getAsInt() == g.get("host").getAsInt() ? "1" : "0");
                list.add(u);
            }
            reply.addProperty("result", "success");
            reply.addProperty("total", list.size());
            reply.add("data", list);
            return ReplacementServer.Reply.json(reply.toString());
        }

        /** Only the group's host may edit it; a file part becomes the group's picture. */
        private ReplacementServer.Reply editGroup(ReplacementServer.Request req) {
            JsonObject g = group(req.intParam("groupid", 0));
            JsonObject reply = new JsonObject();
            if (g == null || g.get("host").getAsInt() != req.intParam("uid", 0)) {
                reply.addProperty("state", "fail");
                return ReplacementServer.Reply.json(reply.toString());
            }
            synchronized (this) {
                if (req.param("grouptitle") != null) {
                    g.addProperty("grouptitle", req.param("grouptitle"));
                }
                if (req.param("groupdesc") != null) {
                    g.addProperty("groupdesc", req.param("groupdesc"));
                }
                if (req.files.get("file") != null) {
                    int id = nextId++;
                    files.put(id, req.files.get("file"));
                    g.addProperty("groupimage", "http://ai.concept2.test/nlp/file/" + id);
                }
            }
            reply.addProperty("state", "success");
            reply.addProperty("groupid", g.get("groupid").getAsString());
            reply.addProperty("groupdesc", g.get("groupdesc").getAsString());
            reply.addProperty("groupimage", g.has("groupimage") ? g.get("groupimage").getAsString() : "");
            return ReplacementServer.Reply.json(reply.toString());
        }

        private synchronized boolean waiting(JsonObject group, int uid) {
            for (JsonObject a : applications) {
                if (a.get("groupid").getAsInt() == group.get("groupid").getAsInt() && a.get("uid").getAsInt() == uid
                        && a.get("status").getAsInt() == 0) {
                    return true;
                }
            }
            return false;
        }

        /** uid asks to join groupid, with a reason; refused for a member or one who waits already. */
        private synchronized ReplacementServer.Reply apply(ReplacementServer.Request req) {
            JsonObject g = group(req.intParam("groupid", 0));
            int uid = req.intParam("uid", 0);
            JsonObject reply = new JsonObject();
            boolean ok = g != null && uid != 0 && !isMember(g, uid) && !waiting(g, uid);
            reply.addProperty("state", ok ? "success" : "fail");
            reply.addProperty("result", ok ? "success" : "fail");
            if (ok) {
                JsonObject a = new JsonObject();
                a.addProperty("id", nextId++);
                a.addProperty("uid", uid);
                a.addProperty("username", name(uid));
                a.addProperty("groupid", g.get("groupid").getAsInt());
                a.addProperty("adminname", g.get("grouptitle").getAsString());
                a.addProperty("status", 0);
                a.addProperty("reason", String.valueOf(req.param("reason")));
                a.addProperty("handler", "");
                a.addProperty("updatetime", System.currentTimeMillis() / 1000);
                applications.add(0, a);
            }
            return ReplacementServer.Reply.json(reply.toString());
        }

        /** The applications uid made and those to the groups uid hosts, newest first. */
        private synchronized List<JsonObject> noticesOf(int uid) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : applications) {
                JsonObject g = group(a.get("groupid").getAsInt());
                if (a.get("uid").getAsInt() == uid || g.get("host").getAsInt() == uid) {
                    list.add(a);
                }
            }
            return list;
        }

        private ReplacementServer.Reply notices(ReplacementServer.Request req) {
            List<JsonObject> list = page(noticesOf(req.intParam("uid", 0)), req.intParam("pages", 1), req.intParam("pageNum", 20));
            JsonObject reply = new JsonObject();
            reply.addProperty("state", req.intParam("uid", 0) == 0 ? "fail" : "success");
            reply.addProperty("count", list.size());
            reply.add("applicants", GSON.toJsonTree(list));
            return ReplacementServer.Reply.json(reply.toString());
        }

        /** The host (from_uid) agrees ("同意": to_uid joins the group) or refuses a waiting application. */
        private synchronized ReplacementServer.Reply confirm(ReplacementServer.Request req) {
            JsonObject g = group(req.intParam("groupid", 0));
            int applicant = req.intParam("to_uid", 0);
            JsonObject reply = new JsonObject();
            reply.addProperty("state", "fail");
            if (g == null || g.get("host").getAsInt() != req.intParam("from_uid", 0) || !waiting(g, applicant)) {
                return ReplacementServer.Reply.json(reply.toString());
            }
            boolean agreed = "同意".equals(req.param("validation"));
            for (JsonObject a : applications) {
                if (a.get("groupid").getAsInt() == g.get("groupid").getAsInt() && a.get("uid").getAsInt() == applicant
                        && a.get("status").getAsInt() == 0) {
                    a.addProperty("status", agreed ? 1 : 2);
                    a.addProperty("handler", name(g.get("host").getAsInt()));
                    a.addProperty("updatetime", System.currentTimeMillis() / 1000);
                }
            }
            if (agreed) {
                g.getAsJsonArray("members").add(applicant);
            }
            reply.addProperty("state", "success");
            return ReplacementServer.Reply.json(reply.toString());
        }

        private static boolean removeMember(JsonObject group, int uid) {
            JsonArray members = group.getAsJsonArray("members");
            for (int i = 0; i < members.size(); i++) {
                if (members.get(i).getAsInt() == uid) {
                    members.remove(i);
                    return true;
                }
            }
            return false;
        }

        private static ReplacementServer.Reply state(boolean ok) {
            JsonObject reply = new JsonObject();
            reply.addProperty("state", ok ? "success" : "fail");
            return ReplacementServer.Reply.json(reply.toString());
        }

        /** A member (uid) leaves groupid; its host cannot. */
        private synchronized ReplacementServer.Reply quit(ReplacementServer.Request req) {
            JsonObject g = group(req.intParam("groupid", 0));
            int uid = req.intParam("uid", 0);
            return state(g != null && g.get("host").getAsInt() != uid && removeMember(g, uid));
        }

        /** The host (from_uid) removes the members to_uid (one, or comma-joined), never the host. */
        private synchronized ReplacementServer.Reply kick(ReplacementServer.Request req) {
            JsonObject g = group(req.intParam("groupid", 0));
            String[] uids = String.valueOf(req.param("to_uid")).split(",");
            if (g == null || g.get("host").getAsInt() != req.intParam("from_uid", 0)) {
                return state(false);
            }
            for (String u : uids) {
                if (!u.trim().matches("\\d+") || Integer.parseInt(u.trim()) == g.get("host").getAsInt() || !isMember(g, Integer.parseInt(u.trim()))) {
                    return state(false);
                }
            }
            for (String u : uids) {
                removeMember(g, Integer.parseInt(u.trim()));
            }
            return state(true);
        }

        /** The sender (from_uid, who is to_uid) takes back message id of conversation groupid. */
        private synchronized ReplacementServer.Reply withdraw(ReplacementServer.Request req) {
            int from = req.intParam("from_uid", 0);
            boolean ok = from != 0 && from == req.intParam("to_uid", -1) && messages.removeIf(m ->
                    m.get("id").getAsInt() == req.intParam("id", 0) && m.get("fromUid").getAsInt() == from
                            && m.get("toGroupid").getAsInt() == req.intParam("groupid", 0));
            JsonObject reply = new JsonObject();
            reply.addProperty("result", ok ? 1 : 0);
            reply.addProperty("msg", ok ? "ok" : "withdraw refused");
            return ReplacementServer.Reply.json(reply.toString());
        }

        /** The group the caller names (its id, sent as apptype), for uid to enter. */
        private ReplacementServer.Reply enter(ReplacementServer.Request req) {
            JsonObject g = group(req.intParam("apptype", 0));
            JsonObject reply = new JsonObject();
            reply.addProperty("result", g == null || req.intParam("uid", 0) == 0 ? "0" : "1");
            JsonArray info = new JsonArray();
            if (g != null) {
                JsonObject o = new JsonObject();
                o.addProperty("groupid", g.get("groupid").getAsInt());
                o.addProperty("gptitle", g.get("grouptitle").getAsString());
                o.addProperty("gpdesc", g.get("groupdesc").getAsString());
                o.addProperty("gpimg", g.has("groupimage") ? g.get("groupimage").getAsString() : "");
                o.addProperty("uid", g.get("host").getAsString());
                o.addProperty("gptype", req.param("apptype"));
                info.add(o);
            }
            reply.add("gpinfo", info);
            return ReplacementServer.Reply.json(reply.toString());
        }

        /** The groups of the user the caller names (sent as gpname). */
        private ReplacementServer.Reply groupsOf(ReplacementServer.Request req) {
            int uid = req.intParam("gpname", 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("groups")) {
                JsonObject g = e.getAsJsonObject();
                if (isMember(g, uid)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("groupid", g.get("groupid").getAsString());
                    o.addProperty("grouptitle", g.get("grouptitle").getAsString());
                    o.addProperty("groupdesc", g.get("groupdesc").getAsString());
                    o.addProperty("groupimage", g.has("groupimage") ? g.get("groupimage").getAsString() : "");
                    list.add(o);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("result", uid == 0 ? "0" : "1");
            reply.addProperty("gpcount", list.size());
            reply.add("gplist", list);
            return ReplacementServer.Reply.json(reply.toString());
        }

        /** The api host's protocols of this part; any other protocol is left to the next route. */
        private ReplacementServer.Reply api(ReplacementServer.Request req) {
            String protocol = String.valueOf(req.param("protocol"));
            switch (protocol) {
                case "99008":
                    return albumList(req);
                case "99006":
                    return pictureList(req);
                case "99004":
                    return videoList(req);
                case "99003":
                    return feed(req.intParam("feedid", 0));
                case "99007":
                    return req.intParam("handle", 0) == 203 ? movePicture(req) : null;
                default:
                    return null;
            }
        }

        private List<JsonObject> picturesOf(int albumId) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement p : data.getAsJsonArray("pictures")) {
                if (p.getAsJsonObject().get("albumid").getAsInt() == albumId) {
                    list.add(p.getAsJsonObject());
                }
            }
            return list;
        }

        private JsonObject albumOf(JsonObject a) {
            List<JsonObject> pictures = picturesOf(a.get("albumid").getAsInt());
            JsonObject o = new JsonObject();
            o.addProperty("albumid", a.get("albumid").getAsInt());
            o.addProperty("uid", a.get("uid").getAsInt());
            o.addProperty("albumname", a.get("albumname").getAsString());
            o.addProperty("picnum", pictures.size());
            o.addProperty("pic", pictures.isEmpty() ? "" : pictures.get(0).get("file").getAsString());
            o.addProperty("dateline", "2023-05-01");
            o.addProperty("password", "");
            return o;
        }

        private ReplacementServer.Reply albumList(ReplacementServer.Request req) {
            int uid = req.intParam("uid", 0);
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("albums")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("uid").getAsInt() == uid && a.get("type").getAsString().equals(req.param("type"))) {
                    list.add(albumOf(a));
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("result", 200);
            reply.addProperty("counts", list.size());
            reply.add("data", list);
            return ReplacementServer.Reply.json(reply.toString());
        }

        /** The pictures of one album of uid's, or with albumid 0 those of all uid's albums of the type. */
        private ReplacementServer.Reply pictureList(ReplacementServer.Request req) {
            int albumId = req.intParam("albumid", 0);
            List<JsonObject> albums = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("albums")) {
                JsonObject a = e.getAsJsonObject();
                if (albumId == 0 ? a.get("uid").getAsInt() == req.intParam("uid", 0)
                        && a.get("type").getAsString().equals(req.param("type")) : a.get("albumid").getAsInt() == albumId) {
                    albums.add(a);
                }
            }
            JsonObject reply = new JsonObject();
            if (albumId != 0 && (albums.isEmpty() || albums.get(0).get("uid").getAsInt() != req.intParam("uid", 0))) {
                reply.addProperty("result", 0);
                reply.addProperty("message", "相册不存在");
                return ReplacementServer.Reply.json(reply.toString());
            }
            List<JsonObject> all = new ArrayList<>();
            Map<Integer, String> names = new HashMap<>();
            for (JsonObject a : albums) {
                all.addAll(picturesOf(a.get("albumid").getAsInt()));
                names.put(a.get("albumid").getAsInt(), a.get("albumname").getAsString());
            }
            JsonArray list = new JsonArray();
            for (JsonObject p : page(all, req.intParam("pageNumber", 1), req.intParam("pageCounts", 20))) {
                JsonObject o = new JsonObject();
                o.addProperty("albumid", p.get("albumid").getAsInt());
                o.addProperty("albumname", names.get(p.get("albumid").getAsInt()));
                o.addProperty("picid", p.get("picid").getAsInt());
                o.addProperty("feedid", p.get("feedid").getAsInt());
                o.addProperty("filepath", p.get("file").getAsString());
                o.addProperty("pic", p.get("file").getAsString());
                o.addProperty("thumburl", p.get("file").getAsString());
                o.addProperty("body", p.get("body").getAsString());
                o.addProperty("agreeFlag", -1);
                o.addProperty("dateline", "2023-05-01");
                o.addProperty("year", "2023");
                o.addProperty("month", "05");
                o.addProperty("day", "01");
                list.add(o);
            }
            reply.addProperty("result", 200);
            reply.addProperty("counts", String.valueOf(all.size()));
            reply.add("data", list);
            JsonArray albumList = new JsonArray();
            for (JsonObject a : albums) {
                albumList.add(albumOf(a));
            }
            reply.add("albumList", albumList);
            return ReplacementServer.Reply.json(reply.toString());
        }

        private JsonObject album(int albumId) {
            for (JsonElement e : data.getAsJsonArray("albums")) {
                if (e.getAsJsonObject().get("albumid").getAsInt() == albumId) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        }

        /** Moves picture picid into album albumid; both must be the user's. */
        private synchronized ReplacementServer.Reply movePicture(ReplacementServer.Request req) {
            int uid = req.intParam("uid", 0);
            JsonObject target = album(req.intParam("albumid", 0));
            JsonObject picture = null;
            for (JsonElement p : data.getAsJsonArray("pictures")) {
                if (p.getAsJsonObject().get("picid").getAsInt() == req.intParam("picid", 0)) {
                    picture = p.getAsJsonObject();
                }
            }
            JsonObject reply = new JsonObject();
            if (target == null || picture == null || target.get("uid").getAsInt() != uid
                    || album(picture.get("albumid").getAsInt()).get("uid").getAsInt() != uid) {
                reply.addProperty("result", 0);
                reply.addProperty("message", "移动失败");
                return ReplacementServer.Reply.json(reply.toString());
            }
            picture.addProperty("albumid", target.get("albumid").getAsInt());
            reply.addProperty("result", 200);
            return ReplacementServer.Reply.json(reply.toString());
        }

        /** One video by its feed id (result 391), or null to leave other feeds to the next route. */
        private ReplacementServer.Reply feed(int feedId) {
            for (JsonElement e : data.getAsJsonArray("videos")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("feedid").getAsInt() == feedId) {
                    JsonObject info = new JsonObject();
                    info.addProperty("feedid", feedId);
                    info.addProperty("id", feedId);
                    info.addProperty("uid", v.get("uid").getAsInt());
                    info.addProperty("username", name(v.get("uid").getAsInt()));
                    info.addProperty("icon", "video");
                    info.addProperty("idtype", "feedid");
                    info.addProperty("body", v.get("body").getAsString());
                    info.addProperty("image", v.get("video").getAsString());
                    info.addProperty("thumburl", v.get("video").getAsString().replace(".mp4", ".jpg"));
                    JsonObject reply = new JsonObject();
                    reply.addProperty("result", 391);
                    reply.add("feedInfo", info);
                    return ReplacementServer.Reply.json(reply.toString());
                }
            }
            return null;
        }

        /** The videos of chooseId (everyone's when 0), newest first. */
        private ReplacementServer.Reply videoList(ReplacementServer.Request req) {
            int choose = req.intParam("chooseId", 0);
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("videos")) {
                JsonObject v = e.getAsJsonObject();
                if (choose == 0 || v.get("uid").getAsInt() == choose) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", v.get("feedid").getAsString());
                    o.addProperty("feedid", v.get("feedid").getAsInt());
                    o.addProperty("uid", v.get("uid").getAsInt());
                    o.addProperty("username", name(v.get("uid").getAsInt()));
                    o.addProperty("body", v.get("body").getAsString());
                    o.addProperty("video", v.get("video").getAsString());
                    o.addProperty("thumburl", v.get("video").getAsString().replace(".mp4", ".jpg"));
                    o.addProperty("agreeFlag", -1);
                    o.addProperty("idtype", "video");
                    o.add("dateline", v.get("dateline"));
                    all.add(0, o);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("result", 200);
            reply.addProperty("counts", all.size());
            reply.addProperty("opusNum", all.size());
            reply.add("data", GSON.toJsonTree(page(all, req.intParam("pageNumber", 1), req.intParam("pageCounts", 20))));
            return ReplacementServer.Reply.json(reply.toString());
        }
    }
    // ---- end D2 ----
}
