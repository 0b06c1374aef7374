// Stand-in for PayPal's Mobile Express Payments library: no PayPal server. initWithAppID starts
// the library; checkout gives the Intent of the checkout screen, PayPalActivity, with the payment.
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PayPal {
	private static PayPal instance;

	public static PayPal initWithAppID(Context context, String appId, int environment) {
		instance = new PayPal();
		Log.i("PayPal", "initWithAppID " + appId + " environment " + environment);
		return instance;
	}

	public static PayPal getInstance() {
		return instance;
	}

	public Intent checkout(PayPalPayment payment, Context context) {
		return new Intent(context, PayPalActivity.class).putExtra("payment", payment);
	}
}
