/*
 * Shares one database handle from a single SQLiteOpenHelper across the whole process. Each openDB
 * must be paired with a closeDB: the first open gets the database, and the close that brings the
 * count back to zero closes the helper.
 */
package com.gf.sdk.transaction;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DBManager {

	private SQLiteDatabase mDB;
	private static DBManager instance;
	// Reference count: the database is opened by the first user and closed by the last one.
	private AtomicInteger mOpenCounter = new AtomicInteger();
	private static SQLiteOpenHelper openHelper;
	
	private DBManager() {
	}
	
	/**
	 * Only the helper passed on the first call is kept, and later arguments are ignored.
	 */
	public static synchronized DBManager getInstance(SQLiteOpenHelper sqlOpenHelper) {
		if (instance == null) {
			instance = new DBManager();
			DBManager.openHelper = sqlOpenHelper;
		}
		return instance;
	}

	public synchronized SQLiteDatabase openDB() {
		// Only the first user opens the database; if a writable handle fails, it falls back to a
		// readable one, and later users get whichever handle that was.
		if (mOpenCounter.incrementAndGet() == 1) {
			try {
				mDB = openHelper.getWritableDatabase();
			} catch (Exception e) {
				e.printStackTrace();
				mDB = openHelper.getReadableDatabase();
			}
		}
		return mDB;
	}

	public synchronized void closeDB() {
		// Going from 2 to 1 keeps the database open, and going from 1 to 0 closes it.
		if (mOpenCounter.decrementAndGet() == 0) {
			openHelper.close();
		}
	}
}
