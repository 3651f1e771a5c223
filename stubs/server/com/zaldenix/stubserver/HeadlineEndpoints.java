// Part of the replacement server (see ReplacementServer): the endpoints of the headlines library.
package com.zaldenix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Locale;

final class HeadlineEndpoints {
    private static final Gson GSON = new Gson();
    /** Comments posted since the start, newest first. */
    private static final List<JsonObject> COMMENTS = new ArrayList<>();
    private static int nextCommentId = 1;
    /** Who agrees with each lesson (appName/voaid), by user id. */
    private static final Map<String, Set<String>> AGREED = new HashMap<>();
    /** The authors each user follows. */
    private static final Map<String, Set<String>> FOLLOWS = new HashMap<>();
    /** Readings published to the rank, oldest first. */
    private static final List<JsonObject> WORKS = new ArrayList<>();
    private static int nextWorkId = 1;
    /** Credits taken by uid since the start, and the headlines (idindex) each user has paid for. */
    private static final Map<String, Integer> SPENT = new HashMap<>();
    private static final Map<String, Set<String>> PAID = new HashMap<>();
    /** What a download (srid 40) costs. */
    private static final int DOWNLOAD_COST = 20;

    /** Mini videos (feedid): who agrees, reads and shares since the start, and comments newest first. */
    private static final Map<String, Set<String>> MINI_AGREED = new HashMap<>();
    private static final Map<String, Integer> MINI_READS = new HashMap<>();
    private static final Map<String, Integer> MINI_SHARES = new HashMap<>();
    private static final List<JsonObject> MINI_COMMENTS = new ArrayList<>();

    /** The lessons (topic/id) each user has completed, from their study records. */
    private static final Map<String, Set<String>> COMPLETED = new HashMap<>();

    private HeadlineEndpoints() {
    }

    static void register(ReplacementServer server) {
        // Title list: the headlines of one type (all types for "all" or none), paged by page/total.
        server.on("cms", "/dataapi/jsp/getTitle.jsp", req -> {
            String type = req.param("type");
            int page = req.intParam("page", 1);
            int size = req.intParam("total", 10);
            JsonArray all = titles();
            JsonArray matched = new JsonArray();
            for (JsonElement e : all) {
                String t = e.getAsJsonObject().get("Type").getAsString();
                if (type == null || type.isEmpty() || "all".equals(type) || t.equals(type)) matched.add(e);
            }
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(matched.size(), page * size); i++) {
                data.add(matched.get(i));
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", matched.size());
            o.add("data", data);
            return ReplacementServer.Reply.json(o.toString());
        });
        // Lesson lists (getTitleData): each endpoint serves its family of types, newest first,
        // pages of "pages" by "pageNum", of the category sent as maxid (none or 0 for all); each
        // Sound is given relative to the sound folder the app puts before it.
        server.on("apps", "/zaldenix/titleApi.jsp", req -> lessons(req, "/sounds/voa", "voa", "meiyu", "japanvideos"));
        server.on("apps", "/zaldenix/titleTed.jsp", req -> "videoTopTitle".equals(req.param("content"))
                ? lessons(req, "/sounds/voa", "topvideos") : lessons(req, "/sounds/voa", "ted"));
        server.on("apps", "/minutes/titleApi.jsp", req -> lessons(req, "/sounds/minutes/", "bbc", "bbcwordvideo"));
        server.on("apps", "/minutes/textAllApi.jsp", req -> sentences("data", req.param("bbcid")));
        // One lesson by its id (the personal home's article links: voaId, or a BBC lesson's as maxid;
        // a news article's as NewsIds), its Sound relative as in the lists.
        server.on("apps", "/zaldenix/titleOneApi.jsp", req -> lesson(req.param("voaId"), "VoaId", "/sounds/voa"));
        server.on("apps", "/minutes/titleOneApi.jsp", req -> lesson(req.param("maxid"), "BbcId", "/sounds/minutes/"));
        server.on("cms", "/cmsApi/getNews.jsp", req -> lesson(req.param("NewsIds"), "NewsId", "/news/essay/"));
        // News list (getNews; getNewsVideo sends flag and asks for the "headline" items): newest
        // first, pageCounts a page; pageNum 1 asks for the items older than maxId, as does a maxId
        // alone (the personal home's article list: the last NewsId it has). categoryId 0 is every category.
        server.on("cms", "/cmsApi/getMyNewsList.jsp", req -> {
            String type = req.param("flag") == null ? "news" : "headline";
            int category = req.intParam("categoryId", 0);
            int size = req.intParam("pageCounts", 10);
            boolean older = req.intParam("pageNum", 0) == 1 || req.intParam("maxId", 0) > 0;
            int maxId = older ? Integer.parseInt(req.param("maxId")) : Integer.MAX_VALUE;
            List<JsonObject> matched = new ArrayList<>();
            for (JsonElement e : titles()) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("Type").getAsString().equals(type)
                        && (category == 0 || t.get("Category").getAsInt() == category)
                        && t.get("Id").getAsInt() < maxId) {
                    // The app puts the image folder before the Pic of a news item.
                    t.addProperty("Pic", t.get("Pic").getAsString().substring(t.get("Pic").getAsString().lastIndexOf('/') + 1));
                    // the names the personal home's article list reads
                    t.addProperty("NewsId", t.get("Id").getAsInt());
                    t.addProperty("TitleCn", t.get("Title_cn").getAsString());
                    t.addProperty("CreatTime", t.get("CreateTime").getAsString());
                    matched.add(relativeSound(t, "/news/essay/"));
                }
            }
            return newestPage(matched, 0, size);
        });
        // The sentences of one lesson: its title and its description, timed 3 s each.
        server.on("cms", "/cmsApi/getText.jsp", req -> sentences("data", req.param("NewsId")));
        server.on("apps", "/zaldenix/textExamApi.jsp", req -> sentences("voatext", req.param("voaid")));
        // A lesson's PDF (isenglish 1: the foreign text, 0: with the Chinese): its path under the
        // asking service's folder, which the app puts before it, and the file made from its sentences.
        server.on("apps", "/zaldenix/getVoapdfFile_new.jsp", req -> pdfInfo(req.param("voaid"), req.param("isenglish")));
        server.on("apps", "/minutes/getBbcpdfFile_new.jsp", req -> pdfInfo(req.param("bbcid"), req.param("isenglish")));
        server.on("cms", "/cmsApi/getNewspdfFile_new.jsp", req -> pdfInfo(req.param("newsid"), req.param("isenglish")));
        server.on("apps", "/voa/pdf/*", HeadlineEndpoints::pdfFile);
        server.on("apps", "/minutes/pdf/*", HeadlineEndpoints::pdfFile);
        server.on("cms", "/cmsApi/pdf/*", HeadlineEndpoints::pdfFile);
        // A mini video's PDF (its feed's line, the title): the whole link, for the VIP who asks.
        server.on("api", "/getPdfFile_new.jsp", req -> {
            JsonObject o = new JsonObject();
            boolean exists = miniLines(req.param("id")) != null;
            o.addProperty("result", exists ? 200 : 404);
            o.addProperty("message", exists ? "" : "no mini video " + req.param("id"));
            if (exists) o.addProperty("path", "http://api.qomolama.cn/pdf/mini/" + req.param("id") + "_"
                    + ("1".equals(req.param("isenglish")) ? 1 : 0) + ".pdf");
            return ReplacementServer.Reply.json(o.toString());
        });
        server.on("api", "/pdf/mini/*", req -> pdf(req, miniLines(req.path.substring(req.path.lastIndexOf('/') + 1).split("_")[0])));
        // Readings published to the rank (60002) and deleted (61003); the dubbing ranking (60001).
        server.on("voa", "/voa/UnicomApi", req -> {
            if ("60001".equals(req.param("protocol")) && req.param("selflg") != null) return speeches(req);
            if ("60001".equals(req.param("protocol"))) return ModuleEndpoints.dubRanking(req);
            if ("61003".equals(req.param("protocol"))) return deleteWork(req.intParam("id", 0));
            return publishWork(req);
        });
        // A user's published readings of one lesson.
        server.on("voa", "/voa/getWorksByUserId.jsp", req -> works(req.intParam("uid", 0),
                req.param("topic"), req.param("topicId"), req.param("shuoshuoType")));
        // The rank of one lesson: users by the sum of their published scores, best first.
        server.on("daxue", "/ecollege/getTopicRanking.jsp", req -> rank(req.intParam("uid", 0),
                req.param("topic"), req.param("topicid"), req.intParam("start", 0), req.intParam("total", 20)));
        // Word lookup (XML): the entry of the lower-cased word from the small dictionary.
        server.on("word", "/words/apiWord.jsp", req -> {
            String key = req.param("q") == null ? "" : req.param("q").trim().toLowerCase(Locale.US);
            JsonObject dict = GSON.fromJson(ReplacementServer.data("headline/words.json"), JsonObject.class);
            StringBuilder xml = new StringBuilder("<data>");
            if (dict.has(key)) {
                JsonObject w = dict.getAsJsonObject(key);
                xml.append("<result>1</result><key>").append(key).append("</key><pron>")
                        .append(w.get("pron").getAsString()).append("</pron><def>")
                        .append(w.get("def").getAsString()).append("</def>");
                int n = 1;
                for (JsonElement e : w.getAsJsonArray("sent")) {
                    xml.append("<sent><number>").append(n++).append("</number><orig>")
                            .append(e.getAsJsonArray().get(0).getAsString()).append("</orig><trans>")
                            .append(e.getAsJsonArray().get(1).getAsString()).append("</trans></sent>");
                }
            } else {
                xml.append("<result>0</result>");
            }
            return ReplacementServer.Reply.xml(xml.append("</data>").toString());
        });
        // Translation (test/translate): word by word from the small dictionary, "tochinese" each
        // English word to its gloss (without the part of speech), "toenglish" or "en" each gloss back
        // to its word; unknown words are left as they are.
        server.on("ai", "/test/translate", req -> {
            String sentence = req.param("sentence") == null ? "" : req.param("sentence");
            JsonObject dict = GSON.fromJson(ReplacementServer.data("headline/words.json"), JsonObject.class);
            StringBuilder sen = new StringBuilder();
            if ("tochinese".equals(req.param("type"))) {
                java.util.regex.Matcher word = java.util.regex.Pattern.compile("[A-Za-z]+").matcher(sentence);
                while (word.find()) {
                    String key = word.group().toLowerCase(Locale.US);
                    word.appendReplacement(sen, java.util.regex.Matcher.quoteReplacement(
                            dict.has(key) ? gloss(dict, key) : word.group()));
                }
                word.appendTail(sen);
            } else {
                for (String key : dict.keySet()) {
                    sentence = sentence.replace(gloss(dict, key), " " + key + " ");
                }
                sen.append(sentence.trim().replaceAll(" +", " "));
            }
            JsonObject o = new JsonObject();
            o.addProperty("result", 1);
            o.addProperty("sen", sen.toString());
            return ReplacementServer.Reply.json(o.toString());
        });
        // The qomolama API: mini videos (99014 by category, 0 for all, with type 101 those of
        // the followed authors, with chooseId those of one author and their counts; 99017 with type 108 by a text in the title), teachers (99016 all, 99017 by name) and following (50001/50002);
        // one mini video's feed and text (99015), its agree / read / share handles (99001: flag 1 agree,
        // 2 take back, 3 read, 4 share) and its comments (99002 list, 30005 post).
        server.on("api", "/v2/api.qomolama", req -> {
            String protocol = req.param("protocol");
            if ("99014".equals(protocol) && req.param("chooseId") != null) {
                return authorVideos(req.param("chooseId"), req);
            }
            if ("99014".equals(protocol) && "101".equals(req.param("type"))) {
                return miniVideos(0, null, followed(req.param("uid")), req);
            }
            if ("99014".equals(protocol)) {
                return miniVideos(req.intParam("category", 0), null, null, req);
            }
            if ("99017".equals(protocol) && "108".equals(req.param("type"))) {
                return miniVideos(0, req.param("content"), null, req);
            }
            if ("99016".equals(protocol) || "99017".equals(protocol)) return teachers(req.param("content"));
            if ("99015".equals(protocol)) return feed(req.param("feedid"), req.param("uid"));
            if ("99001".equals(protocol)) return doing(req.param("feedid"), req.param("uid"), req.intParam("flag", 0));
            if ("99002".equals(protocol)) return miniComments(req.param("feedid"), req.intParam("pageNumber", 1),
                    req.intParam("pageCounts", 20));
            if ("30005".equals(protocol)) return postMiniComment(req);
            if ("50001".equals(protocol) || "50002".equals(protocol)) {
                return follow(req.param("uid"), req.param("followid"), "50001".equals(protocol));
            }
            return ReplacementServer.Reply.json("{\"result\":0,\"message\":\"unknown protocol\"}");
        });
        // Study records of the lessons: listening (updateStudyRecordNew) and reading
        // (updateNewsStudyRecord). The first completed record (EndFlg 1) of a lesson by a user
        // earns one credit; the others none.
        server.on("daxue", "/ecollege/updateStudyRecordNew.jsp", HeadlineEndpoints::studyRecord);
        server.on("daxue", "/ecollege/updateNewsStudyRecord.jsp", HeadlineEndpoints::studyRecord);
        // Credits: srid 40 takes a download's cost from the user's credits (see credits), once per
        // headline (idindex); a second time changes nothing.
        server.on("api", "/credits/updateScore.jsp", HeadlineEndpoints::updateScore);
        // Static file hosts: a headline's audio or video (the Sound and Video of titles.json), by its id,
        // and its picture (Pic): a small image of one colour.
        server.on("static0", "/*", HeadlineEndpoints::mediaFile);
        server.on("staticvip", "/*", HeadlineEndpoints::mediaFile);
        server.on("video", "/*", HeadlineEndpoints::mediaFile);
        // A mini video's file (its "video" of videomini.json under the album folder, as VideoMiniData.getVideo gives it).
        server.on("static1", "/data/attachment/album/*", HeadlineEndpoints::miniVideoFile);
        // Merging readings: the comma-joined recordings (at least two) give one file named after them.
        server.on("ai", "/test/merge/", HeadlineEndpoints::merge);
        server.on("ai", "/jtest/merge/", HeadlineEndpoints::merge);
        // Comments: protocol 60001 lists a headline's comments page by page, 60002 posts one.
        server.on("daxue", "/appApi/UnicomApi", req -> {
            String protocol = req.param("protocol");
            if ("60001".equals(protocol)) return listComments(req);
            if ("60002".equals(protocol)) return postComment(req);
            if ("70003".equals(protocol)) return likeCount(req.param("appName"), req.param("voaids"), req.param("userid"));
            if ("70004".equals(protocol)) return like(req);
            JsonObject o = new JsonObject();
            o.addProperty("ResultCode", "000");
            o.addProperty("Message", "unknown protocol " + protocol);
            return ReplacementServer.Reply.json(o.toString());
        });
    }

    /** A dictionary word's Chinese gloss: its definition without the part of speech ("n. 故事" gives "故事"). */
    private static String gloss(JsonObject dict, String word) {
        return dict.getAsJsonObject(word).get("def").getAsString().replaceFirst("^[a-z]+\\.\\s*", "");
    }

    /** The headlines, each with the count of its sentences (Texts: its title and description, see sentences). */
    private static JsonArray titles() throws IOException {
        JsonArray titles = GSON.fromJson(ReplacementServer.data("headline/titles.json"), JsonArray.class);
        titles.forEach(t -> t.getAsJsonObject().addProperty("Texts", 2));
        return titles;
    }

    /** The headline of the id, or null for none. */
    private static JsonObject headline(String id) throws IOException {
        for (JsonElement t : titles()) {
            if (t.getAsJsonObject().get("Id").getAsString().equals(id)) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    /** The lesson of the id, named by idName, alone in the list (none for an unknown id), its Sound after soundFolder. */
    private static ReplacementServer.Reply lesson(String id, String idName, String soundFolder) throws IOException {
        List<JsonObject> matched = new ArrayList<>();
        JsonObject t = headline(id);
        if (t != null) {
            t.addProperty(idName, t.get("Id").getAsInt());
            t.addProperty("TitleCn", t.get("Title_cn").getAsString());
            matched.add(relativeSound(t, soundFolder));
        }
        return newestPage(matched, 0, 1);
    }

    /** The lessons of the given types, newest first, one page of one category. */
    private static ReplacementServer.Reply lessons(ReplacementServer.Request req, String soundFolder,
                                                   String... types) throws IOException {
        String category = req.param("maxid");
        int page = req.intParam("pageNum", 1);
        int size = req.intParam("pages", 10);
        List<JsonObject> matched = new ArrayList<>();
        for (JsonElement e : titles()) {
            JsonObject t = e.getAsJsonObject();
            if (List.of(types).contains(t.get("Type").getAsString()) && (category == null || category.isEmpty()
                    || "0".equals(category) || t.get("Category").getAsString().equals(category))) {
                // the names the personal home's article lists read
                t.addProperty("id", t.get("Id").getAsInt());
                t.addProperty("TitleCn", t.get("Title_cn").getAsString());
                t.addProperty("CreatTime", t.get("CreateTime").getAsString());
                matched.add(relativeSound(t, soundFolder));
            }
        }
        return newestPage(matched, (page - 1) * size, page * size);
    }

    /** The total of the titles matched and, newest first, those from index from up to index to. */
    private static ReplacementServer.Reply newestPage(List<JsonObject> matched, int from, int to) {
        matched.sort((x, y) -> Integer.compare(y.get("Id").getAsInt(), x.get("Id").getAsInt()));
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(matched.size(), to); i++) {
            data.add(matched.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", matched.size());
        o.add("data", data);
        return ReplacementServer.Reply.json(o.toString());
    }

    /** The title with its Sound cut to what follows the folder (as the list APIs give it). */
    private static JsonObject relativeSound(JsonObject title, String folder) {
        String sound = title.get("Sound").getAsString();
        int at = sound.indexOf(folder);
        if (at >= 0) title.addProperty("Sound", sound.substring(at + folder.length()));
        return title;
    }

    private static synchronized ReplacementServer.Reply listComments(ReplacementServer.Request req) {
        String voaId = req.param("voaid");
        String appName = req.param("appName");
        int page = req.intParam("pageNumber", 1);
        int size = req.intParam("pageCounts", 20);
        List<JsonObject> matched = new ArrayList<>();
        // With selflg (the personal home's lists) every lesson's comments of the app: 0 all, 1 userid's,
        // 2 those of the users userid follows; otherwise one lesson's.
        String selflg = req.param("selflg");
        int userId = req.intParam("userid", 0);
        for (JsonObject c : COMMENTS) {
            int by = c.get("Userid").getAsInt();
            boolean chosen = selflg == null ? c.get("voaid").getAsString().equals(voaId)
                    : selflg.equals("1") ? by == userId : !selflg.equals("2") || PersonalEndpoints.follows(userId, by);
            if (chosen && c.get("appName").getAsString().equals(appName)) {
                matched.add(selflg == null ? c : withLesson(c));
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matched.size(), page * size); i++) {
            data.add(matched.get(i));
        }
        int totalPage = Math.max(1, (matched.size() + size - 1) / size);
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", data.size() > 0 ? "511" : "510");
        o.addProperty("Message", "ok");
        o.addProperty("PageNumber", page);
        o.addProperty("TotalPage", totalPage);
        o.add("data", data);
        return ReplacementServer.Reply.json(o.toString());
    }

    /** A comment or reading as the personal home lists it: with its poster's VIP and its lesson's id and title. */
    private static JsonObject withLesson(JsonObject comment) {
        JsonObject c = comment.deepCopy();
        c.addProperty("vip", PersonalEndpoints.vip(c.get("Userid").getAsInt()));
        c.addProperty("TopicId", c.get("voaid").getAsString());
        c.addProperty("Title", "");
        c.addProperty("title", "");
        try {
            for (JsonElement t : titles()) {
                if (t.getAsJsonObject().get("Id").getAsString().equals(c.get("voaid").getAsString())) {
                    c.add("Title", t.getAsJsonObject().get("Title"));
                    c.add("title", t.getAsJsonObject().get("Title"));
                }
            }
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return c;
    }

    private static synchronized ReplacementServer.Reply postComment(ReplacementServer.Request req) throws IOException {
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextCommentId++));
        c.addProperty("Userid", req.intParam("userid", 0));
        c.addProperty("UserName", poster(req.param("userid")));
        c.addProperty("ImgSrc", "");
        // The app URL-encodes the text once more than the form does.
        c.addProperty("ShuoShuo", URLDecoder.decode(req.param("content"), StandardCharsets.UTF_8));
        c.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        c.addProperty("agreeCount", 0);
        c.add("backList", new JsonArray());
        c.addProperty("voaid", req.param("voaid"));
        c.addProperty("appName", req.param("appName"));
        COMMENTS.add(0, c);
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", "501");
        o.addProperty("Message", "ok");
        return ReplacementServer.Reply.json(o.toString());
    }

    /** The name uid signs in with (module/users.json), or "user" + uid for one not there. */
    private static String poster(String uid) throws IOException {
        JsonObject user = ModuleEndpoints.findUser("uid", String.valueOf(uid));
        return user == null ? "user" + uid : user.get("username").getAsString();
    }

    private static synchronized Set<String> agreed(String appName, String voaId) {
        return AGREED.computeIfAbsent(appName + "/" + voaId, k -> new HashSet<>());
    }

    /** Likes (70003): the agree count, the caller's own agree and the comment count of a lesson. */
    private static synchronized ReplacementServer.Reply likeCount(String appName, String voaId, String userId) {
        int comments = 0;
        for (JsonObject c : COMMENTS) {
            if (c.get("voaid").getAsString().equals(voaId)) comments++;
        }
        JsonObject info = new JsonObject();
        info.addProperty("VoaId", voaId);
        info.addProperty("AgreeCount", String.valueOf(agreed(appName, voaId).size()));
        info.addProperty("myagree", agreed(appName, voaId).contains(userId) ? "1" : "0");
        info.addProperty("CommentCount", String.valueOf(comments));
        JsonArray data = new JsonArray();
        data.add(info);
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", 701);
        o.addProperty("total", 1);
        o.add("data", data);
        return ReplacementServer.Reply.json(o.toString());
    }

    /** Agree (mod "agree") or take it back (any other mod) (70004); answers the new count. */
    private static synchronized ReplacementServer.Reply like(ReplacementServer.Request req) {
        Set<String> users = agreed(req.param("appName"), req.param("voaid"));
        if ("agree".equals(req.param("mod"))) {
            users.add(req.param("userid"));
        } else {
            users.remove(req.param("userid"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", "001");
        o.addProperty("Msg", "ok");
        o.addProperty("total", String.valueOf(users.size()));
        return ReplacementServer.Reply.json(o.toString());
    }

    private static ReplacementServer.Reply sentences(String listName, String id) throws IOException {
        JsonArray data = new JsonArray();
        for (JsonElement e : titles()) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("Id").getAsString().equals(id)) continue;
            String[][] lines = {{t.get("Title").getAsString(), t.get("Title_cn").getAsString()},
                    {t.get("DescCn").getAsString(), t.get("DescCn").getAsString()}};
            for (int i = 0; i < lines.length; i++) {
                JsonObject d = new JsonObject();
                d.addProperty("ParaId", "1");
                d.addProperty("IdIndex", String.valueOf(i + 1));
                d.addProperty("Sentence", lines[i][0]);
                d.addProperty("sentence_cn", lines[i][1]);
                d.addProperty("Timing", String.valueOf(3 * i));
                d.addProperty("EndTiming", String.valueOf(3 * i + 3));
                data.add(d);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", data.size());
        o.add(listName, data);
        return ReplacementServer.Reply.json(o.toString());
    }

    private static ReplacementServer.Reply pdfInfo(String id, String english) throws IOException {
        JsonObject o = new JsonObject();
        boolean exists = lessonLines(id, "1".equals(english)) != null;
        o.addProperty("exists", exists);
        if (exists) o.addProperty("path", "/pdf/" + id + "_" + ("1".equals(english) ? 1 : 0) + ".pdf");
        return ReplacementServer.Reply.json(o.toString());
    }

    /** The lines of a lesson's sentences (those of getText), with their Chinese unless english; null for no lesson. */
    private static List<String> lessonLines(String id, boolean english) throws IOException {
        JsonObject t = headline(id);
        if (t == null) return null;
        List<String> lines = new ArrayList<>(List.of(t.get("Title").getAsString(), t.get("DescCn").getAsString()));
        if (!english) lines.addAll(1, List.of(t.get("Title_cn").getAsString()));
        return lines;
    }

    /** The line of a mini video's feed (its title, the same in both languages); null for no video. */
    private static List<String> miniLines(String id) throws IOException {
        for (JsonElement e : GSON.fromJson(ReplacementServer.data("headline/videomini.json"), JsonArray.class)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return List.of(e.getAsJsonObject().get("title").getAsString());
        }
        return null;
    }

    /** "/pdf/<id>_<isenglish>.pdf" of a lesson. */
    private static ReplacementServer.Reply pdfFile(ReplacementServer.Request req) throws IOException {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".pdf", "");
        return pdf(req, name.contains("_") ? lessonLines(name.split("_")[0], name.endsWith("_1")) : null);
    }

    /** One page of the lines, in the reader's own Chinese font (STSong-Light, UCS-2). */
    private static ReplacementServer.Reply pdf(ReplacementServer.Request req, List<String> lines) {
        if (lines == null) return new ReplacementServer.Reply(404, "text/plain", ("no file " + req.path).getBytes(StandardCharsets.UTF_8));
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 20 TL");
        for (String line : lines) {
            text.append(" <");
            for (char c : line.toCharArray()) text.append(String.format("%04X", (int) c));
            text.append("> Tj T*");
        }
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + (text.length() + 3) + " >>\nstream\n" + text + " ET\nendstream",
                "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [6 0 R] >>",
                "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 7 0 R >>",
                "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [0 -200 1000 900] /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 80 >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return ReplacementServer.Reply.bytes("application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    private static synchronized ReplacementServer.Reply publishWork(ReplacementServer.Request req) throws IOException {
        JsonObject w = new JsonObject();
        w.addProperty("id", nextWorkId++);
        w.addProperty("Userid", req.intParam("userid", 0));
        String name = req.param("username");
        w.addProperty("UserName", name == null || name.isEmpty() ? poster(req.param("userid")) : name);
        w.addProperty("topic", req.param("topic"));
        w.addProperty("voaid", req.param("voaid"));
        w.addProperty("paraid", req.intParam("paraid", 0));
        w.addProperty("IdIndex", req.intParam("idIndex", 0));
        w.addProperty("shuoshuotype", req.intParam("shuoshuotype", 0));
        w.addProperty("ShuoShuo", req.param("content"));
        w.addProperty("score", String.valueOf(req.intParam("score", 0)));
        w.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        WORKS.add(w);
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", 501);
        o.addProperty("Message", "ok");
        o.addProperty("ShuoshuoId", w.get("id").getAsString());
        o.addProperty("AddScore", 0);
        o.addProperty("FilePath", req.param("content"));
        return ReplacementServer.Reply.json(o.toString());
    }

    /** The personal home's readings of a topic, newest first: selflg 0 all, 1 userid's, 2 of those userid follows. */
    private static synchronized ReplacementServer.Reply speeches(ReplacementServer.Request req) {
        String selflg = req.param("selflg");
        int userId = req.intParam("userid", 0);
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject w : WORKS) {
            int by = w.get("Userid").getAsInt();
            if (w.get("topic").getAsString().equals(req.param("topic")) && (selflg.equals("1") ? by == userId
                    : !selflg.equals("2") || PersonalEndpoints.follows(userId, by))) {
                JsonObject shown = withLesson(w);
                shown.addProperty("ShuoShuoType", w.get("shuoshuotype").getAsString());
                matched.add(0, shown);
            }
        }
        int page = req.intParam("pageNumber", 1);
        int size = Math.max(1, req.intParam("pageCounts", 20));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matched.size(), page * size); i++) {
            data.add(matched.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", data.size() > 0 ? "511" : "510");
        o.addProperty("PageNumber", page);
        o.addProperty("TotalPage", Math.max(1, (matched.size() + size - 1) / size));
        o.add("data", data);
        return ReplacementServer.Reply.json(o.toString());
    }

    private static synchronized ReplacementServer.Reply deleteWork(int id) {
        boolean removed = WORKS.removeIf(w -> w.get("id").getAsInt() == id);
        JsonObject o = new JsonObject();
        o.addProperty("ResultCode", removed ? "001" : "000");
        o.addProperty("Message", removed ? "ok" : "no such work");
        return ReplacementServer.Reply.json(o.toString());
    }

    private static synchronized ReplacementServer.Reply works(int uid, String topic, String voaId, String types) {
        List<String> wanted = types == null ? new ArrayList<>() : List.of(types.split(","));
        JsonArray data = new JsonArray();
        for (JsonObject w : WORKS) {
            if (w.get("Userid").getAsInt() == uid && w.get("topic").getAsString().equals(topic)
                    && w.get("voaid").getAsString().equals(voaId)
                    && (wanted.isEmpty() || wanted.contains(w.get("shuoshuotype").getAsString()))) {
                data.add(w);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", true);
        o.addProperty("message", "ok");
        o.addProperty("count", data.size());
        o.add("data", data);
        return ReplacementServer.Reply.json(o.toString());
    }

    private static synchronized ReplacementServer.Reply rank(int uid, String topic, String voaId, int start, int total) {
        Map<Integer, JsonObject> byUser = new HashMap<>();
        for (JsonObject w : WORKS) {
            if (!w.get("topic").getAsString().equals(topic) || !w.get("voaid").getAsString().equals(voaId)) continue;
            JsonObject u = byUser.computeIfAbsent(w.get("Userid").getAsInt(), id -> {
                JsonObject n = new JsonObject();
                n.addProperty("uid", id);
                n.addProperty("name", w.get("UserName").getAsString());
                n.addProperty("count", 0);
                n.addProperty("scores", 0);
                return n;
            });
            u.addProperty("count", u.get("count").getAsInt() + 1);
            u.addProperty("scores", u.get("scores").getAsInt() + w.get("score").getAsInt());
        }
        List<JsonObject> ranked = new ArrayList<>(byUser.values());
        ranked.sort((a, b) -> Integer.compare(b.get("scores").getAsInt(), a.get("scores").getAsInt()));
        JsonObject o = new JsonObject();
        JsonArray data = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject u = ranked.get(i);
            u.addProperty("ranking", i + 1);
            u.addProperty("sort", i + 1);
            if (i >= start && i < start + total) data.add(u);
            if (u.get("uid").getAsInt() == uid) {
                o.addProperty("myranking", i + 1);
                o.addProperty("myscores", u.get("scores").getAsInt());
                o.addProperty("mycount", u.get("count").getAsInt());
                o.addProperty("myname", u.get("name").getAsString());
            }
        }
        o.addProperty("message", "Success");
        o.addProperty("result", 1);
        o.addProperty("yid", uid);
        o.add("data", data);
        return ReplacementServer.Reply.json(o.toString());
    }

    /** Teachers (99016 all, 99017 those whose name holds the searched text). */
    private static ReplacementServer.Reply teachers(String content) throws IOException {
        JsonArray found = new JsonArray();
        for (JsonElement e : GSON.fromJson(ReplacementServer.data("headline/teachers.json"), JsonArray.class)) {
            String name = e.getAsJsonObject().get("tusername").getAsString().toLowerCase(Locale.US);
            if (content == null || name.contains(content.toLowerCase(Locale.US))) found.add(e);
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", 200);
        o.addProperty("message", "ok");
        o.add("teachers", found);
        return ReplacementServer.Reply.json(o.toString());
    }

    private static synchronized Set<String> followed(String uid) {
        return new HashSet<>(FOLLOWS.getOrDefault(uid, new HashSet<>()));
    }

    /** Follow (50001) or unfollow (50002) an author: 510 when done, 511 when there was nothing to do. */
    private static synchronized ReplacementServer.Reply follow(String uid, String authorId, boolean on) {
        Set<String> followed = FOLLOWS.computeIfAbsent(uid, k -> new HashSet<>());
        boolean changed = on ? followed.add(authorId) : followed.remove(authorId);
        JsonObject o = new JsonObject();
        o.addProperty("result", changed ? 510 : 511);
        o.addProperty("message", changed ? "ok" : "nothing to change");
        return ReplacementServer.Reply.json(o.toString());
    }

    /** Mini videos newest first, page by page (pageNumber, pageCounts). */
    private static ReplacementServer.Reply miniVideos(int category, String text, Set<String> authors,
                                                      ReplacementServer.Request req) throws IOException {
        int page = req.intParam("pageNumber", 1);
        int size = req.intParam("pageCounts", 10);
        List<JsonObject> matched = new ArrayList<>();
        for (JsonElement e : GSON.fromJson(ReplacementServer.data("headline/videomini.json"), JsonArray.class)) {
            JsonObject v = e.getAsJsonObject();
            if ((category == 0 || v.get("category").getAsInt() == category)
                    && (authors == null || authors.contains(v.get("uid").getAsString())) && (text == null
                    || v.get("title").getAsString().toLowerCase(Locale.US).contains(text.toLowerCase(Locale.US)))) {
                matched.add(withAuthor(v));
            }
        }
        matched.sort((x, y) -> Long.compare(y.get("dateline").getAsLong(), x.get("dateline").getAsLong()));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matched.size(), page * size); i++) {
            data.add(matched.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("message", "ok");
        o.addProperty("counts", matched.size());
        o.add("data", data);
        return ReplacementServer.Reply.json(o.toString());
    }

    /** One author's videos, their profile and counts: works, agrees, reads and followers. */
    private static ReplacementServer.Reply authorVideos(String authorId, ReplacementServer.Request req)
            throws IOException {
        JsonObject o = GSON.fromJson(new String(miniVideos(0, null, Set.of(authorId), req).body,
                StandardCharsets.UTF_8), JsonObject.class);
        int agree = 0;
        int read = 0;
        for (JsonElement e : GSON.fromJson(ReplacementServer.data("headline/videomini.json"), JsonArray.class)) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("uid").getAsString().equals(authorId)) {
                agree += v.get("agree").getAsInt();
                read += v.get("readCount").getAsInt();
            }
        }
        for (JsonElement e : GSON.fromJson(ReplacementServer.data("headline/teachers.json"), JsonArray.class)) {
            if (e.getAsJsonObject().get("tuid").getAsString().equals(authorId)) o.add("chooseIdInfo", e);
        }
        int fans = 0;
        synchronized (HeadlineEndpoints.class) {
            for (Set<String> followed : FOLLOWS.values()) {
                if (followed.contains(authorId)) fans++;
            }
        }
        o.addProperty("opusNum", o.get("counts").getAsInt());
        o.addProperty("agreeNum", agree);
        o.addProperty("readCount", read);
        o.addProperty("fansNum", fans);
        return ReplacementServer.Reply.json(o.toString());
    }

    /** A mini video as the lists give it: its text as its body and its author's name (teachers.json). */
    private static JsonObject withAuthor(JsonObject video) throws IOException {
        video.add("body", video.get("title"));
        for (JsonElement e : GSON.fromJson(ReplacementServer.data("headline/teachers.json"), JsonArray.class)) {
            if (e.getAsJsonObject().get("tuid").getAsString().equals(video.get("uid").getAsString())) {
                video.add("username", e.getAsJsonObject().get("tusername"));
            }
        }
        return video;
    }

    private static JsonObject miniVideo(String feedId) throws IOException {
        for (JsonElement e : GSON.fromJson(ReplacementServer.data("headline/videomini.json"), JsonArray.class)) {
            if (e.getAsJsonObject().get("feedid").getAsString().equals(feedId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The counts of a mini video as they stand: its own plus what users did since the start. */
    private static synchronized JsonObject miniCounts(JsonObject video, String uid) {
        String feedId = video.get("feedid").getAsString();
        Set<String> agreed = MINI_AGREED.computeIfAbsent(feedId, k -> new HashSet<>());
        int replies = 0;
        for (JsonObject c : MINI_COMMENTS) {
            if (c.get("feedid").getAsString().equals(feedId)) replies++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("agree", video.get("agree").getAsInt() + agreed.size());
        // The client reads "-1" as not agreed yet (its tap then agrees) and any other flag as agreed.
        o.addProperty("agreeFlag", agreed.contains(uid) ? "1" : "-1");
        o.addProperty("readCount", video.get("readCount").getAsInt() + MINI_READS.getOrDefault(feedId, 0));
        o.addProperty("sharetimes", MINI_SHARES.getOrDefault(feedId, 0));
        o.addProperty("replynum", replies);
        return o;
    }

    /** 99015: the feed of one mini video, its author's name and its title as its one timed line. */
    private static ReplacementServer.Reply feed(String feedId, String uid) throws IOException {
        JsonObject video = miniVideo(feedId);
        JsonObject o = new JsonObject();
        if (video == null) {
            o.addProperty("result", 0);
            o.addProperty("message", "no feed " + feedId);
            return ReplacementServer.Reply.json(o.toString());
        }
        JsonObject info = miniCounts(video, uid);
        for (String key : new String[]{"id", "feedid", "title", "uid", "video", "dateline"}) {
            info.add(key, video.get(key));
        }
        info.addProperty("body", video.get("title").getAsString());
        info.addProperty("lang", "en");
        info.addProperty("tuid", video.get("uid").getAsInt());
        for (JsonElement e : GSON.fromJson(ReplacementServer.data("headline/teachers.json"), JsonArray.class)) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("tuid").getAsString().equals(video.get("uid").getAsString())) {
                info.add("username", t.get("tusername"));
                info.add("tusername", t.get("tusername"));
                info.add("headimg", t.get("headimg"));
            }
        }
        JsonObject line = new JsonObject();
        line.addProperty("ParaId", "1");
        line.addProperty("IdIndex", "1");
        line.add("Sentence", video.get("title"));
        line.add("sentence_cn", video.get("title"));
        line.addProperty("Timing", "0");
        line.addProperty("EndTiming", "3");
        JsonArray text = new JsonArray();
        text.add(line);
        o.addProperty("result", 391);
        o.addProperty("message", "ok");
        o.add("feedInfo", info);
        o.add("textInfo", text);
        return ReplacementServer.Reply.json(o.toString());
    }

    /** 99001: flag 1 agrees, 2 takes the agree back, 3 counts a read, 4 a share; answers the counts. */
    private static ReplacementServer.Reply doing(String feedId, String uid, int flag) throws IOException {
        JsonObject video = miniVideo(feedId);
        JsonObject o = new JsonObject();
        if (video == null || flag < 1 || flag > 4) {
            o.addProperty("result", 0);
            o.addProperty("message", "no feed " + feedId + " or unknown flag " + flag);
            return ReplacementServer.Reply.json(o.toString());
        }
        synchronized (HeadlineEndpoints.class) {
            Set<String> agreed = MINI_AGREED.computeIfAbsent(feedId, k -> new HashSet<>());
            if (flag == 1) agreed.add(uid);
            if (flag == 2) agreed.remove(uid);
            if (flag == 3) MINI_READS.merge(feedId, 1, Integer::sum);
            if (flag == 4) MINI_SHARES.merge(feedId, 1, Integer::sum);
        }
        o = miniCounts(video, uid);
        o.addProperty("result", 200);
        o.addProperty("message", "ok");
        return ReplacementServer.Reply.json(o.toString());
    }

    /** 99002: a mini video's comments, newest first, page by page. */
    private static synchronized ReplacementServer.Reply miniComments(String feedId, int page, int size) {
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject c : MINI_COMMENTS) {
            if (c.get("feedid").getAsString().equals(feedId)) matched.add(c);
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(matched.size(), page * size); i++) {
            data.add(matched.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", "391");
        o.addProperty("Message", "ok");
        o.addProperty("counts", matched.size());
        o.add("data", data);
        return ReplacementServer.Reply.json(o.toString());
    }

    /** 30005: a comment on a mini video by uid; the message comes url-encoded once more. */
    private static synchronized ReplacementServer.Reply postMiniComment(ReplacementServer.Request req) throws IOException {
        JsonObject o = new JsonObject();
        String message = req.param("message") == null ? "" : URLDecoder.decode(req.param("message"), StandardCharsets.UTF_8);
        if (miniVideo(req.param("feedid")) == null || req.intParam("uid", 0) == 0 || message.isEmpty()) {
            o.addProperty("result", "0");
            o.addProperty("Message", "no feed, user or message");
            return ReplacementServer.Reply.json(o.toString());
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextCommentId++));
        c.addProperty("uid", req.intParam("uid", 0));
        c.addProperty("username", poster(req.param("uid")));
        c.addProperty("imgsrc", "");
        c.addProperty("message", message);
        c.addProperty("dateline", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        c.addProperty("feedid", req.param("feedid"));
        MINI_COMMENTS.add(0, c);
        o.addProperty("result", "341");
        o.addProperty("Message", "ok");
        return ReplacementServer.Reply.json(o.toString());
    }

    private static synchronized ReplacementServer.Reply studyRecord(ReplacementServer.Request req) throws IOException {
        JsonObject o = new JsonObject();
        String uid = req.param("uid");
        if (uid == null || req.param("LessonId") == null || req.param("BeginTime") == null) {
            o.addProperty("result", -1);
            o.addProperty("message", "no user, lesson or time");
            return ReplacementServer.Reply.json(o.toString());
        }
        boolean reading = req.path.endsWith("updateNewsStudyRecord.jsp");
        int seconds = PersonalEndpoints.seconds(req.param("BeginTime"), req.param("EndTime"));
        String words = req.param(reading ? "wordcount" : "TestWords");
        JsonObject lesson = headline(req.param("LessonId"));
        int wordCount = words == null || !words.matches("\\d+") ? 0 : Integer.parseInt(words);
        // kept with the fields the study record lists read (getStudyRecordByTestMode); reading is mode 3
        Map<String, Object> record = new HashMap<>(Map.of("seconds", seconds, "words", wordCount,
                "Lesson", String.valueOf(req.param("Lesson")), "LessonId", req.param("LessonId"),
                "Title", lesson == null ? "" : lesson.get("Title").getAsString(), "TestNumber", req.intParam("TestNumber", 0),
                "TestWords", wordCount, "EndFlg", String.valueOf(req.param("EndFlg")),
                "BeginTime", req.param("BeginTime"), "EndTime", String.valueOf(req.param("EndTime"))));
        record.put("mode", reading ? 3 : req.intParam("TestMode", 0));
        PersonalEndpoints.studied(reading ? "reading" : "listening", req.intParam("uid", 0), record);
        boolean first = "1".equals(req.param("EndFlg")) && COMPLETED.computeIfAbsent(uid, k -> new HashSet<>())
                .add(req.param("Lesson") + "/" + req.param("LessonId"));
        o.addProperty("result", 1);
        o.addProperty("message", "ok");
        o.addProperty("jiFen", first ? 1 : 0);
        o.addProperty("reward", 0);
        return ReplacementServer.Reply.json(o.toString());
    }

    /**
     * A user's credits as the server knows them: the data's start value, less what downloads took,
     * plus what study records earned (a credit a headline, and the micro-course lessons' credits).
     */
    static synchronized int credits(String uid, int start) {
        return start - SPENT.getOrDefault(uid, 0) + COMPLETED.getOrDefault(uid, Set.of()).size()
                + ImoocEndpoints.earned(uid);
    }

    private static synchronized ReplacementServer.Reply updateScore(ReplacementServer.Request req) throws IOException {
        String uid = req.param("uid");
        JsonObject o = new JsonObject();
        JsonObject user = null;
        for (JsonElement e : GSON.fromJson(ReplacementServer.data("personal/home.json"), JsonObject.class)
                .getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                user = e.getAsJsonObject();
            }
        }
        if (user == null || !"40".equals(req.param("srid"))) {
            o.addProperty("result", 0);
            o.addProperty("message", "no user " + uid + " or unknown srid");
            return ReplacementServer.Reply.json(o.toString());
        }
        Set<String> paid = PAID.computeIfAbsent(uid, k -> new HashSet<>());
        int total = credits(uid, user.get("credits").getAsInt());
        int change = 0;
        if (!paid.contains(req.param("idindex"))) {
            if (total < DOWNLOAD_COST) {
                o.addProperty("result", 0);
                o.addProperty("message", "not enough credits");
                return ReplacementServer.Reply.json(o.toString());
            }
            change = -DOWNLOAD_COST;
            total += change;
            SPENT.put(uid, SPENT.getOrDefault(uid, 0) + DOWNLOAD_COST);
            paid.add(req.param("idindex"));
        }
        o.addProperty("result", change < 0 ? 200 : 201);
        o.addProperty("addcredit", change);
        o.addProperty("totalcredit", total);
        return ReplacementServer.Reply.json(o.toString());
    }

    /**
     * The file is silence that a player can play: MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz,
     * 417 bytes each, so 16000 bytes a second), audio or "video" alike; it lasts through the
     * sentences timed for it (Texts of them, 3 s each, see sentences), longer where the title's
     * ReadCount (x 512 bytes) is more.
     */
    private static ReplacementServer.Reply mediaFile(ReplacementServer.Request req) throws IOException {
        String name = req.path.substring(req.path.lastIndexOf('/') + 1);
        String id = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        // "<id>_s.mp3" is the headline's sound without voice (the dubbing's background music).
        id = id.endsWith("_s") ? id.substring(0, id.length() - 2) : id;
        for (JsonElement e : titles()) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("Pic").getAsString().endsWith(req.path)) {
                return ReplacementServer.Reply.bytes("image/jpeg", ImoocEndpoints.image(req.path, "jpg"));
            }
            if (t.get("Id").getAsString().equals(id)) {
                byte[] body = new byte[Math.max(t.get("ReadCount").getAsInt() * 512, t.get("Texts").getAsInt() * 3 * 16000)];
                for (int i = 0; i + 3 < body.length; i += 417) {
                    body[i] = (byte) 0xFF;
                    body[i + 1] = (byte) 0xFB;
                    body[i + 2] = (byte) 0x90;
                    body[i + 3] = (byte) 0x64;
                }
                return ReplacementServer.Reply.bytes(name.endsWith(".mp4") ? "video/mp4" : "audio/mpeg", body);
            }
        }
        return new ReplacementServer.Reply(404, "text/plain", ("no file " + req.path).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The mini video of the path: blank bytes whose length grows with its readCount (no player here
     * can show a video track, so none is made); other files are left to the next route.
     */
    private static ReplacementServer.Reply miniVideoFile(ReplacementServer.Request req) throws IOException {
        for (JsonElement e : GSON.fromJson(ReplacementServer.data("headline/videomini.json"), JsonArray.class)) {
            JsonObject v = e.getAsJsonObject();
            if (req.path.equals("/data/attachment/album/" + v.get("video").getAsString())) {
                return ReplacementServer.Reply.bytes("video/mp4", new byte[v.get("readCount").getAsInt() * 16]);
            }
        }
        return null;
    }

    private static ReplacementServer.Reply merge(ReplacementServer.Request req) {
        String audios = req.param("audios");
        JsonObject o = new JsonObject();
        if (audios == null || audios.split(",").length < 2 || audios.contains(",,")) {
            o.addProperty("result", "0");
            o.addProperty("message", "at least two recordings");
        } else {
            o.addProperty("result", "1");
            o.addProperty("URL", "merge/" + req.param("type") + "_" + Integer.toHexString(audios.hashCode()) + ".mp3");
        }
        return ReplacementServer.Reply.json(o.toString());
    }
}
