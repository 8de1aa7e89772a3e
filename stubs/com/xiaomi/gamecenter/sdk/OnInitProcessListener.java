// Stand-in for Xiaomi's game SDK (sign-in and billing), which is not part of this project.
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> list, int code);

    void onMiSplashEnd();
}
