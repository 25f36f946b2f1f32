/*
 * Called by the report step only when a transaction upload succeeds.
 */
package com.gf.sdk.transaction;

public interface UploadCallback {

	public void onSuccess();
	
}
