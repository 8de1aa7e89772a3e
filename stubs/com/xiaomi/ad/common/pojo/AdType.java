// Stand-in for Xiaomi's Mimo ad SDK, which is not part of this project.
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_INTERSTITIAL
}
