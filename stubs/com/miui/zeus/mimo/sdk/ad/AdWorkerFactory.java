// Stand-in for Xiaomi's Mimo ad SDK, which is not part of this project.
// Its worker loads an ad at once and presents it when shown.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {

    public static IAdWorker getAdWorker(Context context, ViewGroup container, final MimoAdListener listener, AdType type) {
        return new IAdWorker() {
            @Override
            public void load(String adId) {
                listener.onAdLoaded(1);
            }

            @Override
            public void show() {
                listener.onAdPresent();
            }
        };
    }
}
