/*
 * Checks that launching through the splash screen reaches the map screen, including when the
 * events answer cannot be parsed.
 */
package com.zenlenor.admtrafic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.zenlenor.admtrafic.activities.MainContainerMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensMapScreenWithHomeTitle() {
        MainContainerMapActivity map = AppTestSupport.launchMap().get();
        assertEquals(map.getString(R.string.autoroute_du_maroc), ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(AppTestSupport.backend().requests().toString().contains("/callback/api/events/info"));
        // The splash screen must have started the map with the flip_horizontal_in enter
        // transition.
        assertEquals(R.anim.flip_horizontal_in, shadowOf(AppTestSupport.splash).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void anEventsAnswerThatIsNotJsonStillOpensTheMapScreen() {
        // Makes the backend garble that request's answer, for this test only.
        AppTestSupport.backend().setGarbled("GET /callback/api/events/info");
        try {
            MainContainerMapActivity map = AppTestSupport.launchMap().get();
            assertEquals(map.getString(R.string.autoroute_du_maroc), ((TextView) map.findViewById(R.id.tv_title)).getText().toString());
            // With an unreadable answer, the map intent carries no "response" extra.
            assertFalse(map.getIntent().hasExtra("response"));
        } finally {
            // Null clears the setting so later tests get valid answers.
            AppTestSupport.backend().setGarbled(null);
        }
    }
}
