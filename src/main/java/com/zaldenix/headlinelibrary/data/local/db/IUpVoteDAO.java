/*
 * Records, checks and removes one user's up-vote on one voice item.
 */
package com.zaldenix.headlinelibrary.data.local.db;

interface IUpVoteDAO {
    boolean isClickZAN(String userId, String voiceId);

    void saveClickZan(String userId, String voiceId);

    void deleteZan(String userId, String voiceId);
}
