/*
 * Checks that start() makes the three create calls in order and places the game view in a layout
 * that is the content view's first child, with an AdView after it.
 */
package com.fenvono.framework;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.google.ads.AdView;

import org.junit.Test;

public class StartTest extends GameCase {
	@Test
	public void startBuildsTheGameViewAndTheBanner() {
		assertEquals("NookShopManager.nativeCreateView(); nativeCreateAudio(); nativeCreateView()", start());
		ViewGroup layout = (ViewGroup) view.getParent();
		assertSame(layout, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(layout.getChildAt(1) instanceof AdView);
	}
}
