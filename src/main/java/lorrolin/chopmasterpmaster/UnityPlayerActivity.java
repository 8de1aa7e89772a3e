/*
 * Hosts the Unity game view and bridges it to vendor services for login, real-name checks,
 * payment, exit and interstitial ads. onCreate builds the UnityPlayer, asks for the phone-state
 * permission on API 26+, calls q.t, starts analytics, and logs in on a background thread. It then
 * reads the ad period from q.endsaShow() and starts a self-repeating ad timer on mHandler.
 * Purchase results reach the game through UnitySendMessage to the "Canvas" object. Lifecycle, key
 * and touch events are forwarded to the player, and onDestroy clears the handler so no timer
 * outlives the activity.
 */
package lorrolin.chopmasterpmaster;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.r.k.d.q;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;

    /**
     * Set to the current instance in onCreate so the login thread and static code can reach an
     * activity; a later instance replaces it.
     */
    public static UnityPlayerActivity mActivity;

    private String TAG = "yjx";
    /**
     * Count of ad-timer ticks. It is static and never reset here, so it keeps counting across
     * recreated activities in the same process.
     */
    public static int Zong;

    /**
     * Time in milliseconds of the last ad allowed by check_Time. It starts at 0, so the first call
     * passes.
     */
    public static long lastTime1;

    /**
     * Holds the most recently created ad worker; the load callback shows whatever this field holds
     * at the moment it fires.
     */
    private IAdWorker mAdWorker;

    private static boolean IsShow = true;

    /**
     * Created during field initialization on the activity's main thread, so posted runnables run
     * on the UI thread.
     */
    private Handler mHandler = new Handler();



    public int limit = 0;
    public int interval = 0;
    /**
     * Ad timer period in seconds, set from q.endsaShow() in onCreate.
     */
    public int frequency = 0;
    public int Click = 0;

    private static boolean isShow = true;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus goes to the player view so that key events reach it.
        mUnityPlayer.requestFocus();

        mActivity = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {// 缺少权限，申请权限
                // 请求权限
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                Log.e("aaaa", "未授权,去授权");
            } else {
                // 已有权限，执行正常逻辑
                Log.e("aaaa", "已授权...");
            }
        } else {
            Log.e("aaaa", "版本<=8.0");
        }

        q.t(UnityPlayerActivity.this, this, "590352", "2030");

        Log.e(TAG, "onCreate: " + q.Control());
        Log.e(TAG, "onCreate: " + q.Control());

        UMConfigure.init(this, "YOUR_UMENG_APPKEY"
                , "mi", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        UMConfigure.setProcessEvent(true);


        // The login call is issued from a new thread. On code 0 the callback only copies the uid
        // and session id into locals and logs, so nothing else waits on the outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //小米登录
                MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                        switch (code) {
                            case 0:
                                String uid = miAccountInfo.getUid();
                                String sessionId = miAccountInfo.getSessionId();
                                Log.e(TAG, "finishLoginProcess: " + code);
                                break;
                            case -102:
                                Log.e(TAG, "finishLoginProcess: ");

                                break;

                            default:
                                break;
                        }
                    }
                });

            }
        }).start();

        // Must be read before ShowCH, because ShowCH uses frequency for its first delay; a value
        // of 0 makes that delay zero.
        frequency = q.endsaShow();
        Log.e(TAG, "onCreate: " + frequency);
        ShowCH();
    }


    /**
     * Posts a tick every frequency seconds and reschedules itself unconditionally, so the chain
     * runs until onDestroy clears the handler. Each tick raises Zong and loads an interstitial
     * only while q.Control() is nonzero and Zong is below q.showMax(). With frequency 30 and
     * showMax 5, ads are attempted at 30, 60, 90 and 120 s, and later ticks continue without ads.
     */
    public void ShowCH() {

        mHandler.postDelayed(new Runnable() {
            public void run() {

                // Incremented before the comparison, so a limit of N allows N-1 attempts.
                Zong = Zong + 1;

                if (q.Control() != 0 && Zong < q.showMax()) {
                    XiaoMiChaping(UnityPlayerActivity.this);

                }
                ShowCH();

            }
        }, frequency * 1000);


    }


    /**
     * Same self-posting pattern with a period of frequency × 1.5 s (45,000 ms for a frequency of
     * 30). Unlike ShowCH, it reposts only while q.Control() is nonzero, and each tick only logs.
     */
    public void SHowShip() {
        Log.e(TAG, "SHowShip: ");
        mHandler.postDelayed(new Runnable() {
            public void run() {

                if (q.Control() != 0) {
                    Log.e(TAG, "视屏run: ");
                    SHowShip();
                }

            }
        }, frequency * 1500);

    }


    /**
     * Starts the platform's real-name check and reports success or failure as a short toast;
     * closeProgress needs no action here.
     */
    public void Shiming() {
        //小米实名
        MiCommplatform.getInstance().realNameVerify(this, new OnRealNameVerifyProcessListener() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "onSuccess: ");
                Toast.makeText(UnityPlayerActivity.this, "实名认证成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure() {
                Toast.makeText(UnityPlayerActivity.this, "实名认证失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void closeProgress() {

            }
        });

    }




    /**
     * Tells the Unity "Canvas" object directly that a purchase succeeded, without going through
     * payment.
     */
    public void AndroidPayLevel() {
        Log.e(TAG, "AndroidPayLevel");
        UnityPlayer.UnitySendMessage("Canvas",  "BuySkinSuccess", "1");
    }

    public void AndroidPayLife() {
        Log.e(TAG, "AndroidPayLife");
        UnityPlayer.UnitySendMessage("Canvas",  "BuyLifeSuccess", "");
    }




    /**
     * Maps the game's index to a product code: "1" to iap_01, "2" to iap_02 and "3" to iap_00. Any
     * other value starts no payment, and a null index throws NullPointerException.
     */
    protected void AndroidPay(String index)   {
        Log.e("showindex","aaa"+index);
        if (index.equals("1")){

            XiaomiPay("1", "iap_01");

        }
        if (index.equals("2")){
            XiaomiPay("2", "iap_02");

        }
        if (index.equals("3")){
            XiaomiPay("3", "iap_00");

        }


    }


    /**
     * Runs the platform exit flow. The process is killed only when the callback reports code
     * 10001; any other code leaves the game running.
     */
    public void Exit(){
        Log.e(TAG, "Exit: ");
        MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {
            @Override
            public void onExit(int code) {
                if(code == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });

    }





    /**
     * 间隔控制
     */
    public static boolean check_Time() {
        // Lets one ad through per 60,000 ms. A call at time t returns true and stores t, a call at
        // t+30 s returns false, and a call at t+60 s returns true again.
        if (System.currentTimeMillis() - lastTime1 >= 1 * 60 * 1000) {
            lastTime1 = System.currentTimeMillis();
            return true;
        }
        return false;
    }


    /**
     * Builds an interstitial ad worker attached to the activity's decor view, then loads it by ad
     * id. Showing happens later, in onAdLoaded, not here. Any exception from creation or loading
     * is caught and printed, so a failed ad never reaches the caller.
     */
    public void XiaoMiChaping(final Activity activity) {
        try {
            mAdWorker = AdWorkerFactory.getAdWorker(activity, (ViewGroup) activity.getWindow().getDecorView(), new MimoAdListener() {
                @Override
                public void onAdPresent() {
                    Log.e("TAG", "onAdPresent");
                }

                @Override
                public void onAdClick() {
                    Log.e("TAG", "onAdClick");
                    Log.e(TAG, "onAdClick");
                    Log.e(TAG, "onAdClick");
                    Log.e(TAG, "onAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.e(TAG, "onAdDismissed");
                }

                @Override
                public void onAdFailed(String s) {
                    Log.e("TAG", "onAdFailed");
                    Log.e(TAG, s);
                    Log.e(TAG, s);
                    Log.e(TAG, s);
                    Log.e("失败的日志", s.toString());
                    Log.e("失败的日志", s.toString());
                    Log.e("失败的日志", s.toString());
                }

                @Override
                public void onAdLoaded(int i) {

                    Log.e(TAG, "onAdLoaded");
                    Log.e(TAG, "onAdLoaded");
                    Log.e(TAG, "onAdLoaded");
                    Log.e(TAG, "onAdLoaded");

                    try {
                        // show runs inside its own try, so a failing display is printed rather
                        // than thrown from the SDK callback.
                        mAdWorker.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStimulateSuccess() {

                }
            }, AdType.AD_INTERSTITIAL);

            String id = "YOUR_MIMO_INTERSTITIAL_AD_ID";
            mAdWorker.load(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Rate-limited entry point: loads an interstitial only when check_Time allows, at most once
     * per minute.
     */
    public void ShowAD() {
        Log.e(TAG, "ShowAD: ");
        if (check_Time()) {
            XiaoMiChaping(UnityPlayerActivity.this);
        }
    }


    //小米支付
    public void XiaomiPay(final String index, String code) {
        // Each purchase gets a fresh random UUID as its order id and always a count of 1.
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
        miBuyInfo.setProductCode(code);
        miBuyInfo.setCount(1);
        MiCommplatform.getInstance().miUniPay(UnityPlayerActivity.this, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                // Only code 0 is acted on; any other result falls to default and tells the game
                // nothing.
                switch (code) {
                    case 0:
                        //购买成功
                        Log.e(TAG, "finishPayProcess: ");

                        // Index "3" is reported as a skin purchase with argument "3"; "1" and "2"
                        // are reported as BuySuccess with their own index.
                        if (index.equals("3")) {
                            UnityPlayer.UnitySendMessage("Canvas", "BuySkinSuccess", "3");
                        } else if (index.equals("1")) {
                            UnityPlayer.UnitySendMessage("Canvas", "BuySuccess", "1");
                        } else if (index.equals("2")) {
                            UnityPlayer.UnitySendMessage("Canvas", "BuySuccess", "2");
                        }

                        break;

                    default:
                        break;

                }
            }
        });
    }






    /**
     * Static, so it can be called without an instance. Values "1" to "4" all report BuySkinSuccess
     * with the same string; "5" reports BuyLevelSuccess and "6" reports BuyLifeSuccess, both with
     * an empty argument. Other values send nothing, and null throws NullPointerException.
     */
    public static void success_back(String s) {
        Log.e("logtype", s);

        if (s.equals("1")) {
            UnityPlayer.UnitySendMessage("Canvas", "BuySkinSuccess", s);

        }
        if (s.equals("2")) {
            UnityPlayer.UnitySendMessage("Canvas", "BuySkinSuccess", s);

        }

        if (s.equals("3")) {
            UnityPlayer.UnitySendMessage("Canvas", "BuySkinSuccess", s);

        }

        if (s.equals("4")) {
            UnityPlayer.UnitySendMessage("Canvas", "BuySkinSuccess", s);

        }

        if (s.equals("5")) {
            //关卡

            UnityPlayer.UnitySendMessage("Canvas", "BuyLevelSuccess", "");

        }

        if (s.equals("6")) {
            //生命

            UnityPlayer.UnitySendMessage("Canvas", "BuyLifeSuccess", "");

        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so that later getIntent calls return it rather than the intent
        // that started the activity.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Removes pending ShowCH and SHowShip runnables first; otherwise they would keep firing
        // and load ads against this activity after the player is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mUnityPlayer.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUnityPlayer.stop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is forwarded; milder trim levels are ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
       public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK ) {
            // Acts once per press, on key-down with a repeat count of 0, so holding back does not
            // reopen the exit flow. The event is still passed to super.dispatchKeyEvent
            // afterwards.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

                MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        if( code == 10001) {
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                });
            }
        }

        return super.dispatchKeyEvent(event);
    }
    /**
     * Key and motion events that reach these handlers are injected into the Unity player, and its
     * return value says whether it handled them.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)    { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)  { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)         { return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
}
