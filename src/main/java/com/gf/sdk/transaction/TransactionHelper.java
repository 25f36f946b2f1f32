/*
 * Keeps the pending transactions in memory and mirrors them to the database, as a
 * producer-consumer queue guarded by this object's lock. commit adds a transaction and wakes any
 * thread blocked in take. finish, and the retry limit in take, remove a transaction from both the
 * list and the table. The list is reloaded from the database when the object is built.
 */
package com.gf.sdk.transaction;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public class TransactionHelper {

	private static final String TAG = "TransactionHelper";

	private CopyOnWriteArrayList<Transaction> pool;
	private TransactionDBHelper helper;
	
	private static TransactionHelper instance;
	/**
	 * Counted in take passes: with the scanner's 10 s sleep, 100 passes take at least 1000 s, or
	 * about 17 minutes.
	 */
	private static int MAX_RETRY_TIMES = 100;
	
	private TransactionHelper() {}
	
	/**
	 * Double-checked creation; only the context from the first call is used.
	 */
	public static TransactionHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (TransactionHelper.class) {
				if (instance == null) {
					instance = new TransactionHelper(context);
				}
			}
		}
		return instance;
	}

	public TransactionHelper(Context context) {
		helper = new TransactionDBHelper(context);
		// Records loaded here start with a retry count of 0, so the count restarts with each
		// process.
		pool = helper.getAllTransactions();
	}
	
	public synchronized void commit(Transaction transaction) {
		Log.d(TAG, "Transaction committed:" + transaction.getOrderId());
		// New transactions go to the front of the list, and notify wakes a take that is waiting on
		// an empty list.
		pool.add(0, transaction);
		helper.addTransaction(transaction);
		notify();
	}
	
	public synchronized void finish(Transaction transaction) {
		// Uses the list's equality check on Transaction, so a transaction that is no longer in the
		// list is not deleted from the table.
		if (pool.contains(transaction)) {
			remove(transaction);
		}
	}

	// Blocks until transactions are pending, counts a retry for each and drops those past the limit.
	public synchronized CopyOnWriteArrayList<Transaction> take() {
		while (pool == null || pool.size() == 0) {
			try {
				Log.d(TAG, "No record, going to wait");
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		for (int i = 0; i < pool.size(); i++) {
			Transaction transaction = pool.get(i);
			// For example, a record at 99 goes to 100 on this pass and is removed on the next one.
			if (transaction.getTimes() >= MAX_RETRY_TIMES) {
				remove(transaction);
				Log.d(TAG, "Finish transaction, reached max retry times");
			} else {
				transaction.setTimes(transaction.getTimes() + 1);
			}
		}
		return pool;
	}
	
	/**
	 * Called only from the synchronized methods above, so it runs under the same lock.
	 */
	private void remove(Transaction transaction) {
		pool.remove(transaction);
		helper.finishTransaction(transaction);
	}

}
