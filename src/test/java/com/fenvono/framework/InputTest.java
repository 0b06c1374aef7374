/*
 * Checks that each of these reaches the native engine as the expected calls, read back as text
 * through engine(): lifecycle changes, back presses, touches, keys, accelerometer events and
 * renderer callbacks. Sensors are added and the device model is set before start(), because
 * onCreate reads both.
 */
package com.fenvono.framework;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

public class InputTest extends GameCase {
	/**
	 * The application's SensorManager; the listener checks below see the activity registered on
	 * it.
	 */
	final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);

	/** One event with a pointer (id, x, y) for each triple. */
	void touch(int action, int... pointers) {
		// Each pointer takes three ints, so touch(ACTION_DOWN, 0, 10, 20) builds one pointer with
		// id 0 at (10, 20), and six ints build two pointers.
		int count = pointers.length / 3;
		PointerProperties[] properties = new PointerProperties[count];
		PointerCoords[] coords = new PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new PointerProperties();
			properties[i].id = pointers[3 * i];
			coords[i] = new PointerCoords();
			coords[i].x = pointers[3 * i + 1];
			coords[i].y = pointers[3 * i + 2];
		}
		// The overload that takes pointer properties and coordinates: meta, button state, device,
		// edge flags, source and flags are all 0, and both precisions are 1.
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	void key(int code, int meta) {
		// A down then an up make one press, and the meta state goes with both events.
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, code, 0, meta));
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, code, 0, meta));
	}

	static AlertDialog quitDialog() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Are you sure you want to quit?", shadowOf(dialog).getMessage());
		return dialog;
	}

	@Test
	public void lifecycleReachesRendererAndSensors() {
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		start();
		controller.pause();
		assertEquals("nativePauseApp()", engine());
		// Pausing unregisters the activity as a sensor listener, and resuming registers it again.
		assertFalse(shadowOf(sensors).hasListener(activity));
		controller.resume();
		assertEquals("nativeResumeApp()", engine());
		assertTrue(shadowOf(sensors).hasListener(activity));
		// Losing and regaining focus gives the focus pair, not the app pair; after a real pause,
		// focus gain alone sends nativeResumeApp.
		controller.windowFocusChanged(false).windowFocusChanged(true);
		assertEquals("nativePauseFocusApp(); nativeResumeFocusApp()", engine());
		controller.pause().windowFocusChanged(true);
		assertEquals("nativePauseApp(); nativeResumeApp()", engine());
		controller.stop().destroy();
		// Stop and destroy together give a pause then nativeDone, and massAudio_ is dropped; a
		// later view onResume builds the audio again.
		assertEquals("nativePauseApp(); nativeDone()", engine());
		assertNull(view.massAudio_);
		view.onResume();
		assertEquals("rebuilt after destroy", "nativeCreateAudio()", engine());
	}

	@Test
	public void backAsksToQuitAndNoResumes() {
		start();
		// Back pauses the engine and shows the quit dialog. No resumes it and keeps the activity,
		// cancelling the dialog does the same, and Yes finishes the activity.
		key(KeyEvent.KEYCODE_BACK, 0);
		assertEquals("nativePauseApp()", engine());
		quitDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("nativeResumeApp()", engine());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		quitDialog().cancel();
		assertEquals("dismissed with back", "nativePauseApp(); nativeResumeApp()", engine());
		activity.onBackPressed();
		quitDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Drains queued work before isFinishing is read.
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void touchesReachTheEngine() {
		start();
		touch(ACTION_DOWN, 0, 10, 20);
		touch(ACTION_MOVE, 0, 15, 25);
		// 1 << ACTION_POINTER_INDEX_SHIFT puts index 1 into the action, so only the second pointer
		// (id 1) begins or ends, and id 0 stays open.
		touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 0, 15, 25, 1, 50, 60);
		touch(ACTION_POINTER_UP | 1 << ACTION_POINTER_INDEX_SHIFT, 0, 15, 25, 1, 55, 65);
		touch(ACTION_UP, 0, 15, 25);
		touch(ACTION_DOWN, 2, 5, 5);
		touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 2, 5, 5, 3, 6, 6);
		touch(ACTION_CANCEL, 2, 5, 5, 3, 6, 6);
		// The ended call for id 1 carries (50, 60) from its begin, not the (55, 65) of the up
		// event; a cancel ends every pointer in the event, in pointer order.
		assertEquals("nativeTouchBegun(0, 10, 20); nativeTouchMoved(0, 15, 25); nativeTouchBegun(1, 50, 60); "
				+ "nativeTouchEnded(1, 50, 60); nativeTouchEnded(0, 15, 25); nativeTouchBegun(2, 5, 5); nativeTouchBegun(3, 6, 6); "
				+ "nativeTouchCancelled(2, 5, 5); nativeTouchCancelled(3, 6, 6)", engine());
	}

	@Test
	public void touchRules() {
		start();
		touch(ACTION_DOWN, 0, 1, 1);
		touch(ACTION_DOWN, 0, 1, 1);
		// An identical down on an open touch is dropped, while a down at a new spot cancels the
		// open touch and begins a new one.
		assertEquals("repeated down dropped", "nativeTouchBegun(0, 1, 1)", engine());
		touch(ACTION_DOWN, 0, 2, 2);
		assertEquals("down on an open touch", "nativeTouchCancelled(0, 1, 1); nativeTouchBegun(0, 2, 2)", engine());
		touch(ACTION_MOVE, 3, 7, 8);
		touch(ACTION_UP, 4, 9, 9);
		// A move or up with no open touch first begins that touch, and the up then ends it at (-1,
		// -1).
		assertEquals("no open touch", "nativeTouchBegun(3, 7, 8); nativeTouchMoved(3, 7, 8); nativeTouchBegun(4, 9, 9); nativeTouchEnded(4, -1, -1)", engine());
		touch(ACTION_DOWN, 16, 1, 1);
		touch(ACTION_DOWN, -1, 1, 1);
		// Only ids 0 to 15 are passed on, so 16 and -1 send nothing.
		assertEquals("ids outside 0..15", "", engine());
	}

	@Test
	public void xperiaPlayKeysAndDevice() {
		// "R800i" shares its first three letters, ignoring case, with "R800", so onCreate sets
		// isXperiaPlay_.
		ShadowBuild.setModel("R800i");
		start();
		int[] codes = { KeyEvent.KEYCODE_DPAD_LEFT, 37, KeyEvent.KEYCODE_DPAD_UP, 38, KeyEvent.KEYCODE_DPAD_RIGHT, 39,
				KeyEvent.KEYCODE_DPAD_DOWN, 40, KeyEvent.KEYCODE_DPAD_CENTER, 13, KeyEvent.KEYCODE_BUTTON_X, 88,
				KeyEvent.KEYCODE_BUTTON_Y, 89, KeyEvent.KEYCODE_BUTTON_START, 8, KeyEvent.KEYCODE_BUTTON_SELECT, 16,
				KeyEvent.KEYCODE_BUTTON_L1, 122, KeyEvent.KEYCODE_BUTTON_R1, 123, KeyEvent.KEYCODE_BACK, 79 };
		for (int i = 0; i < codes.length; i += 2) {
			// Three events give one nativeKeyDown and one nativeKeyUp, so one of the two downs is
			// not passed on. With ALT on, each key reaches the engine as the number paired with it
			// in codes: DPAD_LEFT as 37, BACK as 79.
			activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, codes[i], 1, KeyEvent.META_ALT_ON));
			key(codes[i], KeyEvent.META_ALT_ON);
			assertEquals("nativeKeyDown(" + codes[i + 1] + "); nativeKeyUp(" + codes[i + 1] + ")", engine());
		}
		view.mRenderer.onSurfaceCreated(null, null);
		// On this model the engine call from onSurfaceCreated ends with DEVICE_XPERIA_PLAY instead
		// of DEVICE_DEFAULT.
		assertTrue(engine().endsWith("DEVICE_XPERIA_PLAY)"));
		key(KeyEvent.KEYCODE_BACK, 0);
		// Back without ALT still asks to quit, even on this model.
		quitDialog();
	}

	@Test
	public void otherModelsLeaveKeysAlone() {
		start();
		// On any other model a game-pad key sends the engine nothing.
		key(KeyEvent.KEYCODE_BUTTON_X, 0);
		assertEquals("", engine());
	}

	@Test
	public void accelerometerReachesTheEngine() {
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		start();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 1, 2, 3 }).build());
		// Here (1, 2, 3) arrives as (-0.1, 0.2, 0.3): each value is scaled by a tenth and x is
		// negated.
		assertEquals("nativeAccelerate(-0.1, 0.2, 0.3)", engine());
	}

	@Test
	public void rendererCallsReachTheEngine() {
		start();
		String files = activity.getFilesDir().getPath();
		// The GL arguments may be null, and the create call carries the two directories
		// GameActivity set plus the device kind.
		view.mRenderer.onSurfaceCreated(null, null);
		view.mRenderer.onSurfaceChanged(null, 480, 320);
		view.mRenderer.onDrawFrame(null);
		assertEquals("nativeCreateApp(" + files + "/gameData/, " + files + "/, DEVICE_DEFAULT); nativeResize(480, 320); nativeRender()", engine());
	}
}
