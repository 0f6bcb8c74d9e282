/*
 * Drives the shared RewardVideoController by calling its RewardVideoListener's callbacks directly,
 * with no ad SDK events. The test checks how retryCount moves on repeated failed loads, on
 * resetRetry, on a load and on a close. It also checks that rewards and closes each reach the
 * RewardCallback once.
 */
package com.nordetix.uylkg.controller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoControllerTest {
    @Test
    public void failedLoadsTryEachUnitThreeTimesThenStop() {
        RewardVideoController controller = RewardVideoController.getInstance();
        RewardVideoListener listener = new RewardVideoListener(controller);
        // The controller is a singleton, so retryCount is zeroed to make the counts below
        // independent of earlier tests.
        controller.retryCount = 0;
        controller.loadAd();
        // The count reads 2, 3, 4, 5 and 6 after the first five failures. The sixth failure sets
        // it back to 0.
        for (int failures = 1; failures <= 5; failures++) {
            listener.onRewardedVideoAdFailedToLoad(3);
            assertEquals(failures + 1, controller.retryCount);
        }
        listener.onRewardedVideoAdFailedToLoad(3);
        assertEquals(0, controller.retryCount);

        controller.retryCount = 4;
        controller.resetRetry();
        assertEquals(0, controller.retryCount);
        listener.onRewardedVideoAdLoaded();
        assertEquals(0, controller.retryCount);
        final int[] events = new int[3];
        controller.setCallback(new RewardCallback() {
            public void onAdLoaded() { events[0]++; }
            public void onAdClosed() { events[1]++; }
            public void onRewarded() { events[2]++; }
        });
        // A null reward item is passed, and the callback still sees one reward.
        listener.onRewarded(null);
        listener.onRewardedVideoAdClosed();
        assertEquals(1, controller.retryCount);
        assertTrue(events[1] == 1 && events[2] == 1);
    }
}
