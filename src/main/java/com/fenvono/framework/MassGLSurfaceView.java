/*
 * Hosts the native game on a GL surface. The constructor sets up MassAudio, calls
 * nativeCreateView, then installs a MassRenderer, whose callbacks drive the native app on the GL
 * thread. Key and touch events are filtered here and forwarded to native methods, with per-key
 * state in isKeyPressed and per-pointer state in androidTouch_, so repeated or duplicate events
 * are dropped or turned away. Most android* methods pass straight to the activity. Lifecycle and
 * focus calls coordinate the renderer and audio; onDestroy nulls both, and the other handlers
 * check that to skip work or rebuild.
 */
package com.fenvono.framework;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

public class MassGLSurfaceView extends GLSurfaceView implements TapjoyNotifier, TapjoySpendPointsNotifier
{
	/**
	 * Size of androidTouch_; setTouch drops pointer ids below 0 or at 16 and above.
	 */
	public static final int ANDROID_TOUCH_SIZE_MAX = 16;
	/**
	 * Bounds isKeyPressed; onKeyDown and onKeyUp ignore negative codes and codes at or above this
	 * value.
	 */
	public static final int KEY_CODE_MAX = 200;
	/**
	 * Held flags indexed by Android key code, set on key-down and cleared on key-up, so an
	 * auto-repeated key-down is passed on to default handling instead of reaching native code
	 * again.
	 */
	public boolean[] isKeyPressed = new boolean[KEY_CODE_MAX];
	
	public MassAndroidActivity activity_;
	MassRenderer mRenderer;
	public MassAudio massAudio_;
	
	/**
	 * One slot per pointer id, holding the last state and position forwarded to native code for
	 * that id.
	 */
	AndroidTouch[] androidTouch_;
	
	/**
	 * True while a point query or spend round trip is pending. It is cleared by either failure
	 * callback, by either spend callback, or by getUpdatePoints when nothing is credited.
	 */
	boolean tapjoyPointsActivated_;
	/**
	 * Wall-clock milliseconds taken at construction.
	 */
	long basicTime_;
	
	public MassGLSurfaceView(Context context, MassAndroidActivity _activity)
	{
		super(context);		
		
		for (int i = 0; i < KEY_CODE_MAX; i++)
			isKeyPressed[i] = false;
		
		activity_ = _activity;
		
		// Only with isXperiaPlay_ set can the view take focus in touch mode, which keeps it
		// receiving the key events that onKeyDown and onKeyUp forward.
		if (activity_.isXperiaPlay_)
			setFocusableInTouchMode(true);
		
		androidTouch_ = new AndroidTouch[ANDROID_TOUCH_SIZE_MAX];
		
		for (int i = 0; i < ANDROID_TOUCH_SIZE_MAX; i++)
			androidTouch_[i] = new AndroidTouch();
		
		tapjoyPointsActivated_ = false;
		
		// onResume repeats this same audio setup, with 10 passed to initSounds, if onDestroy has
		// released it.
		massAudio_ = new MassAudio(activity_);
		massAudio_.initSounds(context, 10);
		
		// Runs before setRenderer starts the GL thread, so the native view exists before any
		// renderer callback reaches native code.
		nativeCreateView();
		
		// On models whose name starts with this prefix, an 8-8-8-8 RGBA config with a 16-bit depth
		// buffer and no stencil is requested. GLSurfaceView accepts a config chooser only before
		// setRenderer, which this order keeps.
		if (Build.MODEL.startsWith("GT-I9100"))
			setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		
		mRenderer = new MassRenderer(activity_);
		setRenderer(mRenderer);
		
		basicTime_ = System.currentTimeMillis();
	}
	
	public void androidCheckResourceFile(final String _file)
	{
		activity_.androidCheckResourceFile(_file);
	}
	
	public void androidChangeOrientation(final int _orientation)
	{
		activity_.androidChangeOrientation(_orientation);
	}
	
	/**
	 * These synchronized wrappers share this view's monitor with setTouch and accelerate, so none
	 * of them runs while another thread is inside one of those.
	 */
	public synchronized void androidStartGreystripeAd()
	{
		activity_.androidStartGreystripeAd();
	}
	
	public synchronized void androidShowGreystripeAd()
	{
	    activity_.androidShowGreystripeAd();
	}
	
	public synchronized boolean androidIsAdClose()
	{
		return activity_.androidIsAdClose();
	}
	
	public synchronized boolean androidIsOnline()
	{		
		return activity_.androidIsOnline();
	}
	
	/**
	 * Does not consult the activity: it logs and returns System.currentTimeMillis().
	 */
	public synchronized long androidIsPlayHavenReady()
	{
		Log.v("MassAndroid", "androidIsPlayHavenReady: " + System.currentTimeMillis());
		return System.currentTimeMillis();
	}
	
	public synchronized boolean androidGreystripeIsReady()
	{
		return activity_.androidGreystripeIsReady();
	}
	
	public synchronized void androidAdMobShow()
	{
		activity_.androidAdMobShow();
	}
	
	public synchronized void androidAdMobHide()
	{
		activity_.androidAdMobHide();
	}
	
	public void androidShowTapjoyOfferWall()
	{
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}
	
	/**
	 * Allows only one query at a time. The flag stays set until a callback below clears it, so
	 * calls made while a query is pending, such as the one from each onResume, do nothing.
	 */
	public void androidGetTapjoyPoints()
	{
		if (!tapjoyPointsActivated_)
		{
			tapjoyPointsActivated_ = true;
			TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		}
	}
	
	/**
	 * Always reports true.
	 */
	public boolean androidCanMakePayments()
	{
		return true;
	}

	public void androidPlayHaven(final String _id)
	{
		activity_.androidPlayHaven(_id);
	}
	
	public void androidPurchaseProduct(final String _id)
	{
		activity_.androidPurchaseProduct(_id);
	}

	public void androidShowLoadingIndicator()
	{
		activity_.androidShowLoadingIndicator();
	}

	public void androidHideLoadingIndicator()
	{
		activity_.androidHideLoadingIndicator();
	}
	
	
	public void androidOpenFeintInit(String key, String secret, String moduleProductName, String moduleDisplayName)
	{
		activity_.androidOpenFeintInit(key, secret, moduleProductName, moduleDisplayName);
	}

	public void androidOpenFeintLaunchDashboard()
	{
		activity_.androidOpenFeintLaunchDashboard();
	}

	public void androidOpenFeintSetHighScore(String leaderboardID, long score, String displayText, boolean silent)
	{
		activity_.androidOpenFeintSetHighScore(leaderboardID, score, displayText, silent);
	}

	public void androidOpenFeintUnlockAchievement(String achievementID, double percentComplete,
			boolean showNotification)
	{
		activity_.androidOpenFeintUnlockAchievement(achievementID, percentComplete, showNotification);
	}
	
	public void androidOpenUrl(final String _url)
	{
		activity_.androidOpenUrl(_url);
	}
	
	public void androidStartPopUp(final int _id, final String _title, final String _message, final boolean _hasFirstButton, final String _first, final boolean _hasSecondButton, final String _second, final boolean _hasThirdButton, final String _third)
	{
		activity_.androidStartPopUp(_id, _title, _message, _hasFirstButton, _first, _hasSecondButton, _second, _hasThirdButton, _third);
	}
	
	public void popUpButton(int _popUpId, int _buttonId)
	{
		nativePopUpButton(_popUpId, _buttonId);
	}
	
	public synchronized void accelerate(float x, float y, float z)
	{
		nativeAccelerate(x, y, z);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Keys are handled only when isXperiaPlay_ is set and the code fits isKeyPressed.
		// Returning false lets the default key handling run.
		if (activity_.isXperiaPlay_ && keyCode >= 0 && keyCode < KEY_CODE_MAX)
		{
			// A key already marked held is a repeat. Returning false hands it to default handling
			// instead of sending a second nativeKeyDown.
			if (isKeyPressed[keyCode])
				return false;
			
			isKeyPressed[keyCode] = true;
			
			if (keyCode == KeyEvent.KEYCODE_HOME)
				Log.v("MassAndroid", "KEYCODE_HOME: " + keyCode);
			
			// Each recognized key maps to a fixed code for native code. Unmatched keys return
			// false but stay marked in isKeyPressed until their key-up clears them.
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_DPAD_DOWN: nativeKeyDown(40); break;
				case KeyEvent.KEYCODE_DPAD_LEFT: nativeKeyDown(37); break;
				case KeyEvent.KEYCODE_DPAD_RIGHT: nativeKeyDown(39); break;
				case KeyEvent.KEYCODE_DPAD_UP: nativeKeyDown(38); break;
				case KeyEvent.KEYCODE_DPAD_CENTER: nativeKeyDown(13); break;
				case KeyEvent.KEYCODE_BUTTON_X: nativeKeyDown(88); break;
				case KeyEvent.KEYCODE_BUTTON_Y: nativeKeyDown(89); break;
				case KeyEvent.KEYCODE_BUTTON_START: nativeKeyDown(8); break;
				case KeyEvent.KEYCODE_BUTTON_SELECT: nativeKeyDown(16); break;
				case KeyEvent.KEYCODE_BUTTON_L1: nativeKeyDown(122); break;
				case KeyEvent.KEYCODE_BUTTON_R1: nativeKeyDown(123); break;
				
				// back with alt held is the circle button
				case KeyEvent.KEYCODE_BACK:
					// Without Alt, a back key-down is still consumed and sends nothing; the plain
					// back action happens on key-up.
					if (event.isAltPressed())
						nativeKeyDown(79);
					break;
				
				default : return false;
			}
			
			return true;
		}
		else return false;
	}	
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (activity_.isXperiaPlay_ && keyCode >= 0 && keyCode < KEY_CODE_MAX)
		{
			// Cleared before the switch, so even unmapped keys are released for their next
			// key-down.
			isKeyPressed[keyCode] = false;
			
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_DPAD_DOWN: nativeKeyUp(40); break;
				case KeyEvent.KEYCODE_DPAD_LEFT: nativeKeyUp(37); break;
				case KeyEvent.KEYCODE_DPAD_RIGHT: nativeKeyUp(39); break;
				case KeyEvent.KEYCODE_DPAD_UP: nativeKeyUp(38); break;
				case KeyEvent.KEYCODE_DPAD_CENTER: nativeKeyUp(13); break;
				case KeyEvent.KEYCODE_BUTTON_X: nativeKeyUp(88); break;
				case KeyEvent.KEYCODE_BUTTON_Y: nativeKeyUp(89); break;
				case KeyEvent.KEYCODE_BUTTON_START: nativeKeyUp(8); break;
				case KeyEvent.KEYCODE_BUTTON_SELECT: nativeKeyUp(16); break;
				case KeyEvent.KEYCODE_BUTTON_L1: nativeKeyUp(122); break;
				case KeyEvent.KEYCODE_BUTTON_R1: nativeKeyUp(123); break;
				
				case KeyEvent.KEYCODE_BACK:
					// Back with Alt sends the same native code as on key-down. Plain back calls
					// the activity's onBackPressed here, because onKeyDown consumed the key-down.
					if (event.isAltPressed())
						nativeKeyUp(79);
					else
						activity_.onBackPressed();
					break;
				
				default : return false;
			}
			
			return true;
		}
		else return false;
	}

	enum AndroidTouchState
	{
		NONE, DOWN, MOVE, UP, CANCEL
	}
	
	/**
	 * Per-pointer record. counter_ is the time in milliseconds at which setTouch last sent a begin
	 * for the slot. active_ marks slots reached by the current onTouchEvent.
	 */
	public class AndroidTouch
	{
		public long counter_;
		public int id_;
		public float x_;
		public float y_;
		public AndroidTouchState state_;
		public boolean active_;
		
		public AndroidTouch()
		{
			counter_ = 0;
			id_ = -1;
			x_ = -1.0f;
			y_ = -1.0f;
			state_ = AndroidTouchState.NONE;
			active_ = false;
		}
	}
	
	/**
	 * Turns one pointer's event into native begun, moved, ended or cancelled calls and keeps
	 * androidTouch_[_id] in step. An event equal to the last one forwarded is dropped. A MOVE, UP
	 * or CANCEL for a slot not in DOWN or MOVE gets a nativeTouchBegun first, so native code sees
	 * a begin before any later call for that id.
	 */
	public synchronized void setTouch(int _id, AndroidTouchState _state, float x, float y)
	{
		if ( _id < 0 || _id >= ANDROID_TOUCH_SIZE_MAX )
			return;
		
		switch (_state)
		{
		case DOWN:
			// A repeated down at the same spot is ignored. If the slot is still live, its old
			// touch is cancelled at the stored position before the new begin, so native code never
			// gets two begins without an end between them.
			if ( androidTouch_[_id].state_ == AndroidTouchState.DOWN &&
					androidTouch_[_id].x_ == x &&
					androidTouch_[_id].y_ == y )
				break;
			
			if ( androidTouch_[_id].state_ != AndroidTouchState.NONE )
				nativeTouchCancelled(_id, androidTouch_[_id].x_, androidTouch_[_id].y_);
			
			androidTouch_[_id].state_ = _state;
			androidTouch_[_id].x_ = x;
			androidTouch_[_id].y_ = y;
			androidTouch_[_id].counter_ = System.currentTimeMillis();
			
			nativeTouchBegun(_id, androidTouch_[_id].x_, androidTouch_[_id].y_);
			break;
		case MOVE:
			// ACTION_MOVE reports every pointer. For example, if pointer 0 is in MOVE at (10,20)
			// and the event reports it at (10,20) again, only the other pointers reach
			// nativeTouchMoved.
			if ( androidTouch_[_id].state_ == AndroidTouchState.MOVE &&
					androidTouch_[_id].x_ == x &&
					androidTouch_[_id].y_ == y )
				break;
			
			if ( androidTouch_[_id].state_ != AndroidTouchState.DOWN &&
					androidTouch_[_id].state_ != AndroidTouchState.MOVE )
			{
				nativeTouchBegun(_id, x, y);
				androidTouch_[_id].counter_ = System.currentTimeMillis();
			}
			
			androidTouch_[_id].state_ = _state;
			
			if (activity_.isXperiaPlay_)
			{
				androidTouch_[_id].x_ = x;
				androidTouch_[_id].y_ = y;
				
				nativeTouchMoved(_id, androidTouch_[_id].x_, androidTouch_[_id].y_);
			}
			else
			{
				androidTouch_[_id].x_ = x;
				androidTouch_[_id].y_ = y;
				
				nativeTouchMoved(_id, androidTouch_[_id].x_, androidTouch_[_id].y_);
			}
			break;
		case UP:
			// An UP or CANCEL on a slot already in NONE at the same position is dropped. The state
			// returns to NONE, which the next DOWN requires to avoid a cancel.
			if ( androidTouch_[_id].state_ == AndroidTouchState.NONE &&
					androidTouch_[_id].x_ == x &&
					androidTouch_[_id].y_ == y )
				break;
			
			// nativeTouchEnded below reports the stored x_ and y_, the last position forwarded for
			// this id, not this event's x and y.
			if ( androidTouch_[_id].state_ != AndroidTouchState.DOWN &&
					androidTouch_[_id].state_ != AndroidTouchState.MOVE )
			{
				nativeTouchBegun(_id, x, y);
				androidTouch_[_id].counter_ = System.currentTimeMillis();
			}
			
			androidTouch_[_id].state_ = AndroidTouchState.NONE;
			
			nativeTouchEnded(_id, androidTouch_[_id].x_, androidTouch_[_id].y_);
			break;
		case CANCEL:
			if ( androidTouch_[_id].state_ == AndroidTouchState.NONE &&
					androidTouch_[_id].x_ == x &&
					androidTouch_[_id].y_ == y )
				break;
			
			if ( androidTouch_[_id].state_ != AndroidTouchState.DOWN &&
					androidTouch_[_id].state_ != AndroidTouchState.MOVE )
			{
				nativeTouchBegun(_id, x, y);
				androidTouch_[_id].counter_ = System.currentTimeMillis();
			}
			
			androidTouch_[_id].state_ = AndroidTouchState.NONE;
			
			nativeTouchCancelled(_id, androidTouch_[_id].x_, androidTouch_[_id].y_);
			break;
		default:
			break;
		}
		
		// Set even when the event was dropped as a duplicate; onTouchEvent clears every flag
		// first, so afterwards only the slots this event reached are marked.
		androidTouch_[_id].active_ = true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{		
		int pointerCount = 0;
		int ptrIndex = 0;
		int ptrId = 0;
		
		for (int i = 0; i < ANDROID_TOUCH_SIZE_MAX; i++)
			androidTouch_[i].active_ = false;
		    
		pointerCount = event.getPointerCount();
		int action = event.getAction();
				
		switch (action & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			// The pointer index comes from the action's index bits. For example, a second finger
			// going down yields ACTION_POINTER_DOWN with index 1.
			ptrIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			
			// The id, not the index, picks the slot, because an id stays with its finger while
			// indexes shift as other fingers lift.
			ptrId = event.getPointerId( ptrIndex );
			
			setTouch(ptrId, AndroidTouchState.DOWN, event.getX( ptrIndex ), event.getY( ptrIndex ));
			break;
		case MotionEvent.ACTION_MOVE:
			// Every pointer is passed on, and setTouch drops those whose position is unchanged.
			for (int i = 0; i < pointerCount; i++)
			{
				ptrId = event.getPointerId( i );
				setTouch(ptrId, AndroidTouchState.MOVE, event.getX( i ), event.getY( i ));
			}
			break;
		case MotionEvent.ACTION_UP:
			ptrIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			
			ptrId = event.getPointerId( ptrIndex );
			
			setTouch(ptrId, AndroidTouchState.UP, event.getX( ptrIndex ), event.getY( ptrIndex ));
			break;
		case MotionEvent.ACTION_CANCEL:
		// Cancel and outside reach native code as touch-cancelled, for every pointer they carry.
		case MotionEvent.ACTION_OUTSIDE:
			for (int i = 0; i < pointerCount; i++)
			{
				ptrId = event.getPointerId( i );
				setTouch(ptrId, AndroidTouchState.CANCEL, event.getX( i ), event.getY( i ));
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			ptrIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			
			ptrId = event.getPointerId( ptrIndex );
			
			setTouch(ptrId, AndroidTouchState.DOWN, event.getX( ptrIndex ), event.getY( ptrIndex ));
			break;
		case MotionEvent.ACTION_POINTER_UP:
			ptrIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			
			ptrId = event.getPointerId( ptrIndex );
			
			setTouch(ptrId, AndroidTouchState.UP, event.getX( ptrIndex ), event.getY( ptrIndex ));
			break;
		}
				
		// Always consumes the event, so the rest of the gesture keeps arriving here.
		return true;
	}
	
	@Override
    public void onPause()
    {
    	// Does nothing after onDestroy has nulled mRenderer. Otherwise it pauses the GL thread,
    	// sends MassAudio the same two actions that onDestroy uses, then pauses the native app.
    	if (mRenderer != null)
    	{
    		super.onPause();
    		
    		massAudio_.androidThemePlayerAction(1);
    		massAudio_.androidSoundManagerAction(2);
    		
    		mRenderer.onPause();
    	}
    }
	
	@Override
    public void onResume()
    {
    	// Each resume starts a point query unless one is already pending.
    	androidGetTapjoyPoints();
    	
    	// After onDestroy the renderer is rebuilt and the GL thread resumed (a view takes
    	// setRenderer only once, so the new surface creates the app again), and audio is rebuilt
    	// if it was released.
    	if (mRenderer == null)
    	{
    		mRenderer = new MassRenderer(activity_);
    		super.onResume();
    		
	    	if (massAudio_ == null)
	    	{
	    		massAudio_ = new MassAudio(activity_);
				massAudio_.initSounds(activity_, 10);
	    	}
    	}
    	else
    	{
    		// With a live renderer, the GL thread resumes first, then the native app.
    		super.onResume();
    		mRenderer.onResume();
    	}
    }
    
    public void onPauseFocus()
    {
    	// Does nothing after onDestroy. It records the loss of focus on the activity before
    	// pausing the native app for focus.
    	if (mRenderer != null)
    	{
    		activity_.isFocused_ = false;
    		
    		mRenderer.onPauseFocus();
    	}
    }
    
    public void onResumeFocus()
    {
    	if (mRenderer != null)
    	{
	    	// If the activity is still flagged as paused when focus returns, the full onResume
	    	// runs instead of the focus-only resume. Either way the theme player then gets action
	    	// 2.
	    	if (activity_.isPaused_)
	    		onResume();
	    	else
	    		mRenderer.onResumeFocus();
	    	
	    	activity_.isFocused_ = true;
	    	
	    	massAudio_.androidThemePlayerAction(2);
    	}
    }
    
    public void onDestroy()
    {
		// Expects a live renderer and audio, as after construction or onResume. The native app is
		// paused and the audio is stopped and cleaned up before the native side finishes. The
		// nulls set below are what the pause and focus handlers check to do nothing, and what
		// onResume checks to rebuild.
		mRenderer.onPause();
		massAudio_.androidThemePlayerAction(1);
		massAudio_.androidSoundManagerAction(2);
		massAudio_.cleanup();
		
		// shut down the native renderer
    	mRenderer.onDestroy();
    	
    	mRenderer = null;
    	massAudio_ = null;
    }
    
    public void renderFrame()
    {
    	// Queues one onDrawFrame call on the GL thread through GLSurfaceView.requestRender.
    	super.requestRender();
    }

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal)
	{
		// A nonzero balance is offered to native code. If native code accepts it, the same amount
		// is spent through TapjoyConnect and the flag stays set until a spend callback. For
		// example, a balance of 50 leads to nativeAddTapjoyPoints(50), then spendTapPoints(50). A
		// zero balance or a refusal ends the round trip here.
		if (pointTotal != 0)
		{
			if (nativeAddTapjoyPoints(pointTotal))
				TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, this);
			else
				tapjoyPointsActivated_ = false;
		}
		else
			tapjoyPointsActivated_ = false;
	}
	@Override
	public void getUpdatePointsFailed(String error)
	{
		// Clearing the flag lets the next onResume query again.
		tapjoyPointsActivated_ = false;
	}
	
	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal)
	{
		// Either spend result ends the round trip, so another query may start.
		tapjoyPointsActivated_ = false;
	}
	@Override
	public void getSpendPointsResponseFailed(String error)
	{
		tapjoyPointsActivated_ = false;
	}	
	
	public void startRendererConstant()
	{
	}
	
	public native void nativeClosePurchase(String productId);
	public native void nativeCancelPurchase(String productId);
	public native void nativeInformOfFailedPurchase(String productId);
	
	public synchronized native boolean nativeIsGreyStripeActive();
	/**
	 * The synchronized natives share this view's lock, so the input calls reach native code one at
	 * a time; setTouch already holds the lock when it calls them.
	 */
	private synchronized native void nativeCreateView();
	private synchronized native void nativeAccelerate(float x, float y, float z);
	private native boolean nativeAddTapjoyPoints(int amount);
	private native void nativeDestroyApp();
	private synchronized native void nativeKeyDown(int keyCode);
	private synchronized native void nativeKeyUp(int keyCode);
	private native void nativePopUpButton(int _popUpId, int _buttonId);
	private synchronized native void nativeTouchBegun(int id, float x, float y);
	private synchronized native void nativeTouchCancelled(int id, float x, float y);
	private synchronized native void nativeTouchEnded(int id, float x, float y);
	private synchronized native void nativeTouchMoved(int id, float x, float y);
}
