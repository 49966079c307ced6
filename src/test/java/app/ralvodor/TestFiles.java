package app.ralvodor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.unity3d.ads.UnityAds;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test helpers: photos on the test's external storage, idling the main looper, touches.
 */
public final class TestFiles {

    private TestFiles() {
    }

    /**
     * A width x height JPEG, red on its left half, with the given EXIF orientation (0: none).
     */
    public static File jpeg(File file, int width, int height, int orientation) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    public static File ext(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /**
     * Each test has its own external storage folder, while FileProvider keeps the roots of the
     * first one it served: forget them.
     */
    public static void freshFileProvider() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Unity Ads with no ad loaded, as when offline: no placement is ready until an activity
     * initializes the ads again.
     */
    public static void noAdReady() {
        ReflectionHelpers.setStaticField(UnityAds.class, "initialized", false);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends one touch event to the view, at a point given in the view's own coordinates.
     */
    public static void touch(View view, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        event.setLocation(x, y);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
