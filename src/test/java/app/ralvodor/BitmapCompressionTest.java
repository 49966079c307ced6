/*
 * Exercises vfly_BitmapCompression and vfly_RealPathUtil under Robolectric with native graphics,
 * so JPEGs are really decoded and their pixels can be read. Each photo comes from TestFiles.jpeg
 * with a width, a height and an EXIF orientation, and the checks compare the decoded size and
 * where a red pixel lands after turning. The path test registers a small ContentProvider under the
 * authority gallery to answer the content: queries.
 */
package app.ralvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

/**
 * The photo rules under the name-art editors: scaled decoding, EXIF turning and picked paths.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapCompressionTest {

    /**
     * A pixel counts as red when its red channel is above 200 and its blue below 60, which allows
     * for JPEG compression noise.
     */
    private static boolean red(int pixel) {
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    @Test
    public void orientationTurnsThePhotoUpright() throws Exception {
        File quarter = TestFiles.jpeg(TestFiles.ext("a.jpg"), 60, 40, ExifInterface.ORIENTATION_ROTATE_90);
        Bitmap turned = vfly_BitmapCompression.adjustImageOrientation(quarter, BitmapFactory.decodeFile(quarter.getPath()));
        // A quarter turn swaps the sides, so the 60 x 40 photo comes back 40 wide and 60 high.
        assertEquals(40, turned.getWidth());
        assertTrue(red(turned.getPixel(20, 5)));

        File half = TestFiles.jpeg(TestFiles.ext("b.jpg"), 60, 40, ExifInterface.ORIENTATION_ROTATE_180);
        Bitmap upsideDown = vfly_BitmapCompression.adjustImageOrientation(half, BitmapFactory.decodeFile(half.getPath()));
        assertEquals(60, upsideDown.getWidth());
        // A half turn keeps the 60 x 40 size but moves each point at x to 59 - x and y to 39 - y.
        assertTrue(red(upsideDown.getPixel(55, 20)));

        File plain = TestFiles.jpeg(TestFiles.ext("c.jpg"), 60, 40, 0);
        Bitmap original = BitmapFactory.decodeFile(plain.getPath());
        // With orientation 0 the degrees are 0, and rotate hands back the very same object, which
        // assertSame checks.
        assertSame(original, vfly_BitmapCompression.adjustImageOrientation(plain, original));
    }

    @Test
    public void decodeFileHalvesWhileTheRequestedSizeStillFits() throws Exception {
        File photo = TestFiles.jpeg(TestFiles.ext("d.jpg"), 400, 200, 0);
        // The arguments are height then width. For 400 x 200 with width 100 and height 50 the
        // sample goes to 2, then 4 (100 x 50 still fits), and stops before 8, so the bitmap is 100
        // wide.
        assertEquals(100, vfly_BitmapCompression.decodeFile(photo, 50, 100).getWidth());
        // Width 150, height 80: halving once gives 200 x 100, halving again gives 100 wide, below
        // 150, so the sample stays 2 and the width is 200.
        assertEquals(200, vfly_BitmapCompression.decodeFile(photo, 80, 150).getWidth());
        // Asking for the full 400 x 200 keeps sample 1 and the photo at its own size.
        assertEquals(400, vfly_BitmapCompression.decodeFile(photo, 200, 400).getWidth());
    }

    @Test
    public void contentImagesAreScaledToTheMaximumAndTurned() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = TestFiles.jpeg(TestFiles.ext("e.jpg"), 400, 200, ExifInterface.ORIENTATION_ROTATE_270);
        Bitmap bitmap = vfly_BitmapCompression.getCorrectlyOrientedImage(context, Uri.fromFile(photo), 100);
        // Sampling by 2 gives 200 x 100, the longer side 200 is then scaled to 100, giving 100 x
        // 50, and the 270 degree turn makes it 50 x 100.
        assertEquals(50, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
        assertTrue(red(bitmap.getPixel(25, 95)));
        try {
            // Opening a file that does not exist fails in openInputStream with a
            // FileNotFoundException, which is an IOException.
            vfly_BitmapCompression.getCorrectlyOrientedImage(context, Uri.fromFile(TestFiles.ext("none.jpg")), 100);
            throw new AssertionError("no IOException");
        } catch (IOException expected) {
        }
    }

    /**
     * A gallery that answers every query with one row whose data column is /sdcard/DCIM/x.jpg.
     */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Only id 7 gets a row; any other id gets an empty cursor, which getRealPath turns
            // into null.
            if (uri.getLastPathSegment().equals("7")) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/x.jpg"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void realPathComesFromAFileUriOrTheDataColumn() {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // A file: URI is answered from its path without a query.
        assertEquals("/sdcard/DCIM/a.jpg", vfly_RealPathUtil.getRealPath(context, Uri.parse("file:///sdcard/DCIM/a.jpg")));
        assertEquals("/sdcard/DCIM/x.jpg", vfly_RealPathUtil.getRealPath(context, Uri.parse("content://gallery/images/7")));
        assertNull(vfly_RealPathUtil.getRealPath(context, Uri.parse("content://gallery/images/8")));
    }
}
