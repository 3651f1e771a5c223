// Part of the replacement server (see ReplacementServer): the endpoints of the micro-course library.
package com.zaldenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldenix.stubserver.ReplacementServer.Reply;
import com.zaldenix.stubserver.ReplacementServer.Request;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Micro-courses from data/imooc/courses.json. class /getClass.jsp by protocol: 10102 course types,
 * 10101 packs of a type (id <= 0: all) by page, 10104 texts of a lesson, 10105 pack info, 10106 read
 * count + 1. app /dev/getSlidePic.jsp banner slides of a site, /dev/upload/* their pictures;
 * /pay/payClassApi.jsp pays a pack with iyubi and /pay/getClassPurchase.jsp lists a user's purchase
 * of it (XML). daxue /appApi/ClassApi:
 * 60001 comment count and average star, 60002 comments by page, 60003 posts one (listed back first);
 * /ecollege/updateClassStudyRecord.jsp keeps study records. static3 /resource/* serves images,
 * audio, video, the courseware zip and the courseware page.
 * The iyubi payment stands in for the billing service: every balance is 0, so a purchase is refused
 * (unpaid) until a test calls grantIyubi; it sells a pack for its price only, to a user (uid above 0).
 */
public final class ImoocEndpoints {
    private static final Map<Integer, Integer> readCounts = new ConcurrentHashMap<>();
    private static final Map<Integer, List<JsonObject>> comments = new ConcurrentHashMap<>();
    private static final Map<String, Integer> balances = new ConcurrentHashMap<>();
    private static final Map<String, Set<Integer>> purchases = new ConcurrentHashMap<>();
    /** Lessons each user has finished, by "uid/lessonId". */
    private static final Set<String> finished = ConcurrentHashMap.newKeySet();
    private static final List<Map<String, String>> studyRecords = new ArrayList<>();
    private static JsonObject data;

    private ImoocEndpoints() {
    }

    /** Only a test's own call puts iyubi on a user's account; none is there otherwise. */
    public static void grantIyubi(int uid, int amount) {
        balances.merge(String.valueOf(uid), amount, Integer::sum);
    }

    /** The study records received so far, as their parameters. */
    public static synchronized List<Map<String, String>> studyRecords() {
        return new ArrayList<>(studyRecords);
    }

    static void register(ReplacementServer server) {
        server.on("class", "/getClass.jsp", ImoocEndpoints::classApi);
        server.on("app", "/dev/getSlidePic.jsp", ImoocEndpoints::slides);
        server.on("app", "/dev/upload/*", ImoocEndpoints::slidePicture);
        server.on("app", "/pay/payClassApi.jsp", ImoocEndpoints::pay);
        server.on("app", "/pay/getClassPurchase.jsp", ImoocEndpoints::purchaseInfo);
        server.on("daxue", "/appApi/ClassApi", ImoocEndpoints::commentApi);
        server.on("daxue", "/ecollege/updateClassStudyRecord.jsp", ImoocEndpoints::studyRecord);
        server.on("static3", "/resource/*", ImoocEndpoints::resource);
    }

    private static synchronized JsonObject data() throws IOException {
        if (data == null) {
            data = JsonParser.parseString(ReplacementServer.data("imooc/courses.json")).getAsJsonObject();
        }
        return data;
    }

    private static Reply classApi(Request r) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "1");
        switch (String.valueOf(r.param("protocol"))) {
            case "10102":
                reply.add("data", data().getAsJsonArray("types"));
                break;
            case "10101":
                reply.add("data", packs(r.intParam("id", 0), r.intParam("pageNumber", 1), r.intParam("pageCounts", 20)));
                break;
            case "10104": {
                JsonObject course = course(r.intParam("id", 0));
                if (course == null) {
                    return fail(reply, "no lesson " + r.param("id"));
                }
                reply.add("data", texts(course));
                break;
            }
            case "10105": {
                JsonObject pack = pack(r.intParam("ocid", 0));
                if (pack == null) {
                    return fail(reply, "no pack " + r.param("ocid"));
                }
                reply.add("data", packInfo(pack));
                break;
            }
            case "10106":
                if (pack(r.intParam("ocid", 0)) == null) {
                    return fail(reply, "no pack " + r.param("ocid"));
                }
                readCounts.merge(r.intParam("ocid", 0), 1, Integer::sum);
                break;
            default:
                return fail(reply, "unknown protocol " + r.param("protocol"));
        }
        return Reply.json(reply.toString());
    }

    private static Reply fail(JsonObject reply, String message) {
        reply.addProperty("result", "0");
        reply.addProperty("message", message);
        return Reply.json(reply.toString());
    }

    private static JsonArray packs(int typeId, int page, int size) throws IOException {
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("packs")) {
            JsonObject p = e.getAsJsonObject();
            if (typeId <= 0 || String.valueOf(typeId).equals(p.get("ownerid").getAsString())) {
                matching.add(p);
            }
        }
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < matching.size() && i < page * size; i++) {
            JsonObject p = matching.get(i);
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "ownerid", "name", "desc", "price", "realprice", "pic", "classNum"}) {
                row.add(key, p.get(key));
            }
            row.addProperty("viewCount", p.get("viewCount").getAsInt() + readCounts.getOrDefault(p.get("id").getAsInt(), 0));
            out.add(row);
        }
        return out;
    }

    private static JsonObject pack(int id) throws IOException {
        for (JsonElement e : data().getAsJsonArray("packs")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A pack's groups: those of the data set, or two units of its classNum lessons. */
    private static JsonArray groups(JsonObject pack) {
        if (pack.has("groups")) {
            return pack.getAsJsonArray("groups");
        }
        int id = pack.get("id").getAsInt();
        boolean paid = !"0".equals(pack.get("price").getAsString());
        JsonArray groups = new JsonArray();
        int lessons = pack.get("classNum").getAsInt();
        for (int g = 0; g < 2; g++) {
            JsonObject group = new JsonObject();
            group.addProperty("id", id * 10 + g + 1);
            group.addProperty("name", "Unit " + (g + 1));
            JsonArray courses = new JsonArray();
            for (int i = g * lessons / 2; i < (g + 1) * lessons / 2; i++) {
                JsonObject c = new JsonObject();
                c.addProperty("id", id * 100 + i + 1);
                c.addProperty("titleName", pack.get("name").getAsString() + ", lesson " + (i + 1));
                c.addProperty("cost", paid && i > 0 ? 1 : 0);
                c.addProperty("totaltime", String.valueOf(120 + 60 * i));
                c.addProperty("ppt", i % 2 == 0 ? "1" : "0");
                c.addProperty("video", i % 2 == 1 ? "1" : "0");
                c.addProperty("istext", "0");
                c.addProperty("isbook", "0");
                c.addProperty("lesson", pack.get("name").getAsString());
                courses.add(c);
            }
            group.add("courses", courses);
            groups.add(group);
        }
        return groups;
    }

    private static JsonObject course(int id) throws IOException {
        for (JsonElement p : data().getAsJsonArray("packs")) {
            for (JsonElement g : groups(p.getAsJsonObject())) {
                for (JsonElement c : g.getAsJsonObject().getAsJsonArray("courses")) {
                    if (c.getAsJsonObject().get("id").getAsInt() == id) {
                        return c.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** The lesson's texts of the data set, or three slides spread over its length. */
    private static JsonArray texts(JsonObject course) throws IOException {
        int id = course.get("id").getAsInt();
        JsonArray given = data().getAsJsonObject("texts").getAsJsonArray(String.valueOf(id));
        JsonArray out = new JsonArray();
        int length = Integer.parseInt(course.get("totaltime").getAsString());
        for (int i = 0; i < (given != null ? given.size() : 3); i++) {
            JsonObject t = given != null ? given.get(i).getAsJsonObject().deepCopy() : new JsonObject();
            if (given == null) {
                t.addProperty("ImageName", "p" + (i + 1));
                t.addProperty("Seconds", i * length / 3);
                t.addProperty("Text", course.get("titleName").getAsString() + ", part " + (i + 1));
            }
            t.addProperty("id", id * 100 + i);
            t.addProperty("Number", i + 1);
            t.addProperty("TitleId", id);
            out.add(t);
        }
        return out;
    }

    private static JsonObject packInfo(JsonObject pack) throws IOException {
        JsonObject description = new JsonObject();
        for (String key : new String[]{"id", "name", "ownerid", "price", "detail", "condition"}) {
            description.add(key, pack.get(key));
        }
        JsonObject info = new JsonObject();
        info.add("description", description);
        info.add("teacher", data().getAsJsonArray("teachers").get(pack.get("teacher").getAsInt()));
        info.add("course_groups", groups(pack));
        return info;
    }

    private static Reply slides(Request r) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("slides")) {
            if (e.getAsJsonObject().get("site").getAsString().equals(r.param("type"))) {
                out.add(e);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("result", out.size() > 0 ? "1" : "0");
        reply.add("data", out);
        return Reply.json(reply.toString());
    }

    /** A slide's picture (its pic under dev/): a PNG of one colour. */
    private static Reply slidePicture(Request r) throws IOException {
        for (JsonElement e : data().getAsJsonArray("slides")) {
            if (r.path.equals("/dev/" + e.getAsJsonObject().get("pic").getAsString())) {
                return Reply.bytes("image/png", image(r.path, "png"));
            }
        }
        return null;
    }

    private static Reply pay(Request r) throws IOException {
        String uid = String.valueOf(r.param("userId"));
        int amount = r.intParam("amount", -1);
        int packId = r.intParam("packageId", 0);
        String sign = md5(uid + amount + r.param("appId") + r.param("productId") + packId + day());
        if (!sign.equalsIgnoreCase(r.param("sign")) || pack(packId) == null || amount < 0 || parseInt(uid) <= 0) {
            return Reply.xml(response("-1", "bad request", "", ""));
        }
        // The pack sells for its price only (as the app reads it, whole iyubi).
        if (amount != (int) Double.parseDouble(pack(packId).get("price").getAsString())) {
            return Reply.xml(response("0", "The amount is not the price", "", ""));
        }
        synchronized (balances) {
            int balance = balances.getOrDefault(uid, 0);
            if (balance < amount) {
                return Reply.xml(response("0", "Not enough iyubi", String.valueOf(balance), ""));
            }
            balances.put(uid, balance - amount);
            purchases.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet()).add(packId);
            return Reply.xml(response("1", "success", String.valueOf(balance - amount), ""));
        }
    }

    private static Reply purchaseInfo(Request r) throws IOException {
        String uid = String.valueOf(r.param("userId"));
        int packId = r.intParam("packageId", 0);
        if (!md5(uid + r.param("appId") + packId + day()).equalsIgnoreCase(r.param("sign"))) {
            return Reply.xml(response("0", "sign error", "", ""));
        }
        String record = purchases.getOrDefault(uid, Set.of()).contains(packId)
                ? "<record><packId>" + packId + "</packId><productId>200</productId><flag>1</flag><amount>"
                + pack(packId).get("price").getAsString() + "</amount></record>" : "";
        return Reply.xml(response("1", "success", "", "<data>" + record + "</data>"));
    }

    private static String response(String result, String msg, String amount, String extra) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><result>" + result + "</result><msg>" + msg
                + "</msg><amount>" + amount + "</amount>" + extra + "</response>";
    }

    private static synchronized List<JsonObject> comments(int packId) throws IOException {
        return comments.computeIfAbsent(packId, id -> {
            List<JsonObject> list = new ArrayList<>();
            try {
                JsonArray seeded = data().getAsJsonObject("comments").getAsJsonArray(String.valueOf(id));
                if (seeded != null) {
                    seeded.forEach(e -> list.add(e.getAsJsonObject()));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return list;
        });
    }

    private static Reply commentApi(Request r) throws IOException {
        int packId = r.intParam("voaid", 0);
        List<JsonObject> list = comments(packId);
        JsonObject reply = new JsonObject();
        switch (String.valueOf(r.param("protocol"))) {
            case "60003": {
                int star = r.intParam("star", 0);
                String content = r.param("content");
                if (content == null || content.trim().isEmpty() || star < 1 || star > 10 || pack(packId) == null) {
                    reply.addProperty("ResultCode", "500");
                    reply.addProperty("Message", "bad comment");
                    break;
                }
                JsonObject c = new JsonObject();
                c.addProperty("id", list.size() + 1);
                c.addProperty("Userid", r.param("userid"));
                c.addProperty("ShuoShuo", content);
                c.addProperty("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                c.addProperty("star", star);
                synchronized (ImoocEndpoints.class) {
                    list.add(0, c);
                }
                reply.addProperty("ResultCode", "501");
                reply.addProperty("Message", "ok");
                break;
            }
            case "60001":
            case "60002": {
                int size = Math.max(1, r.intParam("pageCounts", 10));
                int page = Math.max(1, r.intParam("pageNumber", 1));
                int stars = 0;
                JsonArray rows = new JsonArray();
                synchronized (ImoocEndpoints.class) {
                    for (int i = 0; i < list.size(); i++) {
                        stars += list.get(i).get("star").getAsInt();
                        if (i >= (page - 1) * size && i < page * size) {
                            rows.add(list.get(i));
                        }
                    }
                }
                reply.addProperty("ResultCode", rows.size() > 0 ? "511" : "510");
                reply.addProperty("Counts", list.size());
                reply.addProperty("starCounts", list.isEmpty() ? 0 : Math.round((float) stars / list.size()));
                reply.addProperty("PageNumber", page);
                reply.addProperty("TotalPage", (list.size() + size - 1) / size);
                if ("60002".equals(r.param("protocol"))) {
                    reply.add("data", rows);
                }
                break;
            }
            default:
                reply.addProperty("ResultCode", "404");
                reply.addProperty("Message", "unknown protocol");
        }
        return Reply.json(reply.toString());
    }

    private static Reply studyRecord(Request r) {
        JsonObject reply = new JsonObject();
        String uid = String.valueOf(r.param("uid"));
        if (!md5(uid + r.param("BeginTime") + day()).equalsIgnoreCase(r.param("sign"))) {
            reply.addProperty("result", 0);
            reply.addProperty("message", "sign error");
            return Reply.json(reply.toString());
        }
        synchronized (ImoocEndpoints.class) {
            studyRecords.add(new java.util.HashMap<>(r.params));
        }
        PersonalEndpoints.studied("micro", r.intParam("uid", 0), Map.of("seconds",
                PersonalEndpoints.seconds(r.param("BeginTime"), r.param("EndTime")),
                "lessonid", String.valueOf(r.param("LessonId")), "lesson", String.valueOf(r.param("Lesson"))));
        // A lesson played to its end earns 5 credits the first time.
        boolean firstFinish = "1".equals(r.param("EndFlg")) && finished.add(uid + "/" + r.param("LessonId"));
        reply.addProperty("result", 1);
        reply.addProperty("jifen", firstFinish ? 5 : 0);
        return Reply.json(reply.toString());
    }

    /** The credits uid's study records earned: 5 for each lesson finished. */
    static int earned(String uid) {
        return 5 * (int) finished.stream().filter(f -> f.startsWith(uid + "/")).count();
    }

    private static Reply resource(Request r) throws IOException {
        String path = r.path;
        String[] parts = path.split("/");
        String file = parts[parts.length - 1];
        String id = file.contains(".") ? file.substring(0, file.indexOf('.')) : file;
        if (path.startsWith("/resource/package/") && file.endsWith(".zip")) {
            JsonObject course = course(parseInt(id));
            return course == null ? notFound(path) : Reply.bytes("application/zip", courseware(course));
        }
        if (file.endsWith(".mp3") || file.endsWith(".mp4")) {
            JsonObject course = course(parseInt(id));
            if (course == null) {
                return notFound(path);
            }
            // About 1 KB a second of the lesson.
            byte[] body = new byte[Integer.parseInt(course.get("totaltime").getAsString()) * 1024];
            return Reply.bytes(file.endsWith(".mp3") ? "audio/mpeg" : "video/mp4", body);
        }
        if (file.equals("pdf1.html")) {
            JsonObject pack = pack(r.intParam("ocid", 0));
            if (pack == null) {
                return notFound(path);
            }
            StringBuilder html = new StringBuilder("<html><body><h1>" + pack.get("name").getAsString() + "</h1><ul>");
            for (JsonElement g : groups(pack)) {
                for (JsonElement c : g.getAsJsonObject().getAsJsonArray("courses")) {
                    if ("1".equals(c.getAsJsonObject().get("isbook").getAsString())) {
                        html.append("<li>").append(c.getAsJsonObject().get("titleName").getAsString()).append("</li>");
                    }
                }
            }
            return new Reply(200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        }
        if (file.endsWith(".png") || file.endsWith(".jpg")) {
            return Reply.bytes(file.endsWith(".png") ? "image/png" : "image/jpeg", image(path, file.endsWith(".png") ? "png" : "jpg"));
        }
        if (file.endsWith(".html")) {
            return new Reply(200, "text/html; charset=utf-8", ("<html><body>" + id + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
        return notFound(path);
    }

    /** The slides of the lesson's texts as images, and its audio. */
    private static byte[] courseware(JsonObject course) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (JsonElement t : texts(course)) {
                zip.putNextEntry(new ZipEntry(t.getAsJsonObject().get("ImageName").getAsString() + ".jpg"));
                zip.write(image(t.toString(), "jpg"));
                zip.closeEntry();
            }
            zip.putNextEntry(new ZipEntry(course.get("id").getAsInt() + ".mp3"));
            zip.write(new byte[Integer.parseInt(course.get("totaltime").getAsString()) * 1024]);
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A small image of one colour that follows from the seed. */
    static byte[] image(String seed, String format) throws IOException {
        BufferedImage image = new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB);
        int rgb = seed.hashCode() & 0xFFFFFF;
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 24; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Reply notFound(String path) {
        return new Reply(404, "text/plain", ("not found " + path).getBytes(StandardCharsets.UTF_8));
    }

    private static String day() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
