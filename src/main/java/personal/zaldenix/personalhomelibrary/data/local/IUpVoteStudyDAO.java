/*
 * Names the upvote table and its two key columns, and declares the lookup and save calls for one
 * comment and user pair.
 */
package personal.zaldenix.personalhomelibrary.data.local;

interface IUpVoteStudyDAO {
    String TABLE_NAME  = "commentOnComment";
    String COMMENTID = "commentId";
    String UID = "uid";

    boolean findUpVoteRecord(String commentId, int uid);
    void saveUpVoteRecord(String commentId, int uid);
}
