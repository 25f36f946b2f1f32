/*
 * Stores transaction records in one SQLite table, one row per Transaction with matching fields, so
 * pending reports outlive the process. Each operation opens the shared handle through DBManager
 * and closes it in a finally block. Errors are printed and swallowed, never thrown to the caller,
 * and rows are found again by orderId when deleted.
 */
package com.gf.sdk.transaction;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public class TransactionDBHelper {

	private static final String DB_NAME = ".hrgsdkdb";
	private static final int DB_VERSION = 1;
	private static final String TABLE_NAME = "transactions";

	/**
	 * These strings form the on-disk schema; since onUpgrade does nothing, changing one stops it
	 * matching tables already created on devices.
	 */
	private static final String SRC = "src";
	private static final String APP_ID = "appId";
	private static final String ORDER_ID = "orderId";
	private static final String PRODUCT_ID = "productId";
	private static final String GAME_ID = "gameId";
	private static final String UID = "uid";
	private static final String ROLE_ID = "roleId";
	private static final String SERVER_ID = "serverId";
	private static final String SERVER_NAME = "serverName";
	private static final String ORDER_STATUS = "orderSatus";
	private static final String PURCHASE_DATA = "purchaseData";
	private static final String DATA_SIGNATURE = "dataSignature";
	private static final String SIGN = "sign";

	private static final String TAG = "TransactionDBHelper";

	private DBManager mgr;

	/**
	 * Exists only to give DBManager its helper; it creates the table on first open.
	 */
	private class TransactionDBOpenHelper extends SQLiteOpenHelper {

		public TransactionDBOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * Runs once, when the database file is first created; if the statement fails, the error is
		 * only printed, no table exists, and later inserts and queries fail inside their own catch
		 * blocks.
		 */
		public void onCreate(SQLiteDatabase db) {
			String sql = "CREATE TABLE " + TABLE_NAME + " ("
					+ SRC + " INTEGER," 
					+ APP_ID + " VARCHAR(50),"
					+ GAME_ID + " VARCHAR(50),"
					+ UID + " VARCHAR(50),"
					+ ROLE_ID + " VARCHAR(50),"
					+ SERVER_ID + " VARCHAR(50),"
					+ SERVER_NAME + " VARCHAR(100),"
					+ ORDER_ID + " VARCHAR(200)," 
					+ PRODUCT_ID + " VARCHAR(200),"
					+ ORDER_STATUS + " INTEGER," 
					+ PURCHASE_DATA + " VARCHAR(2000)," 
					+ DATA_SIGNATURE + " VARCHAR(2000),"
					+ SIGN + " VARCHAR(100)" 
					+ ");";
			try {
				db.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Left empty, so raising DB_VERSION would keep the old table as it is.
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}

	public TransactionDBHelper(Context context) {
		// DBManager keeps only the first helper, so every TransactionDBHelper in the process works
		// on the same database.
		mgr = DBManager.getInstance(new TransactionDBOpenHelper(context));
	}

	/**
	 * No column is unique, so adding the same orderId twice stores two rows.
	 */
	public void addTransaction(Transaction transaction) {
		ContentValues values = new ContentValues();
		values.put(SRC, transaction.getSrc());
		values.put(APP_ID, transaction.getAppId());
		values.put(GAME_ID, transaction.getGameId());
		values.put(UID, transaction.getUid());
		values.put(ROLE_ID, transaction.getRoleId());
		values.put(SERVER_ID, transaction.getServerId());
		values.put(SERVER_NAME, transaction.getServerName());
		values.put(ORDER_ID, transaction.getOrderId());
		values.put(PRODUCT_ID, transaction.getProductId());
		values.put(ORDER_STATUS, transaction.getOrderStatus());
		values.put(PURCHASE_DATA, transaction.getPurchaseData());
		values.put(DATA_SIGNATURE, transaction.getDataSignature());
		values.put(SIGN, transaction.getSign());
		try {
			mgr.openDB().insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mgr.closeDB();
		}
		// This log line runs even when the insert failed and was only printed.
		Log.d(TAG, "Transaction added, orderId:" + transaction.getOrderId());
	}

	/**
	 * Returns every stored row in the order SQLite gives; on an error it returns the rows read so
	 * far, or an empty list.
	 */
	public CopyOnWriteArrayList<Transaction> getAllTransactions() {
		CopyOnWriteArrayList<Transaction> transactions = new CopyOnWriteArrayList<Transaction>();
		Cursor cursor = null;
		try {
			cursor = mgr.openDB().query(TABLE_NAME, null, null, null, null, null, null);
			// On an empty table, moveToFirst leaves the cursor past the end, so the loop body
			// never runs.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Transaction transaction = new Transaction();
				transaction.setSrc(cursor.getInt(cursor.getColumnIndex(SRC)));
				transaction.setAppId(cursor.getString(cursor.getColumnIndex(APP_ID)));
				transaction.setGameId(cursor.getString(cursor.getColumnIndex(GAME_ID)));
				transaction.setUid(cursor.getString(cursor.getColumnIndex(UID)));
				transaction.setRoleId(cursor.getString(cursor.getColumnIndex(ROLE_ID)));
				transaction.setServerId(cursor.getString(cursor.getColumnIndex(SERVER_ID)));
				transaction.setServerName(cursor.getString(cursor.getColumnIndex(SERVER_NAME)));
				transaction.setOrderId(cursor.getString(cursor.getColumnIndex(ORDER_ID)));
				transaction.setProductId(cursor.getString(cursor.getColumnIndex(PRODUCT_ID)));
				transaction.setOrderStatus(cursor.getInt(cursor.getColumnIndex(ORDER_STATUS)));
				transaction.setPurchaseData(cursor.getString(cursor.getColumnIndex(PURCHASE_DATA)));
				transaction.setDataSignature(cursor.getString(cursor.getColumnIndex(DATA_SIGNATURE)));
				transaction.setSign(cursor.getString(cursor.getColumnIndex(SIGN)));
				// The retry count is not stored, so each loaded record starts again at 0.
				transaction.setTimes(0);
				transactions.add(transaction);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			mgr.closeDB();
		}
		return transactions;
	}

	/**
	 * Deletes every row with that orderId, so duplicate rows for one order are removed together.
	 */
	public void finishTransaction(Transaction transaction) {
		String where = String.format("%s=?", ORDER_ID);
        String[] whereArgs = {transaction.getOrderId()};
		try {
			mgr.openDB().delete(TABLE_NAME, where, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mgr.closeDB();
		}
		Log.d(TAG, "Transaction finished, orderId:" + transaction.getOrderId());
    }

}
