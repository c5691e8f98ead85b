/*
 * Drives the plug-in end to end through CSJCore and CSJUtils and records each IBridge call as one
 * string in heard. Each test then compares that list with what it expects. setUp resets the static
 * state so that every test starts with the SDK not ready. The SDK answers by posting to the main
 * looper, so tests call idle to deliver start, load and playback callbacks. An assertion made
 * before idle sees none of them.
 */
package com.ixrorix.csj;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The jobs, through CSJCore and CSJUtils as the game joins them. */
@RunWith(RobolectricTestRunner.class)
public class CSJCoreTest {

    /**
     * All digits, so the loader serves an ad for it. The failed-load test uses "banner" instead,
     * which is not all digits, to get error 40006.
     */
    private static final String CODE_ID = "901121365";

    /**
     * Both are process-wide singletons, so whatever one test leaves behind in them reaches the
     * next test unless setUp clears it.
     */
    private final CSJCore core = CSJCore.getInstance();
    private final CSJUtils utils = CSJUtils.getInstance();
    /**
     * Each bridge call is stored as "loaded <bool> <message>" or "reward <bool> <json>", in the
     * order it arrives.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    /** CSJUtils and the SDK keep their state in statics, which live on from test to test. */
    @Before
    public void setUp() throws Exception {
        // Clearing the SDK's config and ready flag makes getAdManager give null and isSdkReady
        // give false until a new initSDK has run.
        setStatic(CSJUtils.class, "sInit", false);
        setStatic(CSJUtils.class, "sStart", false);
        setStatic(TTAdSdk.class, "sConfig", null);
        setStatic(TTAdSdk.class, "sReady", false);
        // Drops any manager an earlier test loaded, so that its pending callbacks cannot reach
        // this test's bridge.
        utils.setCurrentRewardVideoManager(null);
        core.destroy();
        core.setBridge(new IBridge() {
            @Override
            public void setRewardVideoAdLoaded(boolean loaded, String message) {
                heard.add("loaded " + loaded + " " + message);
            }

            @Override
            public void onRewardArrived(boolean isRewardValid, String rewardBundleModel) {
                heard.add("reward " + isRewardValid + " " + rewardBundleModel);
            }
        });
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Reflection is used because these fields are private. A renamed field makes every test fail
     * in setUp with NoSuchFieldException.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs every task posted so far to the main looper, which is where SDK start, load results and
     * ad playback are delivered.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The idle is needed so that start's success callback has run before any load. Without it,
     * createRewardVideoManager gives null, as nothingLoadsBeforeTheSdkIsReady shows.
     */
    private void startSdk() {
        core.initSDK(activity, "5001121", "Game");
        idle();
    }

    /**
     * Uses three idles: one lets the SDK start, one delivers the loaded callback and one runs the
     * whole playback. rewardAmount is passed as a string, so "1.5" tests the parsing.
     */
    private void loadAndShow(String rewardAmount) {
        startSdk();
        core.loadRewardVideoAd(activity, CODE_ID, "player-1", "coin", rewardAmount, null);
        idle();
        core.showRewardVideoAd(activity);
        idle();
    }

    /**
     * Strips the "reward true " prefix and parses the rest as a JSON object. The assertTrue fails
     * the test if that entry was an invalid reward or a load result.
     */
    private JsonObject rewardHeard(int index) {
        String line = heard.get(index);
        assertTrue(line, line.startsWith("reward true "));
        return JsonParser.parseString(line.substring("reward true ".length())).getAsJsonObject();
    }

    /**
     * Throws IndexOutOfBoundsException if nothing was logged under the CSJCore tag.
     */
    private String lastCoreLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CSJCore");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void initSdkStartsTheSdk() {
        core.initSDK(activity, "5001121", "Game");
        idle();
        assertTrue(utils.isSdkReady());
    }

    @Test
    public void loadTellsTheGameTheAdLoaded() {
        startSdk();
        core.loadRewardVideoAd(activity, CODE_ID, "player-1", "coin", "10", "{}");
        // Nothing is heard before idle, because the load result is posted and not delivered during
        // the call.
        assertTrue(heard.isEmpty());
        idle();
        assertEquals(singletonList("loaded true 激励视频广告加载成功"), heard);
    }

    @Test
    public void showPaysTheRewardAndClosingReleasesTheManager() {
        loadAndShow("10");
        // Entry 0 is the loaded message and entry 1 the reward, since playback reports show,
        // complete, reward and close, and only the reward reaches the bridge.
        assertEquals(2, heard.size());
        JsonObject reward = rewardHeard(1);
        assertEquals("coin", reward.get("rewardName").getAsString());
        assertEquals(10, reward.get("rewardAmount").getAsInt());

        // After close the manager has been released, so a second show only logs the empty-manager
        // message.
        core.showRewardVideoAd(activity);
        assertEquals("激励视频广告管理器为空，请先加载广告", lastCoreLog());
    }

    @Test
    public void destroyReleasesTheManagers() {
        startSdk();
        core.loadRewardVideoAd(activity, CODE_ID, "player-1", "coin", "10", null);
        // The destroy comes before idle, so the load answer that is already posted must not reach
        // the game.
        core.destroy();
        idle();
        assertTrue(heard.isEmpty());
        core.showRewardVideoAd(activity);
        assertEquals("激励视频广告管理器为空，请先加载广告", lastCoreLog());

        RecordingListener listener = new RecordingListener();
        CSJRewardVideoManager manager = utils.createRewardVideoManager(activity, CODE_ID, listener);
        manager.loadRewardVideoAd(CODE_ID, null, null, null, null);
        utils.setCurrentRewardVideoManager(manager);
        assertSame(manager, utils.getCurrentRewardVideoManager());
        // Destroying before idle means the pending load answer reaches neither the listener nor
        // the current-manager slot.
        utils.destroyCurrentRewardVideoManager();
        assertNull(utils.getCurrentRewardVideoManager());
        idle();
        assertTrue(listener.events.isEmpty());
    }

    @Test
    public void managerLoadsAndShowsOneAdOnce() {
        startSdk();
        RecordingListener listener = new RecordingListener();
        CSJRewardVideoManager manager = utils.createRewardVideoManager(activity, CODE_ID, listener);
        assertFalse(manager.hasRewardVideoAd());
        manager.loadRewardVideoAd(CODE_ID, "player-1", "gem", "3", null);
        idle();
        assertTrue(manager.hasRewardVideoAd());
        assertFalse(manager.isAdExpired());

        // A successful show uses up the ad, so hasRewardVideoAd turns false and a second show
        // returns false.
        assertTrue(manager.showRewardVideoAd(activity));
        assertFalse(manager.hasRewardVideoAd());
        assertFalse(manager.showRewardVideoAd(activity));
        idle();
        // rewardAmount 3 is parsed from the string "3". rewardPropose 1.0 is set by the player.
        // serverErrorMsg is missing because it is null and Gson leaves nulls out.
        assertEquals(asList("loaded", "show", "complete",
                "reward true {\"rewardName\":\"gem\",\"rewardAmount\":3,\"rewardPropose\":1.0,\"serverErrorCode\":0}",
                "close"), listener.events);

        // After destroy, a new load calls back nothing, so the count stays at 5.
        manager.destroy();
        manager.loadRewardVideoAd(CODE_ID, null, null, null, null);
        idle();
        assertEquals(5, listener.events.size());
    }

    @Test
    public void getAdTypeNamesEachType() {
        assertEquals("普通激励视频，type=0", CSJUtils.getAdType(0));
        assertEquals("Playable激励视频，type=1", CSJUtils.getAdType(1));
        assertEquals("纯Playable，type=2", CSJUtils.getAdType(2));
        assertEquals("直播流，type=3", CSJUtils.getAdType(3));
        // 4 lies outside 0 to 3, so it gets the fallback text.
        assertEquals("未知类型+type=4", CSJUtils.getAdType(4));
    }

    @Test
    public void emptyCodeIdFailsAtOnce() {
        startSdk();
        // Here the game hears the failure during the call itself, with no idle, because an empty
        // code ID is rejected before any request is made.
        core.loadRewardVideoAd(activity, "", "player-1", "coin", "10", null);
        assertEquals(singletonList("loaded false 代码位ID不能为空"), heard);
    }

    @Test
    public void nothingLoadsBeforeTheSdkIsReady() {
        RecordingListener listener = new RecordingListener();
        // Gives null before initSDK, and also right after initSDK but before idle, while start's
        // success is still queued.
        assertNull(utils.createRewardVideoManager(activity, CODE_ID, listener));
        // An empty app ID makes init fail, so start never sets the SDK ready.
        core.initSDK(activity, "", "Game");
        idle();
        assertFalse(utils.isSdkReady());

        core.initSDK(activity, "5001121", "Game");
        assertNull(utils.createRewardVideoManager(activity, CODE_ID, listener));
        // Loading while the SDK is not ready yields no manager, and the game hears nothing even
        // after idle.
        core.loadRewardVideoAd(activity, CODE_ID, "player-1", "coin", "10", null);
        idle();
        assertTrue(utils.isSdkReady());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void failedLoadTellsTheGameTheCodeAndMessage() {
        startSdk();
        // The failure message is the plug-in's prefix followed by the loader's code and text.
        core.loadRewardVideoAd(activity, "banner", "player-1", "coin", "10", null);
        idle();
        assertEquals(singletonList("loaded false 激励视频广告加载失败: 40006 no ad for code ID banner"), heard);
    }

    @Test
    public void rewardAmountIsSetOnlyWhenItIsAnInt() {
        // "1.5" is not an int, so no amount is set on the slot and the reward reports 0.
        loadAndShow("1.5");
        assertEquals(0, rewardHeard(1).get("rewardAmount").getAsInt());
    }
}
