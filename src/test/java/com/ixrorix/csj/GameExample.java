package com.ixrorix.csj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity game's part, which is not here: it hands its IBridge to the plug-in and calls it
 * as the game would. Not part of the test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() {
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CSJCore plugin = CSJCore.getInstance();
        plugin.setBridge(new IBridge() {
            @Override
            public void setRewardVideoAdLoaded(boolean loaded, String message) {
                System.out.println("GAME heard setRewardVideoAdLoaded(" + loaded + ", " + message + ")");
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, String rewardBundleModel) {
                System.out.println("GAME heard onRewardArrived(" + isRewardValid + ", " + rewardBundleModel + ")");
            }
        });

        plugin.initSDK(activity, "5001121", "Example Game");
        shadowOf(Looper.getMainLooper()).idle();
        plugin.loadRewardVideoAd(activity, "901121365", "player-42", "金币", "100", "{\"level\":3}");
        shadowOf(Looper.getMainLooper()).idle();
        plugin.showRewardVideoAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        plugin.loadRewardVideoAd(activity, "", "player-42", "金币", "100", null);
        plugin.destroy();
    }
}
