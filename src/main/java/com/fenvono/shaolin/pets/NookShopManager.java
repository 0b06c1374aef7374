/*
 * Links native code to the more-games screen. The constructor stores the activity and registers
 * itself as a static singleton, then runs native setup. After that, the static show and hide
 * methods start or finish the web activity on that activity's UI thread. Each of them logs a
 * warning and returns early if no manager or activity has been set.
 */
package com.fenvono.shaolin.pets;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class NookShopManager {
	private Activity m_activity = null;
	private static NookShopManager s_instance = null;
	
	private static final String TAG = "NOOK SHOP MANAGER";
	
	/**
	 * Called last in the constructor, after both fields are set, so the static show and hide
	 * methods already work if they are invoked during this call.
	 */
	private native synchronized void nativeCreateView();
	
	public NookShopManager(Activity activity) {		
		s_instance = this;
		m_activity = activity;
		this.nativeCreateView();
	}
	
	private Activity GetActivity() {
		return m_activity;
	}
	
	public static void ShowMoreGamesWebView() {
		if(s_instance == null) {
			Log.i(TAG, "Warning !! NookShopManager not initialized! ");
			return;
		}
		
		if(s_instance.GetActivity() == null) {
			Log.i(TAG, "Warning !! Activity not set! ");
			return;
		}

	
		s_instance.GetActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(s_instance.GetActivity(), NookMoreGamesActivity.class);
				s_instance.GetActivity().startActivity(intent);
			}
		});
		
	}
	
	
	
	public static void HideMoreGamesWebView() {
		Log.v("MassAndroid","HideMoreGamesWebView 1");
		
		if(s_instance == null) {
			Log.i(TAG, "Warning !! NookShopManager not initialized! ");
			return;
		}
		
		Log.v("MassAndroid","HideMoreGamesWebView 2");
		
		
		if(s_instance.GetActivity() == null) {
			Log.i(TAG, "Warning !! Activity not set! ");
			return;
		}
		
		Log.v("MassAndroid","HideMoreGamesWebView 3");

	
		s_instance.GetActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				NookMoreGamesActivity.close();
			}
		});
		
		Log.v("MassAndroid","HideMoreGamesWebView 4");
	}
	
}
