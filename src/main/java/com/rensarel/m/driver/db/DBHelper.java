/*
 * Gives the app one shared SQLite helper for the driver database, built on
 * CommonDatabasesOpenhelper with a fixed file name and schema version 1. getHelper builds the
 * single instance from the application context and turns write-ahead logging off before handing it
 * out. createAppData and onUpgrade both go through createOrUpData, which creates the config,
 * dictionary and area tables only when they are missing. A failure there is logged and sent to
 * CrashReport, not thrown.
 */
package com.rensarel.m.driver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rensarel.m.driver.entity.AreaResponse;
import com.rensarel.m.driver.entity.ConfigInfo;
import com.rensarel.m.driver.entity.DictionaryInfo;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrevex.app.lib.db.CommonDatabasesOpenhelper;

public class DBHelper extends CommonDatabasesOpenhelper {

    public final static String DATABASE_NAME = "wyt_m_driver.db";
    /**
     * Raising this number makes the base helper call onUpgrade, which only adds missing tables and
     * leaves existing ones as they are.
     */
    private static final int DATABASE_VERSION = 1;//数据库的版本号
    //单例
    private static DBHelper instance;

    /**
     * Only the first call builds the helper. Later calls return that same instance, whatever
     * context they pass.
     */
    public static synchronized DBHelper getHelper(Context context) {
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper(context);
                    // Runs once, right after construction and before any caller gets the instance.
                    instance.setWriteAheadLoggingEnabled(false);
                }
            }
        }
        return instance;
    }



    /**
     * Private, so getHelper is the only way to get an instance.
     */
    private DBHelper(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        super.onCreate(db, connectionSource);
    }

    @Override
    public void createAppData() {
        createOrUpData();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
        createOrUpData();
        Log.e(DBHelper.class.getName(), "更新数据库成功");

    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * If one create call throws, the tables after it in the sequence are skipped for this run.
     */
    private void createOrUpData() {

        try {
            TableUtils.createTableIfNotExists(connectionSource, ConfigInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, DictionaryInfo.class);
            TableUtils.createTableIfNotExists(connectionSource, AreaResponse.class);
            Log.i(DBHelper.class.getName(), "创建数据库成功！");
        } catch (Exception e) {
            Log.i(DBHelper.class.getName(), "创建数据库失败！", e);
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }
}
