/*
 * Starts the app the way the launcher does. The package manager gives the package's launch intent,
 * which is resolved to the launcher activity class in the manifest. That class is built through
 * its full lifecycle with the same intent, and its decor view is drawn into a bitmap saved as
 * target/screen.png. The test fails only if there is no launch intent or the class cannot be
 * loaded or started; nothing checks the image itself.
 */
package app.ralvodor;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as Android would: the launcher activity of the manifest, then
 * a PNG of its screen in target/screen.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Posted layout and drawing work must run before the decor view has its final size.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size; createBitmap throws if either size is zero, for
        // example when the view was never laid out.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The relative path resolves against the working directory, so the file ends up in the
        // target folder of the directory the build runs from.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + "; screen: " + png.getAbsolutePath());
    }
}
