/*
 * Tests HttpUtils and the event senders against the test server. Only the requests whose names end
 * in WithAppid may carry the appid header. A JSON listener and a string listener each get the
 * answer in their own form, and a stopped server yields an errMsg object naming ConnectException.
 * Interstitial earnings and LevelUp events must reach the server carrying the user id and an app
 * id.
 */
package com.velvabex.sdkmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvabex.gameserver.GameServerStandIn;
import com.velvabex.sdkmanager.ad.base.BaseInterstitialAd;
import com.velvabex.sdkmanager.event.EventManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpAndEventsTest {

    /**
     * Every request uses the event path, so the test server records it for inspection.
     */
    private static final String EVENT_URL = "https://api.example/default/user/event";

    /**
     * Implements both listener types so one recorder keeps every answer in arrival order; failures
     * are stored as text starting with "fail ".
     */
    private static class Answers implements HttpUtils.HttpListener, HttpUtils.StringRequestListener {
        final List<Object> got = new ArrayList<>();

        @Override
        public void onSuccess(JSONObject jsonObject) {
            got.add(jsonObject);
        }

        @Override
        public void onSuccess(String responseString) {
            got.add(responseString);
        }

        @Override
        public void onFail(JSONObject jsonObject) {
            got.add("fail " + jsonObject);
        }
    }

    @Test
    public void getAndPostSendTheAppidHeaderOnlyWhenAsked() throws Exception {
        TestGame.start();
        // Only the WithAppid variants are expected to send this id.
        SDKManager.setVelvabexAppid("game-42");
        Answers answers = new Answers();
        HttpUtils.httpGetWithAppid(EVENT_URL, answers);
        // Waiting after each call keeps the requests in a known order for the index-based checks
        // below.
        TestGame.idleUntil(() -> answers.got.size() == 1);
        // The casts pick the httpGet overload: JSON answer or raw string.
        HttpUtils.httpGet(EVENT_URL, (HttpUtils.HttpListener) answers);
        TestGame.idleUntil(() -> answers.got.size() == 2);
        HttpUtils.httpPost(EVENT_URL, new JSONObject().put("k", "v"), answers);
        TestGame.idleUntil(() -> answers.got.size() == 3);
        HttpUtils.httpGet(EVENT_URL, (HttpUtils.StringRequestListener) answers);
        TestGame.idleUntil(() -> answers.got.size() == 4);

        List<GameServerStandIn.Received> got = TestGame.server.received("/default/user/event");
        assertEquals("GET", got.get(0).method);
        assertEquals("game-42", got.get(0).appid);
        assertNull(got.get(1).appid);
        assertEquals("POST", got.get(2).method);
        assertEquals("v", got.get(2).json().getString("k"));
        // httpPost, unlike httpPostWithAppid, sends no appid header.
        assertNull(got.get(2).appid);
        assertEquals(0, ((JSONObject) answers.got.get(0)).getInt("code"));
        // The string listener gets the raw body that the JSON listener got parsed.
        assertEquals("{\"code\":0}", answers.got.get(3));
    }

    @Test
    public void failuresGiveAnErrorObject() throws Exception {
        TestGame.start();
        Answers answers = new Answers();
        // With the server stopped, both the post with appid and the string get must fail through
        // onFail.
        TestGame.server.stop();
        HttpUtils.httpPostWithAppid(EVENT_URL, new JSONObject(), answers);
        HttpUtils.httpGet(EVENT_URL, (HttpUtils.StringRequestListener) answers);
        TestGame.idleUntil(() -> answers.got.size() == 2);

        for (Object answer : answers.got) {
            assertTrue(answer.toString(), answer.toString().matches("fail \\{\"errMsg\":\".*ConnectException.*\"}"));
        }
    }

    @Test
    public void earningsAndVelvabexEventsReachTheServerWithTheUserId() throws Exception {
        TestGame.start();
        SDKManager.setUserId("player-7");
        // The ad sets mEcpm to 150 between onLoaded and onShown; one earnings post with ecpm 150
        // and adType InterstitialAd is expected.
        BaseInterstitialAd ad = new BaseInterstitialAd() {
            @Override
            public void init(String adUnitId) {
                mAdId = adUnitId;
            }

            @Override
            public void show() {
                onLoaded();
                mEcpm = 150;
                onShown();
            }
        };
        ad.init("unit-1");
        ad.show();
        EventManager.sentVelvabexEvent("LevelUp", 3, "level 3");
        // Waits for four event posts, including LevelUp, and one earnings post.
        TestGame.idleUntil(() -> TestGame.server.received("/default/user/event").size() == 4
                && TestGame.server.received("/default/user/videoAd").size() == 1);

        JSONObject earn = TestGame.server.received("/default/user/videoAd").get(0).json();
        assertEquals("player-7", earn.getString("userId"));
        assertEquals(150, earn.getInt("ecpm"));
        assertEquals("InterstitialAd", earn.getString("adType"));
        // The earnings post is expected to carry DefaultAppId as its appid header, as every event
        // post is below.
        assertEquals("DefaultAppId", TestGame.server.received("/default/user/videoAd").get(0).appid);
        JSONObject levelUp = null;
        for (GameServerStandIn.Received event : TestGame.server.received("/default/user/event")) {
            assertEquals("player-7", event.json().getString("userId"));
            assertEquals("DefaultAppId", event.appid);
            if (event.json().getString("event").equals("LevelUp")) {
                levelUp = event.json();
            }
        }
        // levelUp stays null and this line throws if no LevelUp event arrived.
        assertEquals(3, levelUp.getInt("value"));
        assertEquals("level 3", levelUp.getString("data"));
    }
}
