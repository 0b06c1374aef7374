// Stand-in for OpenFeint: no OpenFeint server; initialize keeps the settings.
package com.openfeint.api;

import android.content.Context;
import android.util.Log;

public class OpenFeint {
	static OpenFeintSettings settings;

	public static void initialize(Context context, OpenFeintSettings settings, OpenFeintDelegate delegate) {
		OpenFeint.settings = settings;
		Log.i("OpenFeint", "initialize " + settings.name + " " + settings.key + " " + settings.secret + " " + settings.id);
	}
}
