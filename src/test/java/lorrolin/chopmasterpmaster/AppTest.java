/*
 * Robolectric tests that drive the app from the launcher, through the permission request, to the
 * Unity game screen, and then call the game activity's SDK and ad entry points. Results are
 * checked through ShadowLog messages grouped by tag, toasts, started intents and ShadowProcess.
 * The static fields of q, MiCommplatform and UnityPlayerActivity set what the services answer and
 * remember ad timing, and they are shared by every test. The play helper moves the main looper's
 * clock forward so timers posted by the game screen fire.
 */
package lorrolin.chopmasterpmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.r.k.d.q;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * These statics are not reset between tests by themselves, so each is put back to the value
     * the other tests expect: ads switched on, payments unpaid, nobody signed in, player
     * unverified, and both game-screen counters cleared.
     */
    @After
    public void resetServices() {
        q.control = 1;
        MiCommplatform.payCode = -1;
        MiCommplatform.account = null;
        MiCommplatform.verified = false;
        UnityPlayerActivity.Zong = 0;
        UnityPlayerActivity.lastTime1 = 0;
    }

    /**
     * The cast fails with ClassCastException if the launcher intent stops resolving to
     * PermissionActivity.
     */
    private static PermissionActivity launch() throws Exception {
        return (PermissionActivity) Start.launchApp();
    }

    /**
     * READ_PHONE_STATE is granted before setup, so the game screen does not ask for it; compare
     * the test that skips this grant. setup() runs the activity through create, start and resume.
     */
    private static ActivityController<UnityPlayerActivity> game() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    /**
     * Returns a new mutable list in log order, so callers may filter it in place.
     */
    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Counts exact matches only, so "finishLoginProcess: " and "finishLoginProcess: 0" are counted
     * apart.
     */
    private static int count(String tag, String msg) {
        return (int) logged(tag).stream().filter(msg::equals).count();
    }

    /**
     * Runs every main-looper task that falls due within the given span; for example, play(30) lets
     * one 30-second interstitial timer fire.
     */
    private static void play(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // start-up and the permission gate

    @Test
    public void launchWithPermissionsGrantedReachesTheGame() throws Exception {
        // These lines come from application start-up, since they are logged before any activity is
        // launched.
        assertEquals(Arrays.asList("finishInitProcess: ", "onMiSplashEnd: ", "小米广告，初始化成功 onSdkInitSuccess: "), logged("yjx"));
        PermissionActivity activity = launch();
        // asList equality checks order, so the permissions must be requested in exactly this
        // order.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Clears earlier starts, so the next started activity is the one that granting triggers.
        shadowOf(activity).clearNextStartedActivities();
        Start.answer(activity, PackageManager.PERMISSION_GRANTED);
        Intent load = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), load.getComponent().getClassName());
        // LoadActivity must start the game screen and finish itself.
        LoadActivity loadActivity = (LoadActivity) Start.launch(load);
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(loadActivity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loadActivity.isFinishing());
    }

    @Test
    public void refusedPermissionsOfferTheAppSettings() throws Exception {
        PermissionActivity activity = launch();
        // Denying every permission opens a dialog that offers the app's settings page.
        Start.answer(activity, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings URI is built from the package name.
        assertEquals("package:lorrolin.chopmasterpmaster", settings.getDataString());
    }

    @Test
    public void backKeyAsksForThePermissionsAgain() throws Exception {
        PermissionActivity activity = launch();
        Start.answer(activity, PackageManager.PERMISSION_DENIED);
        shadowOf(activity).clearNextStartedActivities();
        // After a denial, Back repeats the request: a permission request shows up as a started
        // intent with ACTION_REQUEST_PERMISSIONS.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    // the game screen

    @Test
    public void gameScreenShowsUnityAndAsksTheAdSwitch() {
        ActivityController<UnityPlayerActivity> controller = game();
        UnityPlayerActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The Unity player view must be the first child of the content view.
        assertSame(activity.mUnityPlayer, content.getChildAt(0));
        assertEquals(Arrays.asList("ad switch asked for app 590352, channel 2030"), logged("q"));
        controller.pause().resume();
        // "start" and "resume" come from setup; pausing and then resuming the controller must
        // forward both calls to the player.
        assertEquals(Arrays.asList("start", "resume", "pause", "resume"), logged("Unity"));
    }

    @Test
    public void gameScreenWithoutPhoneStateAsksForItAndStillStarts() {
        // Without the grant, the screen asks only for READ_PHONE_STATE, yet it still asks for the
        // ad switch and shows one interstitial after 30 seconds.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertEquals(Arrays.asList("ad switch asked for app 590352, channel 2030"), logged("q"));
        play(30);
        assertEquals(1, count("TAG", "onAdPresent"));
    }

    // Xiaomi's game SDK: purchase, rewards, real-name check, exit, login

    @Test
    public void purchaseRewardsOnlyWhenPaid() {
        UnityPlayerActivity activity = game().get();
        // With payCode at -1 the purchase is logged but no reward reaches Unity.
        activity.AndroidPay("1");
        assertEquals(Arrays.asList("miUniPay iap_01: -1"), logged("MiCommplatform"));
        assertTrue(logged("Unity").stream().noneMatch(m -> m.startsWith("UnitySendMessage")));
        MiCommplatform.payCode = 0;
        activity.AndroidPay("1");
        activity.AndroidPay("2");
        activity.AndroidPay("3");
        // Traced mapping: "1" buys iap_01 and rewards BuySuccess(1), "2" buys iap_02 and rewards
        // BuySuccess(2), "3" buys iap_00 and rewards BuySkinSuccess(3).
        assertEquals(Arrays.asList("miUniPay iap_01: -1", "miUniPay iap_01: 0", "miUniPay iap_02: 0", "miUniPay iap_00: 0"), logged("MiCommplatform"));
        assertEquals(1, count("Unity", "UnitySendMessage Canvas.BuySuccess(1)"));
        assertEquals(1, count("Unity", "UnitySendMessage Canvas.BuySuccess(2)"));
        assertEquals(1, count("Unity", "UnitySendMessage Canvas.BuySkinSuccess(3)"));
    }

    @Test
    public void rewardsFromTheGameReachUnity() {
        UnityPlayerActivity activity = game().get();
        for (String s : new String[]{"1", "2", "3", "4", "5", "6"}) {
            // "1" to "4" reward skins 1 to 4, "5" a level and "6" a life.
            UnityPlayerActivity.success_back(s);
        }
        // payCode stays at -1 here, yet these two calls still send BuySkinSuccess(1) and
        // BuyLifeSuccess().
        activity.AndroidPayLevel();
        activity.AndroidPayLife();
        List<String> sent = logged("Unity");
        // Drops lifecycle lines such as "start", which share the tag.
        sent.removeIf(m -> !m.startsWith("UnitySendMessage"));
        assertEquals(Arrays.asList("UnitySendMessage Canvas.BuySkinSuccess(1)", "UnitySendMessage Canvas.BuySkinSuccess(2)",
                "UnitySendMessage Canvas.BuySkinSuccess(3)", "UnitySendMessage Canvas.BuySkinSuccess(4)",
                "UnitySendMessage Canvas.BuyLevelSuccess()", "UnitySendMessage Canvas.BuyLifeSuccess()",
                "UnitySendMessage Canvas.BuySkinSuccess(1)", "UnitySendMessage Canvas.BuyLifeSuccess()"), sent);
    }

    @Test
    public void realNameCheckToastsItsResult() {
        UnityPlayerActivity activity = game().get();
        activity.Shiming();
        // Unverified player: the first toast text is expected; once verified is true, the second
        // is.
        assertEquals("实名认证失败", ShadowToast.getTextOfLatestToast());
        MiCommplatform.verified = true;
        activity.Shiming();
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitAndBackKeyKillTheProcess() {
        // MiCommplatform answers every exit request with code 10001, and the process must then be
        // killed.
        game().get().Exit();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // Reset, so the next check sees only the Back key's kill.
        ShadowProcess.reset();
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        game().get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void loginOnDemandIsAnswered() {
        // A plain Activity is enough: login does not need the game screen.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        OtherSDK.getInstance().Login(activity);
        // No account: the login result is logged with an empty code; once an account is set, it is
        // logged with code 0.
        assertEquals(1, count("yjx", "finishLoginProcess: "));
        MiCommplatform.account = new MiAccountInfo("uid", "session");
        OtherSDK.getInstance().Login(activity);
        assertEquals(1, count("yjx", "finishLoginProcess: 0"));
    }

    // ads

    @Test
    public void interstitialTimerShowsWhileTheSwitchAllowsIt() {
        // While the switch is 0, the first 30 seconds present no interstitial.
        q.control = 0;
        game();
        play(30);
        assertEquals(0, count("TAG", "onAdPresent"));
        q.control = 1;
        play(30);
        // After the switch returns to 1, the next 30 seconds present exactly one interstitial, and
        // four loads have been logged by then.
        assertEquals(4, count("yjx", "onAdLoaded"));
        assertEquals(1, count("TAG", "onAdPresent"));
        // Another 60 seconds add no further interstitial.
        play(60);
        assertEquals(1, count("TAG", "onAdPresent"));
    }

    @Test
    public void showAdAtMostOnceAMinute() {
        UnityPlayerActivity activity = game().get();
        activity.ShowAD();
        // The second call falls within the same minute, so it presents nothing.
        activity.ShowAD();
        assertEquals(1, count("TAG", "onAdPresent"));
        // Moving lastTime1 back 60000 ms makes the last show look a minute old, so the third call
        // presents.
        UnityPlayerActivity.lastTime1 -= 60 * 1000;
        activity.ShowAD();
        assertEquals(2, count("TAG", "onAdPresent"));
    }

    @Test
    public void videoLoopRepeatsUntilTheSwitchIsOff() {
        game().get().SHowShip();
        play(90);
        // 90 seconds of play give two video runs.
        assertEquals(2, count("yjx", "视屏run: "));
        q.control = 0;
        play(90);
        // With the switch off, a further 90 seconds add no runs, and SHowShip has been logged
        // three times in all.
        assertEquals(2, count("yjx", "视屏run: "));
        assertEquals(3, count("yjx", "SHowShip: "));
    }
}
