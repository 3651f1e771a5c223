// Part of the replacement server (see ReplacementServer): the endpoints of the app shell (com.zaldenix.concept2, core).
package com.zaldenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class AppEndpoints {
    private AppEndpoints() {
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
        // Phone check (YzPhoneNumber): "1" for a mainland mobile number (11 digits from 1).
        server.on("api", "/sendMessage3.jsp", req -> {
            String phone = req.param("userphone");
            JsonObject out = new JsonObject();
            out.addProperty("result", phone != null && phone.matches("1\\d{10}") ? "1" : "0");
            out.addProperty("userphone", phone);
            return ReplacementServer.Reply.json(out.toString());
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

    private static JsonObject domains() throws java.io.IOException {
        return JsonParser.parseString(ReplacementServer.data("app/domains.json")).getAsJsonObject();
    }
}
