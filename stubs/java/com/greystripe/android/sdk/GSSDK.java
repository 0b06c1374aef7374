// Stand-in for Greystripe's ad SDK: no ad server, so there is never an ad to display.
package com.greystripe.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GSSDK {
	private static GSSDK sharedInstance;

	private final String appId;

	private GSSDK(String appId) {
		this.appId = appId;
	}

	public static GSSDK initialize(Context context, String appId) {
		sharedInstance = new GSSDK(appId);
		Log.i("Greystripe", "initialize " + appId);
		return sharedInstance;
	}

	public static GSSDK getSharedInstance() {
		return sharedInstance;
	}

	public boolean isAdReady() {
		return false;
	}

	public boolean displayAd(Activity activity) {
		Log.i("Greystripe", "displayAd " + appId + ": no ad");
		return false;
	}
}
