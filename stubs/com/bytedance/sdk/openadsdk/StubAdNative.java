/*
 * Stand-in for the ad service behind the ad SDK (com.bytedance.sdk.openadsdk), which no registry
 * here serves: a slot whose code ID is all digits gets one ad, any other none. It answers on the
 * main looper after the call.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

final class StubAdNative implements TTAdNative {

    private static final long AD_LIFETIME_MS = 30 * 60 * 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        // Unlike the SDK, which asks its ad server, this stub decides by the code ID alone: all
        // digits loads and anything else fails with 40006.
        if (adSlot.codeId == null || !adSlot.codeId.matches("\\d+")) {
            mainHandler.post(() -> listener.onError(40006, "no ad for code ID " + adSlot.codeId));
            return;
        }
        RewardVideoAd ad = new RewardVideoAd(adSlot, System.currentTimeMillis() + AD_LIFETIME_MS);
        mainHandler.post(() -> {
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    private final class RewardVideoAd implements TTRewardVideoAd {
        private final AdSlot adSlot;
        private final long expirationTimestamp;
        private RewardAdInteractionListener interactionListener;

        RewardVideoAd(AdSlot adSlot, long expirationTimestamp) {
            this.adSlot = adSlot;
            this.expirationTimestamp = expirationTimestamp;
        }

        @Override
        public int getRewardVideoAdType() {
            return 0;
        }

        @Override
        public long getExpirationTimestamp() {
            return expirationTimestamp;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            interactionListener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void setAdInteractionListener(TTAdInteractionListener listener) {
        }

        /** Plays the whole video and pays the slot's reward. */
        @Override
        public void showRewardVideoAd(Activity activity) {
            final RewardAdInteractionListener listener = interactionListener;
            // Unlike the SDK's full-screen player, the whole playback from show to close happens
            // at once in one posted task.
            mainHandler.post(() -> {
                if (listener == null) {
                    return;
                }
                listener.onAdShow();
                listener.onVideoComplete();
                Bundle reward = new Bundle();
                reward.putString(REWARD_KEY_NAME, adSlot.rewardName);
                reward.putInt(REWARD_KEY_AMOUNT, adSlot.rewardAmount);
                reward.putFloat(REWARD_KEY_PROPOSE, 1f);
                listener.onRewardArrived(true, 0, reward);
                listener.onAdClose();
            });
        }
    }
}
