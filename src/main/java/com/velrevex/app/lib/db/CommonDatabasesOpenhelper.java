/*
 * Wraps OrmLite's SQLite helper with a per-entity DAO cache and a hook for seeding data. When the
 * database is first created, onCreate turns off write-ahead logging on API 16 and above and then
 * calls createAppData, which subclasses fill in. getDao is synchronized and keeps each DAO it
 * builds, so later calls for the same entity return the same instance. onUpgrade does nothing, so
 * a version bump changes no schema here.
 */
package com.velrevex.app.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CommonDatabasesOpenhelper extends OrmLiteSqliteOpenHelper {
	private static final String TAG = "CommonDatabasesOpenhelper";
	/**
	 * Filled lazily by getDao and keyed by the class's simple name, so entity classes are told
	 * apart only by that name.
	 */
	private Map<String, Dao> mDaoMap = new HashMap<String, Dao>();

	public CommonDatabasesOpenhelper(Context context, String dbName, int dbVersion) {
		super(context, dbName, null, dbVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

		// disableWriteAheadLogging exists only from API 16, so older devices skip the call.
		if (android.os.Build.VERSION.SDK_INT >= 16) {// JELLY_BEAN:4.1.x
			database.disableWriteAheadLogging();
		}

		// Runs after the logging mode is set, so any seeding writes use the journal mode chosen
		// above.
		createAppData();
	}

	@Override
	public synchronized Dao getDao(Class clazz) {
		Dao dao = null;
		try {

			String className = clazz.getSimpleName();

			// A hit returns the cached DAO at once. A miss asks OrmLite for a new one and stores
			// it under the class name.
			if (mDaoMap.containsKey(className)) {
				dao = mDaoMap.get(className);
			}
			if (dao == null) {
				dao = super.getDao(clazz);
			} else {
				return dao;
			}
			mDaoMap.put(className, dao);
		} catch (Exception e) {
			Log.e(TAG, "getDao failed for " + clazz, e);
		}

		return dao;
	}

	@Override
	public void close() {
		super.close();
		Iterator iterator = mDaoMap.keySet().iterator();
		while (iterator.hasNext()) {
			String ceche = (String) iterator.next();
			Dao area = mDaoMap.get(ceche);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	/**
	 * Empty hook that subclasses override to insert first-run data. It is called only from
	 * onCreate, once per new database file.
	 */
	protected void createAppData() {

	}

}
