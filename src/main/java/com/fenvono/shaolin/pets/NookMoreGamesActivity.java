/*
 * Shows a full-screen web page with JavaScript enabled inside its own activity, and lets other
 * code end that activity through the static close method.
 */
package com.fenvono.shaolin.pets;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class NookMoreGamesActivity extends Activity
{
	/**
	 * Holds the most recently created instance so the static close method can reach it; nothing
	 * here clears it when the activity finishes.
	 */
	private static NookMoreGamesActivity m_instance = null;

	private WebView webView;

	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		m_instance = this;
		webView = new WebView(this);
		
		runOnUiThread(new Runnable()
		{
			public void run()
			{	
				RelativeLayout.LayoutParams params = 
					new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT,
							RelativeLayout.LayoutParams.FILL_PARENT
						);

				webView.getSettings().setJavaScriptEnabled(true);
				// The page calls back into the app through the "Android" object
				webView.addJavascriptInterface(new JavaScriptInterface(m_instance), "Android");
				webView.loadUrl("https://games.example/nook/gmg.php?go=doodle_fit1");

				m_instance.addContentView(webView, params);
			    
			}
		});
	}
	
	static public void close()
	{
		// Before any instance has been created, close does nothing.
		if(m_instance != null)
		{
			m_instance.finish();
		}
	}		
}
