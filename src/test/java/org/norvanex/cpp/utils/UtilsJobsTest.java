/*
 * Calls the UtilsJniHelper and TaichiDelegate entry points as native code does, then checks where
 * the results land: FirebaseAnalytics and Adjust log lines, NativeGame callbacks, started intents,
 * files under the app's folders and the engine's user defaults. Helpers read intents off the
 * Robolectric activity shadow, read shared files back through the app's FileProvider, and set
 * device memory through the ActivityManager shadow. Logging runs on its own thread, so log-file
 * checks poll with awaitLine instead of idling the looper.
 */
package org.norvanex.cpp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;

import com.google.android.gms.ads.AdValue;

import org.junit.Test;
import org.norvanex.cpp.GameTestBase;
import org.norvanex.cpp.ads.AdsJniHelper;
import org.norvanex.lib.NorvanexEngine;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;

public class UtilsJobsTest extends GameTestBase {
    private Intent startedIntent() {
        // Each call removes the intent it returns, so a test that starts two activities reads them
        // in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent that a chooser offers. */
    private Intent chosen() {
        // Shares and mail go through a chooser, whose real target travels in EXTRA_INTENT.
        return startedIntent().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void write(File file, String text) throws Exception {
        // Creates any missing folders, such as DCIM/Screenshots, before writing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Waits up to ten seconds for the log thread to keep a line holding the text. */
    private static void awaitLine(File file, String text) throws Exception {
        // 200 tries 50 ms apart give ten seconds. Another thread writes the line, so the file may
        // be absent or incomplete at first.
        for (int i = 0; i < 200 && !(file.exists() && read(file).contains(text)); i++) {
            Thread.sleep(50);
        }
        assertTrue(read(file).contains(text));
    }

    /** Reads a file that the app hands out through its FileProvider. */
    private String provided(Uri uri) throws Exception {
        // A matching authority plus a read through the content resolver show that the URI is
        // served by the app's own provider.
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        return new String(activity.getContentResolver().openInputStream(uri).readAllBytes(), StandardCharsets.UTF_8);
    }

    private static int count(String event) {
        // The trailing space stops one event name from matching a longer name that begins with it,
        // so device_info would not count device_info_x.
        return (int) events().stream().filter(line -> line.startsWith("logEvent " + event + " ")).count();
    }

    private static void revenue(long micros) {
        // Micros are millionths of a dollar, so 4000 is 0.004 USD.
        TaichiDelegate.getInstance().logAdImpressionRevenue(new AdValue(AdValue.ESTIMATED, "USD", micros), "banner");
    }

    private static void setMemory(long availMiB, long totalMiB) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Converts MiB to bytes in long arithmetic: 6000 MiB is 6,291,456,000 bytes, which is
        // beyond the int range.
        info.availMem = availMiB * 1024 * 1024;
        info.totalMem = totalMiB * 1024 * 1024;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(info);
    }

    @Test
    public void adRevenueGoesToFirebaseAndAdjust() {
        start();
        AdsJniHelper.loadBannerAds();
        idleSeconds(11);
        // One banner load yields a paid event of 500 micros (5.0E-4 USD), which goes both to
        // Firebase with its params and to Adjust.
        assertTrue(events().contains("logEvent Ad_Impression_Revenue "
                + "{Ad_Level=-1, CountryCode=USD, ad_format=banner, currency=USD, value=5.0E-4}"));
        assertTrue(logs("Adjust").contains("trackAdRevenue 5.0E-4 USD"));
    }

    @Test
    public void revenueBatchReachesOneCentThenStartsFromZero() {
        start();
        // Each call adds 0.004 USD. After two calls the total is 0.008, below one cent, and after
        // three it is 0.012, which fires the event. The next two calls give 0.004 and 0.008, so no
        // second event fires. That only holds if the batch restarts from zero: a carried 0.002
        // remainder would reach 0.010 and fire.
        revenue(4000);
        revenue(4000);
        assertEquals(0, count("Total_Ads_Revenue_001"));
        revenue(4000);
        assertEquals(1, count("Total_Ads_Revenue_001"));
        revenue(4000);
        revenue(4000);
        assertEquals(1, count("Total_Ads_Revenue_001"));
    }

    @Test
    public void dailyTierFiresOnceWhenCrossedAndANewDayStartsFromZero() {
        start();
        // 35000 micros is 0.035 USD, enough for Low3 but below the 0.05 default of
        // AdLTV_OneDay_Top50Percent. The second call reaches 0.07 and crosses that tier, while
        // Low3 does not fire again.
        revenue(35000);
        assertEquals(1, count("AdLTV_OneDay_Low3"));
        assertEquals(0, count("AdLTV_OneDay_Top50Percent"));
        revenue(35000);
        assertEquals(1, count("AdLTV_OneDay_Low3"));
        assertEquals(1, count("AdLTV_OneDay_Top50Percent"));
        // Always differs from today's day of year: day 100 gives 101, day 365 gives 1 and day 366
        // gives 2. The stored day therefore no longer matches, the daily total restarts, and Low3
        // fires again.
        int yesterday = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % 365 + 1;
        NorvanexEngine.setIntegerForKey("TaichiLastYDay2", yesterday);
        revenue(35000);
        assertEquals(2, count("AdLTV_OneDay_Low3"));
    }

    @Test
    public void analyticsEventsCarryTheirParamsAndMappedAdjustTokens() {
        start();
        UtilsJniHelper.logEventNameII("level_end", "level", 3, "stars", 2);
        UtilsJniHelper.logProductEvent("Purchase_props");
        UtilsJniHelper.logProductEvent("Open_shop");
        UtilsJniHelper.logEventDeviceInfo();
        assertTrue(events().contains("logEvent level_end {level=3, stars=2}"));
        assertTrue(events().contains("logEvent Purchase_props {}"));
        assertTrue(events().contains("logEvent Open_shop {}"));
        // Of all the events logged here, exactly one maps to an Adjust token.
        assertEquals(Collections.singletonList("trackEvent rchr68"), logs("Adjust"));
        assertEquals(1, count("device_info"));
    }

    @Test
    public void remoteConfigGivesTheDefaultsAndZeroOrEmptyOtherwise() {
        start();
        assertEquals(3072, UtilsJniHelper.getRemoteInteger("low_total_mem"));
        assertEquals("0.05", UtilsJniHelper.getRemoteString("AdLTV_OneDay_Top50Percent"));
        assertEquals(0, UtilsJniHelper.getRemoteInteger("no_such_key"));
        assertEquals("", UtilsJniHelper.getRemoteString("no_such_key"));
        // A key whose default is a string reads as 0 through the integer getter, just as unknown
        // keys give 0 or an empty string.
        assertEquals(0, UtilsJniHelper.getRemoteInteger("AdLTV_OneDay_Top50Percent"));
        assertEquals(0, RemoteConfigDelegate.getInstance().getDouble("no_such_key"), 0);
    }

    @Test
    public void appAndDeviceInfo() {
        // Memory is set before start because UtilsDeleagte reads it during initWithActivity.
        setMemory(2000, 6000);
        start();
        assertEquals("1.0", UtilsJniHelper.getAppVersion());
        assertEquals(1, UtilsJniHelper.getAppVersionCode());
        assertTrue(UtilsJniHelper.getAppEnvInfo().contains("Version 1.0"));
        // Reported in MiB, matching the 6000 set above.
        assertEquals(6000, UtilsJniHelper.getTotalMemony(), 0.001);
        assertEquals("", UtilsJniHelper.getMemoryInfo());
        assertFalse(UtilsJniHelper.isChromeBook());
        assertEquals(Thread.currentThread().getName(), UtilsJniHelper.getCurThreadName());
        UtilsJniHelper.logDebug("hello");
        assertTrue(logs("UtilsDeleagte").contains("hello"));
    }

    @Test
    public void lowEndNeedsBothRemoteLimitsOr480ModeAndRamEventsGoOnce() {
        setMemory(512, 2048);
        start();
        // A 2048 MiB total is under the low_total_mem default of 3072. The repeated call still
        // logs perf_ram_2G only once.
        assertTrue(UtilsJniHelper.isLowEndPhone());
        assertTrue(UtilsJniHelper.isLowEndPhone());
        assertEquals(1, count("perf_ram_2G"));
        assertEquals(0, count("perf_ram_3G"));
        setMemory(512, 6000);
        // Re-initialising picks up the new memory. 6000 MiB is above 3072, so the phone is not
        // low-end until 480_mode forces it.
        UtilsDeleagte.getInstance().initWithActivity(activity);
        assertFalse(UtilsJniHelper.isLowEndPhone());
        NorvanexEngine.setBoolForKey("480_mode", true);
        assertTrue(UtilsJniHelper.isLowEndPhone());
    }

    @Test
    public void remoteModeFollowsTheRemoteFile() throws Exception {
        start();
        assertFalse(UtilsJniHelper.isRemoteMode());
        // An empty file named remote is enough to switch the mode on, and the answer is also
        // stored under remote_mode.
        write(new File(activity.getFilesDir(), "remote"), "");
        assertTrue(UtilsJniHelper.isRemoteMode());
        assertTrue(NorvanexEngine.getBoolForKey("remote_mode", false));
    }

    @Test
    public void networkStateReachesTheGameOnTheGlThread() {
        start();
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), internet);
        UtilsJniHelper.checkNetworkState();
        // The callback is posted to the GL thread and reaches the game only after idle.
        assertFalse(game().contains("onUpdateNetworkState(false, true)"));
        idle();
        assertTrue(game().contains("onUpdateNetworkState(false, true)"));
        // With the default network inactive, the second argument turns false.
        shadowOf(manager).setDefaultNetworkActive(false);
        UtilsJniHelper.checkNetworkState();
        idle();
        assertTrue(game().contains("onUpdateNetworkState(false, false)"));
    }

    @Test
    public void shareTextAndImageCopiedToShareFile() throws Exception {
        start();
        UtilsJniHelper.doShareText("Play with me", "");
        assertEquals("Play with me", chosen().getStringExtra(Intent.EXTRA_TEXT));
        File picture = new File(activity.getFilesDir(), "shot.png");
        write(picture, "picture");
        // The image is copied to share.png in the external cache, and the chooser's stream points
        // at that copy through the provider.
        UtilsJniHelper.doShareImage(picture.getPath(), "text", "subject");
        File share = new File(activity.getExternalCacheDir(), "share.png");
        assertEquals("picture", read(share));
        assertEquals("picture", provided(chosen().getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void shareImageTakesABareNameFromScreenshots() throws Exception {
        start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        write(new File(Environment.getExternalStorageDirectory(), "DCIM/Screenshots/shot.png"), "screenshot");
        // A bare file name is looked up in DCIM/Screenshots on external storage, which must be
        // mounted.
        UtilsJniHelper.doShareImage("shot.png", "text", "subject");
        assertEquals("screenshot", provided(chosen().getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void openWebUrlViewsThePage() {
        start();
        UtilsJniHelper.openWebUrl("https://example.com/help");
        Intent intent = startedIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/help", intent.getDataString());
    }

    @Test
    public void rateOpensMarketWithoutPlayServicesAndHttpsWithThem() {
        start();
        String details = "details?id=" + activity.getPackageName();
        UtilsJniHelper.doRate(false);
        assertEquals("market://" + details, startedIntent().getDataString());
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(services);
        UtilsJniHelper.doRate(false);
        assertEquals("https://play.google.com/store/apps/" + details, startedIntent().getDataString());
    }

    @Test
    public void exportWritesTheUserDefaultsToThePickedDocument() throws Exception {
        start();
        NorvanexEngine.setIntegerForKey("level", 7);
        UtilsJniHelper.exportUserDefault();
        Intent request = startedIntent();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());
        File document = new File(activity.getFilesDir(), "UserDefault.bin");
        write(document, "");
        Intent picked = new Intent().setData(Uri.fromFile(document));
        // The result reaches UtilsDeleagte through AppActivity.onActivityResult. A cancelled
        // result leaves the document empty; an OK result writes the user defaults into it.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, picked);
        assertEquals("", read(document));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, picked);
        assertTrue(read(document).contains("level=7"));
    }

    @Test
    public void feedbackMailAttachesThePreviousLogOnlyWhenItExists() throws Exception {
        start();
        UtilsJniHelper.sendEmail("help@example.com", "Feedback", "Hello");
        // No previous log file exists yet, so the first mail carries no attachment.
        assertNull(chosen().getParcelableExtra(Intent.EXTRA_STREAM));
        write(LogDumpHelper.getInstance().getLogFile(), "old log");
        UtilsJniHelper.sendEmail("help@example.com", "Feedback", "Hello");
        Intent mail = chosen();
        assertEquals("help@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("old log", provided(mail.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    @Test
    public void previousSessionLogBecomesDumpLogAndThisSessionIsKeptUntilCleared() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
        File log = new File(cache, "logcat.log");
        // Written before start, as if left by an earlier session. Startup keeps its content in
        // dump.log and begins a new log for this session.
        write(log, "previous session");
        start();
        UtilsJniHelper.logDebug("this session");
        awaitLine(log, "this session");
        assertEquals("previous session", read(new File(cache, "dump.log")));
        // Clearing empties the current log, so lines written before it are gone while new lines
        // still arrive.
        UtilsJniHelper.clearLogFile();
        UtilsJniHelper.logDebug("after clear");
        awaitLine(log, "after clear");
        assertFalse(read(log).contains("this session"));
    }

    @Test
    public void plantActivityIsTheNativeAnswer() {
        start();
        assertFalse(UtilsDeleagte.getInstance().isPlantActivityOpen());
    }
}
