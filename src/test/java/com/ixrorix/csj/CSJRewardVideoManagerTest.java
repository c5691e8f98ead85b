/*
 * Tests CSJRewardVideoManager on its own. It is given a TTAdManager lambda whose loader calls
 * onRewardVideoAdLoad at once, on the calling thread, with the single FakeAd, so no looper idling
 * is needed. FakeAd exposes its expiry time, the reward listener the manager gives it and whether
 * it was shown. This lets the tests move expiry and fire reward callbacks by hand.
 */
package com.ixrorix.csj;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTAdInteractionListener;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The manager's rules, with an ad that the test hands in through a TTAdManager of its own. */
@RunWith(RobolectricTestRunner.class)
public class CSJRewardVideoManagerTest {

    /**
     * The same FakeAd instance comes back from every load within one test.
     */
    private final FakeAd ad = new FakeAd();
    private final RecordingListener listener = new RecordingListener();
    private Activity activity;
    private CSJRewardVideoManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The loader never calls onError or onRewardVideoCached, and it ignores the slot and the
        // context.
        manager = new CSJRewardVideoManager(activity,
                context -> (adSlot, loadListener) -> loadListener.onRewardVideoAdLoad(ad), "1", listener);
    }

    @Test
    public void adIsShownOnlyBeforeItsExpiryTime() {
        ad.expirationTimestamp = System.currentTimeMillis() + 60_000;
        manager.loadRewardVideoAd("1", null, null, null, null);
        assertFalse(manager.isAdExpired());
        assertTrue(manager.hasRewardVideoAd());

        // Only the expiry time changes, yet the same ad now counts as expired and unavailable.
        ad.expirationTimestamp = System.currentTimeMillis() - 1;
        assertTrue(manager.isAdExpired());
        assertFalse(manager.hasRewardVideoAd());
        manager.loadRewardVideoAd("1", null, null, null, null);
        assertEquals(asList("loaded", "loaded"), listener.events);
        // Show refuses an expired ad without calling the ad's own show. Making the ad valid again
        // afterwards still leaves hasRewardVideoAd false, so the refused show drops it.
        assertFalse(manager.showRewardVideoAd(activity));
        assertFalse(ad.shown);
        ad.expirationTimestamp = Long.MAX_VALUE;
        assertFalse(manager.hasRewardVideoAd());
    }

    @Test
    public void rewardReachesTheListenerWithOrWithoutItsBundle() {
        manager.loadRewardVideoAd("1", null, null, null, null);
        assertTrue(manager.showRewardVideoAd(activity));

        Bundle valid = new Bundle();
        valid.putString(TTRewardVideoAd.REWARD_KEY_NAME, "coin");
        valid.putInt(TTRewardVideoAd.REWARD_KEY_AMOUNT, 5);
        // Fired by hand through the listener the manager handed to FakeAd during load or show. The
        // first call has a reward name and amount but no propose, so rewardPropose shows 0.0.
        ad.listener.onRewardArrived(true, 0, valid);
        // A null bundle reaches the listener as an empty extraInfo string, not as JSON.
        ad.listener.onRewardArrived(true, 0, null);
        Bundle invalid = new Bundle();
        invalid.putInt(TTRewardVideoAd.REWARD_KEY_ERROR_CODE, 3001);
        invalid.putString(TTRewardVideoAd.REWARD_KEY_ERROR_MSG, "not verified");
        // isRewardValid false is passed on unchanged. Gson leaves out the null rewardName, while
        // the absent amount and propose show their zero defaults.
        ad.listener.onRewardArrived(false, 1, invalid);

        assertEquals(asList("loaded",
                "reward true {\"rewardName\":\"coin\",\"rewardAmount\":5,\"rewardPropose\":0.0,\"serverErrorCode\":0}",
                "reward true ",
                "reward false {\"rewardAmount\":0,\"rewardPropose\":0.0,\"serverErrorCode\":3001,\"serverErrorMsg\":\"not verified\"}"),
                listener.events);
    }

    @Test
    public void loadWithoutTTAdNativeFailsWithMinusOne() {
        // A TTAdManager that yields no TTAdNative makes load fail at once with code -1.
        new CSJRewardVideoManager(activity, context -> null, "1", listener)
                .loadRewardVideoAd("1", null, null, null, null);
        assertEquals(asList("failed -1 TTAdNative为空，请先完成SDK初始化"), listener.events);
    }

    private static final class FakeAd implements TTRewardVideoAd {
        /**
         * Long.MAX_VALUE means that, by default, the ad never expires.
         */
        long expirationTimestamp = Long.MAX_VALUE;
        RewardAdInteractionListener listener;
        boolean shown;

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
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void setAdInteractionListener(TTAdInteractionListener listener) {
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            shown = true;
        }
    }
}
