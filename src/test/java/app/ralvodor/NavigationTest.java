/*
 * Robolectric tests that click through the app's screens and check, through the shadow activity,
 * which activity class each click starts. Each activity comes from setupActivity, so it is
 * created, started and resumed before any view is clicked. The `next` helper takes the oldest
 * intent still queued, so each check must follow its own click in the same order. One test also
 * answers the start screen's permission request and checks the folders it creates on the test's
 * external storage, and one checks the page the web screen loads.
 */
package app.ralvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import app.sydalix.nameart.vfly_NameArt;
import app.sydalix.nameart.vfly_NameArtMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The main menu, the start screen and the web page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NavigationTest {

    /**
     * Each call removes one intent from the activity's queue of started intents; if no activity
     * was started, getNextStartedActivity gives null and this throws a NullPointerException
     * instead of failing an assertion.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainMenuOpensStartMyWorkAndTheWebPage() {
        // Each click is checked at once, so the queue holds one intent at a time and `next` always
        // reads the intent from that click.
        vfly_MainActivity menu = Robolectric.setupActivity(vfly_MainActivity.class);
        menu.findViewById(R.id.start).performClick();
        assertEquals(vfly_StartActivity.class.getName(), next(menu));
        menu.findViewById(R.id.work).performClick();
        assertEquals(vfly_MyWork.class.getName(), next(menu));
        menu.findViewById(R.id.more).performClick();
        assertEquals(vfly_WebActivity.class.getName(), next(menu));
    }

    @Test
    public void startMakesTheFoldersAfterThePermissionAnswerAndOpensBothEditors() {
        vfly_StartActivity start = Robolectric.setupActivity(vfly_StartActivity.class);
        // The start screen asks for permissions while it is set up; the test answers that request
        // with its own code 1 and two grants, which makes the screen create its folders.
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        start.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Both folders sit under Environment.getExternalStorageDirectory(), which Robolectric
        // gives each test separately, so they cannot be left over from an earlier test.
        assertTrue(TestFiles.ext("SmokeNameArt/SmokeNameArt").isDirectory());
        assertTrue(TestFiles.ext("SmokeNameArt/NameArt").isDirectory());

        start.findViewById(R.id.name_art).performClick();
        assertEquals(vfly_NameArtMain.class.getName(), next(start));
        start.findViewById(R.id.start).performClick();
        assertEquals(vfly_SomkeFrameActivity.class.getName(), next(start));
        // Back does more than close the start screen: it starts the main menu explicitly and then
        // finishes.
        start.onBackPressed();
        assertEquals(vfly_MainActivity.class.getName(), next(start));
        assertTrue(start.isFinishing());
    }

    @Test
    public void withoutAReadyAdEachTapStillOpensItsScreen() {
        // All four screens are set up before noAdReady, because setting up a screen can get the
        // ads ready again; each later tap must then open its screen with no ad to show.
        vfly_StartActivity start = Robolectric.setupActivity(vfly_StartActivity.class);
        vfly_SomkeFrameActivity frames = Robolectric.setupActivity(vfly_SomkeFrameActivity.class);
        vfly_Add_Name name = Robolectric.setupActivity(vfly_Add_Name.class);
        vfly_NameArtMain nameArt = Robolectric.setupActivity(vfly_NameArtMain.class);
        TestFiles.noAdReady();

        start.findViewById(R.id.name_art).performClick();
        assertEquals(vfly_NameArtMain.class.getName(), next(start));
        start.findViewById(R.id.start).performClick();
        assertEquals(vfly_SomkeFrameActivity.class.getName(), next(start));
        // The frame screen's grid handler is called directly with position 2, without going
        // through the grid's views.
        frames.itemClickOnGrid(2);
        assertEquals(vfly_Add_Name.class.getName(), next(frames));
        name.findViewById(R.id.img_done).performClick();
        assertEquals(vfly_Effect_Activity.class.getName(), next(name));
        nameArt.findViewById(R.id.nameart).performClick();
        assertEquals(vfly_NameArt.class.getName(), next(nameArt));
    }

    @Test
    public void webPageLoadsItsAddressAndBackReturnsToTheMenu() {
        vfly_WebActivity web = Robolectric.setupActivity(vfly_WebActivity.class);
        WebView view = web.findViewById(R.id.webView1);
        // The web screen loads this fixed address as it is created and enables JavaScript, and
        // back sends the user to the main menu.
        assertEquals("https://app-blog.example/", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        web.onBackPressed();
        assertEquals(vfly_MainActivity.class.getName(), next(web));
        assertTrue(web.isFinishing());
    }
}
