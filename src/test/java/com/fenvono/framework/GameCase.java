package com.fenvono.framework;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvono.shaolin.pets.GameActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

/** Starts GameActivity as the launcher does and reads what the engine and the services were told. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
	ActivityController<GameActivity> controller;
	GameActivity activity;
	MassGLSurfaceView view;

	/** Returns what the engine was told on the way. */
	String start() {
		// setup() takes the activity through create, start, resume and visible.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		view = activity.mGLView;
		return engine();
	}

	static void idle() {
		// Posted work such as dialogs and handler messages only runs when the paused main looper
		// is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The messages logged under the tag ("Engine": the engine's calls) since the last look, after idling. */
	static String told(String tag) {
		idle();
		StringBuilder said = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			said.append(said.length() == 0 ? "" : "; ").append(item.msg);
		// Clearing makes each call report only what was logged since the previous one.
		ShadowLog.clear();
		return said.toString();
	}

	static String engine() {
		return told("Engine");
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		// A Class owner reads a static field; any other owner reads a field declared on its own
		// class, not an inherited one.
		Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}
}
