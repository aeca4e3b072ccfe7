/*
 * Process-wide helper that the game engine calls for analytics, device and memory checks, sharing,
 * rating, email and file export on Android. initWithActivity must run before the other calls. It
 * stores the activity, the Firebase handle, a memory snapshot in megabytes and the map from event
 * names to Adjust tokens, and later methods read all of these. Most event methods turn name/value
 * pairs into a Bundle, with int values stored as decimal strings, and pass it to Firebase;
 * logProductEvent also forwards mapped names to Adjust. Export is a two-step round trip:
 * exportUserDefault opens the system document picker, and the activity must pass its result to
 * onActivityResult, which writes the engine's UserDefault data to the chosen document.
 */
package org.norvanex.cpp.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.norvanex.lib.NorvanexActivity;
import org.norvanex.lib.NorvanexEngine;

/**
 * Single shared instance obtained through getInstance, whose state is filled in by
 * initWithActivity.
 */
public class UtilsDeleagte {
    private final String TAG = "UtilsDeleagte";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static UtilsDeleagte instance = null;
    private FirebaseAnalytics mFirebaseAnalytics = null;
    /**
     * Static, so the activity set by initWithActivity is shared by every caller and kept until the
     * next initWithActivity call.
     */
    private static NorvanexActivity mActivity = null;
    /**
     * Available and total RAM in megabytes, captured once in initWithActivity and never refreshed;
     * isLowEndPhone, getTotalMemony and logEventDeviceInfo all see these init-time values, and
     * both stay 0 before init.
     */
    private double mAvaildMem = 0;
    private double mTotaldMem = 0;
    /**
     * Lookup from analytics event name to Adjust event token; it is null until initWithActivity
     * builds it, and lookups are exact and case-sensitive.
     */
    private Map<String, String> mAdjustTokenMap;

    /**
     * Passed to startActivityForResult, and onActivityResult uses it to pick out the picker's
     * result among everything the activity forwards.
     */
    private static final int CREATE_FILE_REQUEST_CODE = 20240127;

    void initRemoteConfig() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Sets up the shared state, so it must run before any method that uses mActivity,
     * mFirebaseAnalytics, the memory fields or mAdjustTokenMap; calling it again replaces all of
     * them.
     */
    public void initWithActivity(NorvanexActivity activity) {
        mActivity = activity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);

        // The cast to double comes before dividing, so fractions are kept; for example availMem
        // 3221225472 bytes / 1024 / 1024 gives 3072.0.
        mAvaildMem = (double) (mi.availMem) / 1024 / 1024;
        mTotaldMem = (double) (mi.totalMem) / 1024 / 1024; // in megabytes
        Log.d(TAG, String.format("mAvaildMem:%.4f, mTotaldMem:%.4f", mAvaildMem, mTotaldMem));

        // Adjust event tokens by event name
        mAdjustTokenMap = new HashMap<String, String>();
        // Keys must match the names given to logProductEvent exactly; a name that is not listed is
        // sent to Firebase only.
        mAdjustTokenMap.put("Retry_after_failure", "ow02gm");
        mAdjustTokenMap.put("Purchase_props", "rchr68"); //Adjust prop purchase
        mAdjustTokenMap.put("Play_game_50min", "sms214"); //Adjust play 50 mins
        mAdjustTokenMap.put("Play_game_45min", "nfvtvi"); //Adjust play 45 mins
        mAdjustTokenMap.put("Watch_one_reward_video_finish", "k1ig0x"); //one reward video
        mAdjustTokenMap.put("Watch_two_reward_video_finish", "ylge96"); //two reward videos
    }

    public static UtilsDeleagte getInstance() {
        if (instance == null) {
            instance = new UtilsDeleagte();
        }
        return instance;
    }

    /**
     * Only starts the picker; nothing is written until the chosen document comes back through
     * onActivityResult.
     */
    public void exportUserDefault() {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("application/octet-stream"); // 设置文件类型为二进制文件
        intent.putExtra(Intent.EXTRA_TITLE, "UserDefault.bin"); // 默认文件名
        mActivity.startActivityForResult(intent, CREATE_FILE_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker (RESULT_CANCELED), another request code or a missing Intent is
        // ignored, so the activity can forward every result here.
        if (resultCode == Activity.RESULT_OK && requestCode == CREATE_FILE_REQUEST_CODE && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                saveContentToFile(uri);
            }
        }
    }

    /**
     * Writes the engine's UserDefault data to the document the user picked. content.getBytes()
     * uses the platform default charset. On IOException the streams are closed and nothing is
     * reported to the caller.
     */
    private void saveContentToFile(Uri uri) {
        // Opened in "w" mode; try-with-resources closes the output stream first and then the
        // descriptor, even when the write throws.
        try (ParcelFileDescriptor pfd = mActivity.getContentResolver().openFileDescriptor(uri, "w")) {
            if (pfd != null) {
                try (FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor())) {
                    String content = UtilsJniHelper.getUserDefaultData();
                    fileOutputStream.write(content.getBytes());
                }
                Log.d("SaveFileActivity", "File saved successfully");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Total RAM in megabytes from the init snapshot; 0 if initWithActivity has not run.
     */
    public double getTotalMemony() {
        Log.i(TAG, "getTotalMemony" + mTotaldMem);
        return mTotaldMem;
    }

    boolean isLowEndPhone() {
        // Only the first call logs the RAM-bucket events, because the flag is set to false right
        // away and later calls skip this block.
        if (NorvanexEngine.getBoolForKey("first_perf_ram", true)) {
            NorvanexEngine.setBoolForKey("first_perf_ram", false);
            // Megabytes are divided by 1000 and rounded half-up; for example 5700 becomes
            // floor(5.7 + 0.5) = 6, so the 6G, 4G, 3G and 2G events fire, and 3500 rounds to 4, so
            // 4G, 3G and 2G fire; each event carries the total MB as an int.
            double totalRamGigaByte = Math.floor(mTotaldMem / 1000 + 0.5); // using GB
            if (totalRamGigaByte >= 8)
                getInstance().logEventNameValue("perf_ram_8G", (int) mTotaldMem);
            if (totalRamGigaByte >= 6) {
                getInstance().logEventName("perf_ram_6G");
                getInstance().logEventNameValue("perf_ram_6G", (int) mTotaldMem);
            }

            if (totalRamGigaByte >= 4)
                getInstance().logEventNameValue("perf_ram_4G", (int) mTotaldMem);
            if (totalRamGigaByte >= 3)
                getInstance().logEventNameValue("perf_ram_3G", (int) mTotaldMem);
            if (totalRamGigaByte >= 2)
                getInstance().logEventNameValue("perf_ram_2G", (int) mTotaldMem);
        }

        // The engine's 480_mode flag forces the low-end result, whatever the memory.
        if (NorvanexEngine.getBoolForKey("480_mode", false))
            return true;

        // Remote thresholds are compared directly with the megabyte fields, so they are read in
        // the same unit.
        double LOW_VALID_MEM = RemoteConfigDelegate.getInstance().getDouble("low_valid_mem");
        double LOW_TOTAL_MEM = RemoteConfigDelegate.getInstance().getDouble("low_total_mem");

        Log.d(TAG, String.format("isLowEndPhone: mAvaildMem:%.4f, mTotaldMem:%.4f, lowValidMem:%.4f, lowTotalMem:%.4f",
            mAvaildMem, mTotaldMem, LOW_VALID_MEM, LOW_TOTAL_MEM
        ));

        // Both values must be under their limits; for example avail 900 < 1000 and total 2800 <
        // 3000 gives true, while total 3500 gives false.
        return (this.mAvaildMem < LOW_VALID_MEM && this.mTotaldMem < LOW_TOTAL_MEM);
    }

    /**
     * Decides by whether a file named "remote" exists in the app's internal files directory, and
     * stores the answer in the engine's remote_mode key on every call.
     */
    boolean isRemoteMode() {
        File filesDir = NorvanexActivity.getContext().getFilesDir();
        if (new File(filesDir, "remote").exists()) {
            NorvanexEngine.setBoolForKey("remote_mode", true);
            return true;
        }
        NorvanexEngine.setBoolForKey("remote_mode", false);
        return false;
    }

    public void doAlert(String message) {
    }

    public void crashlyticsLog(String message) {
    }

    void logEventDeviceInfo() {
        Bundle bundle = new Bundle();

        bundle.putString("device_name", Build.DEVICE);
        bundle.putString("device_brand", Build.BRAND);

        bundle.putDouble("device_totalram", mTotaldMem);
        // Used RAM is taken as total minus available from the init snapshot; for example 4096 -
        // 1500 gives 2596 MB.
        bundle.putDouble("device_useram", mTotaldMem - mAvaildMem);

        logEvent("device_info", bundle);
    }

    /**
     * The choice runs on the UI thread, so it may be called from engine threads.
     */
    public void doRate(boolean isInApp) {
        mActivity.runOnUiThread(() -> {
            if (isInApp)
                doRateByInApp();
            else
                doRateByAppStore();
        });
    }

    private void doRateByInApp() {
    }

    private void doRateByAppStore() {
        logDebug("doRateByAppStore");
        String packageName = mActivity.getPackageName();

        // With Play services available it opens the store's https page, otherwise the market:
        // scheme, and both use this app's package name.
        if (isGooglePlayServicesAvailable()) {
            logDebug("doRateByAppStore 111");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            mActivity.startActivity(intent);
        } else {
            logDebug("doRateByAppStore 222");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            mActivity.startActivity(intent);
        }
    }

    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // 0 means the services are available
        return googleApiAvailability.isGooglePlayServicesAvailable(mActivity) == 0;
    }

    /**
     * Sends the event to Firebase with an empty Bundle, whether or not it is also sent to Adjust.
     */
    public void logProductEvent(String eventName) {
        Log.d(TAG, "logProductEvent:" + eventName);
        Bundle bundle = new Bundle();
        mFirebaseAnalytics.logEvent(eventName, bundle);

        // Events with an entry in mAdjustTokenMap are also sent to Adjust; all others go only to
        // Firebase.
        String adjustToken = mAdjustTokenMap.get(eventName);
        if (adjustToken != null) {
            Log.d(TAG, "logProductEvent Adjusttaken:" + adjustToken);
            AdjustEvent adjustEvent = new AdjustEvent(adjustToken);
            Adjust.trackEvent(adjustEvent);
        }
    }

    public void logEventName(String name) {
        Log.d(TAG, "logEventName:" + name);
        Bundle bundle = new Bundle();
        // The event name is also attached as its own "name" parameter.
        bundle.putString("name", name);
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    public void logEventNameValue(String name, int value) {
        Log.d(TAG, "logEventNameValue:" + name + " value:" + String.valueOf(value));
        Bundle bundle = new Bundle();
        // The value is stored as a string, so Firebase gets "42" rather than a number.
        bundle.putString("value", String.valueOf(value));
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    public void logEventNameS(String name, String param, String value) {
        Log.d(TAG, String.format("logEventNameS(%s, %s, %s)", name, param, value));
        Bundle bundle = new Bundle();
        bundle.putString(param, value);
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    public void logEventNameSS(String name, String param1, String value1, String param2,  String value2) {
        Log.d(TAG, String.format("logEventNameIS(%s, %s, %s, %s, %s)", name, param1, value1, param2, value2));
        Bundle bundle = new Bundle();
        bundle.putString(param1, value1);
        bundle.putString(param2, value2);
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    public void logEventNameIS(String name, String param1, int value1, String param2,  String value2) {
        Log.d(TAG, String.format("logEventNameIS(%s, %s, %d, %s, %s)", name, param1, value1, param2, value2));
        Bundle bundle = new Bundle();
        // The int is sent as its decimal string, like in the other I-variants.
        bundle.putString(param1, String.valueOf(value1));
        bundle.putString(param2, String.valueOf(value2));
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    public void logEventNameII(String name, String param1, int value1, String param2,  int value2) {
        Log.d(TAG, String.format("logEventNameII(%s, %s, %d, %s, %d)", name, param1, value1, param2, value2));
        Bundle bundle = new Bundle();
        bundle.putString(param1, String.valueOf(value1));
        bundle.putString(param2, String.valueOf(value2));
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    /**
     * Parameters are filled in argument order: two ints as strings, then two strings as given.
     */
    public void logEventNameIISS(String name, String param1, int value1, String param2,  int value2,  String param3,  String value3,  String param4,  String value4) {
        Log.d(TAG, String.format("logEventNameIISS(%s, %s, %d, %s, %d, %s, %s, %s, %s)", name, param1, value1, param2, value2, param3, value3, param4, value4));
        Bundle bundle = new Bundle();
        bundle.putString(param1, String.valueOf(value1));
        bundle.putString(param2, String.valueOf(value2));
        bundle.putString(param3, value3);
        bundle.putString(param4, value4);
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    public void logEventNameIII(String name, String param1, int value1, String param2, int value2, String param3, int value3) {
        Log.d(TAG, String.format("logEventNameIII(%s, %s, %d, %s, %d, %s, %d)", name, param1, value1, param2, value2, param3, value3));
        Bundle bundle = new Bundle();
        bundle.putString(param1, String.valueOf(value1));
        bundle.putString(param2, String.valueOf(value2));
        bundle.putString(param3, String.valueOf(value3));
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    void logEventNameIIII(String name, String param1, int value1, String param2, int value2, String param3, int value3, String param4, int value4) {
        Log.d(TAG, String.format("logEventNameIII(%s, %s, %d, %s, %d, %s, %d, %s, %d)", name, param1, value1, param2, value2, param3, value3, param4, value4));
        Bundle bundle = new Bundle();
        bundle.putString(param1, String.valueOf(value1));
        bundle.putString(param2, String.valueOf(value2));
        bundle.putString(param3, String.valueOf(value3));
        bundle.putString(param4, String.valueOf(value4));
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    void logEventNameIIIII(String name, String param1, int value1, String param2, int value2, String param3, int value3, String param4, int value4, String param5, int value5) {
        Log.d(TAG, String.format("logEventNameIIIII(%s, %s, %d, %s, %d, %s, %d, %s, %d, %s, %d)", name, param1, value1, param2, value2, param3, value3, param4, value4, param5, value5));
        Bundle bundle = new Bundle();
        bundle.putString(param1, String.valueOf(value1));
        bundle.putString(param2, String.valueOf(value2));
        bundle.putString(param3, String.valueOf(value3));
        bundle.putString(param4, String.valueOf(value4));
        bundle.putString(param5, String.valueOf(value5));
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    /**
     * Unlike the other helpers, this one keeps the real types, putInt and putDouble, and gets a
     * fresh Firebase instance from mActivity instead of the field.
     */
    public void logEventNameISSDD(String name, String param1, int value1, String param2, String value2, String param3, String value3, String param4, double value4, String param5, double value5) {
        Log.i(TAG, String.format("logEventNameISSDD(%s, %s, %d, %s, %s, %s, %s, %s, %f, %s, %f)", name, param1, value1, param2, value2, param3, value3, param4, value4, param5, value5));
        Bundle bundle = new Bundle();
        bundle.putInt(param1, value1);
        bundle.putString(param2, value2);
        bundle.putString(param3, value3);
        bundle.putDouble(param4, value4);
        bundle.putDouble(param5, value5);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    /**
     * Passes the caller's Bundle through unchanged; every other logEvent helper builds its own
     * Bundle.
     */
    public void logEvent(String name, Bundle params) {
        mFirebaseAnalytics.logEvent(name, params);
    }

    public void doShareText(String content, String text) {
        try {
            Log.d("UtilsDeleagte", "55555");
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The same content string fills both the body and the subject; any exception while
            // starting the chooser is ignored.
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.putExtra(Intent.EXTRA_SUBJECT, content);
            intent.setType("text/plain");
            mActivity.startActivity(Intent.createChooser(intent, "Share"));

        } catch (Exception localException) {
        }
    }

    public void doShareImage(String path, String content, String text) {
        // A path containing "/" is taken as a full file path and copied to share.png in the
        // external cache directory, replacing any earlier copy; otherwise it is taken as a file
        // name under DCIM/Screenshots.
        if (path != null && path.contains("/")) {
            File externalCacheDirectory = NorvanexActivity.getContext().getExternalCacheDir();
            File file = new File(externalCacheDirectory, "share.png");
            Log.d("share file type is", file.getAbsolutePath());
            try (FileInputStream inputStream = new FileInputStream(path);
                 FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // Copies in 1 KB chunks until read returns -1, writing only the bytes actually
                // read in each pass.
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer,0,buffer.length)) != -1) {
                    fileOutputStream.write(buffer,0,bytesRead);
                }
                fileOutputStream.flush();
            } catch (Exception e) {
                // If the copy fails, nothing is shared, so no earlier share.png goes out instead.
                Log.e("ERROR", String.valueOf(e.getMessage()));
                return;
            }
            // The copy is shared rather than the source, so the FileProvider paths must cover the
            // external cache directory.
            path = file.getPath();
        } else {
            String filePath;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (filePath.isEmpty()) {
                    return;
                }
                // For example "shot.png" becomes "<external storage>/DCIM/Screenshots/shot.png";
                // when storage is not mounted, path becomes null and the guard below returns.
                filePath = filePath + "/DCIM/Screenshots/";
                path = filePath + path;
            } else {
                path = null;
            }
        }

        if (path == null || path.isEmpty())
            return;

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The image is shared as a content: URI of the FileProvider (a file: URI is refused when
            // the intent leaves the app) with a read-grant flag.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".provider", new File(path))).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.putExtra(Intent.EXTRA_SUBJECT, text);
            intent.setType("image/*");
            mActivity.startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception e) {
            Log.e("ERROR", String.valueOf(e.getMessage()));
        }
    }

    public void shareImageToFacebook(String image) {
    }

    public void openWebUrl(final String url) {
        // Runs on the UI thread; a URL that no app can open throws when the activity starts, and
        // that is caught and printed rather than passed on.
        mActivity.runOnUiThread(() -> {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public void sendEmail(String address, String subject, String content) {
        Log.d(TAG, "sendEmail:" + address + "|" + subject + "|" + content);
        mActivity.runOnUiThread(() -> {
            Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
            // The mailto: selector limits the chooser to email apps, while the ACTION_SEND intent
            // carries the extras and the attachment.
            selectorIntent.setData(Uri.parse("mailto:"));
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, content);

            File logfile = LogDumpHelper.getInstance().getLogFile();
            // The log file is attached only when it exists, through the same ".provider"
            // FileProvider authority used for image sharing.
            if (logfile!= null && logfile.exists()) {
                String packageName = mActivity.getPackageName();
                Log.d(TAG, "packageName:" + packageName);
                emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mActivity, packageName + ".provider",logfile));
            }
            emailIntent.setSelector(selectorIntent);
            mActivity.startActivity(Intent.createChooser(emailIntent, "Send Email"));
        });
    }

    public int getRemoteInteger(String key) {
        // The long is narrowed to int, so out-of-range values wrap; for example 4294967297 becomes
        // 1.
        return (int)RemoteConfigDelegate.getInstance().getLong(key);
    }

    public String getRemoteString(String key) {
        return RemoteConfigDelegate.getInstance().getString(key);
    }

    public void clearLogFile() {
        LogDumpHelper.getInstance().clearLogFile();
    }

    public String getAppVersion() {
        // Falls back to "1.0" when the package lookup throws.
        String version = "1.0";
        try {
            PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
        }
        return version;
    }

    public int getAppVersionCode() {
        int version = 0;
        try {
            PackageInfo packageInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            // Reads the int versionCode field; returns 0 if the lookup throws.
            version = packageInfo.versionCode;
        } catch (Exception e) {
        }
        return version;
    }

    public String getAppEnvInfo() {
        String language = Locale.getDefault().getLanguage();
        String osVersion = Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        String deviceBrand = Build.BRAND;

        // Produces, for example, "(brand model, Android 13, Version 1.0, Language en)", and writes
        // it to the debug log as well.
        String info = String.format("(%s %s, Android %s, Version %s, Language %s)", deviceBrand, deviceModel, osVersion, getInstance().getAppVersion(), language);
        logDebug(info);
        return info;
    }

    /**
     * Reads first-install and last-update times in milliseconds since the epoch and logs them,
     * both raw and as month-day hour:minute strings; the formatted strings go only to the log.
     */
    public String getAppInstallTime() {
        String strFirstInstallTime = "";
        String strLastUpdateTime = "";

        Context ctx = mActivity.getApplicationContext();
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);

            long firstInstallTime = pi.firstInstallTime;
            long lastUpdateTime = pi.lastUpdateTime;

            Log.d(TAG, "getAppInstallTime firstInstallTime:" + String.valueOf(firstInstallTime));
            Log.d(TAG, "getAppInstallTime lastUpdateTime:" + String.valueOf(lastUpdateTime));

            SimpleDateFormat formatter = new SimpleDateFormat ("MM-dd hh:mm");
            strFirstInstallTime = formatter.format(new Date(firstInstallTime));
            strLastUpdateTime = formatter.format(new Date(lastUpdateTime));
            Log.d(TAG, "getAppInstallTime strFirstInstallTime:" + strFirstInstallTime);
            Log.d(TAG, "getAppInstallTime strLastUpdateTime:" + strLastUpdateTime);


        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    public String getSignatureSHA1(Context context) {
        try {
            // Only the first signing certificate is hashed; with no signatures, or when the lookup
            // or SHA-1 fails, the method returns null.
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            if (signatures.length > 0) {
                digest.update(signatures[0].toByteArray());
                return bytesToHex(digest.digest());
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // Formatter treats a negative byte as unsigned for %x, so (byte)-1 prints "ff"; a
            // SHA-1 digest of 20 bytes gives 40 lowercase hex characters.
            builder.append(String.format("%02x", b));
        }
        Log.i(TAG, "getSignatureSHA1.bytesToHex:" + builder.toString());
        return builder.toString();
    }

    public String getAvailMemory() {
        return "";
    }

    public float getSafeAreaTopHeight() {
        return 0;
    }

    public float getSafeAreaBottomHeight() {
        return 0;
    }

    public String getDeviceManufacturer() {
        // Lower-cased so that checkChromeBook can compare with "google" whatever the case of the
        // build value.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        Log.i(TAG, "getDeviceManufacturer:" + manufacturer);
        return manufacturer;
    }
    private String getDeviceBrand() {

        String brand = Build.BRAND.toLowerCase();
        Log.i(TAG, "getDeviceBrand:" + brand);
        return brand;
    }

    /**
     * Uses real metrics, which include system bars, so any landscape default display returns true;
     * a portrait display needs a Google brand, a Google manufacturer and at least 11 inches.
     */
    public boolean isChromeBook() {
        WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);

        int width = dm.widthPixels; // 屏幕宽度（像素）
        int height = dm.heightPixels; // 屏幕高度（像素）

        // a landscape default display is treated as a Chromebook
        if (width > height) {
            return true;
        }

        return checkChromeBook(mActivity);
    }

    private boolean checkChromeBook(Activity activity) {
        return getDeviceBrand().equals("google")
            && getDeviceManufacturer().equals("google")
            && isPad(activity);
    }

    public boolean isPlantActivityOpen() {
        return UtilsJniHelper.isPlantActivityOpen();
    }

    public boolean isPad(Activity activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // The diagonal in inches is sqrt((w/xdpi)² + (h/ydpi)²); for example 1600×2560 at 320 dpi
        // gives sqrt(25 + 64) ≈ 9.43, which is under 11, so not a pad.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

        double screenInches = Math.sqrt(x + y);

        Log.i(TAG, "screenInches:" + screenInches);
        return screenInches >= 11;
    }

    public String getMemoryInfo() {
        Runtime runtime = Runtime.getRuntime(); // 获取jvm 的运行时
        long maxMemory = runtime.maxMemory(); // 获得 jvm 能从系统中获取总内存大小
        long totalMemory = runtime.totalMemory(); // 获得 jvm 已经从系统中获取总内存大小
        long freeMemory = runtime.freeMemory(); // 获得 jvm 当前剩余内存大小
        long usedMemory = totalMemory - freeMemory; // 当前jvm 使用内存大小

        // The heap figures are only logged; integer division drops any fraction of a megabyte.
        Log.d("==tag==", "最大可用内存:" +maxMemory/1024/1024+"M");
        Log.d("==tag==", "当前可用内存:" +totalMemory/1024/1024+"M");
        Log.d("==tag==", "当前空闲内存:" +freeMemory/1024/1024+"M");
        Log.d("==tag==", "当前已使用内存:" +usedMemory/1024/1024+"M");
        Log.i("==tag==", "剩余可用内存: " + (runtime.maxMemory() - usedMemory)/1024/1024);

        return getAvailMemory();
    }

    /**
     * Writes a debug message to the log.
     * @param message the message to log
     */
    public void logDebug(String message) {
        Log.d(TAG, message);
    }

    public String getCurThreadName() {
        return Thread.currentThread().getName();
    }

    public void checkNetworkState() {
        // The network result goes to the engine as the second flag; this method always passes
        // false as the first.
        if (!isNetworkAvailable()) {
            UtilsJniHelper.updateNetworkState(false, false);
        } else {
            UtilsJniHelper.updateNetworkState(false, true);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Before API 23 it asks whether the active NetworkInfo is connected; from 23 on it needs
        // an active network that has the INTERNET capability, which does not prove the network is
        // validated.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            NetworkInfo activeInfo = manager.getActiveNetworkInfo();
            if(activeInfo == null || !activeInfo.isConnected())
                return false;
        } else {
            Network activeNetwork = manager.getActiveNetwork();
            if(activeNetwork == null)
                return false;

            NetworkCapabilities capabilities = manager.getNetworkCapabilities(activeNetwork);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }

        return true;
    }

}
