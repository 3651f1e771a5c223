/*
 * Builds a per-sentence score record from a RecordEvaluate through from, which leaves
 * lowScoreWords, colorInfo and rvc null. getKey identifies the record by paragraph and sentence
 * index.
 */
package com.zaldenix.headlinelibrary.data.model;

import com.zaldenix.mse.parse.ColorInfo;

public class UserEvaluateResult {
    public int userId;//用户id
    public String topic;//听说读写 listen speak read write
    public int voaId;
    public int paraId;
    public int indexId;

    public int score;//分数(0-100)
    public String lowScoreWords;//低分词汇

    public String url;//录音地址

    public ColorInfo colorInfo;//评分结果
    public ReadVoiceComment rvc;//点评

    public static UserEvaluateResult from(RecordEvaluate recordEvaluate) {
        UserEvaluateResult res = new UserEvaluateResult();
        res.userId = recordEvaluate.userId;
        res.topic = recordEvaluate.topic;
        res.voaId = recordEvaluate.lessonId;
        res.paraId = recordEvaluate.paraId;
        res.indexId = recordEvaluate.idIndex;

        // Multiplies by 20 and truncates: 4.37 becomes 87, and a source score of 5 maps to 100.
        res.score = (int)(recordEvaluate.score * 20.0);
        res.url = recordEvaluate.url;

        return res;
    }

    /**
     * paraId 2 with indexId 7 gives "2-7"; voaId is not part of the key.
     */
    public String getKey() {
        return "" + paraId + "-" + indexId;
    }
}
