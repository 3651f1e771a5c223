/*
 * Process-wide facade over the local database. Its single instance opens a writable database
 * through DBHelper, hands it to three DAOs, and forwards each interface call to the matching DAO.
 * PersonalHome.init calls init, and getInstance throws if init has not run yet.
 */
package personal.zaldenix.personalhomelibrary.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class HLDBManager implements IUpVoteStudyDAO, IChatUserNameDAO,GroupUserInfoIDAO {

    private static HLDBManager sInstance;

    public static void init(Context context) {
        // Only the first call builds the instance; contexts passed in later calls are ignored.
        if (sInstance == null) {
            sInstance = new HLDBManager(context);
        }
    }

    public static HLDBManager getInstance() {
        if (sInstance == null) {
            // No Context is available here to build an instance, so a missing init shows up as a
            // NullPointerException with the message "not init".
            throw new NullPointerException("not init");
        }
        return sInstance;
    }

    private final UpVoteStudyDAO upVoteStudyDAO;
    private final ChatUserNameDAO chatUserNameDAO;
    private final GroupUserInfoDAO groupUserInfoDAO;

    private HLDBManager(Context context) {
        // On first open, getWritableDatabase runs DBHelper.onCreate or onUpgrade as needed. The
        // same db object then backs all three DAOs.
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        upVoteStudyDAO = new UpVoteStudyDAO(db);
        chatUserNameDAO = new ChatUserNameDAO(db);
        groupUserInfoDAO = new GroupUserInfoDAO(db);
    }

    @Override
    public boolean findUpVoteRecord(String commentId, int uid) {
        return upVoteStudyDAO.findUpVoteRecord(commentId, uid);
    }

    @Override
    public void saveUpVoteRecord(String commentId, int uid) {
        upVoteStudyDAO.saveUpVoteRecord(commentId, uid);
    }

    @Override
    public String getUserName(int user_id) {
        return chatUserNameDAO.getUserName(user_id);
    }

    @Override
    public int getGroupId(int user_id, int userIdOwn) {
        return chatUserNameDAO.getGroupId(user_id, userIdOwn);
    }

    @Override
    public void setGroupId(int user_id, int userIdOwn, int group_id) {
        chatUserNameDAO.setGroupId(user_id, userIdOwn, group_id);
    }

    @Override
    public void setUserName(int user_id, String userName, int group_id) {
        chatUserNameDAO.setUserName(user_id, userName, group_id);
    }

    @Override
    public void setInfo(int userId, int groupId,int statues) {
        groupUserInfoDAO.setInfo(userId,groupId,statues);
    }

    @Override
    public int getInfo(int userId, int groupId) {
        return groupUserInfoDAO.getInfo(userId,groupId);
    }
}
