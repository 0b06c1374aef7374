// Stand-in for AdMob's ad request.
package com.google.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
	final List<String> testDevices = new ArrayList<String>();

	public void addTestDevice(String deviceId) {
		testDevices.add(deviceId);
	}
}
