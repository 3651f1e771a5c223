// Part of the replacement server (see ReplacementServer): the endpoints of the ad aggregation SDK's config and ad server.
package com.zaldenix.stubserver;

import com.zaldenix.stubserver.ReplacementServer.Reply;
import com.zaldenix.stubserver.ReplacementServer.Request;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's server on host api (api.example): placement configs (/mediatom/server/config) from
 * data/adsaas/places.json, its own S2S ads (/mediatom/ad/bid, /mediatom/ad/api_bidding) built
 * for the requested tag and count, the SDK bid auction (/mediatom/api/server_bidding), reward
 * verification, creative images and apks, and the event logs (/mediatom/log/*), which it keeps,
 * decrypted, for tests; also the ad networks' stand-in image host (adcdn.example). Bodies and the
 * logs' "e" parameter travel encrypted as the SDK's AesUtils does it.
 */
public final class AdEndpoints {
    /** Each log received: path, then the decrypted "e" payload (or the body; for a notice URL, its query). */
    public static final List<String> LOGS = new CopyOnWriteArrayList<>();

    /** The transactions handed out with a placement that asks for a server check: id, then placement. */
    private static final Map<String, String> TRANSACTIONS = new ConcurrentHashMap<>();
    /** The rewards checked so far: transaction, then the user it went to. */
    private static final Map<String, String> REWARDS = new ConcurrentHashMap<>();

    private AdEndpoints() {
    }

    private interface JsonHandler {
        Reply handle(Request request) throws Exception;
    }

    /** org.json's checked exceptions become a 500 answer. */
    private static ReplacementServer.Handler h(JsonHandler handler) {
        return r -> {
            try {
                return handler.handle(r);
            } catch (java.io.IOException | RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    static void register(ReplacementServer server) {
        server.on("api", "/mediatom/server/config", h(AdEndpoints::config));
        server.on("api", "/mediatom/ad/bid", h(r -> s2sAds(r, false)));
        server.on("api", "/mediatom/ad/api_bidding", h(r -> s2sAds(r, true)));
        server.on("api", "/mediatom/img/*", AdEndpoints::image);
        server.on("adcdn", "/img/*", AdEndpoints::image);
        server.on("api", "/mediatom/apk/*", r -> Reply.bytes("application/vnd.android.package-archive",
                ("PK package " + r.path).getBytes(StandardCharsets.UTF_8)));
        server.on("api", "/mediatom/api/server_bidding", h(AdEndpoints::serverBidding));
        server.on("api", "/mediatom/server/serverVerify", h(AdEndpoints::serverVerify));
        server.on("api", "/mediatom/log/*", r -> {
            String e = r.param("e");
            LOGS.add(r.path + " " + (e != null ? decrypt(e)
                    : r.body.length > 0 ? decrypt(new String(r.body, StandardCharsets.UTF_8)) : r.params));
            return text("ok");
        });
        server.on("api", "/landing/*", r -> new Reply(200, "text/html; charset=utf-8",
                ("<html><body>" + r.path + "</body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    private static Reply config(Request r) throws Exception {
        JSONObject req = decryptBody(r);
        JSONObject places = new JSONObject(ReplacementServer.data("adsaas/places.json")).getJSONObject("places");
        JSONObject answer = new JSONObject();
        JSONObject place = places.optJSONObject(req.optString("place_id"));
        if (place == null) {
            answer.put("code", -1).put("msg", "unknown place " + req.optString("place_id"));
        } else {
            place.put("place_id", req.optString("place_id"));
            answer.put("code", 0).put("req_id", "srv-" + req.optString("id")).put("adplace", place);
            if (place.optBoolean("server_verify")) {
                TRANSACTIONS.put(answer.getString("req_id"), req.optString("place_id"));
            }
        }
        return text(encrypt(answer.toString()));
    }

    /**
     * A reward check: success for a transaction this server handed out with the placement, once it
     * goes to the user (its first claimant, who may check it again); anything else fails.
     */
    private static Reply serverVerify(Request r) throws Exception {
        JSONObject req = decryptBody(r);
        String transaction = req.optString("transaction_id");
        String user = req.optString("user_id");
        boolean handedOut = req.optString("place_id").equals(TRANSACTIONS.get(transaction));
        boolean rewarded = handedOut && !user.isEmpty() && user.equals(REWARDS.computeIfAbsent(transaction, t -> user));
        return text(rewarded ? "success" : "fail");
    }

    /** One ad per requested count for a known S2S tag, priced at the creative's price or else the bid floor plus 10. */
    private static Reply s2sAds(Request r, boolean apiBid) throws Exception {
        JSONObject req = decryptBody(r);
        JSONObject imp = req.optJSONObject("imp");
        String tag = apiBid ? req.optString("place_id") : imp.optString("tagid");
        JSONObject creative = new JSONObject(ReplacementServer.data("adsaas/places.json"))
                .getJSONObject("creatives").optJSONObject(tag);
        JSONObject answer = new JSONObject();
        if (creative == null) {
            return text(encrypt(answer.put("code", -1).put("msg", "no ad for " + tag).toString()));
        }
        int count = apiBid ? 1 : Math.max(imp.optInt("adcount", 1), 1);
        JSONArray ads = new JSONArray();
        String base = "http://api.example";
        for (int i = 0; i < count; i++) {
            String id = tag + "-" + (i + 1);
            JSONObject ad = new JSONObject()
                    .put("adid", id)
                    .put("ac_type", creative.optString("ac_type", "2"))
                    .put("download_url", creative.has("apk") ? base + "/mediatom/apk/" + creative.getString("apk") : "")
                    .put("app_package", creative.optString("package"))
                    .put("price", creative.optInt("price", (imp != null ? imp.optInt("bidfloor") : 0) + 10))
                    .put("landing_page", creative.getString("landing_page"))
                    .put("creative", new JSONObject()
                            .put("cid", "c-" + id)
                            .put("ctype", 1)
                            .put("title", creative.getString("title"))
                            .put("desc", creative.getString("desc"))
                            .put("button", creative.getString("button"))
                            .put("imgs", new JSONArray().put(new JSONObject()
                                    .put("url", base + "/mediatom/img/" + id + ".png").put("width", 64).put("height", 32))))
                    .put("imp_notice_urls", new JSONArray().put(base + "/mediatom/log/s2s_impress?ad=" + id))
                    .put("click_notice_urls", new JSONArray().put(base + "/mediatom/log/s2s_click?ad=" + id + "&x=__DOWN_X__"))
                    .put("download_end_notice_urls", new JSONArray().put(base + "/mediatom/log/s2s_downloaded?ad=" + id))
                    .put("install_end_notice_urls", new JSONArray().put(base + "/mediatom/log/s2s_installed?ad=" + id))
                    .put("notice_success_urls", new JSONArray().put(base + "/mediatom/log/s2s_win?ad=" + id + "&price=__PRICE__"))
                    .put("notice_failed_urls", new JSONArray().put(base + "/mediatom/log/s2s_loss?ad=" + id));
            if (creative.optInt("video_seconds") > 0) {
                ad.getJSONObject("creative").put("video", new JSONObject()
                        .put("video_url", base + "/mediatom/media/" + id + ".mp4").put("duration", creative.getInt("video_seconds"))
                        .put("width", 720).put("height", 1280));
            }
            ads.put(ad);
        }
        return text(encrypt(answer.put("code", 0).put("ads", ads).toString()));
    }

    /**
     * The SDK bid auction: of the imps that carry the bidder SDK's token data (buyer_id or
     * sdk_info), the one with the highest bid floor wins at floor plus 10; none gives "nbr".
     */
    private static Reply serverBidding(Request r) throws Exception {
        JSONObject req = decryptBody(r);
        JSONArray imps = req.optJSONArray("imp");
        JSONObject win = null;
        for (int i = 0; imps != null && i < imps.length(); i++) {
            JSONObject imp = imps.getJSONObject(i);
            boolean bidder = !imp.optString("buyer_id").isEmpty() || !imp.optString("sdk_info").isEmpty();
            if (bidder && (win == null || imp.optInt("bidfloor") > win.optInt("bidfloor"))) {
                win = imp;
            }
        }
        JSONObject answer = new JSONObject().put("id", req.optString("id"));
        if (win == null) {
            return text(encrypt(answer.put("nbr", 2).toString()));
        }
        String log = "http://api.example/mediatom/log/bid_";
        answer.put("adv_id", win.optInt("adv_id")).put("app_id", win.optString("app_id"))
                .put("tagid", win.optString("tagid")).put("slot_id", win.optString("slot_id"))
                .put("price", win.optInt("bidfloor") + 10)
                .put("token", "bid-" + req.optString("id") + "-" + win.optString("tagid"))
                .put("nurl", log + "win?tag=" + win.optString("tagid"))
                .put("lurl", log + "loss?tag=" + win.optString("tagid"));
        return text(encrypt(answer.toString()));
    }

    /** A landscape PNG in one colour taken from the name, so each creative looks apart. */
    private static Reply image(Request r) throws java.io.IOException {
        int h = r.path.hashCode();
        byte[] rgb = {(byte) (h >> 16), (byte) (h >> 8), (byte) h};
        int w = 64;
        int ht = 32;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < ht; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            z.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(ht).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", idat.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return Reply.bytes("image/png", png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static Reply text(String s) {
        return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject decryptBody(Request r) throws Exception {
        return new JSONObject(decrypt(new String(r.body, StandardCharsets.UTF_8)));
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("<ENCRYPT_KEY>".getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(digest, 0, 16, "AES"));
        return c;
    }

    static String encrypt(String text) {
        try {
            return Base64.getUrlEncoder().withoutPadding().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getUrlDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("not an SDK-encrypted text", e);
        }
    }
}
