// Stand-in for Fortumo's payment screen: there is no one to pay, so it closes unpaid (RESULT_CANCELED).
package com.fortumo.android;

import android.app.Activity;
import android.os.Bundle;

public class FortumoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
