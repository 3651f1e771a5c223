/*
 * Saves a user's listening record for one headline and type, and reads one count back.
 */
package com.zaldenix.headlinelibrary.data.local.db;

interface IStudyRecordDAO {
    void saveRecord(String userId, String voaId, String type, int listener_num, int total, boolean endFlag);

    int findRecordListen(String userId, String voaId, String type);
}
