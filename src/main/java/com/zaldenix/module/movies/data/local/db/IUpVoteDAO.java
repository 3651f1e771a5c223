/*
 * Names the imoviesagreecount table and its two columns, and the record and check operations
 * UpVoteDAO runs on them.
 */
package com.zaldenix.module.movies.data.local.db;

interface IUpVoteDAO {
    String TABLE_NAME = "imoviesagreecount";
    String USERID = "userid";
    String CID = "cid";

    void saveClickZan(String uid, String id);

    boolean isClickZAN(String uid, String id);
}
