/*
 * Covers the three payment routes: market billing, Fortumo and PayPal. For each outcome it checks
 * which native purchase call the engine gets, and that an unknown product id fails or is ignored.
 * Payment screens are either run for real, with their result handed back through screenAnswers, or
 * answered directly with receiveResult.
 */
package com.fenvono.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.android.vending.billing.MarketBillingService;
import com.fortumo.android.FortumoActivity;
import com.paypal.android.MEP.PayPalActivity;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.math.BigDecimal;

public class PurchaseTest extends GameCase {
	/** The request's screen runs, and its answer goes back to the game, as the host does. */
	void screenAnswers(Intent request, Class<? extends Activity> screen) {
		// Builds and runs the screen from the request intent, then delivers its result code and
		// data back to the game activity against that same request.
		Activity shown = Robolectric.buildActivity(screen, request).setup().get();
		shadowOf(activity).receiveResult(request, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
	}

	@Test
	public void androidStorePurchase() {
		start();
		view.androidPurchaseProduct("pets_pack");
		// With no com.android.vending package the purchase fails at once. Once that package is
		// installed, the first request ends cancelled, and after completeNextPurchase the next one
		// closes.
		assertEquals("no store", "nativeInformOfFailedPurchase(pets_pack)", engine());
		PackageInfo market = new PackageInfo();
		market.packageName = "com.android.vending";
		shadowOf(activity.getPackageManager()).installPackage(market);
		view.androidPurchaseProduct("pets_pack");
		assertEquals("nativeCancelPurchase(pets_pack)", engine());
		MarketBillingService.completeNextPurchase();
		view.androidPurchaseProduct("pets_coins");
		assertEquals("nativeClosePurchase(pets_coins)", engine());
		view.androidPurchaseProduct("unknown");
		// On this route, an id outside the product table sends the engine nothing.
		assertEquals("", engine());

		activity.purchaseProductId_ = "pets_pack";
		((MassAndroidActivity) activity).sendAndroidStoreRequest();
		controller.destroy();
		// The request is sent and the activity destroyed before the looper runs, so the store's
		// posted answer must not reach the engine.
		assertFalse("the store's late answer is dropped", engine().contains("Purchase"));
	}

	@Test
	public void fortumoPurchase() {
		start();
		activity.purchaseProductId_ = "pets_pack";
		// RESULT_OK closes the purchase and RESULT_FIRST_USER fails it. The real FortumoActivity,
		// left alone, answers RESULT_CANCELED, which cancels it. Each launch carries the product's
		// name, id, service id and app secret from GameActivity's tables.
		for (int result : new int[] { Activity.RESULT_OK, Activity.RESULT_FIRST_USER, Activity.RESULT_CANCELED }) {
			activity.purchaseProductFortumo();
			Intent payment = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals("Pets Pack", payment.getStringExtra("displayString"));
			assertEquals("pets_pack", payment.getStringExtra("productName"));
			assertEquals("pets_pack_service", payment.getStringExtra("serviceId"));
			assertEquals("pets_pack_secret", payment.getStringExtra("appSecret"));
			if (result == Activity.RESULT_CANCELED)
				screenAnswers(payment, FortumoActivity.class);
			else
				shadowOf(activity).receiveResult(payment, result, null);
		}
		assertEquals("nativeClosePurchase(pets_pack); nativeInformOfFailedPurchase(pets_pack); nativeCancelPurchase(pets_pack)", engine());
		activity.purchaseProductId_ = "unknown";
		activity.purchaseProductFortumo();
		// An unknown id fails straight away.
		assertEquals("nativeInformOfFailedPurchase(unknown)", engine());
	}

	Intent paypalCheckout() throws Exception {
		activity.purchaseProductPaypal();
		// Drains the looper before the started activity is read.
		idle();
		ShadowActivity.IntentForResult checkout = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MassAndroidActivity.REQUEST_PAYPAL_CHECKOUT, checkout.requestCode);
		return checkout.intent;
	}

	void waitForPayPal() throws Exception {
		// Polls every 10 ms, up to 500 times (about five seconds), for initLibrary to raise the
		// flag.
		for (int i = 0; i < 500 && !activity._paypalLibraryInit; i++)
			Thread.sleep(10);
	}

	@Test
	public void paypalPurchase() throws Exception {
		start();
		activity.purchaseProductId_ = "pets_pack";
		activity.purchaseProductPaypal();
		// Before the PayPal library is up, a purchase fails instead of opening checkout.
		assertEquals("nativeInformOfFailedPurchase(pets_pack)", engine());
		waitForPayPal();

		Intent checkout = paypalCheckout();
		PayPalPayment payment = (PayPalPayment) checkout.getSerializableExtra("payment");
		assertEquals("USD", payment.currencyType);
		assertEquals(MassAndroidActivity.paypalRecipient, payment.recipient);
		// The subtotal is exactly 1.99, while the invoice prices equal new BigDecimal(1.99f), the
		// float's binary value, which differs from BigDecimal("1.99").
		assertEquals(new BigDecimal("1.99"), payment.subtotal);
		assertEquals(MassAndroidActivity.appName, payment.merchantName);
		assertEquals("Pets Pack", payment.description);
		PayPalInvoiceItem item = payment.invoiceData.getInvoiceItems().get(0);
		assertEquals("Pets Pack pets_pack 1", item.name + " " + item.id + " " + item.quantity);
		assertEquals(new BigDecimal(1.99f), item.unitPrice);
		assertEquals(new BigDecimal(1.99f), item.totalPrice);

		screenAnswers(checkout, PayPalActivity.class);
		// The checkout screen left alone cancels, and RESULT_OK with an empty intent closes.
		shadowOf(activity).receiveResult(paypalCheckout(), Activity.RESULT_OK, new Intent());
		assertEquals("nativeCancelPurchase(pets_pack); nativeClosePurchase(pets_pack)", engine());
		activity._paypalLibraryInit = false;
		// With the flag down, result code 2 fails the purchase and the library is started again,
		// which raises the flag.
		shadowOf(activity).receiveResult(checkout, 2, new Intent());
		assertEquals("nativeInformOfFailedPurchase(pets_pack)", engine());
		waitForPayPal();
		assertTrue("the library is started again", activity._paypalLibraryInit);

		activity.purchaseProductId_ = "unknown";
		activity.purchaseProductPaypal();
		assertEquals("nativeInformOfFailedPurchase(unknown)", engine());
	}
}
