/*
 * Sets up the game's activity on top of MassAndroidActivity. The native "game" library loads with
 * the class. onCreate runs the framework's own onCreate first, then fills the framework's fields:
 * data directories, store-product tables, a device-model flag, the accelerometer and the billing
 * objects. It then queues the Tapjoy start and builds the shop manager and the payment dialog.
 * initLibrary starts PayPal and raises _paypalLibraryInit, the flag PurchaseTest polls before a
 * PayPal checkout can open.
 */
package com.fenvono.shaolin.pets;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenvono.framework.MassAndroidActivity;
import com.fenvono.framework.PaymentDialog;
import com.fenvono.store.BillingService;
import com.paypal.android.MEP.PayPal;

/**
 * The game's activity: loads the engine and gives the framework what it reads from its subclass.
 */
public class GameActivity extends MassAndroidActivity {
	static {
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both paths end in "/", and the renderer later hands them to nativeCreateApp as they are.
		assetsDirectory = getFilesDir().getPath() + "/gameData/";
		dataDirectory = getFilesDir().getPath() + "/";

		// Each STORE_PRODUCT_ array is indexed by product and holds STORE_PRODUCT_NUMBER (2)
		// entries: index 0 is pets_pack and index 1 is pets_coins, whose empty Fortumo strings
		// leave it with an invisible Fortumo button in ScreensTest.
		STORE_PRODUCT_NUMBER = 2;
		STORE_PRODUCT_ID = new String[] { "pets_pack", "pets_coins" };
		STORE_PRODUCT_NAME = new String[] { "Pets Pack", "Bag of Coins" };
		STORE_PRODUCT_COST = new float[] { 1.99f, 0.99f };
		STORE_PRODUCT_FORTUMO_SERVICE_ID = new String[] { "pets_pack_service", "" };
		STORE_PRODUCT_FORTUMO_IN_APP_SECRET = new String[] { "pets_pack_secret", "" };
		STORE_PRODUCT_ANDROID_MARKET_ID = new String[] { "com.fenvono.shaolin.pets.pack", "com.fenvono.shaolin.pets.coins" };
		STORE_PRODUCT_ANDROID_MARKET_MANAGED_TYPE = new Managed[] { Managed.MANAGED, Managed.UNMANAGED };

		// The same test as MassRenderer's
		isXperiaPlay_ = Build.MODEL.regionMatches(true, 0, "R800", 0, 3) ||
				Build.MODEL.regionMatches(true, 0, "Z1i", 0, 2);

		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Stays false on a device with no accelerometer, since getDefaultSensor then returns null.
		isAccelerometerActive_ = mAccelerometer != null;

		// Created on the thread running onCreate, so every store answer that BillingService posts
		// to the observer runs there.
		mStoreHandler = new Handler();
		mStorePurchaseObserver = new MassPurchaseObserver(mStoreHandler);
		mBillingService = new BillingService(mStorePurchaseObserver);

		// Tapjoy setup is sent through the framework handler, so it runs on a later turn of that
		// handler's looper rather than inside onCreate.
		Message msg = handler.obtainMessage();
		msg.arg1 = HANDLER_INIT_TAPJOY;
		handler.sendMessage(msg);

		new NookShopManager(this);
		paymentDialog_ = new PaymentDialog(this, this);
	}

	@Override
	public void initLibrary() {
		PayPal.initWithAppID(this, paypalAppId, paypalEnvironment);
		_paypalLibraryInit = true;
	}
}
