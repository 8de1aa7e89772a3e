/*
 * Wraps the game-center login flow behind a lazily created singleton. getInstance builds the one
 * instance on its first call, under the class lock. Login hands the caller's activity to miLogin,
 * whose callback reads the account uid and session id into locals on result code 0, logs on -102,
 * and ignores any other code.
 */
package lorrolin.chopmasterpmaster;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class OtherSDK extends Activity {

    private OtherSDK() {
    }


    private static OtherSDK otherSDK;
    private  String TAG = "yjx";

    /**
     * Synchronized so that two threads calling at the same moment cannot each see null and build
     * separate instances.
     */
    public static synchronized OtherSDK getInstance(){
        if (otherSDK==null){
            otherSDK = new OtherSDK();
        }
        return otherSDK;
    }

    public void Login(Activity activity) {
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                switch (code) {
                    case 0:
                        String uid = miAccountInfo.getUid();
                        String sessionId = miAccountInfo.getSessionId();
                        Log.e(TAG, "finishLoginProcess: " + code);
                        break;
                    case -102:
                        Log.e(TAG, "finishLoginProcess: " );

                        break;

                    default:
                        break;
                }
            }
        });
    }
}
