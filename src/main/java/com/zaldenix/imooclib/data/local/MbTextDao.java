/*
 * Saves and loads rows of the MobClassRes table on a SQLiteDatabase it is given. saveMbText writes
 * a whole list in one transaction through toCV, and findMbTextByTitleId reads rows back through
 * parseCursor. Both helpers must name the same columns, including the capitalised TitleId and
 * PackId.
 */
package com.zaldenix.imooclib.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.imooclib.data.model.MbText;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

final class MbTextDao implements IMbTextDao {

    private final SQLiteDatabase db;

    public MbTextDao(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void saveMbText(List<MbText> texts) {
        try {
            db.beginTransaction();
            for (MbText mbText : texts) {
                ContentValues insertCV = toCV(mbText);
                // The table's only constraint is the unique id, so an existing id is overwritten
                // rather than duplicated.
                db.replace("MobClassRes", null, insertCV);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Any exception in the loop is logged, and the transaction ends without success, which
            // rolls back the whole list.
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<MbText> findMbTextByTitleId(String TitleId) {
        List<MbText> out = new ArrayList<>();
        // Ordered by id ascending. The title id is bound as a string, and SQLite applies the
        // integer column's numeric affinity to it before comparing.
        Cursor cursorTexts = db.rawQuery("select * from MobClassRes where TitleId = ? order by id asc",
                new String[]{TitleId});
        if (null != cursorTexts) {
            // getCount guards the do-while, whose body would otherwise parse once even when no row
            // exists.
            if (cursorTexts.getCount() > 0) {
                cursorTexts.moveToFirst();
                do {
                    MbText text = parseCursor(cursorTexts);
                    out.add(text);
                } while (cursorTexts.moveToNext());
            }
            cursorTexts.close();
        }
        return out;
    }

    private ContentValues toCV(MbText text) {
        ContentValues cv = new ContentValues();
        cv.put("id", text.id);
        cv.put("seconds", text.seconds);
        cv.put("imageName", text.imageName);
        cv.put("answer", text.answer);
        cv.put("number", text.number);
        cv.put("type", text.type);
        cv.put("text", text.text);
        cv.put("TitleId", text.titleId);
        cv.put("PackId", text.packId);
        return cv;
    }

    private MbText parseCursor(Cursor cursor) {
        MbText mbText = new MbText();
        mbText.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        mbText.imageName = cursor.getString(cursor.getColumnIndexOrThrow("imageName"));
        mbText.seconds = cursor.getInt(cursor.getColumnIndexOrThrow("seconds"));
        mbText.answer = cursor.getInt(cursor.getColumnIndexOrThrow("answer"));
        mbText.number = cursor.getInt(cursor.getColumnIndexOrThrow("number"));
        mbText.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        mbText.text = cursor.getString(cursor.getColumnIndexOrThrow("text"));
        mbText.titleId = cursor.getInt(cursor.getColumnIndexOrThrow("TitleId"));
        mbText.packId = cursor.getInt(cursor.getColumnIndexOrThrow("PackId"));
        return mbText;
    }
}
