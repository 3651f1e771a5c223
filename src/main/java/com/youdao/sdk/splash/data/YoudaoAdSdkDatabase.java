/*
 * Keeps one process-wide Room database file named ad_sdk_database and hands it out through a
 * lazily built singleton, next to a shared pool of four threads. The builder registers one schema
 * step, from version 1 to 2, which adds slide_interact to splash_ad. Whenever no full chain of
 * steps reaches the current version, it drops and recreates the tables.
 */
package com.youdao.sdk.splash.data;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.other.AdStore;
import com.youdao.sdk.other.AdConfigStore;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class YoudaoAdSdkDatabase extends RoomDatabase {

    /**
     * Volatile so that the double-checked read in getInstance never sees a partly built database
     * from another thread.
     */
    public static volatile YoudaoAdSdkDatabase instance;

    public static final ExecutorService executor = Executors.newFixedThreadPool(4);

    public abstract AdConfigStore getSplashAdDao();

    public abstract AdStore getAdDao();

    public static YoudaoAdSdkDatabase getInstance() {
        if (instance == null) {
            synchronized (YoudaoAdSdkDatabase.class) {
                if (instance == null) {
                    instance = Room
                            .databaseBuilder(YoudaoSDK.getApplicationContext(), YoudaoAdSdkDatabase.class, "ad_sdk_database")
                            .addMigrations(new Migration(1, 2) {
                                @Override
                                public void migrate(SupportSQLiteDatabase database) {
                                    database.execSQL("ALTER TABLE `splash_ad` ADD COLUMN `slide_interact` INTEGER NOT NULL DEFAULT 0");
                                }
                            })
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }


}
