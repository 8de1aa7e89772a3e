// Stand-in for Xiaomi's Mimo ad SDK, which is not part of this project.
package com.miui.zeus.mimo.sdk.api;

public interface IMimoSdkListener {
    void onSdkInitSuccess();

    void onSdkInitFailed();
}
