// Part of the replacement server (see ReplacementServer): the endpoints of the native ad SDK's ad server.
// A plain stand-in ad server: a request (or a splash preload) for a placement gets one plain ad built from the placement id,
// an empty placement (no id, or one listed as empty in data/youdao/ads.json) none. Trackers and
// images are answered too; tracker hits are counted per url.
package com.zaldenix.stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class NativeAdEndpoints {
    private static final String HOST = "http://gorgon.adsdk.example";
    /** Hits of tracker urls, by path and query. */
    static final Map<String, Integer> TRACKER_HITS = new ConcurrentHashMap<>();

    private NativeAdEndpoints() {
    }

    static void register(ReplacementServer server) {
        server.on("gorgon", "/gorgon/request.s", req -> orIOException(NativeAdEndpoints::request, req));
        server.on("gorgon", "/gorgon/brand/prefetch.s", req -> orIOException(NativeAdEndpoints::prefetch, req));
        server.on("gorgon", "/track/*", req -> {
            TRACKER_HITS.merge(req.path + "?id=" + req.param("id"), 1, Integer::sum);
            return ReplacementServer.Reply.json("{}");
        });
        server.on("gorgon", "/img/*", req -> ReplacementServer.Reply.bytes("image/png", png(req.path)));
        server.on("gorgon", "/landing/*", req -> new ReplacementServer.Reply(200, "text/html; charset=utf-8",
                ("<html><body>Landing page " + req.path + "</body></html>").getBytes(StandardCharsets.UTF_8)));
        server.on("gorgon", "/video/*", req -> ReplacementServer.Reply.bytes("video/mp4", new byte[64]));
        server.on("dev", "/getAdEntryAll.jsp", req -> orIOException(NativeAdEndpoints::ownAd, req));
        server.on("static3", "/dev/*", req -> ReplacementServer.Reply.bytes("image/png", png(req.path)));
    }

    private interface JsonHandler {
        ReplacementServer.Reply handle(ReplacementServer.Request request) throws IOException, JSONException;
    }

    private static ReplacementServer.Reply orIOException(JsonHandler handler, ReplacementServer.Request req) throws IOException {
        try {
            return handler.handle(req);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject data() throws IOException, JSONException {
        return new JSONObject(ReplacementServer.data("youdao/ads.json"));
    }

    private static boolean isEmptyPlacement(String id) throws IOException, JSONException {
        if (id == null || id.isEmpty()) {
            return true;
        }
        JSONArray empty = data().getJSONArray("empty");
        for (int i = 0; i < empty.length(); i++) {
            if (empty.getString(i).equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One ad for the placement: the template's texts with the placement id, only the assets asked
     * for (all when none are named), images, trackers and the landing page under the placement.
     * A placement whose id holds "video" also gets a video.
     */
    private static ReplacementServer.Reply request(ReplacementServer.Request req) throws IOException, JSONException {
        String id = req.param("id");
        if (isEmptyPlacement(id)) {
            return new ReplacementServer.Reply(200, "application/json; charset=utf-8", new byte[0]);
        }
        String assets = req.param("assets");
        JSONObject template = data().getJSONObject("ad");
        JSONObject ad = new JSONObject();
        if (wants(assets, "title")) {
            ad.put("title", template.getString("title") + " " + id);
        }
        if (wants(assets, "text")) {
            ad.put("text", template.getString("text"));
        }
        if (wants(assets, "ctatext")) {
            ad.put("ctatext", template.getString("ctatext"));
        }
        if (wants(assets, "mainimage")) {
            ad.put("mainimage", HOST + "/img/main-" + id + ".png");
        }
        if (assets != null && wants(assets, "iconimage")) {
            ad.put("iconimage", HOST + "/img/icon-" + id + ".png");
        }
        ad.put("clk", HOST + "/landing/" + id);
        ad.put("creativeid", String.valueOf(Math.abs(id.hashCode())));
        ad.put("imptracker", new JSONArray().put(HOST + "/track/imp?id=" + id));
        ad.put("clktracker", new JSONArray().put(HOST + "/track/clk?id=" + id));
        if (id.contains("video")) {
            ad.put("videourl", HOST + "/video/" + id + ".mp4");
            ad.put("coverimage", HOST + "/img/cover-" + id + ".png");
        }
        return ReplacementServer.Reply.json(ad.toString());
    }

    /**
     * The splash preload of a placement: its base ad, with an image, an impression tracker and a
     * landing page under the placement; an empty answer for an empty placement.
     */
    private static ReplacementServer.Reply prefetch(ReplacementServer.Request req) throws IOException, JSONException {
        String id = decodeQuery(new String(req.body, StandardCharsets.UTF_8)).get("id");
        if (isEmptyPlacement(id)) {
            return new ReplacementServer.Reply(200, "application/json; charset=utf-8", new byte[0]);
        }
        JSONObject ad = new JSONObject().put("title", "Splash " + id)
                .put("mainimage", HOST + "/img/splash-" + id + ".png").put("clk", HOST + "/landing/" + id)
                .put("imptracker", new JSONArray().put(HOST + "/track/brandimp?id=" + id));
        JSONObject baseAd = new JSONObject().put("weight", 1).put("fullScreen", true).put("ad", ad);
        return ReplacementServer.Reply.json(new JSONObject().put("baseAd", baseAd).toString());
    }

    /**
     * The query the SDK posts: url-encoded, reversed base64 of "k=v&...", then "&ydet=2".
     */
    private static Map<String, String> decodeQuery(String body) {
        int end = body.indexOf("&ydet=");
        String reversed = URLDecoder.decode(end < 0 ? body : body.substring(0, end), StandardCharsets.UTF_8);
        String query = new String(Base64.getMimeDecoder().decode(new StringBuilder(reversed).reverse().toString()),
                StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static boolean wants(String assets, String asset) {
        return assets == null || assets.isEmpty() || ("," + assets + ",").contains("," + asset + ",");
    }

    /** The app's own ad server: one ad for the app id, none for an empty one. */
    private static ReplacementServer.Reply ownAd(ReplacementServer.Request req) throws IOException, JSONException {
        String appId = req.param("appId");
        if (appId == null || appId.isEmpty()) {
            return ReplacementServer.Reply.json("[]");
        }
        JSONObject ad = new JSONObject(data().getJSONObject("iyu").toString());
        ad.put("title", ad.getString("title") + " " + appId);
        ad.put("startuppic", "ad-" + appId + ".png");
        ad.put("startuppic_Url", "http://gorgon.adsdk.example/landing/own-" + appId);
        return ReplacementServer.Reply.json(new JSONArray().put(new JSONObject().put("result", "1").put("data", ad)).toString());
    }

    /** A small PNG whose colour follows the path, so different images tell apart. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(path.hashCode() & 0xffffff);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
