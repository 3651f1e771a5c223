/*
 * Contract for the evaluation result store. It covers batch and single saves, deletes and RVC
 * updates of one sentence's result, and lookups of a whole lesson, of one sentence, or of a
 * lesson's count. A lesson is named by user id, topic and lesson id; paragraph and index pick one
 * sentence.
 */
package com.zaldenix.headlinelibrary.data.local.db;

import com.zaldenix.headlinelibrary.data.model.ReadVoiceComment;
import com.zaldenix.headlinelibrary.data.model.UserEvaluateResult;

import java.util.Collection;
import java.util.HashMap;

interface IEvaluateResultDAO {
    String TABLE_NAME = "EvaluateResult";

    void saveEvaluateResults(Collection<UserEvaluateResult> evaluateResults, boolean clearBeforeSave);

    void saveEvaluateResult(UserEvaluateResult evaluateResult, boolean makeSureInTable);

    void deleteEvaluateResult(int userId, String topic, int voaId, int paraId, int indexId);

    void updateEvaluateRVC(int userId, String topic, int voaId, int paraId, int indexId, ReadVoiceComment readVoiceComment);

    /**
     * Results of one lesson keyed by UserEvaluateResult.getKey.
     */
    HashMap<String, UserEvaluateResult> findEvaluateResult(int userId, String topic, int voaId);

    UserEvaluateResult findEvaluateResult(int userId, String topic, int voaId, int paraId, int indexId);

    int findEvaluateCount(int userId, String topic, int voaId);
}
