// Stand-in for Xiaomi's Mimo ad SDK, which is not part of this project.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void load(String adId) throws Exception;

    void show() throws Exception;
}
