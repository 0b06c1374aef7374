package com.fenvono.framework;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.fenvono.shaolin.pets.GameActivity;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startBuildsTheGameViewAndTheBanner() {
		GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(layout.getChildAt(0) instanceof MassGLSurfaceView);
		assertTrue(layout.getChildAt(1) instanceof AdView);
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Engine"))
			System.out.println("LOG " + item.msg);
	}
}
