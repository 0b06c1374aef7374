/*
 * Binds to the market billing service on the first purchase request and sends each request with a
 * RequestPurchase as its listener. Every answer is posted to the observer's handler, so
 * PurchaseObserver runs on that handler's thread. unbind drops the binding, so the next request
 * binds again.
 */
package com.fenvono.store;

import com.android.vending.billing.MarketBillingService;

/**
 * Sends purchase requests to the Android Market's billing service and hands each of its answers to
 * the PurchaseObserver.
 */
public class BillingService {
	private final PurchaseObserver mObserver;
	private MarketBillingService mService;

	public BillingService(PurchaseObserver observer) {
		mObserver = observer;
	}

	/** Returns false when the store can't be reached. */
	public boolean requestPurchase(String productId, String developerPayload) {
		// While binding has failed it is tried again on every request, using the observer's
		// activity.
		if (mService == null)
			mService = MarketBillingService.bind(mObserver.mActivity);
		// Still unbound: PurchaseTest shows the engine then gets nativeInformOfFailedPurchase.
		if (mService == null)
			return false;
		RequestPurchase request = new RequestPurchase(productId, developerPayload);
		mService.requestPurchase(productId, developerPayload, request);
		return true;
	}

	public void unbind() {
		if (mService != null)
			mService.unbind();
		mService = null;
	}

	public class RequestPurchase implements MarketBillingService.Listener {
		public final String mProductId;
		public final String mDeveloperPayload;

		RequestPurchase(String productId, String developerPayload) {
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}

		@Override
		public void onResponseCode(final int responseCode) {
			mObserver.mHandler.post(new Runnable() {
				public void run() {
					mObserver.onRequestPurchaseResponse(RequestPurchase.this, Consts.ResponseCode.valueOf(responseCode));
				}
			});
		}

		@Override
		public void onPurchaseStateChanged(final String itemId, final int purchaseState, final long purchaseTime, final String developerPayload) {
			mObserver.mHandler.post(new Runnable() {
				public void run() {
					// Quantity is always 1, and the state int indexes PurchaseState.values(), so 0
					// is PURCHASED, 1 CANCELED and 2 REFUNDED.
					mObserver.onPurchaseStateChange(Consts.PurchaseState.valueOf(purchaseState), itemId, 1, purchaseTime, developerPayload);
				}
			});
		}
	}

	public class RestoreTransactions {
	}
}
