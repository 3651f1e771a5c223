/*
 * Adds word-level fields to a SpeechMeta; its form fields are the sentence fields plus flg, appId
 * and wordId.
 */
package com.zaldenix.mse;

import java.util.Map;

public class SpeechWordMeta implements IMeta {

    public SpeechMeta speechMeta;
    public String appId;
    public String flag;
    public String wordId;

    public SpeechWordMeta(String type,
                          String sentence,
                          int userId,
                          int voaId,
                          int paraId,
                          int indexId,
                          String appId,
                          String flag,
                          String wordId) {
        // The long constructor only builds the inner SpeechMeta and delegates.
        this(new SpeechMeta(type, sentence, userId, voaId, paraId, indexId), appId, flag, wordId);
    }

    public SpeechWordMeta(SpeechMeta speechMeta, String appId, String flag, String wordId) {
        this.speechMeta = speechMeta;
        this.appId = appId;
        this.flag = flag;
        this.wordId = wordId;
    }

    @Override
    public Map<String, String> toPostParams() {
        // Relies on toPostParams returning a new mutable map; none of the three added keys is used
        // by SpeechMeta, so nothing is overwritten.
        final Map<String, String> params = speechMeta.toPostParams();

        // flag is sent under the key flg.
        params.put("flg", flag);
        params.put("appId", appId);
        params.put("wordId", wordId);
        return params;
    }
}
