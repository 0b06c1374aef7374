/*
 * Forwards GLSurfaceView's GL-thread callbacks to native code. Surface creation creates the native
 * app with asset and data paths and a device type string, size changes resize it, and each frame
 * renders it. The helper methods at the end are called by MassGLSurfaceView from its lifecycle and
 * focus handlers to pause, resume, change focus and finish the native app.
 */
package com.fenvono.framework;

import android.opengl.GLSurfaceView;
import android.os.Build;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class MassRenderer implements GLSurfaceView.Renderer
{
	/**
	 * The activity argument is not used; the paths come from the activity's static fields.
	 */
	public MassRenderer(MassAndroidActivity _activity)
	{
	}
	
	@Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
    	// Models whose name starts, ignoring case, with the first three characters of the first
    	// string or the first two of the second get "DEVICE_XPERIA_PLAY"; every other model gets
    	// "DEVICE_DEFAULT". This runs again whenever the EGL context is recreated.
    	if (Build.MODEL.regionMatches(true, 0, "R800", 0, 3) ||	
    			Build.MODEL.regionMatches(true, 0, "Z1i", 0, 2))
    		nativeCreateApp(assetsDirectory, dataDirectory, "DEVICE_XPERIA_PLAY");
    	else
    		nativeCreateApp(assetsDirectory, dataDirectory, "DEVICE_DEFAULT");
    }
    
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h)
    {
        nativeResize(w, h);
    }

    /**
     * These initializers read the static paths when the renderer is constructed, so a renderer
     * rebuilt in onResume takes their values at that moment.
     */
    String assetsDirectory = MassAndroidActivity.assetsDirectory;
    String dataDirectory = MassAndroidActivity.dataDirectory;
    
	@Override
    public void onDrawFrame(GL10 gl)
    {
    	nativeRender();
    }
    
    // --------------------------------------------------------------------------------------------------
    //
    // Native interface function
    // 
    // --------------------------------------------------------------------------------------------------
	
    private native void nativeCreateApp(String assets, String data, String type);
    private native void nativeInit();
    private native void nativePauseApp();
    private native void nativePauseFocusApp();
    private native void nativeResize(int width, int height);
    private native void nativeRender();
	private native void nativeResumeApp();
	private native void nativeResumeFocusApp();
	private native void nativeContextCreated();
	private native void nativeDone();

	// --------------------------------------------------------------------------------------------------
    //
    // Helper functions
    // 
    // --------------------------------------------------------------------------------------------------
    
    public void onPause()
    {
    	nativePauseApp();
    }
    
    public void onResume()
    {
    	nativeResumeApp();
    }
    
    public void onPauseFocus()
    {
    	nativePauseFocusApp();
    }
    
    public void onResumeFocus()
    {
    	nativeResumeFocusApp();
    }
    
    public void onDestroy()
    {
    	// Last native call for this renderer; MassGLSurfaceView drops the renderer right after it.
    	nativeDone();
    }
}
