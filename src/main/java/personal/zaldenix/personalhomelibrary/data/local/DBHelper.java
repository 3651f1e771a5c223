/*
 * Opens the personal.db SQLite file and creates or migrates three tables: upvote records, chat
 * names and group membership. onCreate builds all three from the CREATE constants. onUpgrade
 * replays only the steps that follow the stored version. HLDBManager opens one writable database
 * from here and shares it with every DAO.
 */
package personal.zaldenix.personalhomelibrary.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldenix.module.toolbox.DBUtil;

import timber.log.Timber;

final class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "personal.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, with their
     * stored version passed as oldVersion.
     */
    private static final int DB_VERSION = 6;

    /**
     * The composite key on commentId and uid allows one row per comment and user. When the same
     * pair is saved again, the DAO's replace overwrites the row instead of adding a second one.
     */
    private static final String CREATE_COMMENT_UPVOTE = "create table if not exists "
            + IUpVoteStudyDAO.TABLE_NAME + " ("
            + IUpVoteStudyDAO.COMMENTID + " int(10) not null,"
            + IUpVoteStudyDAO.UID + " char(10) not null,"
            + "primary key(commentId,uid))";

    /**
     * Column names are written literally here. They must stay equal to the USER_ID, USER_ID_OWN,
     * USER_NAME and GROUP_ID strings in IChatUserNameDAO that the DAO queries.
     */
    private static final String CREATE_CHAT_NAME = "create table if not exists " + IChatUserNameDAO.TABLE_NAME + " ("
            + "user_id int(10) not null," + "user_id_own integer not null," + "user_name char(10) not null,"
            + "group_id int(10) not null," + "primary key(user_id))";

    private static final String CREATE_GROUP_USER = "create table if not exists " + GroupUserInfoIDAO.TABLE_NAME + " ("
            + GroupUserInfoIDAO.USER_ID + " int(10) not null," + GroupUserInfoIDAO.STATUES + " char(10) not null,"
            + GroupUserInfoIDAO.GROUP_ID + " int(10) not null," + "primary key(" + GroupUserInfoIDAO.USER_ID + ","
            + GroupUserInfoIDAO.GROUP_ID + "))";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_COMMENT_UPVOTE);
        database.execSQL(CREATE_CHAT_NAME);
        database.execSQL(CREATE_GROUP_USER);
        Timber.i("personal db on create");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        // Cases fall through, so each old version runs every later step. From version 2 all four
        // steps run: chat name table, group user table, user_id_own column and the drop. From
        // version 5 only the drop runs. Version 1 and any other value reach default and change
        // nothing.
        switch (oldVersion) {

            case 2:
                database.execSQL(CREATE_CHAT_NAME);
                // fall through
            case 3:
                database.execSQL(CREATE_GROUP_USER);
                // fall through
            case 4:
                // The alter runs only when DBUtil.isColumnExist reports the column missing. A
                // table just made by CREATE_CHAT_NAME after falling through from case 2 already
                // has user_id_own.
                if (!DBUtil.isColumnExist(database, IChatUserNameDAO.TABLE_NAME, IChatUserNameDAO.USER_ID_OWN)) {
                    database.execSQL("alter table " + IChatUserNameDAO.TABLE_NAME
                            + " add column " + IChatUserNameDAO.USER_ID_OWN + " integer");
                }
                database.execSQL("drop table if exists university");
                break;

            case 5:
                database.execSQL("drop table if exists university");
                break;
            default:
                break;
        }
        Timber.i("personal home library db on upgrade. old version: %s new version: %s",
                oldVersion, newVersion);
    }

}
