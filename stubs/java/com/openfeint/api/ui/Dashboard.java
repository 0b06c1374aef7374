// Stand-in for OpenFeint's dashboard: there is no OpenFeint server to show.
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {
	public static void open() {
		Log.i("OpenFeint", "Dashboard.open");
	}
}
