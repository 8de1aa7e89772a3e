/*
 * Starts two vendor SDKs once per process, when the application object is created and before any
 * activity runs. The game-center platform is initialized with an app id and key wrapped in a
 * MiAppInfo. The ad SDK is then initialized with its own id, key and token. Both take listeners
 * whose callbacks only write log lines, so neither outcome changes program flow.
 */
package lorrolin.chopmasterpmaster;

import android.app.Application;
import android.util.Log;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class MyApplication extends Application {
    private  String TAG = "yjx";
    @Override
    public void onCreate() {
        super.onCreate();

        MiAppInfo miAppInfo = new MiAppInfo();
        miAppInfo.setAppId("YOUR_MI_APP_ID");
        miAppInfo.setAppKey("YOUR_MI_APP_KEY");
        MiCommplatform.Init(this, miAppInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> list, int i) {
                Log.e(TAG, "finishInitProcess: ");
            }

            @Override
            public void onMiSplashEnd() {
                Log.e(TAG, "onMiSplashEnd: ");
            }
        });
        //小米广告
        MimoSdk.init(this, "YOUR_MI_APP_ID", "fake_app_key", "fake_app_token", new IMimoSdkListener() {
            @Override
            public void onSdkInitSuccess() {
                // Success and failure both only log, and nothing here records the result for later
                // ad loads to check.
                Log.e(TAG, "小米广告，初始化成功 onSdkInitSuccess: ");
            }
            @Override
            public void onSdkInitFailed() {
                Log.e(TAG, "小米广告，初始化失败  onSdkInitFailed: ");
            }
        });


    }

}
