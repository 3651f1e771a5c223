// Part of the replacement server (see ReplacementServer): the endpoints of the app shell (com.zaldenix.concept2, core).
package com.zaldenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public final class AppEndpoints {
    /** The last message code sent to each phone (sendMessage.jsp), until a password change uses it. */
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Temporary accounts (protocol 11003) by device id. */
    private static final Map<String, JsonObject> temporary = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    private AppEndpoints() {
    }

    /** What the phone's text message would read: the code last sent to it, or null. */
    public static String sentCode(String phone) {
        return codes.get(phone);
    }

    static void register(ReplacementServer server) {
        // The app's own ads (AiyubaAdvApi): those of the asked type (flag).
        server.on("app", "/dev/getAdEntryAll.jsp", req -> {
            JsonArray ads = JsonParser.parseString(ReplacementServer.data("app/ads.json")).getAsJsonArray();
            JsonArray out = new JsonArray();
            for (JsonElement ad : ads) {
                if (ad.getAsJsonObject().get("type").getAsString().equals(req.param("flag"))) {
                    out.add(ad);
                }
            }
            return ReplacementServer.Reply.json(out.toString());
        });
        // The start-up picture of one of those ads (startuppic under dev/): a PNG of one colour per ad.
        server.on("app", "/dev/*", req -> {
            for (JsonElement ad : JsonParser.parseString(ReplacementServer.data("app/ads.json")).getAsJsonArray()) {
                if (req.path.equals("/dev/" + ad.getAsJsonObject().get("startuppic").getAsString())) {
                    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(72, 128,
                            java.awt.image.BufferedImage.TYPE_INT_RGB);
                    java.awt.Graphics g = image.getGraphics();
                    int id = ad.getAsJsonObject().get("id").getAsString().hashCode();
                    g.setColor(new java.awt.Color(id * 0x9E3779B1 & 0xFFFFFF));
                    g.fillRect(0, 0, 72, 128);
                    java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                    javax.imageio.ImageIO.write(image, "png", png);
                    return ReplacementServer.Reply.bytes("image/png", png.toByteArray());
                }
            }
            return null;
        });
        // Phone check (YzPhoneNumber): "1" for a mainland mobile number (11 digits from 1).
        server.on("api", "/sendMessage3.jsp", req -> {
            String phone = req.param("userphone");
            JsonObject out = new JsonObject();
            out.addProperty("result", phone != null && phone.matches("1\\d{10}") ? "1" : "0");
            out.addProperty("userphone", phone);
            return ReplacementServer.Reply.json(out.toString());
        });
        // Message code (RequestGetMessageCode): a new six-digit code for a mobile number, "1" when sent.
        server.on("api", "/sendMessage.jsp", req -> {
            String phone = req.param("userphone");
            boolean mobile = phone != null && phone.matches("1\\d{10}");
            if (mobile) {
                codes.put(phone, String.format(Locale.US, "%06d", RANDOM.nextInt(1000000)));
            }
            JsonObject out = new JsonObject();
            out.addProperty("result", mobile ? "1" : "0");
            return ReplacementServer.Reply.json(out.toString());
        });
        // Password change (ChangePassword, protocol 10014) and temporary account (ApiService,
        // protocol 11003); other protocols go on to the next route.
        server.on("api", "/v2/api.zaldenix", req -> {
            if ("10014".equals(req.param("protocol"))) {
                return changePassword(req);
            }
            return "11003".equals(req.param("protocol")) ? temporaryAccount(req) : null;
        });
        // Audit state (AduitRequest): "1" while this version of the app is under review.
        server.on("api", "/getRegisterAll.jsp", req -> {
            JsonObject review = domains().getAsJsonObject("underReview");
            JsonArray versions = review.getAsJsonArray(String.valueOf(req.param("appId")));
            boolean under = versions != null && versions.toString().contains("\"" + req.param("appVersion") + "\"");
            JsonObject out = new JsonObject();
            out.addProperty("result", under ? "1" : "0");
            return ReplacementServer.Reply.json(out.toString());
        });
        // Domain update (UpdateServiceApi): the current domains, result "1" when they differ from
        // the ones the app sent.
        server.on("*", "/api/getDomain.jsp", req -> {
            JsonObject d = domains();
            String short1 = d.get("short1").getAsString(), short2 = d.get("short2").getAsString();
            JsonObject out = new JsonObject();
            out.addProperty("result", short1.equals(req.param("short1")) && short2.equals(req.param("short2")) ? "0" : "1");
            out.addProperty("short1", short1);
            out.addProperty("short2", short2);
            return ReplacementServer.Reply.json(out.toString());
        });
    }

    /**
     * The user of that name whose phone is userPhone gets the new password (its MD5) when the sign
     * is MD5("10014" + username + the code last sent to that phone + "zaldenixV2"); the code is
     * then used up.
     */
    private static ReplacementServer.Reply changePassword(ReplacementServer.Request req) throws java.io.IOException {
        String name = String.valueOf(req.param("username"));
        String phone = String.valueOf(req.param("userPhone"));
        JsonObject user = ModuleEndpoints.findUser("username", name);
        String code = codes.get(phone);
        JsonObject out = new JsonObject();
        if (user == null || !phone.equals(user.get("mobile").getAsString())) {
            out.addProperty("message", "no user of that name with that phone");
        } else if (code == null || !ModuleEndpoints.md5("10014" + name + code + "zaldenixV2").equals(req.param("sign"))) {
            out.addProperty("message", "wrong code");
        } else if (req.param("password") == null || req.param("password").isEmpty()) {
            out.addProperty("message", "no password");
        } else {
            ModuleEndpoints.changedPasswords.put(name, req.param("password"));
            codes.remove(phone);
            out.addProperty("result", "1");
            out.addProperty("message", "success");
            return ReplacementServer.Reply.json(out.toString());
        }
        out.addProperty("result", "0");
        return ReplacementServer.Reply.json(out.toString());
    }

    /**
     * A device's temporary account (the same one each time it asks), when the sign is
     * MD5("11003" + deviceId + "zaldenixV2"): result 1 with its uid and user name, else 0.
     */
    private static ReplacementServer.Reply temporaryAccount(ReplacementServer.Request req) {
        String device = req.param("deviceId");
        if (device == null || device.isEmpty()
                || !ModuleEndpoints.md5("11003" + device + "zaldenixV2").equals(req.param("sign"))) {
            JsonObject out = new JsonObject();
            out.addProperty("result", 0);
            return ReplacementServer.Reply.json(out.toString());
        }
        JsonObject account = temporary.computeIfAbsent(device, d -> {
            JsonObject o = new JsonObject();
            int uid = 9001 + temporary.size();
            o.addProperty("result", 1);
            o.addProperty("uid", uid);
            o.addProperty("username", "guest" + uid);
            return o;
        });
        return ReplacementServer.Reply.json(account.toString());
    }

    private static JsonObject domains() throws java.io.IOException {
        return JsonParser.parseString(ReplacementServer.data("app/domains.json")).getAsJsonObject();
    }
}
