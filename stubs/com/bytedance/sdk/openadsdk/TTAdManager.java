/*
 * Stand-in for the ad SDK's ad manager (com.bytedance.sdk.openadsdk), which no registry here serves.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
