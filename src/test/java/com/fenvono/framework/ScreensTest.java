/*
 * Checks the engine's requests that open screens or read device state and what each answers back:
 * asset extraction, pop-ups, the loading indicator, URLs, orientation, connectivity, the payment
 * dialog and the more-games page. Dialogs appear only after the main looper runs, so the tests
 * idle before reading ShadowDialog.getLatestDialog.
 */
package com.fenvono.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvono.shaolin.pets.JavaScriptInterface;
import com.fenvono.shaolin.pets.NookMoreGamesActivity;
import com.fenvono.shaolin.pets.NookShopManager;
import com.fortumo.android.FortumoActivity;
import com.openfeint.api.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class ScreensTest extends GameCase {
	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void gameDataIsExtractedOnce() throws Exception {
		start();
		File pack = new File(MassAndroidActivity.assetsDirectory + "1.mp");
		pack.getParentFile().mkdirs();
		pack.createNewFile();
		view.androidCheckResourceFile("1.mp");
		// A zero-length file counts as not extracted and is copied again, while a file with
		// content is left as it is.
		assertEquals("an empty file is copied again", 844, pack.length());
		Files.write(pack.toPath(), "kept".getBytes());
		view.androidCheckResourceFile("1.mp");
		assertEquals("kept", read(pack));
		view.androidCheckResourceFile("split.dat");
		// split.dat is rebuilt from its parts, so the file holds the three parts' text in order.
		assertEquals("first part,second part,third part", read(new File(MassAndroidActivity.assetsDirectory + "split.dat")));
		assertFalse(activity.isFinishing());
		view.androidCheckResourceFile("missing.dat");
		// An asset that cannot be found finishes the activity.
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		// Destroy deletes the extracted gameData directory.
		assertFalse(pack.getParentFile().exists());
	}

	AlertDialog popUp(boolean cancel, boolean ok, boolean second) {
		// Arguments: pop-up id 7, title, message, then a show flag and a label for each of Cancel,
		// OK and More.
		view.androidStartPopUp(7, "Title", "Message", cancel, "Cancel", ok, "OK", second, "More");
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Title", shadowOf(dialog).getTitle());
		assertEquals("Message", shadowOf(dialog).getMessage());
		return dialog;
	}

	@Test
	public void engineRequests() {
		start();
		// Each pair is a button and the index sent back with pop-up id 7: neutral gives 1,
		// positive 0, negative -1.
		int[] answers = { AlertDialog.BUTTON_NEUTRAL, 1, AlertDialog.BUTTON_POSITIVE, 0, AlertDialog.BUTTON_NEGATIVE, -1 };
		for (int i = 0; i < answers.length; i += 2) {
			popUp(true, true, true).getButton(answers[i]).performClick();
			assertEquals("nativePopUpButton(7, " + answers[i + 1] + ")", engine());
		}
		AlertDialog okOnly = popUp(false, true, false);
		// With only the OK flag set, the positive button shows and the other two are GONE.
		assertEquals(View.VISIBLE, okOnly.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, okOnly.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
		assertEquals(View.GONE, okOnly.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

		view.androidShowLoadingIndicator();
		idle();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Loading...", shadowOf(loading).getMessage());
		view.androidHideLoadingIndicator();
		idle();
		// The indicator shows and hides only after the looper runs, hence an idle after each call.
		assertFalse(loading.isShowing());

		view.androidOpenUrl("http://games.example/");
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://games.example/"), browser.getData());

		view.androidChangeOrientation(0);
		// 0 asks for portrait and 1 for landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		view.androidChangeOrientation(1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

		assertTrue(view.androidIsOnline());
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// The game counts as online while an active network is reported, and a null active network
		// reads as offline.
		assertFalse(view.androidIsOnline());
	}

	PaymentDialog showPaymentDialog(String productId, String text) {
		// The product id is set before show(), since the dialog's text names that product.
		activity.purchaseProductId_ = productId;
		activity.paymentDialog_.show();
		assertEquals(text, ((TextView) activity.paymentDialog_.findViewById(R.id.textViewPayment)).getText().toString());
		return activity.paymentDialog_;
	}

	@Test
	public void paymentDialogHandsTheChoiceOn() {
		start();
		PaymentDialog dialog = showPaymentDialog("pets_pack", "Do you want to buy Pets Pack?");
		assertEquals(View.VISIBLE, dialog.imageButtonFortumo_.getVisibility());
		// Close cancels the purchase, the Fortumo button starts FortumoActivity and the PayPal
		// button here fails the purchase; each of them closes the dialog.
		dialog.close_.performClick();
		assertFalse(dialog.isShowing());
		assertEquals("nativeCancelPurchase(pets_pack)", engine());
		showPaymentDialog("pets_pack", "Do you want to buy Pets Pack?").imageButtonFortumo_.performClick();
		assertFalse(dialog.isShowing());
		assertEquals(FortumoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		showPaymentDialog("pets_coins", "Do you want to buy Bag of Coins?").imageButtonPaypal_.performClick();
		assertFalse(dialog.isShowing());
		assertEquals("nativeInformOfFailedPurchase(pets_coins)", engine());

		showPaymentDialog("pets_coins", "Do you want to buy Bag of Coins?");
		// pets_coins, whose Fortumo strings in GameActivity are empty, gets an INVISIBLE Fortumo
		// button, not a GONE one.
		assertEquals("no Fortumo service", View.INVISIBLE, dialog.imageButtonFortumo_.getVisibility());
	}

	@Test
	public void moreGamesPageOpensAndCloses() {
		start();
		// The static call starts NookMoreGamesActivity, which the test builds from that intent.
		// Its WebView, the content view's first child, has JavaScript on and an "Android" object
		// of type JavaScriptInterface, and the static hide call finishes the page.
		NookShopManager.ShowMoreGamesWebView();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		NookMoreGamesActivity page = Robolectric.buildActivity(NookMoreGamesActivity.class, intent).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(shadowOf(web).getJavascriptInterface("Android") instanceof JavaScriptInterface);
		assertEquals("https://games.example/nook/gmg.php?go=doodle_fit1", shadowOf(web).getLastLoadedUrl());
		NookShopManager.HideMoreGamesWebView();
		assertTrue(page.isFinishing());
	}
}
