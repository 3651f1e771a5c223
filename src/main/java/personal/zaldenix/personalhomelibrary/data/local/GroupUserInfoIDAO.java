/*
 * Table and column names for group status records, used by DBHelper to create the table and by the
 * DAO to query it.
 */
package personal.zaldenix.personalhomelibrary.data.local;

public interface GroupUserInfoIDAO {
    String TABLE_NAME = "groupUserInfo";


    String USER_ID = "user_id";
    String STATUES = "user_statues";
    String GROUP_ID = "group_id";

    void setInfo(int userId, int groupId,int statues);

    int getInfo(int userId, int groupId);
}
