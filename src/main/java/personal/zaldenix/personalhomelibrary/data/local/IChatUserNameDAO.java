/*
 * Table and column names for chatName rows, plus the name and group calls. DBHelper spells the
 * same column names literally, so a rename must change both places.
 */
package personal.zaldenix.personalhomelibrary.data.local;

interface IChatUserNameDAO {
    String TABLE_NAME = "chatName";


    String USER_ID = "user_id";
    String USER_ID_OWN="user_id_own";
    String USER_NAME = "user_name";
    String GROUP_ID= "group_id";

    String getUserName(int user_id);
    int getGroupId(int user_id,int userIdOwn);

    void setGroupId(int user_id,int userIdOwn,int group_id);

    void setUserName(int user_id , String userName, int group_id);
}
