/*
 * Drives the exit screen under Robolectric, reaching it the way the app does: by pressing back on
 * the start screen once its promoted apps and exit apps have loaded. The tests check the exit list
 * and its store links, that yes finishes both screens while no and back finish only the exit
 * screen, and that the buttons still work when the app server cannot be reached and the list is
 * empty.
 */
package com.drabedex.ly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabedex.ly.activities.All_Back_ActivityVideo_;
import com.drabedex.ly.activities.All_StartActivityVideo_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {
    All_StartActivityVideo_ start;

    @Before
    public void setUp() throws Exception {
        TestSupport.setUpHost();
        // A new process starts with no exit apps.
        All_StartActivityVideo_.AppInfo.setArrAdDataExit(new ArrayList<All_StartActivityVideo_.AppInfo>());
    }

    /**
     * Fails unless back on the start screen starts the exit screen with FLAG_ACTIVITY_CLEAR_TOP.
     * The exit screen is then built from that very intent, and start is kept for later checks.
     */
    private ActivityController<All_Back_ActivityVideo_> backFromStart() throws Exception {
        start = StartScreenTest.launch();
        StartScreenTest.promoList(start);
        start.onBackPressed();
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(All_Back_ActivityVideo_.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        return Robolectric.buildActivity(All_Back_ActivityVideo_.class, intent).setup();
    }

    @Test
    public void backListsExitAppsAndOpensTheirListing() throws Exception {
        All_Back_ActivityVideo_ exit = backFromStart().get();
        ViewGroup apps = (ViewGroup) exit.findViewById(R.id.exit_recycle);
        TestSupport.frame(); // the list lays out its items
        assertEquals(2, apps.getChildCount());
        assertEquals("Pocket Notes", ((TextView) apps.getChildAt(0).findViewById(R.id.appname)).getText().toString());
        assertEquals("Sky Weather", ((TextView) apps.getChildAt(1).findViewById(R.id.appname)).getText().toString());
        ImageView icon = (ImageView) apps.getChildAt(0).findViewById(R.id.appicon);
        // Icons download on a background thread, so the test waits for the drawable instead of
        // asserting at once.
        TestSupport.idleUntil(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());

        apps.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.pocketnotes", shadowOf(exit).getNextStartedActivity().getDataString());

        // With no store app, the listing opens in a browser.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addDataScheme("http");
        shadowOf(exit.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(exit.getPackageManager()).addIntentFilterForActivity(browser, http);
        // checkActivities(true) makes startActivity fail for intents that no activity resolves.
        // Only http is registered, so the market: link has no handler and the test expects the
        // http listing address instead.
        shadowOf(exit.getApplication()).checkActivities(true);
        apps.getChildAt(1).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.skyweather",
                shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void yesClosesExitAndStartScreens() throws Exception {
        All_Back_ActivityVideo_ exit = backFromStart().get();
        exit.findViewById(R.id.btn_yes).performClick();
        // A frame lets the broadcast reach the start screen's receiver before its state is
        // checked.
        TestSupport.frame();
        assertTrue(exit.isFinishing());
        assertTrue(start.isFinishing());
    }

    @Test
    public void noAndBackCloseOnlyExitScreen() throws Exception {
        ActivityController<All_Back_ActivityVideo_> controller = backFromStart();
        controller.get().findViewById(R.id.btn_no).performClick();
        assertTrue(controller.get().isFinishing());

        // A second exit screen, built directly, checks the back key. The start screen from
        // backFromStart must stay open, because neither no nor back sends the broadcast.
        All_Back_ActivityVideo_ again = Robolectric.buildActivity(All_Back_ActivityVideo_.class).setup().get();
        again.onBackPressed();
        TestSupport.frame();
        assertTrue(again.isFinishing());
        assertFalse(start.isFinishing());
    }

    @Test
    public void unreachableServerLeavesListEmptyAndButtonsWork() throws Exception {
        // Points the server address at a loopback port where connections fail, so no exit apps
        // arrive and the list stays empty.
        System.setProperty("baseUrl", "http://127.0.0.1:1/");
        All_StartActivityVideo_ start = StartScreenTest.launch();
        TestSupport.frame();
        All_Back_ActivityVideo_ exit = Robolectric.buildActivity(All_Back_ActivityVideo_.class).setup().get();
        assertEquals(0, ((ViewGroup) exit.findViewById(R.id.exit_recycle)).getChildCount());
        exit.findViewById(R.id.btn_yes).performClick();
        TestSupport.frame();
        assertTrue(start.isFinishing());
    }
}
