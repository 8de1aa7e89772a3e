// Stand-in for the ad-switch client, an outside library that is not part of this project. It answers
// as its service would: ads on, an interstitial every 30 seconds, at most 3 ticks. Tests may change
// the answers through the static fields.
package com.r.k.d;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class q {

    public static int control = 1;
    public static int interval = 30;
    public static int max = 3;

    public static void t(Activity activity, Context context, String appId, String channel) {
        Log.i("q", "ad switch asked for app " + appId + ", channel " + channel);
    }

    public static int Control() {
        return control;
    }

    public static int endsaShow() {
        return interval;
    }

    public static int showMax() {
        return max;
    }
}
