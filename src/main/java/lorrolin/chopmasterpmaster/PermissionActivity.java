/*
 * Gate that runs before the game's loading screen and forwards to it only once every permission in
 * permissionList is held. On API 23 and above it collects the missing permissions and requests
 * them in one batch; on older releases it forwards at once. A denial brings up a dialog that
 * either opens the app's system settings page or exits the process. When the user comes back,
 * onRestart repeats the check, so this screen loops until every permission is granted.
 */
package lorrolin.chopmasterpmaster;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends Activity {

    private static final int REQUEST_PERMISSIONS_CODE = 100;

    /**
     * Destination of next(); static, so every instance shares it.
     */
    private static Class clazz = LoadActivity.class;

    /**
     * Scratch list rebuilt on each check, because the check can run several times: from onCreate,
     * onRestart and the back key.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();

    // 请求的权限
    private String[] permissionList = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions();
        } else {
            next();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermissions() {
        // Cleared first so that a permission found missing on an earlier pass is not requested
        // twice.
        mNeedRequestPMSList.clear();
        for (String permission : permissionList) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(permission);
            }

        }
        if (mNeedRequestPMSList.size() == 0) {
            Log.e("KKK===QX", "权限都已经有了 跳转游戏");
            next();
        } else {
            Log.e("KKK===QX", "有权限需要申请，主动申请");
            // Copied into a sized array because requestPermissions takes String[]; if only
            // READ_PHONE_STATE is missing, temp has length 1.
            String[] temp = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(temp);
            ActivityCompat.requestPermissions(this, temp, REQUEST_PERMISSIONS_CODE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("KKK", "onRequestPermissionsResult:" + requestCode);
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            if (hasNecessaryPMSGranted(permissions)) {
                Log.e("KKK===QX", "应用已经获得SDK运行必须的权限");
                next();
            } else {
                Log.e("KKK===QX", " 如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。");

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("程序缺少必须的权限，请前往‘设置-应用权限’进行授权");

                builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings; returning from there
                        // goes through onRestart, which checks again.
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        // finish alone would only close this screen; System.exit(0) also ends the
                        // process.
                        System.exit(0);
                    }
                });
                builder.show();

            }

        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e("KKK===onResume","onResume");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("KKK===onRestart","onRestart");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions();
        } else {
            next();
        }
    }

    /**
     * 判断是否获得了SDK运行需要的必要权限
     *
     * @param permissions 申请的权限列表
     * @return 是否获得
     */
    private boolean hasNecessaryPMSGranted(String[] permissions) {
        // Re-reads the current grant state of each named permission instead of using grantResults,
        // and stops at the first one still denied. If the request was interrupted and permissions
        // is empty, the loop never runs and the method returns true, so next() is called.
        for (String needPMS : permissions) {
            if (isPermissionDenied(this, needPMS)) {
                Log.e("KKK===QXHQ","fail=="+needPMS);
                return false;
            }
        }
        return true;
    }

    /**
     * 检查权限是否被拒绝
     */
    private static boolean isPermissionDenied(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key re-runs the check instead of leaving, and returning false without
            // calling super reports the key as not handled.
            checkAndRequestPermissions();
        }
        return false;
    }

    public void next() {
        Log.e("zzzzzz","这里即将跳转SpllActivity");
        // finish() drops this screen from the back stack, so pressing back in the next activity
        // does not return here.
        startActivity(new Intent(PermissionActivity.this, clazz));
        finish();
    }


}
