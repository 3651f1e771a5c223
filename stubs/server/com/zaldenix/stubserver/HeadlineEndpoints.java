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
import java.util.List;
import java.util.Locale;

final class HeadlineEndpoints {
    private static final Gson GSON = new Gson();
    /** Comments posted since the start, newest first. */
    private static final List<JsonObject> COMMENTS = new ArrayList<>();
    private static int nextCommentId = 1;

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
        // Comments: protocol 60001 lists a headline's comments page by page, 60002 posts one.
        server.on("daxue", "/appApi/UnicomApi", req -> {
            String protocol = req.param("protocol");
            if ("60001".equals(protocol)) return listComments(req);
            if ("60002".equals(protocol)) return postComment(req);
            JsonObject o = new JsonObject();
            o.addProperty("ResultCode", "000");
            o.addProperty("Message", "unknown protocol " + protocol);
            return ReplacementServer.Reply.json(o.toString());
        });
    }

    private static JsonArray titles() throws IOException {
        return GSON.fromJson(ReplacementServer.data("headline/titles.json"), JsonArray.class);
    }

    private static synchronized ReplacementServer.Reply listComments(ReplacementServer.Request req) {
        String voaId = req.param("voaid");
        String appName = req.param("appName");
        int page = req.intParam("pageNumber", 1);
        int size = req.intParam("pageCounts", 20);
        List<JsonObject> matched = new ArrayList<>();
        for (JsonObject c : COMMENTS) {
            if (c.get("voaid").getAsString().equals(voaId) && c.get("appName").getAsString().equals(appName)) {
                matched.add(c);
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

    private static synchronized ReplacementServer.Reply postComment(ReplacementServer.Request req) {
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextCommentId++));
        c.addProperty("Userid", req.intParam("userid", 0));
        c.addProperty("UserName", "user" + req.param("userid"));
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
}
