/*
 * Abstract receiver for the store's answers. It holds the activity BillingService binds with and
 * the Handler it posts every answer on, so subclass callbacks run on that handler's thread.
 */
package com.fenvono.store;

import android.app.Activity;
import android.os.Handler;

/**
 * Told of the store's answers on its handler's thread; BillingService hands them on.
 */
public abstract class PurchaseObserver {
	final Activity mActivity;
	final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	/**
	 * Gets the RequestPurchase being answered, so its product id and payload are at hand; a code
	 * other than 0 or 1 arrives as RESULT_ERROR.
	 */
	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode);
}
