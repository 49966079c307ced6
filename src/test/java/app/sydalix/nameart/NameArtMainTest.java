/*
 * Robolectric tests of vfly_NameArtMain, the screen that takes a photo from the gallery or the
 * camera and opens the photo editor, or opens the name-art editor. Edit shows a dialog with
 * gallery and camera buttons. The returned image is decoded with its EXIF orientation applied and
 * stored in vfly_Utils.bit, and then vfly_NameArtEdit starts. The camera writes to the static file
 * vfly_NameArtMain.mFileTemp through a FileProvider content URI. The screen asks for storage
 * permissions with request code 20 only while they are not yet granted.
 */
package app.sydalix.nameart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import app.ralvodor.R;
import app.ralvodor.TestFiles;
import app.ralvodor.vfly_Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The name-art start screen, and the permission flow under it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NameArtMainTest {

    /**
     * In the same order as the grant results passed to onRequestPermissionsResult below.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void aGalleryPhotoOpensThePhotoEditorUprightAndNameArtOpensTheEditor() throws Exception {
        vfly_NameArtMain main = Robolectric.setupActivity(vfly_NameArtMain.class);
        main.findViewById(R.id.edit).performClick();
        // The dialog's gallery button sends an ACTION_PICK intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // 60x40, red on the left; EXIF 6 turns it a quarter clockwise: 40x60, red on top.
        File photo = TestFiles.jpeg(TestFiles.ext("DCIM/photo.jpg"), 60, 40, ExifInterface.ORIENTATION_ROTATE_90);
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(vfly_NameArtEdit.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Bitmap bit = vfly_Utils.bit;
        assertEquals(40, bit.getWidth());
        assertEquals(60, bit.getHeight());
        // Pixels at x = 20 near the top and near the bottom show which way the picture was turned.
        assertTrue(Color.red(bit.getPixel(20, 5)) > 200);
        assertTrue(Color.red(bit.getPixel(20, 55)) < 60);

        // A new screen is set up to check the name-art button on its own queue of started intents.
        vfly_NameArtMain again = Robolectric.setupActivity(vfly_NameArtMain.class);
        again.findViewById(R.id.nameart).performClick();
        assertEquals(vfly_NameArt.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCameraPhotoOpensThePhotoEditorAndACancelledPickKeepsTheScreen() throws Exception {
        // The capture URI for mFileTemp must resolve under this test's storage, not under the
        // roots cached by an earlier test.
        TestFiles.freshFileProvider();
        vfly_NameArtMain main = Robolectric.setupActivity(vfly_NameArtMain.class);
        main.findViewById(R.id.edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("app.ralvodor.smokeeffect.provider", output.getAuthority());

        // A cancelled capture leaves the screen open and starts nothing.
        shadowOf(main).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertFalse(main.isFinishing());

        // The test writes a 30x20 JPEG where the camera would write it and returns OK with no
        // data, so the screen must read mFileTemp and not the result intent.
        TestFiles.jpeg(vfly_NameArtMain.mFileTemp, 30, 20, 0);
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(vfly_NameArtEdit.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(30, vfly_Utils.bit.getWidth());
    }

    @Test
    public void permissionsAreAskedForOnceAndARefusalShowsTheReason() {
        vfly_NameArtMain asked = Robolectric.setupActivity(vfly_NameArtMain.class);
        ShadowActivity.PermissionsRequest request = shadowOf(asked).getLastRequestedPermission();
        assertEquals(20, request.requestCode);
        // A single denial out of two grants is enough to show the runtime_permissions_txt toast.
        asked.onRequestPermissionsResult(20, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(asked.getString(R.string.runtime_permissions_txt), ShadowToast.getTextOfLatestToast());

        // Once the application holds both permissions, a new screen asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        vfly_NameArtMain granted = Robolectric.setupActivity(vfly_NameArtMain.class);
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}
