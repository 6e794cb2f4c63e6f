/*
 * Opens the driver database from a path computed by FileUtils instead of going through the usual
 * open-helper lifecycle. getReadableDatabase and getWritableDatabase both skip the base class and
 * open the file at DATABASE_PATH in read-write mode on each call. The create and upgrade hooks are
 * empty, so the schema must already exist in that file. getHelper returns one shared instance
 * built from the application context.
 */
package com.rensarel.m.driver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensarel.m.driver.DriverApplication;
import com.rensarel.m.driver.util.FileUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.velrevex.app.lib.db.CommonDatabasesOpenhelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 外部数据库
 */
public class ExternalDataBaseHelper extends CommonDatabasesOpenhelper {
    private static ExternalDataBaseHelper instance;
    /**
     * Set when the class loads, so DriverApplication.appContext must already be assigned by then.
     */
    private static String PACKAGE_NAME = DriverApplication.appContext.getPackageName();

    public ExternalDataBaseHelper(Context context) {
        super(context, DB_NAME, 1);
        daos = new HashMap<>();
    }

    public static final String DB_NAME = "wyt_m_driver.db";

    // 保存的数据库路径
    public static final String DB_PATH = FileUtils.getAppDataBasePath(DB_NAME);
    
    /**
     * Treats the result of getAppDataBasePath as a directory and joins the file name onto it with
     * a slash.
     */
    public static final String DATABASE_PATH = DB_PATH + "/" + DB_NAME;

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Opens a fresh connection on every call. The flags do not include CREATE_IF_NECESSARY, so
        // opening fails if the file is absent.
        return SQLiteDatabase.openDatabase(DATABASE_PATH, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Empty: no tables are created or migrated through this helper.
     */
    @Override
    public void createAppData() {
    }

    private Map<String, Dao> daos;


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        return SQLiteDatabase.openDatabase(DATABASE_PATH, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    //单例
    public static synchronized ExternalDataBaseHelper getHelper(Context context) {
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (ExternalDataBaseHelper.class) {
                if (instance == null) {
                    instance = new ExternalDataBaseHelper(context);
                }
            }
        }
        return instance;
    }

}
