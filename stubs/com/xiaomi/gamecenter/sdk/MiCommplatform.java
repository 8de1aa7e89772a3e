// Stand-in for Xiaomi's game SDK (sign-in and billing), which is not part of this project.
// It answers each call at once on the caller's thread: nobody is signed in, nothing is paid and the
// player is not verified unless a test sets the static fields below; an exit is always confirmed.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Collections;

public class MiCommplatform {

    private static final String TAG = "MiCommplatform";
    private static final MiCommplatform instance = new MiCommplatform();

    /** The signed-in account; null: not signed in. */
    public static MiAccountInfo account;
    /** What a payment answers: -1 unpaid, 0 paid. */
    public static int payCode = -1;
    /** Whether the player passes the real-name check. */
    public static boolean verified;

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        listener.finishInitProcess(Collections.<String>emptyList(), 0);
        listener.onMiSplashEnd();
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (account != null) {
            listener.finishLoginProcess(0, account);
        } else {
            listener.finishLoginProcess(-102, null);
        }
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo.getProductCode() + ": " + payCode);
        listener.finishPayProcess(payCode);
    }

    public void realNameVerify(Activity activity, OnRealNameVerifyProcessListener listener) {
        if (verified) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }
}
