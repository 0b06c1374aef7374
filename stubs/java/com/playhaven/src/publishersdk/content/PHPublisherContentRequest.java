// Stand-in for PlayHaven's content request: there is no content server, so send only logs the placement.
package com.playhaven.src.publishersdk.content;

import android.app.Activity;
import android.util.Log;

public class PHPublisherContentRequest {
	private final String placement;

	public PHPublisherContentRequest(Activity activity, String placement) {
		this.placement = placement;
	}

	public void send() {
		Log.i("PlayHaven", "content request " + placement);
	}
}
