/*
 * Holds the identifiers of a sentence to be scored and turns them into the string form fields that
 * the evaluator uploads next to the audio.
 */
package com.zaldenix.mse;

import java.util.HashMap;
import java.util.Map;

public class SpeechMeta implements IMeta {

    public String type;
    public String sentence;
    public int userId;
    public int voaId;
    public int paraId;
    public int indexId;

    public SpeechMeta(String type,
                      String sentence,
                      int userId,
                      int voaId,
                      int paraId,
                      int indexId) {
        this.type = type;
        this.sentence = sentence;
        this.userId = userId;
        this.voaId = voaId;
        this.paraId = paraId;
        this.indexId = indexId;
    }

    @Override
    public Map<String, String> toPostParams() {
        // A fresh map each call, so SpeechWordMeta can add its own keys without affecting other
        // requests.
        final Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("sentence", sentence);
        params.put("userId", String.valueOf(userId));
        // Server field names differ from the Java names: voaId goes out as newsId and indexId as
        // IdIndex.
        params.put("newsId", String.valueOf(voaId));
        params.put("paraId", String.valueOf(paraId));
        params.put("IdIndex", String.valueOf(indexId));
        return params;
    }
}
