/*
 * Checks the start screen under Robolectric: its bouncing main button, ad placeholders and
 * storage-permission request, the promoted-apps list and its store links, the more-apps developer
 * page, the permission-result toasts and the hand-off to the folder list. launch and promoList are
 * static so that ExitScreenTest can reuse them to reach the start screen and wait for both app
 * lists.
 */
package com.drabedex.ly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabedex.ly.activities.All_FolderListActivityVideo_;
import com.drabedex.ly.activities.All_StartActivityVideo_;
import com.drabedex.ly.activities.DampedSineInterpolator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUpHost();
    }

    static All_StartActivityVideo_ launch() {
        // Builds the start screen with the package's launcher intent, the same intent the home
        // screen would use to open it.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.drabedex.ly");
        return Robolectric.buildActivity(All_StartActivityVideo_.class, launcher).setup().get();
    }

    static ViewGroup promoList(All_StartActivityVideo_ activity) throws InterruptedException {
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.reeva_technolo);
        // The list is set up when the start apps come, and again when the exit apps come; a layout pass shows its items.
        TestSupport.idleUntil(() -> list.getChildCount() > 0 && ((ViewGroup) list.getChildAt(0)).getChildCount() > 0
                && !All_StartActivityVideo_.AppInfo.getArrAdDataExit().isEmpty());
        // Returns the list's first child, whose own children are the app rows.
        return (ViewGroup) list.getChildAt(0);
    }

    @Test
    public void startShowsScreen() {
        All_StartActivityVideo_ activity = launch();
        // The main button's animation uses DampedSineInterpolator, which drives its bounce.
        assertTrue(activity.findViewById(R.id.buttonmain).getAnimation().getInterpolator() instanceof DampedSineInterpolator);
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.adViewContainer);
        ViewGroup nativeAds = (ViewGroup) activity.findViewById(R.id.hscrollContainer);
        // The banner and native-ad containers each hold a TextView reading "Ad" as their first
        // child.
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        assertEquals("Ad", ((TextView) nativeAds.getChildAt(0)).getText().toString());
        // Storage permission is requested with request code 1 when it has not yet been granted.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void bounceReplaysWhenItEnds() {
        All_StartActivityVideo_ activity = launch();
        Animation first = activity.findViewById(R.id.buttonmain).getAnimation();
        // Stepping the animation to 0 ms and then to 2500 ms runs it to its end. The screen then
        // puts a new Animation on the button, so the object differs.
        first.getTransformation(0, new Transformation());
        first.getTransformation(2500, new Transformation());
        assertTrue(activity.findViewById(R.id.buttonmain).getAnimation() != first);
    }

    @Test
    public void permissionAskedOnlyWhenMissing() {
        // Granting READ_EXTERNAL_STORAGE alone is enough for the start screen to skip the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals(null, shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void promoListShowsOtherAppsAndOpensTheirListing() throws Exception {
        All_StartActivityVideo_ activity = launch();
        ViewGroup apps = promoList(activity);
        assertEquals(2, apps.getChildCount());
        assertEquals("Pocket Notes", ((TextView) apps.getChildAt(0).findViewById(R.id.appname)).getText().toString());
        assertEquals("Sky Weather", ((TextView) apps.getChildAt(1).findViewById(R.id.appname)).getText().toString());
        ImageView icon = (ImageView) apps.getChildAt(1).findViewById(R.id.appicon);
        // The icon downloads off the main thread, so the test waits for its drawable.
        TestSupport.idleUntil(() -> icon.getDrawable() != null);
        assertNotNull(icon.getDrawable());

        apps.getChildAt(1).performClick();
        // A tap on the second row opens that app's store listing through a market: link built from
        // its package.
        assertEquals("market://details?id=com.example.skyweather",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsOpensDeveloperPage() {
        All_StartActivityVideo_ activity = launch();
        activity.findViewById(R.id.moreapps).performClick();
        // More apps opens the developer's store page with a plain ACTION_VIEW intent.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=SampleDeveloper", browser.getDataString());
    }

    @Test
    public void permissionAnswerShowsToast() {
        All_StartActivityVideo_ activity = launch();
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(1, asked, new int[]{granted, granted});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Granted"));
        // One denial among the two answers is enough to show the denied toast.
        activity.onRequestPermissionsResult(1, asked, new int[]{granted, denied});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Permission Denied"));
    }

    @Test
    public void startOpensFolderList() {
        All_StartActivityVideo_ activity = launch();
        // Tapping the bouncing main button opens the folder list.
        activity.findViewById(R.id.buttonmain).performClick();
        assertEquals(All_FolderListActivityVideo_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
