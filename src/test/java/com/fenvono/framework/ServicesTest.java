/*
 * Checks the ad and service hooks the engine calls. AdMob, Greystripe, PlayHaven, Tapjoy and
 * OpenFeint are checked through their log tags, read with told, and Tapjoy points are checked as
 * calls to the engine.
 */
package com.fenvono.framework;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import com.tapjoy.TapjoyConnect;

import org.junit.Test;

public class ServicesTest extends GameCase {
	@Test
	public void adsShowAndHide() {
		start();
		// The banner is the second child of the game view's parent layout; it shows only after an
		// idle, and pausing the activity hides it again.
		View banner = ((ViewGroup) view.getParent()).getChildAt(1);
		view.androidAdMobShow();
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		view.androidAdMobHide();
		assertTrue(told("AdMob").startsWith("loadAd"));
		assertEquals(View.GONE, banner.getVisibility());
		view.androidAdMobShow();
		controller.pause();
		assertEquals(View.GONE, banner.getVisibility());

		view.androidStartGreystripeAd();
		assertEquals("initialize " + MassAndroidActivity.greystripeAppId, told("Greystripe"));
		// Asking whether the ad is ready logs nothing, and showing it logs a displayAd call.
		assertFalse(view.androidGreystripeIsReady());
		assertEquals("asked, not shown", "", told("Greystripe"));
		view.androidShowGreystripeAd();
		assertTrue(told("Greystripe").startsWith("displayAd"));
		view.androidPlayHaven("level_end");
		assertEquals("content request level_end", told("PlayHaven"));
		view.androidShowTapjoyOfferWall();
		assertTrue(told("Tapjoy").startsWith("showOffers " + MassAndroidActivity.tapjoyAppId));
	}

	@Test
	public void tapjoyPointsGoToTheEngineOneRequestAtATime() {
		start();
		TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(5);
		view.androidGetTapjoyPoints();
		view.androidGetTapjoyPoints();
		// Two requests in a row bring the 5 points only once.
		assertEquals("nativeAddTapjoyPoints(5)", engine());
		TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(3);
		controller.pause().resume();
		// After pause and resume the next fetch sends only the 3 new points, since the 5 were
		// spent.
		assertEquals("the 5 points were spent", "nativePauseApp(); nativeResumeApp(); nativeAddTapjoyPoints(3)", engine());

		view.tapjoyPointsActivated_ = true;
		view.getUpdatePointsFailed("offline");
		// Either failure callback clears tapjoyPointsActivated_.
		assertFalse(view.tapjoyPointsActivated_);
		view.tapjoyPointsActivated_ = true;
		view.getSpendPointsResponseFailed("Balance too low");
		assertFalse(view.tapjoyPointsActivated_);
	}

	@Test
	public void openFeint() {
		start();
		view.androidOpenFeintInit("key", "secret", "Game", "Pets");
		assertEquals("initialize Game key secret " + MassAndroidActivity.openFeintID, told("OpenFeint"));
		view.androidOpenFeintLaunchDashboard();
		assertEquals("Dashboard.open", told("OpenFeint"));
		view.androidOpenFeintSetHighScore("best", 120, "120 pts", false);
		assertEquals("score 120 \"120 pts\" on best new high score true", told("OpenFeint"));
		view.androidOpenFeintUnlockAchievement("master", 50, true);
		// At 50 nothing is logged, and 100 unlocks the achievement.
		assertEquals("", told("OpenFeint"));
		view.androidOpenFeintUnlockAchievement("master", 100, true);
		assertEquals("unlock master new true", told("OpenFeint"));
	}
}
