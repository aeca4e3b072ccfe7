/*
 * Stand-in for the native game (not part of this repository): it implements the native methods
 * that the Java side calls, logs each callback as one android.util.Log line (tag NativeGame), and
 * answers the queries from the engine's user defaults.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *fmt, ...) {
    char buf[512];
    va_list args;
    va_start(args, fmt);
    vsnprintf(buf, sizeof buf, fmt, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "NativeGame"),
                                (*env)->NewStringUTF(env, buf));
}

static const char *bool_text(jboolean b) { return b ? "true" : "false"; }

/* Logs "name(prefix text)"; text may be NULL. */
static void logWithText(JNIEnv *env, const char *name, const char *prefix, jstring text) {
    const char *s = text ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
    logLine(env, "%s(%s%s)", name, prefix, s ? s : "null");
    if (s) (*env)->ReleaseStringUTFChars(env, text, s);
}

/* Logs "name(result, reason)". */
static void logClose(JNIEnv *env, const char *name, jint result, jstring reason) {
    char prefix[24];
    snprintf(prefix, sizeof prefix, "%d, ", (int) result);
    logWithText(env, name, prefix, reason);
}

JNIEXPORT void JNICALL Java_org_norvanex_cpp_utils_UtilsJniHelper_onUpdateNetworkState(
        JNIEnv *env, jclass cls, jboolean netConnected, jboolean wifi) {
    logLine(env, "onUpdateNetworkState(%s, %s)", bool_text(netConnected), bool_text(wifi));
}

/* The engine's user defaults, as the text of the SharedPreferences map that NorvanexEngine keeps. */
JNIEXPORT jstring JNICALL Java_org_norvanex_cpp_utils_UtilsJniHelper_getUserDefaultData(JNIEnv *env, jclass cls) {
    jclass activity = (*env)->FindClass(env, "org/norvanex/lib/NorvanexActivity");
    jobject context = (*env)->CallStaticObjectMethod(env, activity,
            (*env)->GetStaticMethodID(env, activity, "getContext", "()Landroid/content/Context;"));
    jclass engine = (*env)->FindClass(env, "org/norvanex/lib/NorvanexEngine");
    jobject name = (*env)->GetStaticObjectField(env, engine,
            (*env)->GetStaticFieldID(env, engine, "USER_DEFAULTS", "Ljava/lang/String;"));
    jclass contextClass = (*env)->FindClass(env, "android/content/Context");
    jobject prefs = (*env)->CallObjectMethod(env, context, (*env)->GetMethodID(env, contextClass,
            "getSharedPreferences", "(Ljava/lang/String;I)Landroid/content/SharedPreferences;"), name, 0);
    jclass prefsClass = (*env)->FindClass(env, "android/content/SharedPreferences");
    jobject all = (*env)->CallObjectMethod(env, prefs,
            (*env)->GetMethodID(env, prefsClass, "getAll", "()Ljava/util/Map;"));
    jclass object = (*env)->FindClass(env, "java/lang/Object");
    return (jstring) (*env)->CallObjectMethod(env, all,
            (*env)->GetMethodID(env, object, "toString", "()Ljava/lang/String;"));
}

/* The stand-in has no plant event. */
JNIEXPORT jboolean JNICALL Java_org_norvanex_cpp_utils_UtilsJniHelper_isPlantActivityOpen(JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_org_norvanex_cpp_ads_AdsJniHelper_onInitAdsCompleted(JNIEnv *env, jclass cls) {
    logLine(env, "onInitAdsCompleted()");
}

JNIEXPORT void JNICALL Java_org_norvanex_cpp_ads_AdsJniHelper_onShowBannerCompleted(JNIEnv *env, jclass cls) {
    logLine(env, "onShowBannerCompleted()");
}

JNIEXPORT void JNICALL Java_org_norvanex_cpp_ads_AdsJniHelper_onCloseInterstitialAds(
        JNIEnv *env, jclass cls, jint result, jstring reason) {
    logClose(env, "onCloseInterstitialAds", result, reason);
}

JNIEXPORT void JNICALL Java_org_norvanex_cpp_ads_AdsJniHelper_onInterstitialAdsShowed(
        JNIEnv *env, jclass cls, jstring adapterName) {
    logWithText(env, "onInterstitialAdsShowed", "", adapterName);
}

JNIEXPORT void JNICALL Java_org_norvanex_cpp_ads_AdsJniHelper_onCloseRewardAds(
        JNIEnv *env, jclass cls, jint result, jstring reason) {
    logClose(env, "onCloseRewardAds", result, reason);
}

JNIEXPORT void JNICALL Java_org_norvanex_cpp_ads_AdsJniHelper_onRewardAdsShowed(
        JNIEnv *env, jclass cls, jstring adapterName) {
    logWithText(env, "onRewardAdsShowed", "", adapterName);
}
