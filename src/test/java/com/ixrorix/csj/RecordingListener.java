/*
 * Implements each CSJRewardVideoListener callback by appending a short tag to events, so that a
 * test can check the whole call sequence with one list comparison. Only a load failure and a
 * reward carry their arguments into the string, and rewardType is never recorded.
 */
package com.ixrorix.csj;

import java.util.ArrayList;
import java.util.List;

/** Records, in order, what a manager tells its listener. */
class RecordingListener implements CSJRewardVideoListener {

    final List<String> events = new ArrayList<>();

    @Override
    public void onRewardVideoAdLoaded() {
        events.add("loaded");
    }

    @Override
    public void onRewardVideoAdLoadFailed(int code, String message) {
        events.add("failed " + code + " " + message);
    }

    @Override
    public void onRewardVideoAdShow() {
        events.add("show");
    }

    @Override
    public void onRewardVideoAdClick() {
        events.add("click");
    }

    @Override
    public void onRewardVideoAdClose() {
        events.add("close");
    }

    @Override
    public void onRewardVideoComplete() {
        events.add("complete");
    }

    @Override
    public void onRewardVideoError() {
        events.add("error");
    }

    @Override
    public void onRewardArrived(boolean isValid, int rewardType, String extraInfo) {
        // extraInfo is appended as given, so an empty string leaves "reward true " with a trailing
        // space.
        events.add("reward " + isValid + " " + extraInfo);
    }

    @Override
    public void onSkippedVideo() {
        events.add("skipped");
    }
}
