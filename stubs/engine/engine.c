/*
 * Stand-in for the game engine, the native library that GameActivity loads. The real engine is
 * not in the project: each native method that the Java code calls only reports its name and
 * arguments, on stdout (flushed) and, as native code on Android reports through the log, through
 * android.util.Log under the tag "Engine". nativeAddTapjoyPoints accepts the points.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define VIEW(name) Java_com_fenvono_framework_MassGLSurfaceView_##name
#define RENDERER(name) Java_com_fenvono_framework_MassRenderer_##name

static void say(JNIEnv *env, const char *format, ...)
{
	char line[512];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	printf("%s\n", line);
	fflush(stdout);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "Engine"), (*env)->NewStringUTF(env, line));
}

static void sayString(JNIEnv *env, const char *name, jstring value)
{
	const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
	say(env, "%s(%s)", name, chars);
	(*env)->ReleaseStringUTFChars(env, value, chars);
}

/* MassGLSurfaceView */
JNIEXPORT void JNICALL VIEW(nativeCreateView)(JNIEnv *env, jobject self) { say(env, "nativeCreateView()"); }
JNIEXPORT void JNICALL VIEW(nativeClosePurchase)(JNIEnv *env, jobject self, jstring id) { sayString(env, "nativeClosePurchase", id); }
JNIEXPORT void JNICALL VIEW(nativeCancelPurchase)(JNIEnv *env, jobject self, jstring id) { sayString(env, "nativeCancelPurchase", id); }
JNIEXPORT void JNICALL VIEW(nativeInformOfFailedPurchase)(JNIEnv *env, jobject self, jstring id) { sayString(env, "nativeInformOfFailedPurchase", id); }
JNIEXPORT void JNICALL VIEW(nativeAccelerate)(JNIEnv *env, jobject self, jfloat x, jfloat y, jfloat z) { say(env, "nativeAccelerate(%g, %g, %g)", x, y, z); }
JNIEXPORT void JNICALL VIEW(nativeKeyDown)(JNIEnv *env, jobject self, jint code) { say(env, "nativeKeyDown(%d)", code); }
JNIEXPORT void JNICALL VIEW(nativeKeyUp)(JNIEnv *env, jobject self, jint code) { say(env, "nativeKeyUp(%d)", code); }
JNIEXPORT void JNICALL VIEW(nativePopUpButton)(JNIEnv *env, jobject self, jint id, jint button) { say(env, "nativePopUpButton(%d, %d)", id, button); }
JNIEXPORT void JNICALL VIEW(nativeTouchBegun)(JNIEnv *env, jobject self, jint id, jfloat x, jfloat y) { say(env, "nativeTouchBegun(%d, %g, %g)", id, x, y); }
JNIEXPORT void JNICALL VIEW(nativeTouchMoved)(JNIEnv *env, jobject self, jint id, jfloat x, jfloat y) { say(env, "nativeTouchMoved(%d, %g, %g)", id, x, y); }
JNIEXPORT void JNICALL VIEW(nativeTouchEnded)(JNIEnv *env, jobject self, jint id, jfloat x, jfloat y) { say(env, "nativeTouchEnded(%d, %g, %g)", id, x, y); }
JNIEXPORT void JNICALL VIEW(nativeTouchCancelled)(JNIEnv *env, jobject self, jint id, jfloat x, jfloat y) { say(env, "nativeTouchCancelled(%d, %g, %g)", id, x, y); }

JNIEXPORT jboolean JNICALL VIEW(nativeAddTapjoyPoints)(JNIEnv *env, jobject self, jint amount)
{
	say(env, "nativeAddTapjoyPoints(%d)", amount);
	return JNI_TRUE;
}

/* MassRenderer */
JNIEXPORT void JNICALL RENDERER(nativeCreateApp)(JNIEnv *env, jobject self, jstring assets, jstring data, jstring type)
{
	const char *a = (*env)->GetStringUTFChars(env, assets, NULL);
	const char *d = (*env)->GetStringUTFChars(env, data, NULL);
	const char *t = (*env)->GetStringUTFChars(env, type, NULL);
	say(env, "nativeCreateApp(%s, %s, %s)", a, d, t);
	(*env)->ReleaseStringUTFChars(env, assets, a);
	(*env)->ReleaseStringUTFChars(env, data, d);
	(*env)->ReleaseStringUTFChars(env, type, t);
}

JNIEXPORT void JNICALL RENDERER(nativeResize)(JNIEnv *env, jobject self, jint width, jint height) { say(env, "nativeResize(%d, %d)", width, height); }
JNIEXPORT void JNICALL RENDERER(nativeRender)(JNIEnv *env, jobject self) { say(env, "nativeRender()"); }
JNIEXPORT void JNICALL RENDERER(nativePauseApp)(JNIEnv *env, jobject self) { say(env, "nativePauseApp()"); }
JNIEXPORT void JNICALL RENDERER(nativeResumeApp)(JNIEnv *env, jobject self) { say(env, "nativeResumeApp()"); }
JNIEXPORT void JNICALL RENDERER(nativePauseFocusApp)(JNIEnv *env, jobject self) { say(env, "nativePauseFocusApp()"); }
JNIEXPORT void JNICALL RENDERER(nativeResumeFocusApp)(JNIEnv *env, jobject self) { say(env, "nativeResumeFocusApp()"); }
JNIEXPORT void JNICALL RENDERER(nativeDone)(JNIEnv *env, jobject self) { say(env, "nativeDone()"); }

/* MassAudio */
JNIEXPORT void JNICALL Java_com_fenvono_framework_MassAudio_nativeCreateAudio(JNIEnv *env, jobject self) { say(env, "nativeCreateAudio()"); }

/* NookShopManager */
JNIEXPORT void JNICALL Java_com_fenvono_shaolin_pets_NookShopManager_nativeCreateView(JNIEnv *env, jobject self) { say(env, "NookShopManager.nativeCreateView()"); }
