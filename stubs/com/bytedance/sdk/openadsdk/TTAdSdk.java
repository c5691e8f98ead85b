/*
 * Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk), which no registry here
 * serves. It is not the ad service: it only lets the plug-in run, and answers on the main looper
 * after the call, as the real SDK does.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class TTAdSdk {

    private static TTAdConfig sConfig;
    private static boolean sReady;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /** Succeeds for a non-empty app ID. */
    public static boolean init(Context context, TTAdConfig config) {
        if (context == null || config == null || TextUtils.isEmpty(config.appId)) {
            return false;
        }
        sConfig = config;
        return true;
    }

    public static void start(final Callback callback) {
        final boolean initialised = sConfig != null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (initialised) {
                sReady = true;
                callback.success();
            } else {
                callback.fail(4000, "SDK not initialised");
            }
        });
    }

    public static boolean isSdkReady() {
        return sReady;
    }

    public static TTAdManager getAdManager() {
        return sConfig == null ? null : context -> new StubAdNative();
    }
}
