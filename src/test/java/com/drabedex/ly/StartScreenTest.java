package com.drabedex.ly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.drabedex.ly.activities.All_StartActivityVideo_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.setUpHost();
    }

    private All_StartActivityVideo_ launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.drabedex.ly");
        ActivityController<All_StartActivityVideo_> controller =
                Robolectric.buildActivity(All_StartActivityVideo_.class, launcher).setup();
        return controller.get();
    }

    @Test
    public void startShowsScreen() {
        All_StartActivityVideo_ activity = launch();
        Button start = (Button) activity.findViewById(R.id.buttonmain);
        assertEquals("Start", start.getText().toString());
        assertNotNull(start.getAnimation());
    }
}
