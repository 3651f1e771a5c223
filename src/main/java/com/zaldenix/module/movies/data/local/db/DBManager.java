/*
 * Keeps the films data in one SQLite database, opened once per process. init must run before
 * getInstance, which throws otherwise, and it keeps only the application context so that no
 * activity is held. The constructor opens the database, which creates all four tables on first
 * run. It then hands the same handle to the drama, episode and up-vote DAOs, so they share one
 * connection with the sentence methods here. Sentences are stored under an episode key of id,
 * series id and type: insertDetails replaces them and getDetails reads them back.
 */
package com.zaldenix.module.movies.data.local.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldenix.module.movies.data.model.DetailInfo;
import com.zaldenix.module.movies.data.model.DramaInfo;
import com.zaldenix.module.movies.data.model.EpisodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The films database: dramas, episodes, up-votes (through their DAOs) and the sentences of each
 * episode.
 */
public class DBManager {
    private static final String DB_NAME = "imovies.db";
    private static final String DETAIL_TABLE = "Detail";
    private static DBManager sInstance;

    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new DBManager(context.getApplicationContext());
        }
    }

    public static DBManager getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("imovies db manager was not initialized yet!");
        }
        return sInstance;
    }

    private final SQLiteDatabase db;
    private final IDramaDAO mDramaDAO;
    private final IEpisodeDAO mEpisodeDAO;
    private final IUpVoteDAO mUpVoteDAO;

    private DBManager(Context context) {
        // getWritableDatabase opens the file right here on the calling thread and runs onCreate
        // only when the file does not exist yet. A schema change made in onCreate therefore never
        // reaches a database already on the device, since the version stays 1 and onUpgrade does
        // nothing.
        db = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The series id is the primary key, so each drama row has a unique series id;
                // every other column is plain text.
                db.execSQL("CREATE TABLE " + IDramaDAO.TABLE_NAME + " (" + IDramaDAO.SERIESID + " TEXT PRIMARY KEY, "
                        + IDramaDAO.CATEGORY + " TEXT, " + IDramaDAO.CREATETIME + " TEXT, " + IDramaDAO.DESCCN + " TEXT, "
                        + IDramaDAO.HOTFLG + " TEXT, " + IDramaDAO.KEYWORDS + " TEXT, " + IDramaDAO.SERIESNAME + " TEXT, "
                        + IDramaDAO.UPDATETIME + " TEXT, " + IDramaDAO.PIC + " TEXT)");
                // Episode ids are integer primary keys, while their series id is text.
                db.execSQL("CREATE TABLE " + IEpisodeDAO.TABLE_NAME + " (" + IEpisodeDAO.ID + " INTEGER PRIMARY KEY, "
                        + IEpisodeDAO.SERIESID + " TEXT, " + IEpisodeDAO.CATEGORY + " TEXT, " + IEpisodeDAO.CREATETIME + " TEXT, "
                        + IEpisodeDAO.DESCCN + " TEXT, " + IEpisodeDAO.FLAG + " TEXT, " + IEpisodeDAO.CATEGORYNAME + " TEXT, "
                        + IEpisodeDAO.PIC + " TEXT, " + IEpisodeDAO.TITLE + " TEXT, " + IEpisodeDAO.TITLECN + " TEXT, "
                        + IEpisodeDAO.SOUND + " TEXT, " + IEpisodeDAO.TYPE + " TEXT, " + IEpisodeDAO.READCOUNT + " TEXT)");
                // There is no key or unique rule, so the schema alone allows the same user and
                // comment pair more than once.
                db.execSQL("CREATE TABLE " + IUpVoteDAO.TABLE_NAME + " (" + IUpVoteDAO.USERID + " TEXT, "
                        + IUpVoteDAO.CID + " TEXT)");
                // Without a key, repeated inserts for the same episode would pile up, which is why
                // insertDetails deletes first.
                db.execSQL("CREATE TABLE " + DETAIL_TABLE + " (id TEXT, seriesid TEXT, type TEXT, idindex TEXT, "
                        + "paraid TEXT, timing TEXT, endtiming TEXT, sentence TEXT, sentencecn TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        mDramaDAO = new DramaDAO(db);
        mEpisodeDAO = new EpisodeDAO(db);
        mUpVoteDAO = new UpVoteDAO(db);
    }

    public void saveDramas(List<DramaInfo> dramas) {
        mDramaDAO.saveDramas(dramas);
    }

    public void replaceDramas(List<DramaInfo> dramas) {
        mDramaDAO.replaceDramas(dramas);
    }

    public List<DramaInfo> findAllDrama() {
        return mDramaDAO.findAllDrama();
    }

    public void saveEpisodes(List<EpisodeInfo> episodes) {
        mEpisodeDAO.saveEpisodes(episodes);
    }

    public EpisodeInfo findEpisodeById(String id) {
        return mEpisodeDAO.findEpisodeById(id);
    }

    public List<EpisodeInfo> findEpisodesBySeriesId(String seriesId) {
        return mEpisodeDAO.findEpisodesBySeriesId(seriesId);
    }

    public void saveClickZan(String uid, String commentId) {
        mUpVoteDAO.saveClickZan(uid, commentId);
    }

    public boolean isClickZAN(String uid, String commentId) {
        return mUpVoteDAO.isClickZAN(uid, commentId);
    }

    /**
     * Replaces the stored sentences of one episode.
     */
    public void insertDetails(List<DetailInfo> details, String id, String seriesId, String type) {
        // The delete and the inserts run in one transaction: if anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the old sentences stay. An empty
        // list leaves the episode with no stored sentences.
        db.beginTransaction();
        try {
            db.delete(DETAIL_TABLE, "id = ? and seriesid = ? and type = ?", new String[]{id, seriesId, type});
            for (DetailInfo detail : details) {
                ContentValues values = new ContentValues();
                values.put("id", id);
                values.put("seriesid", seriesId);
                values.put("type", type);
                values.put("idindex", detail.idIndex);
                values.put("paraid", detail.paraId);
                values.put("timing", detail.timing);
                values.put("endtiming", detail.endTiming);
                values.put("sentence", detail.sentence);
                values.put("sentencecn", detail.sentenceCn);
                // SQLiteDatabase.insert returns -1 for a failed row instead of throwing, so such a
                // row is skipped and the rest still commit.
                db.insert(DETAIL_TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<DetailInfo> getDetails(String id, String seriesId, String type) {
        List<DetailInfo> details = new ArrayList<>();
        // Bound arguments keep the key values out of the SQL text. An episode with nothing stored
        // gives an empty list, and only the six sentence columns are copied back, not the key.
        Cursor cursor = db.rawQuery("select * from " + DETAIL_TABLE + " where id = ? and seriesid = ? and type = ?",
                new String[]{id, seriesId, type});
        while (cursor.moveToNext()) {
            DetailInfo detail = new DetailInfo();
            detail.idIndex = cursor.getString(cursor.getColumnIndex("idindex"));
            detail.paraId = cursor.getString(cursor.getColumnIndex("paraid"));
            detail.timing = cursor.getString(cursor.getColumnIndex("timing"));
            detail.endTiming = cursor.getString(cursor.getColumnIndex("endtiming"));
            detail.sentence = cursor.getString(cursor.getColumnIndex("sentence"));
            detail.sentenceCn = cursor.getString(cursor.getColumnIndex("sentencecn"));
            details.add(detail);
        }
        cursor.close();
        return details;
    }
}
