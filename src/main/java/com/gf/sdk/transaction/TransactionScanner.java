/*
 * Runs forever on its own thread: it takes the pending list, blocking while it is empty, starts
 * one uploader per transaction, sleeps 10 seconds and repeats. Each pass makes a new thread pool
 * and does not wait for the previous pass's uploads to finish.
 */
package com.gf.sdk.transaction;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class TransactionScanner implements Runnable {

	private static final String TAG = "TransactionScanner";
	/**
	 * In seconds; TransactionHelper's retry limit is counted once per pass of this loop.
	 */
	private static int TIME_INTERVAL = 10;
	private TransactionHelper helper;

	public TransactionScanner(TransactionHelper helper) {
		this.helper = helper;
	}
	
	public void run() {
		while (true) {
			Log.d(TAG, "Begin scan");
			CopyOnWriteArrayList<Transaction> pool = helper.take();
			ExecutorService executor = Executors.newCachedThreadPool();
			// Iterating a CopyOnWriteArrayList walks a snapshot, so uploads that call finish while
			// this loop runs do not affect it.
			for (Transaction transaction : pool) {
				TransactionUploader uploader = new TransactionUploader(helper, transaction);
				executor.execute(uploader);
			}
			// Shutdown stops new tasks but lets queued uploads finish.
			executor.shutdown();
			try {
				Log.d(TAG, "Begin sleep 10s");
				TimeUnit.SECONDS.sleep(TIME_INTERVAL);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
