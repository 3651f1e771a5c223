// Part of the replacement server (see ReplacementServer): the endpoints of the modules (user sign-in, favourites, downloads, dubbing, tests, films).
package com.zaldenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldenix.stubserver.ReplacementServer.Reply;
import com.zaldenix.stubserver.ReplacementServer.Request;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sign-in (api /v2/api.zaldenix, protocol 11001) against the users of data/module/users.json:
 * result 101 with the user, 102 for an unknown name, 103 for a wrong password.
 * Favourites: cms /dataapi/jsp/getCollect.jsp lists a user's collection (the sign must match),
 * apps /zaldenix/updateCollect.jsp inserts or deletes one entry; entries take their titles from
 * data/module/catalog.json. Films: tv /series/{series}/{episode}.mp4 serves the episode file of a
 * series in data/module/series.json, its size following the episode's length; apps /series/*.jsp lists
 * those series, their episodes and sentences, and keeps the comments posted on each episode.
 * Levels and tests: api protocols 20002/200031 read and change a user's levels, and daxue
 * /ecollege/*.jsp sum up the study and test records of data/module/study.json (ranks computed over
 * all its users). Headline search: cms /dataapi/jsp/search.jsp pages the headlines of
 * data/headline/titles.json whose titles hold the keyword. Dubbing: ranking of a lesson (protocol
 * 60001 of voa /voa/UnicomApi), voa /voa/UnicomApi2 (publish), /voa/getTalkShowOtherWorks.jsp
 * (a user's works) and /voa/delShuoshuo.jsp (delete) over data/module/dubbing.json and what was published since.
 */
final class ModuleEndpoints {
    /** Collections by user id, then by type + id; seeded from users.json on first use. */
    private static final Map<String, Map<String, JsonObject>> collections = new ConcurrentHashMap<>();
    /** MD5s of passwords changed since start (AppEndpoints' protocol 10014), by user name. */
    static final Map<String, String> changedPasswords = new ConcurrentHashMap<>();

    private ModuleEndpoints() {
    }

    static void register(ReplacementServer server) {
        server.on("api", "/v2/api.zaldenix", ModuleEndpoints::v2);
        server.on("cms", "/dataapi/jsp/getCollect.jsp", ModuleEndpoints::getCollect);
        server.on("apps", "/zaldenix/updateCollect.jsp", ModuleEndpoints::updateCollect);
        server.on("tv", "/series/*", ModuleEndpoints::episodeFile);
        server.on("apps", "/series/*", ModuleEndpoints::series);
        server.on("daxue", "/ecollege/getStudyRecord.jsp", r -> Reply.json(learnRecord(r.param("uid")).toString()));
        server.on("daxue", "/ecollege/getTestRecord.jsp", r -> Reply.json(testRecord(r.param("uid")).toString()));
        server.on("daxue", "/ecollege/getPaiming.jsp", r -> Reply.json(rank(r.param("uid")).toString()));
        server.on("daxue", "/ecollege/getStudyRecordByTestMode.jsp", r -> Reply.json(page(r, "learn").toString()));
        server.on("daxue", "/ecollege/getTestRecordDetail.jsp", r -> Reply.json(page(r, "tests").toString()));
        server.on("daxue", "/ecollege/getWordsRecordDetail.jsp", ModuleEndpoints::words);
        server.on("daxue", "/ecollege/getWordsRecord.jsp", r -> {
            JsonObject o = result("1");
            o.addProperty("num", study(r.param("uid")).getAsJsonArray("words").size());
            return Reply.json(o.toString());
        });
        server.on("cms", "/dataapi/jsp/search.jsp", ModuleEndpoints::search);
        server.on("voa", "/voa/UnicomApi2", ModuleEndpoints::dubPublish);
        server.on("voa", "/voa/getTalkShowOtherWorks.jsp", ModuleEndpoints::dubWorks);
        server.on("voa", "/voa/delShuoshuo.jsp", ModuleEndpoints::dubDelete);
    }

    private static Reply v2(Request r) throws IOException {
        if ("11001".equals(r.param("protocol"))) {
            return login(r);
        }
        if ("20001".equals(r.param("protocol"))) {
            return basicInfo(r);
        }
        if ("20002".equals(r.param("protocol")) || "200031".equals(r.param("protocol"))) {
            return levels(r);
        }
        return new Reply(404, "text/plain", ("unknown protocol " + r.param("protocol")).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply login(Request r) throws IOException {
        // The app sends the name url-encoded once more than the query encoding.
        String name = URLDecoder.decode(String.valueOf(r.param("username")), StandardCharsets.UTF_8);
        JsonObject reply = new JsonObject();
        JsonObject user = findUser("username", name);
        if (user == null) {
            reply.addProperty("result", 102);
        } else if (!changedPasswords.getOrDefault(name, md5(user.get("password").getAsString())).equals(r.param("password"))) {
            reply.addProperty("result", 103);
        } else {
            reply = user.deepCopy();
            reply.remove("password");
            reply.remove("collect");
            reply.addProperty("result", 101);
            reply.addProperty("message", "success");
            // A VIP whose time (seconds) has passed is answered as lapsed: no longer VIP.
            if (user.get("expireTime").getAsLong() * 1000 < System.currentTimeMillis()) {
                reply.addProperty("vipStatus", "0");
            }
        }
        return Reply.json(reply.toString());
    }

    private static Reply getCollect(Request r) throws IOException {
        String uid = String.valueOf(r.param("userId"));
        String topic = String.valueOf(r.param("topic"));
        long day = (System.currentTimeMillis() / 1000 + 8 * 3600) / 86400;
        String sign = md5("zaldenix" + uid + topic + r.param("appid") + day);
        JsonObject reply = new JsonObject();
        if (!sign.equals(r.param("sign"))) {
            reply.addProperty("result", "0");
            reply.addProperty("message", "sign error");
            return Reply.json(reply.toString());
        }
        JsonArray data = new JsonArray();
        for (JsonObject entry : collection(uid).values()) {
            if ("all".equals(topic) || topic.equals(entry.get("type").getAsString())) {
                data.add(entry);
            }
        }
        reply.addProperty("result", "1");
        reply.add("data", data);
        return Reply.json(reply.toString());
    }

    private static Reply updateCollect(Request r) throws IOException {
        String uid = String.valueOf(r.param("userId"));
        String action = String.valueOf(r.param("type"));
        String id = String.valueOf(r.param("voaId"));
        String type = String.valueOf(r.param("topic"));
        Map<String, JsonObject> collection = collection(uid);
        String msg;
        if (findUser("uid", uid) == null) {
            msg = "No such user";
        } else if ("insert".equals(action)) {
            JsonObject entry = catalogEntry(type, id);
            entry.addProperty("collectDate", String.valueOf(System.currentTimeMillis() / 1000));
            collection.put(type + id, entry);
            msg = "Success";
        } else if ("del".equals(action)) {
            msg = collection.remove(type + id) != null ? "Success" : "Not collected";
        } else {
            msg = "Unknown type";
        }
        return Reply.xml("<response><result>" + ("Success".equals(msg) ? 1 : 0) + "</result><type>" + action
                + "</type><topic>" + type + "</topic><msg>" + msg + "</msg></response>");
    }

    /** The bytes of an episode: 2 KiB a second of its length, each byte taken from the path. */
    private static Reply episodeFile(Request r) throws IOException {
        String[] parts = r.path.split("/"); // "", "series", series, "episode.mp4"
        if (parts.length == 4 && parts[3].endsWith(".mp4")) {
            String episodeId = parts[3].substring(0, parts[3].length() - 4);
            for (JsonElement series : JsonParser.parseString(ReplacementServer.data("module/series.json")).getAsJsonArray()) {
                if (!series.getAsJsonObject().get("id").getAsString().equals(parts[2])) {
                    continue;
                }
                for (JsonElement episode : series.getAsJsonObject().getAsJsonArray("episodes")) {
                    JsonObject e = episode.getAsJsonObject();
                    if (e.get("id").getAsString().equals(episodeId)) {
                        // The body is only the request path repeated to 2048 bytes per second of
                        // the episode's length, so it is not decodable MP4 data despite the
                        // video/mp4 type, unlike the film service, which answers with the
                        // episode's actual video.
                        byte[] body = new byte[e.get("seconds").getAsInt() * 2048];
                        byte[] path = r.path.getBytes(StandardCharsets.UTF_8);
                        for (int i = 0; i < body.length; i++) {
                            body[i] = path[i % path.length];
                        }
                        return Reply.bytes("video/mp4", body);
                    }
                }
            }
        }
        return new Reply(404, "text/plain", ("no episode " + r.path).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, JsonObject> collection(String uid) {
        return collections.computeIfAbsent(uid, key -> {
            Map<String, JsonObject> map = new ConcurrentHashMap<>();
            try {
                JsonObject user = findUser("uid", key);
                if (user != null) {
                    for (JsonElement c : user.getAsJsonArray("collect")) {
                        JsonObject seed = c.getAsJsonObject();
                        JsonObject entry = catalogEntry(seed.get("type").getAsString(), seed.get("voaid").getAsString());
                        entry.add("collectDate", seed.get("collectDate"));
                        map.put(entry.get("type").getAsString() + entry.get("voaid").getAsString(), entry);
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return map;
        });
    }

    /** The catalogue's entry of that type and id, or one with just the type and id. */
    private static JsonObject catalogEntry(String type, String id) throws IOException {
        for (JsonElement e : JsonParser.parseString(ReplacementServer.data("module/catalog.json")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("type").getAsString().equals(type) && o.get("voaid").getAsString().equals(id)) {
                return o.deepCopy();
            }
        }
        JsonObject headline = headlineEntry(type, id);
        if (headline != null) {
            return headline;
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("voaid", id);
        return o;
    }

    /** The headline of data/headline/titles.json with that id (and type, unless null) in the catalogue's fields, or null. */
    private static JsonObject headlineEntry(String type, String id) throws IOException {
        for (JsonElement e : JsonParser.parseString(ReplacementServer.data("headline/titles.json")).getAsJsonArray()) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("Id").getAsString().equals(id) && (type == null || h.get("Type").getAsString().equals(type))) {
                JsonObject o = new JsonObject();
                o.addProperty("type", h.get("Type").getAsString());
                o.addProperty("voaid", id);
                String[][] fields = {{"title", "Title"}, {"titleCn", "Title_cn"}, {"category", "Category"},
                        {"categoryName", "CategoryName"}, {"createTime", "CreateTime"}, {"pic", "Pic"}, {"sound", "Sound"}};
                for (String[] f : fields) {
                    o.addProperty(f[0], str(h, f[1]));
                }
                // a video headline's sound after its folder, which the app puts before it (as the news list gives it)
                o.addProperty("sound", o.get("sound").getAsString().replaceFirst("^.*/news/essay/", ""));
                return o;
            }
        }
        return null;
    }

    static JsonObject findUser(String field, String value) throws IOException {
        for (JsonElement e : JsonParser.parseString(ReplacementServer.data("module/users.json")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Study and test records by user id; seeded from study.json on first use. */
    private static final Map<String, JsonObject> studies = new ConcurrentHashMap<>();
    /** Comments by episode id, newest first. */
    private static final Map<String, JsonArray> comments = new ConcurrentHashMap<>();
    private static int nextCommentId = 1;

    private static JsonObject study(String uid) {
        return studies.computeIfAbsent(String.valueOf(uid), key -> {
            try {
                JsonObject all = JsonParser.parseString(ReplacementServer.data("module/study.json")).getAsJsonObject();
                if (all.has(key)) {
                    return all.getAsJsonObject(key).deepCopy();
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return JsonParser.parseString("{\"levels\": {}, \"learn\": [], \"tests\": [], \"words\": []}").getAsJsonObject();
        });
    }

    private static JsonObject result(String result) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        return o;
    }

    /** 20001: the user's public profile (result 201), 206 for an unknown id. */
    private static Reply basicInfo(Request r) {
        JsonObject user = findUserQuietly(String.valueOf(r.param("id")));
        JsonObject o = new JsonObject();
        if (user == null) {
            o.addProperty("result", 206);
            return Reply.json(o.toString());
        }
        o.addProperty("result", 201);
        o.addProperty("username", user.get("username").getAsString());
        o.addProperty("credits", user.get("credits").getAsInt());
        o.addProperty("vipStatus", user.get("vipStatus").getAsString());
        o.addProperty("gender", "");
        o.addProperty("text", "");
        o.addProperty("views", 0);
        return Reply.json(o.toString());
    }

    /** 20002 answers the user's levels (result 211); 200031 sets the comma-joined keys to the values (221). */
    private static Reply levels(Request r) {
        String uid = r.param("id");
        if (uid == null || !studies.containsKey(uid) && findUserQuietly(uid) == null) {
            JsonObject o = result("0");
            o.addProperty("message", "no user " + uid);
            return Reply.json(o.toString());
        }
        JsonObject levels = study(uid).getAsJsonObject("levels");
        if ("20002".equals(r.param("protocol"))) {
            JsonObject o = levels.deepCopy();
            o.addProperty("result", 211);
            o.addProperty("message", "success");
            return Reply.json(o.toString());
        }
        String[] keys = String.valueOf(r.param("key")).split(",");
        String[] values = String.valueOf(r.param("value")).split(",");
        if (keys.length != values.length) {
            return Reply.json(result("220").toString());
        }
        for (int i = 0; i < keys.length; i++) {
            levels.addProperty(keys[i], values[i]);
        }
        return Reply.json(result("221").toString());
    }

    private static JsonObject findUserQuietly(String uid) {
        try {
            return findUser("uid", uid);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static long seconds(JsonObject learn) {
        return PersonalEndpoints.seconds(learn.get("BeginTime").getAsString(), learn.get("EndTime").getAsString());
    }

    /**
     * The user's learn records as getStudyRecordByTestMode lists them: the ones the app posted (study
     * records of the lessons and news), newest first, then study.json's.
     */
    private static java.util.List<JsonElement> learned(String uid) {
        java.util.List<JsonElement> records = new java.util.ArrayList<>(
                PersonalEndpoints.posted(uid.matches("\\d+") ? Integer.parseInt(uid) : 0, "listening", "reading"));
        java.util.Collections.reverse(records);
        records.sort((a, b) -> b.getAsJsonObject().get("EndTime").getAsString()
                .compareTo(a.getAsJsonObject().get("EndTime").getAsString()));
        study(uid).getAsJsonArray("learn").forEach(records::add);
        return records;
    }

    /** Per mode (0 other, 1 listen, 2 speak, 3 read, 4 write): seconds, words, tests and lessons studied. */
    private static JsonObject learnRecord(String uid) {
        JsonObject o = result("1");
        java.util.List<JsonElement> learned = learned(uid);
        for (int mode = 0; mode <= 4; mode++) {
            long time = 0, words = 0, sentences = 0, articles = 0;
            for (JsonElement e : learned) {
                JsonObject l = e.getAsJsonObject();
                if (l.get("mode").getAsInt() == mode) {
                    time += seconds(l);
                    words += l.get("TestWords").getAsInt();
                    sentences += l.get("TestNumber").getAsInt();
                    articles++;
                }
            }
            o.addProperty("studyTime_" + mode, String.valueOf(time));
            o.addProperty("wordSum_" + mode, String.valueOf(words));
            o.addProperty("sentenceSum_" + mode, String.valueOf(sentences));
            o.addProperty("articleSum_" + mode, String.valueOf(articles));
        }
        return o;
    }

    /** Per mode: the count of tests and their average score. */
    private static JsonObject testRecord(String uid) {
        JsonObject o = result("1");
        for (int mode = 0; mode <= 4; mode++) {
            int count = 0, total = 0;
            for (JsonElement e : study(uid).getAsJsonArray("tests")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("mode").getAsInt() == mode) {
                    count++;
                    total += t.get("Score").getAsInt();
                }
            }
            o.addProperty("testSum_" + mode, String.valueOf(count));
            o.addProperty("score_" + mode, String.valueOf(count == 0 ? 0 : total / count));
        }
        return o;
    }

    private static long totalTime(String uid) {
        long time = 0;
        for (JsonElement e : learned(uid)) {
            time += seconds(e.getAsJsonObject());
        }
        return time;
    }

    /** The share of tests answered right, to two decimals. */
    private static double rate(String uid) {
        JsonArray tests = study(uid).getAsJsonArray("tests");
        int right = 0;
        for (JsonElement e : tests) {
            if (e.getAsJsonObject().get("Score").getAsInt() > 0) {
                right++;
            }
        }
        return tests.size() == 0 ? 0 : Math.round(right * 100.0 / tests.size()) / 100.0;
    }

    /** Totals of the user and the user's place among all users of study.json (1 = first). */
    private static JsonObject rank(String uid) throws IOException {
        java.util.Set<String> uids = new java.util.HashSet<>(JsonParser.parseString(
                ReplacementServer.data("module/study.json")).getAsJsonObject().keySet());
        uids.addAll(studies.keySet());
        uids.add(String.valueOf(uid));
        long ownTime = totalTime(uid);
        int ownTests = study(uid).getAsJsonArray("tests").size();
        double ownRate = rate(uid);
        int byTime = 1, byTest = 1, byRate = 1;
        for (String other : uids) {
            byTime += totalTime(other) > ownTime ? 1 : 0;
            byTest += study(other).getAsJsonArray("tests").size() > ownTests ? 1 : 0;
            byRate += rate(other) > ownRate ? 1 : 0;
        }
        JsonObject o = result("1");
        o.addProperty("totalTime", ownTime);
        o.addProperty("positionByTime", byTime);
        o.addProperty("totalTest", ownTests);
        o.addProperty("positionByTest", byTest);
        o.addProperty("totalRate", ownRate);
        o.addProperty("positionByRate", byRate);
        return o;
    }

    /**
     * One page (Pageth from 1, NumPerPage long) of the user's learn or test records of TestMode; the learn
     * records the app posted (study records of the lessons and news) come first, newest first.
     */
    private static JsonObject page(Request r, String kind) {
        int mode = r.intParam("TestMode", 0), page = r.intParam("Pageth", 1), size = r.intParam("NumPerPage", 16);
        java.util.List<JsonElement> records = new java.util.ArrayList<>();
        if ("learn".equals(kind)) {
            records.addAll(learned(String.valueOf(r.param("uid"))));
        } else {
            study(r.param("uid")).getAsJsonArray(kind).forEach(records::add);
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : records) {
            if (e.getAsJsonObject().get("mode").getAsInt() == mode) {
                all.add(e);
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
            data.add(all.get(i));
        }
        JsonObject o = result("1");
        o.add("data", data);
        return o;
    }

    /** The tested words as the flat object the app reads: num, word_i, updatetimes_i. */
    private static Reply words(Request r) {
        JsonArray words = study(r.param("uid")).getAsJsonArray("words");
        JsonObject o = result("1");
        o.addProperty("num", words.size());
        for (int i = 0; i < words.size(); i++) {
            o.addProperty("word_" + i, words.get(i).getAsJsonObject().get("word").getAsString());
            o.addProperty("updatetimes_" + i, words.get(i).getAsJsonObject().get("times").getAsInt());
        }
        return Reply.json(o.toString());
    }

    /** Headlines of titles.json holding the keyword (sent url-encoded twice), of the type if one is given. */
    private static Reply search(Request r) throws IOException {
        String keyword = URLDecoder.decode(URLDecoder.decode(String.valueOf(r.param("value")), StandardCharsets.UTF_8),
                StandardCharsets.UTF_8).toLowerCase();
        String type = r.param("type");
        int page = r.intParam("pageNum", 1), size = r.intParam("pageSize", 10);
        JsonArray found = new JsonArray();
        for (JsonElement e : JsonParser.parseString(ReplacementServer.data("headline/titles.json")).getAsJsonArray()) {
            JsonObject h = e.getAsJsonObject();
            String text = (h.get("Title").getAsString() + " " + h.get("Title_cn").getAsString()).toLowerCase();
            if (text.contains(keyword) && (type == null || type.equals(h.get("Type").getAsString()))) {
                found.add(h);
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
            data.add(found.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", found.size());
        o.add("data", data);
        return Reply.json(o.toString());
    }

    /** The films interface: series (newest first), episodes (latest first), sentences, comments, study records. */
    private static Reply series(Request r) throws IOException {
        JsonArray all = reversed(JsonParser.parseString(ReplacementServer.data("module/series.json")).getAsJsonArray());
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        JsonArray data = new JsonArray();
        switch (r.path) {
            case "/series/getSeriesList.jsp":
                for (JsonElement e : all) {
                    JsonObject s = e.getAsJsonObject(), d = new JsonObject();
                    d.addProperty("Id", s.get("id").getAsString());
                    d.addProperty("SeriesName", s.get("nameCn").getAsString());
                    d.addProperty("DescCn", s.get("name").getAsString());
                    d.addProperty("CreateTime", s.get("createTime").getAsString());
                    d.addProperty("pic", "");
                    data.add(d);
                }
                break;
            case "/series/getEpisodes.jsp":
            case "/series/getText.jsp":
                for (JsonElement e : all) {
                    JsonObject s = e.getAsJsonObject();
                    for (JsonElement ep : reversed(s.getAsJsonArray("episodes"))) {
                        JsonObject x = ep.getAsJsonObject();
                        if (r.path.endsWith("getEpisodes.jsp") && s.get("id").getAsString().equals(r.param("seriesid"))) {
                            JsonObject d = new JsonObject();
                            d.addProperty("Id", x.get("id").getAsString());
                            d.addProperty("series", s.get("id").getAsString());
                            d.addProperty("Title", x.get("title").getAsString());
                            d.addProperty("Title_cn", x.get("titleCn").getAsString());
                            d.addProperty("Type", "series");
                            d.addProperty("CreateTime", s.get("createTime").getAsString());
                            data.add(d);
                        } else if (r.path.endsWith("getText.jsp") && x.get("id").getAsString().equals(r.param("voaid"))) {
                            int i = 0;
                            for (JsonElement line : x.getAsJsonArray("text")) {
                                JsonObject d = new JsonObject();
                                d.addProperty("ParaId", String.valueOf(++i));
                                d.addProperty("IdIndex", String.valueOf(i));
                                d.addProperty("Sentence", line.getAsJsonArray().get(0).getAsString());
                                d.addProperty("Sentence_cn", line.getAsJsonArray().get(1).getAsString());
                                data.add(d);
                            }
                        }
                    }
                }
                break;
            case "/series/getComment.jsp": {
                JsonArray list = comments.getOrDefault(String.valueOf(r.param("voaid")), new JsonArray());
                int page = r.intParam("pageNumber", 1), size = r.intParam("pageCounts", 20);
                for (int i = (page - 1) * size; i >= 0 && i < list.size() && i < page * size; i++) {
                    data.add(list.get(i));
                }
                o.addProperty("counts", list.size());
                break;
            }
            case "/series/sendComment.jsp":
                return Reply.json(sendComment(r).toString());
            case "/series/updateStudyRecord.jsp": {
                // The watched episode joins the user's study records of its TestMode.
                JsonObject learn = new JsonObject();
                learn.addProperty("LessonId", String.valueOf(r.param("LessonId")));
                learn.addProperty("Lesson", URLDecoder.decode(String.valueOf(r.param("Lesson")), StandardCharsets.UTF_8));
                learn.addProperty("BeginTime", String.valueOf(r.param("BeginTime")));
                learn.addProperty("EndTime", String.valueOf(r.param("EndTime")));
                learn.addProperty("TestNumber", 0);
                learn.addProperty("TestWords", 0);
                learn.addProperty("mode", r.intParam("TestMode", 0));
                learn.addProperty("EndFlg", String.valueOf(r.param("EndFlg")));
                JsonArray learns = study(r.param("uid")).getAsJsonArray("learn");
                synchronized (learns) {
                    learns.add(learn);
                    o.addProperty("id", learns.size());
                }
                return Reply.json(o.toString());
            }
            case "/series/addCredit.jsp":
                return Reply.json(addCredit(r).toString());
            case "/series/agreeComment.jsp":
                for (JsonArray list : comments.values()) {
                    for (JsonElement e : list) {
                        if (e.getAsJsonObject().get("id").getAsString().equals(r.param("id"))) {
                            JsonObject c = e.getAsJsonObject();
                            c.addProperty("agreeCount", c.get("agreeCount").getAsInt() + 1);
                            return Reply.json(o.toString());
                        }
                    }
                }
                o.addProperty("result", 0);
                o.addProperty("message", "no comment " + r.param("id"));
                return Reply.json(o.toString());
            default:
                return new Reply(404, "text/plain", ("no " + r.path).getBytes(StandardCharsets.UTF_8));
        }
        o.add("data", data);
        return Reply.json(o.toString());
    }

    /** Credits given since the start, by user id; and the study records (uid/srid) that earned them. */
    private static final Map<String, Integer> earned = new ConcurrentHashMap<>();
    private static final java.util.Set<String> credited = ConcurrentHashMap.newKeySet();
    /** What watching an episode to its end earns. */
    private static final int EPISODE_CREDIT = 1;

    /**
     * A study record (srid, from updateStudyRecord) of the episode (idindex) watched to its end
     * earns EPISODE_CREDIT once; any other earns 0. Answers what was added and the user's credits
     * now (users.json's credits plus what was earned).
     */
    private static JsonObject addCredit(Request r) {
        String uid = String.valueOf(r.param("uid"));
        JsonObject user = findUserQuietly(uid);
        JsonObject o = new JsonObject();
        if (user == null) {
            o.addProperty("result", 0);
            o.addProperty("message", "no user " + uid);
            return o;
        }
        JsonArray learns = study(uid).getAsJsonArray("learn");
        int srid = r.intParam("srid", 0);
        int add = 0;
        synchronized (learns) {
            if (srid >= 1 && srid <= learns.size()) {
                JsonObject learn = learns.get(srid - 1).getAsJsonObject();
                if ("1".equals(str(learn, "EndFlg")) && str(learn, "LessonId").equals(r.param("idindex"))
                        && credited.add(uid + "/" + srid)) {
                    add = EPISODE_CREDIT;
                }
            }
        }
        int total = earned.merge(uid, add, Integer::sum) + user.get("credits").getAsInt();
        o.addProperty("result", 200);
        o.addProperty("message", "success");
        o.addProperty("addcredit", add);
        o.addProperty("totalcredit", total);
        return o;
    }

    /** series.json lists series and episodes oldest first. */
    private static JsonArray reversed(JsonArray array) {
        JsonArray out = new JsonArray();
        for (int i = array.size() - 1; i >= 0; i--) {
            out.add(array.get(i));
        }
        return out;
    }

    /** A comment (empty backId) goes first in its episode's list; a reply joins the backList of its comment. */
    private static synchronized JsonObject sendComment(Request r) {
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextCommentId++));
        c.addProperty("Userid", String.valueOf(r.param("userid")));
        JsonObject user = findUserQuietly(String.valueOf(r.param("userid")));
        c.addProperty("UserName", user == null ? "" : user.get("username").getAsString());
        c.addProperty("vip", user == null ? "0" : user.get("vipStatus").getAsString());
        c.addProperty("ImgSrc", "");
        c.addProperty("ShuoShuo", String.valueOf(r.param("content")));
        c.addProperty("ShuoShuoType", String.valueOf(r.param("shuoshuotype")));
        c.addProperty("CreateDate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        c.addProperty("agreeCount", 0);
        JsonObject o = result("1");
        String backId = r.param("backId");
        JsonArray list = comments.computeIfAbsent(String.valueOf(r.param("voaid")), k -> new JsonArray());
        if (backId == null || backId.isEmpty()) {
            c.add("backList", new JsonArray());
            JsonArray updated = new JsonArray();
            updated.add(c);
            updated.addAll(list);
            comments.put(String.valueOf(r.param("voaid")), updated);
            return o;
        }
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(backId)) {
                e.getAsJsonObject().getAsJsonArray("backList").add(c);
                return o;
            }
        }
        o.addProperty("result", "0");
        o.addProperty("message", "no comment " + backId);
        return o;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
    /** Published dubbing works, seeded from data/module/dubbing.json; publish adds, delete removes. */
    private static JsonArray dubWorks;

    private static synchronized JsonArray dubbing() throws IOException {
        if (dubWorks == null) dubWorks = JsonParser.parseString(ReplacementServer.data("module/dubbing.json")).getAsJsonArray();
        return dubWorks;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /**
     * Protocol 60001: the works on one lesson (topic + voaid), most agreed first, paged from 1.
     * voa /voa/UnicomApi is registered by HeadlineEndpoints, which is to hand protocol 60001 here.
     */
    static Reply dubRanking(Request r) throws IOException {
        JsonArray all = new JsonArray();
        synchronized (ModuleEndpoints.class) {
            for (JsonElement e : dubbing()) {
                JsonObject w = e.getAsJsonObject();
                if (str(w, "topic").equals(r.param("topic")) && str(w, "voaid").equals(r.param("voaid"))) all.add(w);
            }
        }
        java.util.List<JsonElement> list = new java.util.ArrayList<>();
        all.forEach(list::add);
        list.sort((a, b) -> b.getAsJsonObject().get("agreeCount").getAsInt() - a.getAsJsonObject().get("agreeCount").getAsInt());
        int size = Math.max(1, r.intParam("pageCounts", 10));
        int from = (Math.max(1, r.intParam("pageNumber", 1)) - 1) * size;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) data.add(list.get(i));
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", "1");
        o.add("data", data);
        return Reply.json(o.toString());
    }

    /** Protocol 60002: publishes a dubbing (JSON body) as a new work of the user. */
    private static Reply dubPublish(Request r) throws IOException {
        JsonObject body = JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject o = new JsonObject();
        if (body.getAsJsonArray("wavList").size() == 0) {
            o.addProperty("ResultCode", "0");
            o.addProperty("Message", "no recorded sentence");
            return Reply.json(o.toString());
        }
        JsonObject w = new JsonObject();
        synchronized (ModuleEndpoints.class) {
            int id = 501;
            for (JsonElement e : dubbing()) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
            w.addProperty("id", id);
            w.addProperty("Userid", r.intParam("userid", 0));
            w.addProperty("UserName", str(body, "username"));
            w.addProperty("topic", str(body, "topic"));
            w.addProperty("voaid", str(body, "voaid"));
            w.addProperty("topicid", str(body, "category"));
            w.addProperty("score", body.get("score").getAsInt());
            w.addProperty("agreeCount", 0);
            w.addProperty("CreateDate", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            w.addProperty("videoUrl", "voa/dub/" + id + ".mp4");
            JsonObject headline = headlineEntry(null, str(body, "voaid"));
            if (headline != null) {
                w.addProperty("title", headline.get("title").getAsString());
                w.addProperty("Title_cn", headline.get("titleCn").getAsString());
                w.addProperty("Pic", headline.get("pic").getAsString());
            }
            dubbing().add(w);
        }
        o.addProperty("ResultCode", "1");
        o.addProperty("AddScore", 5);
        o.addProperty("FilePath", w.get("videoUrl").getAsString());
        o.addProperty("ShuoshuoId", w.get("id").getAsInt());
        // PreViewPresenter.publishDubbing takes only "OK" for success.
        o.addProperty("Message", "OK");
        return Reply.json(o.toString());
    }

    /** The works one user published on a topic. */
    private static Reply dubWorks(Request r) throws IOException {
        JsonArray data = new JsonArray();
        synchronized (ModuleEndpoints.class) {
            for (JsonElement e : dubbing()) {
                JsonObject w = e.getAsJsonObject();
                if (str(w, "Userid").equals(r.param("userid")) && str(w, "topic").equals(r.param("topic"))) data.add(w);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.add("data", data);
        return Reply.json(o.toString());
    }

    /** Deletes a user's works: the app sends the comma-joined work ids as "topic", the user id as "id". */
    private static Reply dubDelete(Request r) throws IOException {
        java.util.List<String> ids = java.util.Arrays.asList(String.valueOf(r.param("topic")).split(","));
        boolean removed = false;
        synchronized (ModuleEndpoints.class) {
            JsonArray works = dubbing();
            for (int i = works.size() - 1; i >= 0; i--) {
                JsonObject w = works.get(i).getAsJsonObject();
                if (ids.contains(str(w, "id")) && str(w, "Userid").equals(r.param("id"))) {
                    works.remove(i);
                    removed = true;
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", removed ? "001" : "000");
        o.addProperty("Message", removed ? "deleted" : "no such work");
        return Reply.json(o.toString());
    }
}
