// Stand-in for the Android Market's in-app billing service (there is no Market here). It can be
// bound only on a device where the Market app (com.android.vending) is installed. Each purchase
// request is answered unpaid, as a user who cancels (RESULT_USER_CANCELED), unless a test's own
// call completeNextPurchase() makes it complete the next one: then RESULT_OK, followed by
// PURCHASED for that item. Answers arrive later on the main thread, as the Market's broadcasts
// do, and only while the client is still bound.
package com.android.vending.billing;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class MarketBillingService {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int PURCHASED = 0;

	public interface Listener {
		void onResponseCode(int responseCode);

		void onPurchaseStateChanged(String itemId, int purchaseState, long purchaseTime, String developerPayload);
	}

	private static boolean completeNext;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean bound = true;

	public static void completeNextPurchase() {
		completeNext = true;
	}

	public static MarketBillingService bind(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.android.vending", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		return new MarketBillingService();
	}

	public void unbind() {
		bound = false;
	}

	public void requestPurchase(final String itemId, final String developerPayload, final Listener listener) {
		final boolean paid = completeNext;
		completeNext = false;
		handler.post(new Runnable() {
			public void run() {
				if (!bound)
					return;
				listener.onResponseCode(paid ? RESULT_OK : RESULT_USER_CANCELED);
				if (paid)
					listener.onPurchaseStateChanged(itemId, PURCHASED, System.currentTimeMillis(), developerPayload);
			}
		});
	}
}
