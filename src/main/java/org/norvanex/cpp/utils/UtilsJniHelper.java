/*
 * Static bridge for the native side. Every non-native method except updateNetworkState forwards to
 * UtilsDeleagte.getInstance(), looked up on each call, and returns its result unchanged.
 * updateNetworkState and shareImageToFacebook post their work to the engine's GL thread instead of
 * running it on the calling thread. The four native methods are implemented in the native library.
 */
package org.norvanex.cpp.utils;

import android.os.Bundle;
import android.util.Log;

import org.norvanex.lib.NorvanexEngine;

public class UtilsJniHelper {
    static String TAG = "UtilsJniHelper";

    /**
     * Writes the message to logcat before forwarding it, so it appears there even if the delegate
     * records it elsewhere.
     */
    static void crashlyticsLog(String msg) {
        Log.d(TAG, "crashlyticsLog 1: " + msg);
        UtilsDeleagte.getInstance().crashlyticsLog(msg);
    }

    static int getAppVersionCode() {
        return UtilsDeleagte.getInstance().getAppVersionCode();
    }

    static String getAppEnvInfo() {
        return UtilsDeleagte.getInstance().getAppEnvInfo();
    }

    static String getAppVersion() {
        return UtilsDeleagte.getInstance().getAppVersion();
    }

    public static void doAlert(String text) {
        UtilsDeleagte.getInstance().doAlert(text);
    }

    public static void checkNetworkState() {
        UtilsDeleagte.getInstance().checkNetworkState();
    }

    /**
     * In this file it is called only from the GL-thread runnable in updateNetworkState.
     */
    public static native void onUpdateNetworkState(boolean _netConnected, boolean _wifId);

    /**
     * The runnable captures both flags, so the native callback receives the values passed at this
     * call even though it runs later on the GL thread.
     */
    public static void updateNetworkState(boolean _netConnected, boolean _wifId) {
        NorvanexEngine.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onUpdateNetworkState(_netConnected, _wifId);
            }
        });
    }

    /**
     * Native entry point reporting an image share's result code and image path; nothing in this
     * file calls it.
     */
    public static native void onShareImageFinish(int result, String imgPath);

    public static void doRate(boolean alert) {
        UtilsDeleagte.getInstance().doRate(alert);
    }

    public static void exportUserDefault() {
        UtilsDeleagte.getInstance().exportUserDefault();
    }

    /**
     * Native getter whose string comes from the native side rather than from the delegate.
     */
    public static native String getUserDefaultData();

    public static String getMemoryInfo() {
        return UtilsDeleagte.getInstance().getMemoryInfo();
    }

    public static void logDebug(String message) {
        UtilsDeleagte.getInstance().logDebug(message);
    }


    public static boolean isChromeBook() {
        return UtilsDeleagte.getInstance().isChromeBook();
    }

    public static String getCurThreadName() {
        return UtilsDeleagte.getInstance().getCurThreadName();
    }

    public static void doShareText(String pText, String pImage) {
        // Writes a fixed marker to logcat before forwarding the text and image.
        Log.d(TAG, "44444");
        UtilsDeleagte.getInstance().doShareText(pText, pImage);
    }

    public static void doShareImage(String pImage, String pText, String pUrl) {
        UtilsDeleagte.getInstance().doShareImage(pImage, pText, pUrl);
    }

    public static void openWebUrl(String pUrl) {
        UtilsDeleagte.getInstance().openWebUrl(pUrl);
    }

    public static boolean isLowEndPhone() {
        return UtilsDeleagte.getInstance().isLowEndPhone();
    }

    public static float getSafeAreaTopHeight() {
        return UtilsDeleagte.getInstance().getSafeAreaTopHeight();
    }

    public static float getSafeAreaBottomHeight() {
        return UtilsDeleagte.getInstance().getSafeAreaBottomHeight();
    }

    public static double getTotalMemony() {
        return UtilsDeleagte.getInstance().getTotalMemony();
    }

    public static boolean isRemoteMode() {
        return UtilsDeleagte.getInstance().isRemoteMode();
    }

    public static void initRemoteConfig() {
        UtilsDeleagte.getInstance().initRemoteConfig();
    }

    /**
     * Unlike the other forwarding methods, the delegate call here runs later on the GL thread, so
     * this method returns before the share starts.
     */
    public static void shareImageToFacebook(String filePath) {
        NorvanexEngine.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                UtilsDeleagte.getInstance().shareImageToFacebook(filePath);
            }
        });
    }


    /**
     * Both remote getters go through the delegate rather than calling RemoteConfigDelegate
     * directly.
     */
    public static int getRemoteInteger(String path) {
        return UtilsDeleagte.getInstance().getRemoteInteger(path);
    }

    public static void clearLogFile() {
        UtilsDeleagte.getInstance().clearLogFile();
    }

    public static void logEventDeviceInfo() {
        UtilsDeleagte.getInstance().logEventDeviceInfo();
    }

    public static String getRemoteString(String path) {
        return UtilsDeleagte.getInstance().getRemoteString(path);
    }

    static void logProductEvent(String productId) {
        UtilsDeleagte.getInstance().logProductEvent(productId);
    }

    /**
     * The Bundle is passed through unchanged, so the caller builds all event parameters.
     */
    static void logEvent(String name, Bundle params) {
        UtilsDeleagte.getInstance().logEvent(name, params);
    }

    static void logEventName(String name) {
        UtilsDeleagte.getInstance().logEventName(name);
    }

    static void logEventNameValue(String name, int value) {
        UtilsDeleagte.getInstance().logEventNameValue(name, value);
    }

    /**
     * The suffix letters give the types of the value arguments in order: here an int value, then a
     * String value, each after its key.
     */
    static void logEventNameIS(String name, String key, int value, String key2, String value2) {
        UtilsDeleagte.getInstance().logEventNameIS(name, key, value, key2, value2);
    }

    static void logEventNameII(String name, String key, int value, String key2, int value2) {
        UtilsDeleagte.getInstance().logEventNameII(name, key, value, key2, value2);
    }

    /**
     * Two int pairs come first, then two String pairs, matching the IISS suffix.
     */
    static void logEventNameIISS(String name, String _key, int _value, String _key2, int _value2, String key, String value, String key2, String value2) {
        UtilsDeleagte.getInstance().logEventNameIISS(name, _key, _value, _key2, _value2, key, value, key2, value2);
    }

    static void logEventNameIIIII(String name, String key, int value, String key2, int value2, String key3, int value3, String key4, int value4, String key5, int value5) {
        UtilsDeleagte.getInstance().logEventNameIIIII(name, key, value, key2, value2, key3, value3, key4, value4, key5, value5);
    }

    static void logEventNameIII(String name, String key, int value, String key2, int value2, String key3, int value3) {
        UtilsDeleagte.getInstance().logEventNameIII(name, key, value, key2, value2, key3, value3);
    }

    static void logEventNameIIII(String name, String key, int value, String key2, int value2, String key3, int value3, String key4, int value4) {
        UtilsDeleagte.getInstance().logEventNameIIII(name, key, value, key2, value2, key3, value3, key4, value4);
    }

    /**
     * The subject, message and attachment path are forwarded unchanged.
     */
    public static void sendEmail(String pSubject,String pMessage, String pAttachmentPath){
        UtilsDeleagte.getInstance().sendEmail(pSubject,pMessage,pAttachmentPath);
    }

    /**
     * Native query answered by the native side; nothing in this file calls it.
     */
    public static native boolean isPlantActivityOpen();
}
