// Part of the replacement server (see ReplacementServer): the endpoints of speech evaluation, push and share.
package com.zaldenix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class MediaEndpoints {
    /** Push tokens stored by the token upload, by user id. */
    static final Map<String, String> PUSH_TOKENS = new ConcurrentHashMap<>();

    /** MPEG-1 layer III bitrates (kbit/s) by the header's bitrate index; MPEG-2/2.5 in the second row. */
    private static final int[][] MP3_KBPS = {
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0}};
    /** Seconds a word takes when read at an even pace. */
    private static final double SECONDS_PER_WORD = 0.4;

    private MediaEndpoints() {
    }

    static void register(ReplacementServer server) {
        // Speech evaluation (IyuSpeechEvaluator): the sentence and its recording ("file", MP3 or
        // WAV). The score follows how the recording's length fits the sentence's reading time.
        ReplacementServer.Handler evaluate = req -> {
            JsonObject out = new JsonObject();
            byte[] audio = req.files.get("file");
            String sentence = req.param("sentence");
            double seconds = audio == null ? 0 : audioSeconds(audio);
            if (sentence == null || sentence.trim().isEmpty() || seconds <= 0) {
                out.addProperty("result", "0");
                out.addProperty("message", audio == null ? "no recording" : sentence == null ? "no sentence" : "unreadable recording");
                return ReplacementServer.Reply.json(out.toString());
            }
            String[] words = sentence.trim().split("\\s+");
            double expected = words.length * SECONDS_PER_WORD;
            double fit = Math.min(seconds, expected) / Math.max(seconds, expected);
            JsonArray scored = new JsonArray();
            double total = 0;
            for (int i = 0; i < words.length; i++) {
                // The recording is split evenly among the words: a word whose share lies inside
                // the recording keeps the fit, one past its end gets none.
                double wordEnd = (i + 1) * SECONDS_PER_WORD;
                double score = Math.round((wordEnd <= seconds ? 5 * fit : 5 * fit * Math.max(0, seconds - i * SECONDS_PER_WORD) / SECONDS_PER_WORD) * 100) / 100.0;
                total += score;
                JsonObject w = new JsonObject();
                w.addProperty("c", words[i]);
                w.addProperty("i", i);
                w.addProperty("s", score);
                scored.add(w);
            }
            JsonObject data = new JsonObject();
            data.addProperty("sentence", sentence);
            data.addProperty("total_score", Math.round(total / words.length * 100) / 100.0);
            data.addProperty("word_count", words.length);
            data.add("words", scored);
            data.addProperty("filepath", "wav/" + req.param("newsId") + "_" + req.param("IdIndex") + ".mp3");
            data.addProperty("URL", data.get("filepath").getAsString());
            // the reading counts in the user's speaking summary, scored out of 100, and is kept for
            // the user's evaluation records (getVoaTestRecord) and the speaking detail (getDetailInfo)
            PersonalEndpoints.studied("speaking", req.intParam("userId", 0), java.util.Map.of(
                    "score", (int) Math.round(total / words.length * 20), "total_score", data.get("total_score").getAsDouble(),
                    "TopicId", String.valueOf(req.param("type")), "LessonId", req.intParam("newsId", 0),
                    "paraid", req.intParam("paraId", 0), "IdIndex", req.intParam("IdIndex", 0), "Url", data.get("URL").getAsString(),
                    "sentence", sentence, "createTime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ')));
            out.addProperty("result", "1");
            out.addProperty("message", "ok");
            out.add("data", data);
            return ReplacementServer.Reply.json(out.toString());
        };
        server.on("ai", "/test/eval/", evaluate);
        server.on("ai", "/jtest/", evaluate);
        // A user's evaluation records (RecordEvaluate), of every topic (newstype "all") or of one, in
        // the order scored, each with the score of its sentence out of 5.
        server.on("ai", "/management/getVoaTestRecord.jsp", req -> {
            JsonArray records = new JsonArray();
            String topic = req.param("newstype");
            for (JsonObject s : PersonalEndpoints.posted(req.intParam("userId", 0), "speaking")) {
                if (topic == null || "all".equals(topic) || topic.equals(s.get("TopicId").getAsString())) {
                    JsonObject r = s.deepCopy();
                    r.add("userid", s.get("uid"));
                    r.add("score", s.get("total_score"));
                    records.add(r);
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("result", 1);
            out.addProperty("size", String.valueOf(records.size()));
            out.add("data", records);
            return ReplacementServer.Reply.json(out.toString());
        });

        // Push token upload (pushlib AiService): stored under the user when token and app key are given.
        server.on("ai", "/management/androidtoken.jsp", req -> {
            String token = req.param("token");
            boolean ok = token != null && !token.isEmpty() && req.param("appkey") != null && !req.param("appkey").isEmpty();
            if (ok) {
                PUSH_TOKENS.put(String.valueOf(req.param("userId")), token);
            }
            JsonObject out = new JsonObject();
            out.addProperty("result", ok ? "1" : "0");
            out.addProperty("message", ok ? "token saved" : "token and appkey are required");
            return ReplacementServer.Reply.json(out.toString());
        });
    }

    /** The recording's length in seconds: from a WAV header's byte rate, or an MP3 frame's bitrate. */
    static double audioSeconds(byte[] audio) {
        if (audio.length > 44 && audio[0] == 'R' && audio[1] == 'I' && audio[2] == 'F' && audio[3] == 'F') {
            int byteRate = (audio[28] & 0xff) | (audio[29] & 0xff) << 8 | (audio[30] & 0xff) << 16 | (audio[31] & 0xff) << 24;
            return byteRate <= 0 ? 0 : (audio.length - 44) / (double) byteRate;
        }
        int start = 0;
        if (audio.length > 10 && audio[0] == 'I' && audio[1] == 'D' && audio[2] == '3') {
            start = 10 + ((audio[6] & 0x7f) << 21 | (audio[7] & 0x7f) << 14 | (audio[8] & 0x7f) << 7 | (audio[9] & 0x7f));
        }
        for (int i = start; i + 2 < audio.length; i++) {
            if ((audio[i] & 0xff) == 0xff && (audio[i + 1] & 0xe0) == 0xe0) {
                boolean mpeg1 = (audio[i + 1] & 0x18) == 0x18;
                int kbps = MP3_KBPS[mpeg1 ? 0 : 1][(audio[i + 2] >> 4) & 0x0f];
                if (kbps > 0) {
                    return (audio.length - i) * 8.0 / (kbps * 1000);
                }
            }
        }
        return 0;
    }
}
