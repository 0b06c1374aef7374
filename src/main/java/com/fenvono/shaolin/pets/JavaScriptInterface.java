package com.fenvono.shaolin.pets;

import android.app.Activity;

/**
 * The "Android" object that the more games page sees.
 */
public class JavaScriptInterface {
	Activity mActivity;

	/**
	 * Holds the activity for as long as the page keeps this object.
	 */
	public JavaScriptInterface(Activity activity) {
		mActivity = activity;
	}
}
