// Stand-in for Xiaomi's game SDK (sign-in and billing), which is not part of this project.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
