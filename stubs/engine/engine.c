/*
 * Stand-in for the game's native engine and renderer (lib_Android.so), which is not part of
 * this tree. It holds every native method of src/main/java and does the plainest thing: init()
 * calls GL2JNILib.setupPaths() and GL2JNILib.createView() as the engine does,
 * nativeIsInputBoxState() answers true, getNumExtraContext() and nativescocialType() answer 0,
 * and every call is appended, with its arguments, as one line to the file named by the
 * environment variable ENGINE_LOG (when it is set).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

static void engine_log(const char *fmt, ...)
{
	const char *path = getenv("ENGINE_LOG");
	FILE *f;
	va_list ap;

	if (path == NULL || (f = fopen(path, "a")) == NULL)
		return;
	va_start(ap, fmt);
	vfprintf(f, fmt, ap);
	va_end(ap);
	fputc('\n', f);
	fclose(f);
}

static void log_string(JNIEnv *env, const char *name, jstring s)
{
	const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;

	engine_log("%s %s", name, c ? c : "null");
	if (c)
		(*env)->ReleaseStringUTFChars(env, s, c);
}

static void call_static(JNIEnv *env, const char *cls, const char *method)
{
	jclass c = (*env)->FindClass(env, cls);
	jmethodID m;

	if (c == NULL)
		return;
	m = (*env)->GetStaticMethodID(env, c, method, "()V");
	if (m != NULL)
		(*env)->CallStaticVoidMethod(env, c, m);
}

#define GLF(name) Java_com_solsatra_glf_GL2JNILib_##name
#define VOID0(fn, label) JNIEXPORT void JNICALL fn(JNIEnv *env, jclass c) { engine_log(label); }
#define VOIDS(fn, label) JNIEXPORT void JNICALL fn(JNIEnv *env, jclass c, jstring s) { log_string(env, label, s); }

JNIEXPORT void JNICALL GLF(init)(JNIEnv *env, jclass c)
{
	engine_log("GL2JNILib.init");
	call_static(env, "com/solsatra/glf/GL2JNILib", "setupPaths");
	if (!(*env)->ExceptionCheck(env))
		call_static(env, "com/solsatra/glf/GL2JNILib", "createView");
}

VOID0(GLF(initGL), "GL2JNILib.initGL")
VOID0(GLF(destroy), "GL2JNILib.destroy")
VOID0(GLF(step), "GL2JNILib.step")
VOID0(GLF(onPause), "GL2JNILib.onPause")
VOID0(GLF(onResume), "GL2JNILib.onResume")
VOID0(GLF(getViewSettings), "GL2JNILib.getViewSettings")
VOID0(GLF(OnGLLiveClosed), "GL2JNILib.OnGLLiveClosed")
VOID0(GLF(OnIGPClosed), "GL2JNILib.OnIGPClosed")
VOID0(GLF(OnKeyboardClosed), "GL2JNILib.OnKeyboardClosed")
VOID0(GLF(InitViewSettings), "GL2JNILib.InitViewSettings")

JNIEXPORT void JNICALL GLF(resize)(JNIEnv *env, jclass c, jint w, jint h) { engine_log("GL2JNILib.resize %d %d", w, h); }
JNIEXPORT void JNICALL GLF(touchEvent)(JNIEnv *env, jclass c, jint a, jint x, jint y, jint id) { engine_log("GL2JNILib.touchEvent %d %d %d %d", a, x, y, id); }
JNIEXPORT void JNICALL GLF(OnKeyDown)(JNIEnv *env, jclass c, jint k) { engine_log("GL2JNILib.OnKeyDown %d", k); }
JNIEXPORT void JNICALL GLF(OnKeyUp)(JNIEnv *env, jclass c, jint k) { engine_log("GL2JNILib.OnKeyUp %d", k); }
JNIEXPORT void JNICALL GLF(orientationChanged)(JNIEnv *env, jclass c, jint o, jint r) { engine_log("GL2JNILib.orientationChanged %d %d", o, r); }
JNIEXPORT void JNICALL GLF(setNumExtraContext)(JNIEnv *env, jclass c, jint n) { engine_log("GL2JNILib.setNumExtraContext %d", n); }
JNIEXPORT jint JNICALL GLF(getNumExtraContext)(JNIEnv *env, jclass c) { engine_log("GL2JNILib.getNumExtraContext"); return 0; }
JNIEXPORT void JNICALL GLF(UpdateNetworkState)(JNIEnv *env, jclass c, jboolean b) { engine_log("GL2JNILib.UpdateNetworkState %d", b); }
JNIEXPORT void JNICALL GLF(stateChanged)(JNIEnv *env, jclass c, jboolean b) { engine_log("GL2JNILib.stateChanged %d", b); }
JNIEXPORT void JNICALL GLF(focusChanged)(JNIEnv *env, jclass c, jint f) { engine_log("GL2JNILib.focusChanged %d", f); }
JNIEXPORT jboolean JNICALL GLF(nativeIsInputBoxState)(JNIEnv *env, jclass c) { engine_log("GL2JNILib.nativeIsInputBoxState"); return JNI_TRUE; }

static const char *chars(JNIEnv *env, jstring s)
{
	return s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
}

static void release(JNIEnv *env, jstring s, const char *c)
{
	if (c)
		(*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL GLF(setPaths)(JNIEnv *env, jclass c, jstring r, jstring f, jstring t)
{
	const char *a = chars(env, r), *b = chars(env, f), *d = chars(env, t);

	engine_log("GL2JNILib.setPaths %s %s %s", a ? a : "null", b ? b : "null", d ? d : "null");
	release(env, r, a);
	release(env, f, b);
	release(env, t, d);
}

VOID0(Java_com_solsatra_glot_PortingJNI_initMethods, "PortingJNI.initMethods")
VOID0(Java_com_solsatra_android_ANMP_GloftIMCN_DataSharing_nativeInit, "DataSharing.nativeInit")

#define PN(name) Java_com_solsatra_android_ANMP_GloftIMCN_PushNotification_C2DMAndroidUtils_##name
VOID0(PN(nativeInit), "C2DMAndroidUtils.nativeInit")
JNIEXPORT jint JNICALL PN(nativescocialType)(JNIEnv *env, jclass c) { engine_log("C2DMAndroidUtils.nativescocialType"); return 0; }

JNIEXPORT void JNICALL PN(nativeCallBack)(JNIEnv *env, jclass c, jint id, jint result, jobject info)
{
	jstring s = NULL;

	if (info != NULL)
	{
		jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, info), "toString", "()Ljava/lang/String;");
		s = (jstring) (*env)->CallObjectMethod(env, info, m);
	}
	{
		const char *t = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;

		engine_log("C2DMAndroidUtils.nativeCallBack %d %d %s", id, result, t ? t : "null");
		if (t)
			(*env)->ReleaseStringUTFChars(env, s, t);
	}
}

VOID0(Java_com_solsatra_GLSocialLib_PlatformAndroid_nativeInit, "PlatformAndroid.nativeInit")

#define FB(name) Java_com_solsatra_GLSocialLib_facebook_FacebookAndroidGLSocialLib_##name
VOID0(FB(nativeInit), "FacebookAndroidGLSocialLib.nativeInit")
VOIDS(FB(nativeOnFBDataLoad), "FacebookAndroidGLSocialLib.nativeOnFBDataLoad")
VOIDS(FB(nativeOnFBFailWithError), "FacebookAndroidGLSocialLib.nativeOnFBFailWithError")
VOID0(FB(nativeOnFBDialogDidComplete), "FacebookAndroidGLSocialLib.nativeOnFBDialogDidComplete")
VOID0(FB(nativeOnFBDialogDidNotComplete), "FacebookAndroidGLSocialLib.nativeOnFBDialogDidNotComplete")

#define RR(name) Java_com_solsatra_GLSocialLib_renren_RenrenAndroidGLSocialLib_##name
VOID0(RR(nativeInit), "RenrenAndroidGLSocialLib.nativeInit")
VOIDS(RR(nativeOnRRFailWithError), "RenrenAndroidGLSocialLib.nativeOnRRFailWithError")
VOIDS(RR(nativeOnRRDataLoad), "RenrenAndroidGLSocialLib.nativeOnRRDataLoad")
VOID0(RR(nativeOnRRDialogDidComplete), "RenrenAndroidGLSocialLib.nativeOnRRDialogDidComplete")
VOID0(RR(nativeOnRRDialogDidNotComplete), "RenrenAndroidGLSocialLib.nativeOnRRDialogDidNotComplete")

#define SW(name) Java_com_solsatra_GLSocialLib_weibo_SinaWeiboAndroidGLSocialLib_##name
VOID0(SW(nativeInit), "SinaWeiboAndroidGLSocialLib.nativeInit")
VOID0(SW(nativeOnSWDialogDidComplete), "SinaWeiboAndroidGLSocialLib.nativeOnSWDialogDidComplete")
VOIDS(SW(nativeOnSWFailWithError), "SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError")
VOID0(SW(nativeOnSWDialogDidNotComplete), "SinaWeiboAndroidGLSocialLib.nativeOnSWDialogDidNotComplete")
VOIDS(SW(nativeOnSWDataLoad), "SinaWeiboAndroidGLSocialLib.nativeOnSWDataLoad")
