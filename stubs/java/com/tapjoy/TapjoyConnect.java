// Stand-in for Tapjoy's SDK: no Tapjoy server. The shared instance keeps a points balance that
// starts at zero and answers on the main thread, as the server's answers arrive; there is no
// offer wall to show.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TapjoyConnect {
	static final String CURRENCY = "points";

	private static TapjoyConnect instance;

	private final String appId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int points;

	private TapjoyConnect(String appId) {
		this.appId = appId;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect(appId);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void showOffers() {
		Log.i("Tapjoy", "showOffers " + appId + ": no offer wall");
	}

	public void awardTapPoints(int amount) {
		points += amount;
	}

	public void getTapPoints(final TapjoyNotifier notifier) {
		handler.post(new Runnable() {
			public void run() {
				notifier.getUpdatePoints(CURRENCY, points);
			}
		});
	}

	public void spendTapPoints(final int amount, final TapjoySpendPointsNotifier notifier) {
		handler.post(new Runnable() {
			public void run() {
				if (amount > points) {
					notifier.getSpendPointsResponseFailed("Balance too low");
				} else {
					points -= amount;
					notifier.getSpendPointsResponse(CURRENCY, points);
				}
			}
		});
	}
}
