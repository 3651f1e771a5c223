/*
 * Keeps one study-progress row per uid, lessonId and lesson in the "study_progress" table and
 * merges new reports into it instead of overwriting. Each save first looks up the key with the
 * three-argument findStudyProgress. A missing row is inserted whole, while an existing row only
 * ever gains: endFlag moves from 0 to 1, and the start and end times are replaced when the new
 * span is longer. Spans come from parsing the time strings with Constant.SDF, so a string it
 * cannot parse throws; the exception is logged and the transaction rolls back. The list save runs
 * the same merge for each item inside one shared transaction.
 */
package com.zaldenix.imooclib.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.imooclib.Constant;
import com.zaldenix.imooclib.data.model.StudyProgress;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class StudyProgressDao implements IStudyProgressDao {

    private final SQLiteDatabase db;

    public StudyProgressDao(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void saveStudyProgress(StudyProgress sp) {
        try {
            db.beginTransaction();

            // The lookup runs inside the transaction, so the existence check and the write that
            // follows see the same state.
            StudyProgress old = findStudyProgress(sp.uid, sp.lessonId, sp.lesson);

            if (old == null) {
                ContentValues values = new ContentValues();

                values.put("uid", sp.uid);
                values.put("lessonId", sp.lessonId);
                values.put("lesson", sp.lesson);
                values.put("startTime", sp.startTime);
                values.put("endTime", sp.endTime);
                values.put("percentage", sp.percentage);
                values.put("endFlag", sp.endFlag);

                // With CONFLICT_IGNORE, a row that breaks a table constraint is skipped silently
                // instead of throwing.
                db.insertWithOnConflict("study_progress", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            } else {
                // Spans are in milliseconds. For example, an old span of 300000 against a new one
                // of 720000 makes curDuration larger, so the stored times are overwritten below.
                long oldDuration = Constant.SDF.parse(old.endTime).getTime()
                        - Constant.SDF.parse(old.startTime).getTime();
                long curDuration = Constant.SDF.parse(sp.endTime).getTime()
                        - Constant.SDF.parse(sp.startTime).getTime();

                // Completion is one-way: a report with endFlag 0 never clears a stored 1.
                // Percentage is never updated on an existing row.
                if (sp.endFlag == 1 && old.endFlag == 0) {
                    ContentValues values = new ContentValues();

                    values.put("endFlag", sp.endFlag);

                    db.update("study_progress", values, "uid = ? and lessonId = ? and lesson = ?",
                            new String[]{String.valueOf(sp.uid), String.valueOf(sp.lessonId), sp.lesson});
                }

                // Equal spans keep the stored times, so resending the same session changes
                // nothing.
                if (curDuration > oldDuration) {
                    ContentValues values = new ContentValues();

                    values.put("startTime", sp.startTime);
                    values.put("endTime", sp.endTime);

                    db.update("study_progress", values, "uid = ? and lessonId = ? and lesson = ?",
                            new String[]{String.valueOf(sp.uid), String.valueOf(sp.lessonId), sp.lesson});
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void saveStudyProgressList(List<StudyProgress> sps) {
        try {
            db.beginTransaction();

            // One failing item, such as one with an unparsable time, stops the loop and rolls back
            // the items already merged in this call.
            for (int i = 0; i < sps.size(); i++) {
                StudyProgress sp = sps.get(i);
                StudyProgress old = findStudyProgress(sp.uid, sp.lessonId, sp.lesson);

                if (old == null) {
                    ContentValues values = new ContentValues();

                    values.put("uid", sp.uid);
                    values.put("lessonId", sp.lessonId);
                    values.put("lesson", sp.lesson);
                    values.put("startTime", sp.startTime);
                    values.put("endTime", sp.endTime);
                    values.put("percentage", sp.percentage);
                    values.put("endFlag", sp.endFlag);

                    db.insertWithOnConflict("study_progress", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    long oldDuration = Constant.SDF.parse(old.endTime).getTime()
                            - Constant.SDF.parse(old.startTime).getTime();
                    long curDuration = Constant.SDF.parse(sp.endTime).getTime()
                            - Constant.SDF.parse(sp.startTime).getTime();

                    if (sp.endFlag == 1 && old.endFlag == 0) {
                        ContentValues values = new ContentValues();

                        values.put("endFlag", sp.endFlag);

                        db.update("study_progress", values, "uid = ? and lessonId = ? and lesson = ?",
                                new String[]{String.valueOf(sp.uid), String.valueOf(sp.lessonId), sp.lesson});
                    }

                    if (curDuration > oldDuration) {
                        ContentValues values = new ContentValues();

                        values.put("startTime", sp.startTime);
                        values.put("endTime", sp.endTime);

                        db.update("study_progress", values, "uid = ? and lessonId = ? and lesson = ?",
                                new String[]{String.valueOf(sp.uid), String.valueOf(sp.lessonId), sp.lesson});
                    }
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public StudyProgress findStudyProgress(int uid, int lessonId, String lesson) {
        // limit 1 returns at most one row even if the key has duplicates.
        Cursor c = db.rawQuery("select * from study_progress where uid = ? and lessonId = ? and lesson = ? limit 1",
                new String[]{String.valueOf(uid), String.valueOf(lessonId), lesson});
        StudyProgress sp = null;

        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();

                sp = parseCursor(c);
            }

            c.close();
        }

        return sp;
    }

    @Override
    public StudyProgress findStudyProgress(int uid, int lessonId) {
        // Lesson is not filtered here. With several rows for the same uid and lessonId, the query
        // has no ordering, so whichever row it yields first is returned.
        Cursor c = db.rawQuery("select * from study_progress where uid = ? and lessonId = ? limit 1",
                new String[]{String.valueOf(uid), String.valueOf(lessonId)});
        StudyProgress sp = null;

        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();

                sp = parseCursor(c);
            }

            c.close();
        }

        return sp;
    }

    @Override
    public List<StudyProgress> findStudyProgressByRange(int uid, String lesson, int startId, int endId) {
        // Both bounds are exclusive: startId 10 and endId 20 match lessonId 11 through 19.
        Cursor c = db.rawQuery("select * from study_progress where uid = ? and lesson = ? and lessonId > ? and lessonId < ?",
                new String[]{String.valueOf(uid), lesson, String.valueOf(startId), String.valueOf(endId)});

        List<StudyProgress> spList = new ArrayList<>();

        if (c != null) {
            // moveToFirst returns false on an empty cursor, so it serves as the emptiness check
            // that the other finders make with getCount.
            if (c.moveToFirst()) {
                do {
                    spList.add(parseCursor(c));
                } while (c.moveToNext());
            }

            c.close();
        }

        return spList;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if the result lacks any of these
     * columns.
     */
    private StudyProgress parseCursor(Cursor c) {
        StudyProgress sp = new StudyProgress();

        sp.uid = c.getInt(c.getColumnIndexOrThrow("uid"));
        sp.lessonId = c.getInt(c.getColumnIndexOrThrow("lessonId"));
        sp.lesson = c.getString(c.getColumnIndexOrThrow("lesson"));
        sp.percentage = c.getInt(c.getColumnIndexOrThrow("percentage"));
        sp.startTime = c.getString(c.getColumnIndexOrThrow("startTime"));
        sp.endTime = c.getString(c.getColumnIndexOrThrow("endTime"));
        sp.endFlag = c.getInt(c.getColumnIndexOrThrow("endFlag"));

        return sp;
    }
}
