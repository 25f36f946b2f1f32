/*
 * Reports one transaction through PurchaseBehavior and, on success, removes it from the queue and
 * the database; otherwise it stays for the next scan.
 */
package com.gf.sdk.transaction;

import com.gf.sdk.behavior.PurchaseBehavior;

public class TransactionUploader implements Runnable {

	private TransactionHelper helper;
	private Transaction t;

	public TransactionUploader(TransactionHelper helper, Transaction t) {
		this.helper = helper;
		this.t = t;
	}
	
	public void run() {
		PurchaseBehavior.reportPayResult(t, new UploadCallback() {
			public void onSuccess() {
				helper.finish(t);
			}
		});
	}

}
