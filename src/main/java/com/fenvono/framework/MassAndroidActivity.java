/*
 * Hosts the game's GL view and turns calls from the game into UI work: each public android* method
 * stores its arguments in fields, then posts a Message whose arg1 picks a branch in the shared
 * handler, which runs later on the UI thread. Before play it can copy bundled game data from the
 * APK's gameData assets into assetsDirectory. Purchases go through Fortumo, PayPal or the Android
 * market billing service, and every outcome comes back to the game through the view's native*
 * callbacks keyed by purchaseProductId_. Subclasses supply the static configuration (ids, keys,
 * product tables) before these paths are used.
 */
package com.fenvono.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.fortumo.android.PaymentActivity;
import com.fortumo.android.PaymentRequestBuilder;
import com.fortumo.android.PaymentResponse;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.greystripe.android.sdk.GSSDK;
import com.fenvono.store.BillingService;
import com.fenvono.store.Consts;
import com.fenvono.store.PurchaseObserver;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.R;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;
import com.playhaven.src.publishersdk.content.PHPublisherContentRequest;
import com.tapjoy.TapjoyConnect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Abstract base for game activities; by extending Fortumo's PaymentActivity it receives the
 * onPayment* callbacks, and as a SensorEventListener it feeds accelerometer readings to the view.
 */
public abstract class MassAndroidActivity extends PaymentActivity
                                          implements SensorEventListener {
	/**
	 * Created on the first onResume and never before it; pop-up buttons and all purchase outcomes
	 * call into it, so those paths assume onResume has already run.
	 */
	protected MassGLSurfaceView mGLView;

    /** Request code for paypal checkout operation */
    protected static final int REQUEST_PAYPAL_CHECKOUT = 201;

    /** Use the android downloader system or assets folder */
    public static boolean useDownloader_ = false;
    
    /** Application name **/
    public static String appName = "";
    
    /** OpenFeint application name **/
    public static String openFeintName = "";
    
    /** OpenFeint application short name **/
    public static String openFeintShortName = "";
    
    /** OpenFeint application ID **/
    public static String openFeintID = "";
    
    /** OpenFeint application key **/
    public static String openFeintKey = "";
    
    /** OpenFeint application secret **/
    public static String openFeintSecret = "";
    
    /** Tapjoy application ID **/
    public static String tapjoyAppId = "";
    
    /** Tapjoy application key **/
    public static String tapjoySecretKey = "";
    
    /** Greystripe application ID **/
    public static String greystripeAppId = "";
    
    /** Paypal application ID **/
    public static String paypalAppId = "";
    
    /** Paypal recipient **/
    public static String paypalRecipient = "";
    
    /** Paypal environment **/
    public static int paypalEnvironment = 0;

    /** Assets directory (where config data is externaly stored). */
    public static String assetsDirectory = "";
    
    /** Data directory (where config data is externaly stored). */
    public static String dataDirectory = "";
    
    /** Original file name of the configuration file in assets directory  */
    public static String FILE_CONFIG_URL = "";
    
    /** Application version */
    public static String CONFIG_VERSION = "";
    
    /** Configuration address */
    public static String DATA_PATH = "";
    
    /** User agent */
    public static String USER_AGENT = "";
    
    /** Number of store IAP */
    public static int STORE_PRODUCT_NUMBER = 2;
    
    /** IAP's ID */
    public static String[] STORE_PRODUCT_ID = {};
    
    /** IAP's names */
    public static String[] STORE_PRODUCT_NAME = {};
    
    /** IAP's cost */
    public static float[] STORE_PRODUCT_COST = {};
    
    /** IAP's Fortumo service ID */
    public static String[] STORE_PRODUCT_FORTUMO_SERVICE_ID = {};
    
    /** IAP's Fortumo in app secret */
    public static String[] STORE_PRODUCT_FORTUMO_IN_APP_SECRET = {};
    
    /** IAP's android market ID */
    public static String[] STORE_PRODUCT_ANDROID_MARKET_ID = {};
    
    /** IAP's android market managed type */
    public static Managed[] STORE_PRODUCT_ANDROID_MARKET_MANAGED_TYPE = {};

	/** Accelerometer */
	protected static SensorManager mSensorManager;
	/**
	 * Shared by every instance of the class; the listener is registered and unregistered only
	 * while isAccelerometerActive_ is true.
	 */
	protected static Sensor mAccelerometer;
	protected static boolean isAccelerometerActive_ = false;

	/** Play Haven placement id */
	public String placementId_ = "";
    
    /** Purchase product id */
    public String purchaseProductId_ = "";
    
    // Pop up
    protected int popUpId_;
    /**
     * Staged by androidStartPopUp and read by the handler when the dialog is built; staging a
     * second pop-up before the first is shown overwrites these values.
     */
    protected String popUpTitle_;
    protected String popUpMessage_;
    protected boolean popUpIsCancel_;
    protected String popUpCancelText_;
    protected boolean popUpIsOk_;
    protected String popUpOkText_;
    protected boolean popUpIsOkSecond_;
    protected String popUpOkSecondText_;
    
    /** Paypal library is well initialized */
    protected boolean _paypalLibraryInit = false;
    
    /** Application on pause */
    public boolean isPaused_ = true;
    
    /** Application on focus */
    public boolean isFocused_ = false;

    /** Running on an Xperia Play */
    public boolean isXperiaPlay_ = false;
    
    /** AdMob view **/
    AdView adView;
    /**
     * Tracks whether the banner is currently visible, so a repeated show request does not
     * re-enable it, and hide resets it to false.
     */
    boolean wasAdVisible;
    
    /**
     * Holds at most one live progress dialog; each branch that shows a dialog or starts a purchase
     * dismisses it first.
     */
    protected ProgressDialog loadingIndicator_ = null;
    
    /**
     * Set whenever copying resource data fails; onDestroy then empties assetsDirectory so the next
     * launch copies everything again instead of using partial files.
     */
    protected boolean clearSdCache_ = false;
    
	/** IAP payment dialog */
	public PaymentDialog paymentDialog_;
    
    // Store IAP
	protected BillingService mBillingService;
	/**
	 * When mBillingService is null, sendAndroidStoreRequest sends nothing and reports nothing.
	 */
	protected MassPurchaseObserver mStorePurchaseObserver;
	protected Handler mStoreHandler;
    
	/**
	 * Market billing type for each product, in an array kept parallel to STORE_PRODUCT_ID.
	 */
	public enum Managed { MANAGED, UNMANAGED }
	
    // Handler messages
    public final static int HANDLER_SHOW_LOADING_INDICATOR = 0;
    /**
     * These codes travel in Message.arg1, not in what; each value must stay unique because the
     * handler tests them one after another in a single if-chain.
     */
    public final static int HANDLER_HIDE_LOADING_INDICATOR = 1;
    public final static int HANDLER_SHOW_PAYMENT_DIALOG = 2;
    public final static int HANDLER_SHOW_PAYPAL_PAYMENT_DIALOG = 3;
    public final static int HANDLER_INIT_TAPJOY = 4;
    public final static int HANDLER_OPEN_FEINT_DASHBOARD_OPEN = 5;
    public final static int HANDLER_SHOW_GREYSTRIPE_AD = 6;
    public final static int HANDLER_INIT_OPENFEINT = 7;
    public final static int HANDLER_INIT_GREYSTRIPE = 8;
    public final static int HANDLER_SHOW_ALERT_DIALOG = 9;
    public final static int HANDLER_PAYPAL_LOAD_LIBRARY = 10;
    public final static int HANDLER_LOAD_RESOURCES_FIRST_TIME = 11;
    public final static int HANDLER_LOAD_RESOURCES_CREATE_DIRECTORY_ERROR = 12;
    public final static int HANDLER_LOAD_RESOURCES_COPY_FILE_ERROR = 13;
    public final static int HANDLER_AD_MOB_SHOW = 14;
    public final static int HANDLER_AD_MOB_HIDE = 15;
    public final static int HANDLER_SHOW_ANDROID_STORE_PAYMENT_DIALOG = 16;
    public final static int HANDLER_SHOW_PLAY_HAVEN = 17;
    /**
     * Built in a field initializer, so it is bound to the looper of the thread that constructs the
     * activity, the main thread; any code with no matching branch is dropped silently.
     */
    protected final Handler handler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
        	int key = msg.arg1;
			// The banner is made visible and enabled only on the first show after a hide; focus is
			// cleared on every show so the banner never takes key input away from the GL view.
			if(key == HANDLER_AD_MOB_SHOW) {
				if (!wasAdVisible) {
					adView.setVisibility(View.VISIBLE);
					adView.setEnabled(true);
					wasAdVisible = true;
				}
				adView.setFocusable(false);
				adView.clearFocus();
			} else if(key == HANDLER_AD_MOB_HIDE) {
				// After hiding, a new ad is requested at once, so the next show displays fresh
				// content rather than the one just hidden.
				adView.setVisibility(View.GONE);
				adView.setEnabled(false);
				wasAdVisible = false;

				AdRequest adRequest = new AdRequest();
				adRequest.addTestDevice("3BBBBC83D2C30C8C3FCBC73264587373");
				adRequest.addTestDevice("29FA1066BC1CEB40EBEB8DFADFE0FB60");
				adView.loadAd(adRequest);
				adView.setFocusable(false);
				adView.clearFocus();
			} else if(key == HANDLER_SHOW_LOADING_INDICATOR) {
				if(loadingIndicator_!=null) {
					loadingIndicator_.dismiss();
				}
				// Indeterminate dialog with an empty title; any earlier one was dismissed just
				// above, so only the newest stays referenced.
				loadingIndicator_ = ProgressDialog.show(MassAndroidActivity.this, "", "Loading...", true);
			} else if(key == HANDLER_HIDE_LOADING_INDICATOR) {
				if(loadingIndicator_!=null) {
					loadingIndicator_.dismiss();
				}
			} else if(key == HANDLER_SHOW_PAYMENT_DIALOG) {
				if(loadingIndicator_!=null) {
					loadingIndicator_.dismiss();
				}
				
				// This does not open the market itself; it posts
				// HANDLER_SHOW_ANDROID_STORE_PAYMENT_DIALOG, so the market request runs on a later
				// pass of this handler.
				purchaseProductAndroidStore();
			} else if(key == HANDLER_SHOW_PAYPAL_PAYMENT_DIALOG) {
				sendPaypalRequest();
			} else if(key == HANDLER_INIT_TAPJOY) {
				TapjoyConnect.requestTapjoyConnect(MassAndroidActivity.this, tapjoyAppId, tapjoySecretKey);
			} else if(key == HANDLER_SHOW_GREYSTRIPE_AD) {
				GSSDK.getSharedInstance().displayAd(MassAndroidActivity.this);
			} else if(key == HANDLER_OPEN_FEINT_DASHBOARD_OPEN) {
				Dashboard.open();
			} else if(key == HANDLER_INIT_OPENFEINT) {
				// Create the class implementation of our OpenFeintDelegate.
				OpenFeintDelegate delegate = new OpenFeintDelegate() {
				};
				// Create the settings object in order to initialize OpenFeint.
				OpenFeintSettings settings = new OpenFeintSettings(openFeintName, openFeintKey, 
																   openFeintSecret, openFeintID);
				
				// Initialize OpenFeint.
				OpenFeint.initialize(MassAndroidActivity.this, settings, delegate);
			} else if(key == HANDLER_INIT_GREYSTRIPE) {
				GSSDK.initialize(getApplicationContext(), greystripeAppId);
			} else if(key == HANDLER_SHOW_ALERT_DIALOG) {
				// Copied into a final local so each button reports the id of this dialog even if
				// popUpId_ is overwritten while it is open.
				final int popUpId = popUpId_;
				AlertDialog alertDialog = new AlertDialog.Builder(MassAndroidActivity.this).create();
				alertDialog.setTitle(popUpTitle_);
		    	alertDialog.setMessage(popUpMessage_);
		    	
		    	// Each button is optional and reports its own code: second OK (neutral) gives 1,
		    	// OK (positive) gives 0 and cancel (negative) gives -1; with only isOk true the
		    	// dialog has one button and can only report 0.
		    	if(popUpIsOkSecond_) {
			    	alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, popUpOkSecondText_, new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface dialog, int which) {
			    			mGLView.popUpButton(popUpId, 1);
				        } });
		    	}
		    	
		    	if(popUpIsOk_) {
			    	alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, popUpOkText_, new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface dialog, int which) {
			    			mGLView.popUpButton(popUpId, 0);
				        } });
		    	}
		    	
		    	if(popUpIsCancel_) {
			    	alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, popUpCancelText_, new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface dialog, int which) {
			    			mGLView.popUpButton(popUpId, -1);
				        } });
		    	}
		    	
		    	alertDialog.show();
			} else if(key == HANDLER_PAYPAL_LOAD_LIBRARY) {
				// The PayPal library is loaded only when a network is available, and on a new
				// thread so initLibrary does not run on the UI thread; when offline nothing
				// happens and _paypalLibraryInit keeps its value.
				if(isOnline()) {
					Thread libraryInitializationThread = new Thread() {
						@Override
						public void run() {
							initLibrary();
						}
					};
					libraryInitializationThread.start();
				}
			} else if(key == HANDLER_LOAD_RESOURCES_FIRST_TIME) {
				if(loadingIndicator_!=null) {
					loadingIndicator_.dismiss();
				}
				// Its OK button does nothing beyond closing; the view is paused so the game does
				// not run behind the notice.
				AlertDialog alertDialog = new AlertDialog.Builder(MassAndroidActivity.this).create();
				alertDialog.setTitle(R.string.load_resources_first_time_title);
		    	alertDialog.setMessage(getString(R.string.load_resources_first_time_message));
		    	alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {}
		    		});
		    	alertDialog.show();
		    	
		    	if(mGLView!=null)
		    		mGLView.onPause();
			} else if(key == HANDLER_LOAD_RESOURCES_CREATE_DIRECTORY_ERROR) {
				if(loadingIndicator_!=null) {
					loadingIndicator_.dismiss();
				}
				// Unlike the first-time notice, OK here finishes the activity, since game data
				// cannot be stored.
				AlertDialog alertDialog = new AlertDialog.Builder(MassAndroidActivity.this).create();
				alertDialog.setTitle(R.string.load_resources_create_directory_error_title);
		    	alertDialog.setMessage(getString(R.string.load_resources_create_directory_error_message));
		    	alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
		    			finish();
		    		}
		    		});
		    	alertDialog.show();
		    	
		    	if(mGLView!=null)
		    		mGLView.onPause();
			} else if(key == HANDLER_LOAD_RESOURCES_COPY_FILE_ERROR) {
				if(loadingIndicator_!=null) {
					loadingIndicator_.dismiss();
				}
				AlertDialog alertDialog = new AlertDialog.Builder(MassAndroidActivity.this).create();
				alertDialog.setTitle(R.string.load_resources_copy_file_error_title);
		    	alertDialog.setMessage(getString(R.string.load_resources_copy_file_error_message));
		    	alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {
		    			finish();
		    		}
		    		});
		    	alertDialog.show();
		    	
		    	if(mGLView!=null)
		    		mGLView.onPause();
			} else if(key == HANDLER_SHOW_ANDROID_STORE_PAYMENT_DIALOG) {
				Log.e("MassAndroid", "HANDLER_SHOW_ANDROID_STORE_PAYMENT_DIALOG sendAndroidStoreRequest");
				
				if(loadingIndicator_!=null) {
					loadingIndicator_.dismiss();
				}
				
				sendAndroidStoreRequest();
			} else if(key == HANDLER_SHOW_PLAY_HAVEN) {
				// Uses placementId_ as staged by androidPlayHaven just before this message was
				// posted.
				PHPublisherContentRequest request = new PHPublisherContentRequest(MassAndroidActivity.this, placementId_);
				request.send();
			}
        }
    };
   
    //--------------------------------------------------------------------------------------------//
    // User interface                                                                             //
    //--------------------------------------------------------------------------------------------//
    public void androidCheckResourceFile(String filename) {
    	// Only when useDownloader_ is false, copies filename from the APK's gameData assets into
    	// assetsDirectory; assetsDirectory is joined to filename with no separator, so it must end
    	// with one (for example a directory path ending in a slash plus "level.dat").
    	if(!useDownloader_) {
    		File mDataDir = null;
    		boolean isDirectoryError = false;
    		boolean isFileError = false;
    		try {
    			// new File throws only for a null path, so mDataDir stays null only when
    			// assetsDirectory is null.
    			mDataDir = new File(assetsDirectory);
    		} catch (Exception e) {
    			isDirectoryError = true;
    		}
    		
    		if(mDataDir==null) {
    			clearSdCache_ = true;
        		this.finish();
    		} else {
	    		// mkdirs also creates missing parents; the existence check afterwards is what
	    		// decides whether this counts as a directory error.
	    		if (!mDataDir.exists()) {
	    			mDataDir.mkdirs();
	    			mDataDir.mkdir();
	    			if (!mDataDir.exists()) {
	    				isDirectoryError = true;
	    			}
	    		}
	    		
	    		File mDataFile = null;
	    		try {
	        		mDataFile = new File(assetsDirectory+filename);
	    		} catch (Exception e) {}
	    		
	    		if(mDataFile==null) {
	    			clearSdCache_ = true;
	        		this.finish();
	    		} else {
	        		// A file that exists with non-zero length is kept as is, so a copy is made
	        		// only when the file is missing or empty.
	        		if (!mDataFile.exists() || mDataFile.length()<=0) {
		    			AssetManager assetManager = getAssets();
		    			InputStream in = null;
		    			boolean splittedFile_ = true;
		    			// The asset may be split into numbered parts (.001, .002, ...)
			        	try {
			        		in = assetManager.open("gameData/"+filename+".001");
			        	} catch (Exception e) {
			        		splittedFile_ = false;
			        	}
			        	
			        	if(!splittedFile_) {
			        		try {
		        				in = assetManager.open("gameData/"+filename);
		        			} catch (Exception e) {}
			        	}
		    			
		        		if(in!=null) {
			    			OutputStream out = null;
			    			try {
			    				// FileOutputStream truncates any existing file, so an empty
			    				// leftover is overwritten from the start.
			    				out = new FileOutputStream(assetsDirectory+filename);
			    				
			    				copyFile(in, out);
			    				in.close();

			    				if(splittedFile_) {
			    					// Appends parts .002 to .050 to the same output, stopping at
			    					// the first part that cannot be opened; j=7 gives ".007" and
			    					// j=12 gives ".012", so at most 50 parts are joined.
			    					for (int j = 2; j <= 50; j++) {
			    						in = null;
			    						try {
			    			        		in = assetManager.open("gameData/"+filename+(j<10?".00":".0")+j);
			    			        	} catch (Exception e) {}
			    						
			    						if(in==null) {
			    							break;
			    						}
			    						copyFile(in, out);
			    						in.close();
			    					}
			    				}
			    				
			    				out.flush();
			    				out.close();
			    			} catch (Exception e) {
			    				isFileError = true;
			    				try {
			    					if(out!=null)
			    						out.close();
			    				} catch (Exception e2) {}
			            	}
		        		} else {
							// Neither the split nor the plain asset exists, which is treated the
							// same as a failed copy.
							isFileError = true;
		        		}
	        		}
	    		
	    			// Either error sets clearSdCache_ and finishes the activity, so onDestroy
	    			// clears the directory rather than keeping possibly incomplete data.
	    			if(isDirectoryError) {
	    				clearSdCache_ = true;
						MassAndroidActivity.this.finish();
	    			} else if(isFileError) {
	    				clearSdCache_ = true;
						MassAndroidActivity.this.finish();
	    			}
	    		}
	    	}
    	}
    }
    
    /**
     * Copies in 1024-byte chunks until read returns -1; it closes neither stream, so the caller
     * owns both and closes them.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
	   byte[] buffer = new byte[1024];
	   int read;
	   while((read = in.read(buffer)) != -1){
	     out.write(buffer, 0, read);
	   }
	}
    
    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus changes are passed to the view separately from onPause and onResume, so a dialog
		// over the game pauses it through onPauseFocus while the activity stays resumed.
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {
			if (mGLView != null)
				mGLView.onResumeFocus();
		} else {
			if (mGLView != null)
				mGLView.onPauseFocus();
		}
	}
	
   	@Override
    protected void onPause() {
        // Also called directly by onBackPressed to freeze the game while the quit dialog is open.
        super.onPause();
        isPaused_ = true;
        // adView is created in the first onResume, so this line relies on onResume having run
        // before any pause.
        adView.setVisibility(View.GONE);
    	if(isAccelerometerActive_ && mSensorManager!=null)
			mSensorManager.unregisterListener(this);
    	
		if(mGLView!=null)
			mGLView.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        isPaused_ = false;
        // The listener is registered only while isAccelerometerActive_ is true, pairing with the
        // unregister in onPause.
        if(isAccelerometerActive_ && mSensorManager!=null)
    		mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		// Create our Preview view and set it as the content of our Activity
        if(mGLView==null) {
        	// First resume builds the whole layout once; later resumes only resume the existing
        	// view.
        	mGLView = new MassGLSurfaceView(this, this);
        	
	        adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
	        adView.setFocusable(false);
	        
	        // Place the adView at the top of the layout
	        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        adView.setLayoutParams(lp);
	
	        RelativeLayout layout = new RelativeLayout(this);
	        
	        // Children of a RelativeLayout added later are drawn above earlier ones, so adding
	        // adView second puts the banner over the GL view.
	        layout.addView(mGLView);
	        layout.addView(adView);
	        
	        // Initiate a generic request to load it with an ad
	        AdRequest adRequest = new AdRequest();
	        adRequest.addTestDevice("3BBBBC83D2C30C8C3FCBC73264587373");
			adRequest.addTestDevice("29FA1066BC1CEB40EBEB8DFADFE0FB60");
	        adView.loadAd(adRequest);
	        // The banner loads now but stays hidden until androidAdMobShow is called.
	        adView.setVisibility(View.GONE);
	        wasAdVisible = false;
	        
	        setContentView(layout);
		} else {
			mGLView.onResume();
		}
    }
    
    @Override
    public void onBackPressed() {
    	// super.onBackPressed is never called, so Back only opens this dialog and the activity is
    	// finished only by choosing Yes.
    	this.onPause();
    	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    	
    	alertDialog.setMessage("Are you sure you want to quit?");

    	// setButton and setButton2 with a label set the positive and negative buttons, so Yes
    	// finishes and No resumes.
    	alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			finish();
	        } });

    	alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			onResume();
	        } });
    	// Dismissing the dialog with Back triggers onCancel, which also resumes, so the game is
    	// never left paused behind a closed dialog.
    	alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
    		public void onCancel(DialogInterface dialog) {
    			onResume();
	        } });

    	alertDialog.show();
    	
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // The view is destroyed and the field cleared, so any later native callback through
        // mGLView would find it null.
        if(mGLView!=null)
        	mGLView.onDestroy();
        mGLView = null;
        
        if(clearSdCache_) {
    		try {
    			boolean isOk = true;
    	    	// Deletes each entry in assetsDirectory and removes the directory only if every
    	    	// delete succeeded; File.delete fails on a non-empty subdirectory, which then
    	    	// keeps the directory in place.
    	    	File mDataDir = new File(assetsDirectory);
    	    	if (mDataDir.exists()) {
    		    	String[] mDatas = mDataDir.list();
    		    	if(mDatas!=null) {
	    		    	for (String mData : mDatas) {
	    		    		File file = new File(assetsDirectory+"/"+mData);
	    		    		if(file!=null) {
				    			if (!file.delete()) {
				    				isOk = false;
				    			}
	    		    		}
	    		    	}
    		    	}
    		    	
    		    	if(isOk) {
    		    		mDataDir.delete();
    		    	}
    	    	}
    		} catch(Exception e) {}
    	}

    	// Unbinding is wrapped so a billing error during teardown does not escape onDestroy.
    	try {
    		if(mBillingService!=null)
    			mBillingService.unbind();
        } catch(Exception e) {}
    }
    
    //--------------------------------------------------------------------------------------------//
    // Accelerometer                                                                              //
    //--------------------------------------------------------------------------------------------//
    @Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Each axis is scaled by 0.1 and x is negated before reaching the view; a reading of (9.8,
		// 0, 0) becomes (-0.98, 0, 0).
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float scale = 0.1f;
		if(mGLView!=null)
			mGLView.accelerate(-x * scale, y * scale, z * scale);
	}

	
	//--------------------------------------------------------------------------------------------//
    // User interface                                                                             //
    //--------------------------------------------------------------------------------------------//
	public void androidChangeOrientation(int orient) {
        // 0 requests portrait; every other value, negative ones included, requests landscape.
        if(orient==0) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    
    public boolean isOnline() {
        // True only when there is an active network that is both available and connected; a null
        // manager or no active network gives false.
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean _retValue;
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                _retValue = true;
            } else {
            	_retValue = false;
                Log.v("MassAndroid", "isOnline false");
            }
        } else {
    		_retValue = false;
        }
        
        return _retValue;
    }
    
    /**
     * Like the other posting helpers below, this may be called from any thread, since the actual
     * view change runs later in handleMessage on the UI thread.
     */
    public void androidAdMobHide() {
	    Message msg = handler.obtainMessage();
	    msg.arg1 = HANDLER_AD_MOB_HIDE;
	    handler.sendMessage(msg);
	}
	
	public void androidAdMobShow() {
	    Message msg = handler.obtainMessage();
	    msg.arg1 = HANDLER_AD_MOB_SHOW;
	    handler.sendMessage(msg);
	}
	
    public void androidStartGreystripeAd() {
	    Message msg = handler.obtainMessage();
	    msg.arg1 = HANDLER_INIT_GREYSTRIPE;
	    handler.sendMessage(msg);
	}
    
    public void androidShowGreystripeAd() {
	    Message msg = handler.obtainMessage();
	    msg.arg1 = HANDLER_SHOW_GREYSTRIPE_AD;
	    handler.sendMessage(msg);
    }
    
    public boolean androidIsOnline() {
    	return isOnline();
    }
    
    public boolean androidIsAdClose() {
    	// Always reports the ad as closed, whatever the banner state.
    	return true;
    }
    
	public boolean androidGreystripeIsReady() {
    	// Queried directly rather than through the handler, so GSSDK must already be initialized
    	// through androidStartGreystripeAd.
    	return GSSDK.getSharedInstance().isAdReady();
	}
    
	public void androidShowLoadingIndicator() {
		// Requests a collection before the loading dialog appears, typically ahead of heavy
		// loading work.
		System.gc();
		
	    Message msg = handler.obtainMessage();
	    msg.arg1 = HANDLER_SHOW_LOADING_INDICATOR;
	    handler.sendMessage(msg);
	}
	
	public void androidHideLoadingIndicator() {
	    Message msg = handler.obtainMessage();
	    msg.arg1 = HANDLER_HIDE_LOADING_INDICATOR;
	    handler.sendMessage(msg);
	}
	
    //--------------------------------------------------------------------------------------------//
    // Online                                                                                     //
    //--------------------------------------------------------------------------------------------//
    public void androidOpenFeintInit(String key, String secret, String name, String short_name) {
    	// Values are stored before the message is posted because the handler reads these statics
    	// when it runs; openFeintID is left as configured.
    	openFeintName = name;
    	openFeintShortName = short_name;
    	openFeintKey = key;
    	openFeintSecret = secret;
    	
	    Message msg = handler.obtainMessage();
	    msg.arg1 = HANDLER_INIT_OPENFEINT;
	    handler.sendMessage(msg);
	}

	public void androidOpenFeintLaunchDashboard() {
	    Message msg = handler.obtainMessage();
	    msg.arg1 = HANDLER_OPEN_FEINT_DASHBOARD_OPEN;
	    handler.sendMessage(msg);
	}
    
	public void androidOpenFeintSetHighScore(String leaderboard, long hiscore, String display_text, boolean silently) {
		// The submit callbacks are empty, so the game receives no report of whether the score
		// reached the leaderboard.
		Score s = new Score(hiscore, display_text);
		Leaderboard l = new Leaderboard(leaderboard);
		
		s.submitTo(l, new Score.SubmitToCB() {
		    public void onSuccess(boolean newHighScore) {
		    }
		    public void onFailure(String exceptionMessage) {
		    }
		    public void onBlobUploadSuccess() {
		    }
		    public void onBlobUploadFailure(String exceptionMessage) {
		    }
		}, silently);	
	}
	
	public void androidOpenFeintUnlockAchievement(String achievement, double percentComplete, boolean showUpdateNotification) {
		// Only completed achievements are unlocked.
		if(percentComplete >= 100) {
			new Achievement(achievement).unlock(new Achievement.UnlockCB() {
				public void onSuccess(boolean newUnlock) {
				}
	
			    public void onFailure(String exceptionMessage) {
			    }
			});
		}
	}
	
    //--------------------------------------------------------------------------------------------//
    // User interface                                                                             //
    //--------------------------------------------------------------------------------------------//
	public void androidOpenUrl(String url) {
		// Opens whatever app handles ACTION_VIEW for the parsed URI, usually the browser.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);
	}
	
	
	public void androidStartPopUp(int _id, 
								  String popUpTitle, String popUpMessage, 
								  boolean isCancel, String cancelText,
								  boolean isOk, String okText,
								  boolean isOkSecond, String okSecondText) {
		// The hide message is posted before the show message below, and the handler processes them
		// in order, so the indicator is gone before the dialog appears.
		androidHideLoadingIndicator();
		
		popUpId_ = _id;
		popUpTitle_ = popUpTitle;
		popUpMessage_ = popUpMessage;
		popUpIsCancel_ = isCancel;
		popUpCancelText_ = cancelText;
		popUpIsOk_ = isOk;
		popUpOkText_ = okText;
		popUpIsOkSecond_ = isOkSecond;
		popUpOkSecondText_ = okSecondText;
		
	    Message msg = handler.obtainMessage();
		msg.arg1 = HANDLER_SHOW_ALERT_DIALOG;
		handler.sendMessage(msg);
	}
	
	
    //--------------------------------------------------------------------------------------------//
    // Play Haven                                                                                 //
    //--------------------------------------------------------------------------------------------//
	public void androidPlayHaven(String placement) {
		placementId_ = placement;
			
		Message msg = handler.obtainMessage();
	    msg.arg1 = HANDLER_SHOW_PLAY_HAVEN;
	    handler.sendMessage(msg);
	}
	
    //--------------------------------------------------------------------------------------------//
    // IAP                                                                                        //
    //--------------------------------------------------------------------------------------------//
	public void androidPurchaseProduct(String product_id) {
		// purchaseProductId_ is the single current purchase; every later success, cancel or
		// failure callback reports this id, so starting a second purchase before the first ends
		// overwrites it.
		purchaseProductId_ = product_id;

	    Message msg = handler.obtainMessage();
	    msg.arg1 = HANDLER_SHOW_PAYMENT_DIALOG;
	    handler.sendMessage(msg);
	}
	
	/**
	 * Fortumo path: linear search over the parallel product arrays, and the first matching id
	 * builds a non-consumable request whose outcome arrives through the onPayment* callbacks
	 * below.
	 */
	public void purchaseProductFortumo() {
		boolean isProduct_ = false;
		// STORE_PRODUCT_NUMBER must not exceed the length of any product array, or the indexing
		// throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < STORE_PRODUCT_NUMBER; i++) {
			if (purchaseProductId_.equals(STORE_PRODUCT_ID[i])) {
				isProduct_ = true;
				PaymentRequestBuilder builder = new PaymentRequestBuilder();
				builder.setConsumable(false).setDisplayString(STORE_PRODUCT_NAME[i]).setProductName(purchaseProductId_).setService(STORE_PRODUCT_FORTUMO_SERVICE_ID[i], STORE_PRODUCT_FORTUMO_IN_APP_SECRET[i]);
				makePayment(builder.build());

				androidHideLoadingIndicator();

				break;
			}
		}

		// An id missing from STORE_PRODUCT_ID is reported to the game as a failed purchase.
		if (!isProduct_) {
			informOfFailedPurchase();
		}
	}

	/**
	 * When the library is not ready, a load is posted and the failure is reported at once, so the
	 * game can retry later; once _paypalLibraryInit is true, checkout is posted instead.
	 */
	public void purchaseProductPaypal() {
		// Library of paypal is initialized?
		if(!_paypalLibraryInit) {
			// Init
			Message msg = handler.obtainMessage();
		    msg.arg1 = HANDLER_PAYPAL_LOAD_LIBRARY;
		    handler.sendMessage(msg);
		    
		    informOfFailedPurchase();
		} else {
			Message msg = handler.obtainMessage();
		    msg.arg1 = HANDLER_SHOW_PAYPAL_PAYMENT_DIALOG;
		    handler.sendMessage(msg);
		}
	}
	
	// Fortumo events
	public void closePurchase() {
		// Reports success to the game as soon as a payment path calls it; no receipt check happens
		// here.
		androidHideLoadingIndicator();

		// No purchase validation
		mGLView.nativeClosePurchase(purchaseProductId_);
	}
	
	/**
	 * Shared failure path for Fortumo, PayPal, the market and unknown product ids.
	 */
	public void informOfFailedPurchase() {		
		androidHideLoadingIndicator();
		
		mGLView.nativeInformOfFailedPurchase(purchaseProductId_);
	}
	
	public void cancelPurchase() {		
		androidHideLoadingIndicator();
		
		mGLView.nativeCancelPurchase(purchaseProductId_);
	}

	@Override
	protected void onPaymentCanceled(PaymentResponse response) {
		cancelPurchase();
	}

	@Override
	protected void onPaymentFailed(PaymentResponse response) {
		informOfFailedPurchase();
	}

	/**
	 * Pending payments produce no callback, so the game hears about them only when a later success
	 * or failure arrives.
	 */
	@Override
	protected void onPaymentPending(PaymentResponse response) {
	}

	@Override
	protected void onPaymentSuccess(PaymentResponse response) {
		closePurchase();
	}
	
	// PayPal events
    public void PayPalActivityResult(int requestCode, int resultCode, Intent intent) {
    	
    	// RESULT_OK is success and RESULT_CANCELED is a user cancel; code 2 is PayPal's failure
    	// result, which also reloads the library; any other code is ignored.
    	switch (resultCode) {

        case Activity.RESULT_OK:
        	String payKey = intent.getStringExtra("com.paypal.android.PAY_KEY");

        	closePurchase();
            break;

        case Activity.RESULT_CANCELED:
        	cancelPurchase();
            break;

        case 2: // PayPal failure
        	String errorID = intent.getStringExtra("com.paypal.android.ERROR_ID");
        	String errorMessage = intent.getStringExtra("com.paypal.android.ERROR_MESSAGE");
        	
        	informOfFailedPurchase();        	
            
        	// Init the library again
        	Message msg = handler.obtainMessage();
    	    msg.arg1 = HANDLER_PAYPAL_LOAD_LIBRARY;
    	    handler.sendMessage(msg);
            break;
    	}

    }

    /**
     * Handles data received from PayPal activity launch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        /** 
         Check response for handled request
         */
        if(requestCode == REQUEST_PAYPAL_CHECKOUT) {
        	// Only the PayPal checkout request code is handled here; every other result goes to
        	// the superclass.
        	PayPalActivityResult(requestCode, resultCode, intent);
        } else {
        	super.onActivityResult(requestCode, resultCode, intent);
        }
    }
    
    /**
     * Runs on the background thread started by HANDLER_PAYPAL_LOAD_LIBRARY; the body is empty
     * here, so any library loading must come from a subclass override.
     */
    public void initLibrary() {
    	// Will be override on each ActivityClass
    }
    
    // Builds a PayPal payment for the current product and starts the checkout.
    public void sendPaypalRequest() {
        // Create a basic PayPal payment
        PayPalPayment payment = new PayPalPayment();
            
        // Sets the currency type for this payment.
        payment.setCurrencyType("USD");
        
        // Sets the recipient for the payment.
        payment.setRecipient(paypalRecipient);
        
        // Sets the payment type (0 = goods).
        payment.setPaymentType(0);
        
        // Create the invoice data
        PayPalInvoiceData invoice = new PayPalInvoiceData();
        
        // The 1.0 default is replaced by the matched product's cost; an unmatched id fails before
        // any payment is sent, so the default is never charged.
        float _theSubtotal = 1.0f;
        String _paymentDescription = "";

        boolean isProduct_ = false;
		for (int i = 0; i < STORE_PRODUCT_NUMBER; i++) {
			if (purchaseProductId_.equals(STORE_PRODUCT_ID[i])) {
				isProduct_ = true;

				_theSubtotal = STORE_PRODUCT_COST[i];
				_paymentDescription = STORE_PRODUCT_NAME[i];

				// You can set one or multiple items on an invoice
		        PayPalInvoiceItem item1 = new PayPalInvoiceItem();
				item1.setName(STORE_PRODUCT_NAME[i]);
				item1.setID(STORE_PRODUCT_ID[i]);
				// new BigDecimal(float) keeps the float's exact binary value, so a cost of 0.99f
				// becomes 0.9900000095367431640625 in these item fields.
				item1.setTotalPrice(new BigDecimal(STORE_PRODUCT_COST[i]));
				item1.setUnitPrice(new BigDecimal(STORE_PRODUCT_COST[i]));
				item1.setQuantity(1);
				invoice.getInvoiceItems().add(item1);
				
				break;
			}
		}

		if (!isProduct_) {			
			informOfFailedPurchase();
		} else {
			// Set the currency total
	        BigDecimal st = new BigDecimal(_theSubtotal);
	        // The subtotal is rounded to cents with HALF_UP, so 0.9900000095367431640625 becomes
	        // 0.99.
	        st = st.setScale(2, RoundingMode.HALF_UP);
			
			// Set the invoice
        	payment.setSubtotal(st);
			payment.setInvoiceData(invoice);
			payment.setMerchantName(appName);
			payment.setDescription(_paymentDescription);

			// The checkout intent is started with REQUEST_PAYPAL_CHECKOUT so that onActivityResult
			// routes its outcome to PayPalActivityResult.
			PayPal pp = PayPal.getInstance();

			// Generate the intent
			Intent paypalIntent = pp.checkout(payment, this);

			// Use the android's startActivityForResult() and pass in our
			// Intent. This will start the library.
			startActivityForResult(paypalIntent, REQUEST_PAYPAL_CHECKOUT);
		}
    }

    // Android store payment
    void purchaseProductAndroidStore() {    	
    	// Posted again rather than calling sendAndroidStoreRequest directly, so the market request
    	// runs on a later handler pass after the loading indicator is dismissed.
    	Message msg = handler.obtainMessage();
	    msg.arg1 = HANDLER_SHOW_ANDROID_STORE_PAYMENT_DIALOG;
	    handler.sendMessage(msg);
    }

	/**
	 * Maps market billing events to the game's purchase callbacks; it passes the outer activity
	 * and the given handler to PurchaseObserver.
	 */
	public class MassPurchaseObserver extends PurchaseObserver {		
		public MassPurchaseObserver(Handler handler) {
			super(MassAndroidActivity.this, handler);
		}
	    
	    @Override
		public void onBillingSupported(boolean supported) {
	    }
	    
		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
				int quantity, long purchaseTime, String developerPayload) {
	        // Only PURCHASED reports success; every other purchase state passes without a
	        // callback.
	        if (purchaseState == Consts.PurchaseState.PURCHASED) {
	        	closePurchase();
	        }
		}
		
		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
	        Log.d("MassAndroid", request.mProductId + ": " + responseCode);
	        // RESULT_OK means only that the request reached the server, so success waits for
	        // onPurchaseStateChange; a user cancel is reported as cancel and every other code as
	        // failure.
	        if (responseCode == Consts.ResponseCode.RESULT_OK) {
	        	// Purchase request was sent to the server
	        } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
	        	cancelPurchase();
	        } else {
	        	informOfFailedPurchase();
	        }
		}
		
		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
		}
	}
	
	/**
	 * Maps the game's product id to its market id through the parallel arrays; when no product
	 * matches or mBillingService is null, nothing is sent and no callback reaches the game.
	 */
	void sendAndroidStoreRequest() {
		// Send a request to the market
		String _productId = "";

		boolean isProduct_ = false;
		for (int i = 0; i < STORE_PRODUCT_NUMBER; i++) {
			if (purchaseProductId_.equals(STORE_PRODUCT_ID[i])) {
				isProduct_ = true;
				_productId = STORE_PRODUCT_ANDROID_MARKET_ID[i];
				Managed managed = STORE_PRODUCT_ANDROID_MARKET_MANAGED_TYPE[i];
				break;
			}
		}

		// requestPurchase returning false means the request could not be made, which is reported
		// as a failed purchase.
		if (isProduct_ && mBillingService != null) {
			// Request the purchase
			if (!mBillingService.requestPurchase(_productId, null)) {
				// If the market place is not available, inform
				informOfFailedPurchase();
			}
		}
	}
}
