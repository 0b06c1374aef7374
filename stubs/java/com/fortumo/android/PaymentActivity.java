// Stand-in for Fortumo's in-app payment SDK (no Fortumo server or phone bill here).
// makePayment opens the FortumoActivity screen; its answer comes back through onActivityResult:
// RESULT_OK paid, RESULT_CANCELED unpaid, any other code failed.
package com.fortumo.android;

import android.app.Activity;
import android.content.Intent;

public abstract class PaymentActivity extends Activity {
	static final int REQUEST_PAYMENT = 0xF0;

	protected void makePayment(PaymentRequest request) {
		Intent intent = new Intent(this, FortumoActivity.class);
		intent.putExtra("displayString", request.displayString);
		intent.putExtra("productName", request.productName);
		intent.putExtra("serviceId", request.serviceId);
		intent.putExtra("appSecret", request.appSecret);
		intent.putExtra("consumable", request.consumable);
		startActivityForResult(intent, REQUEST_PAYMENT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_PAYMENT) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		PaymentResponse response = new PaymentResponse();
		if (resultCode == RESULT_OK)
			onPaymentSuccess(response);
		else if (resultCode == RESULT_CANCELED)
			onPaymentCanceled(response);
		else
			onPaymentFailed(response);
	}

	protected abstract void onPaymentCanceled(PaymentResponse response);

	protected abstract void onPaymentFailed(PaymentResponse response);

	protected abstract void onPaymentPending(PaymentResponse response);

	protected abstract void onPaymentSuccess(PaymentResponse response);
}
