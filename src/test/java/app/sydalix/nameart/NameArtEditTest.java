/*
 * Robolectric tests of vfly_NameArtEdit, the photo editor that shows vfly_Utils.bit and lets the
 * user turn it, switch its ratio, add photo stickers and save. The @Before step runs async tasks
 * on the calling thread, puts a 200x100 green bitmap in vfly_Utils.bit, opens the editor and
 * advances the main looper by 500 ms so delayed setup work has run. Each test then works on the
 * `editor` field. Saving writes one JPEG into SmokeNameArt/NameArt and starts the share screen.
 */
package app.sydalix.nameart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.ralvodor.R;
import app.ralvodor.TestFiles;
import app.ralvodor.vfly_Share_Activity;
import app.ralvodor.vfly_Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

/**
 * The photo editor, with its sticker layer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NameArtEditTest {

    /**
     * Built anew for each test by open(), so no test sees another test's edits.
     */
    private vfly_NameArtEdit editor;

    @Before
    public void open() {
        // AsyncTask work runs inline, so its results are there as soon as the looper has been
        // idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Must be set before the editor is created, because the editor shows this exact bitmap
        // object.
        vfly_Utils.bit = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        vfly_Utils.bit.eraseColor(Color.GREEN);
        editor = Robolectric.setupActivity(vfly_NameArtEdit.class);
        // idleFor also runs work posted with a delay of up to 500 ms, which a plain idle would
        // leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void thePhotoTurnsChangesRatioAndIsSaved() {
        assertSame(vfly_Utils.bit, ((BitmapDrawable) editor.img.getDrawable()).getBitmap());
        // Edit shows the ln_edit row that holds the turn buttons.
        editor.findViewById(R.id.edit).performClick();
        assertEquals(View.VISIBLE, editor.ln_edit.getVisibility());
        // left then left1 leave the picture at -100 degrees, and right then right1 bring it back
        // to 0.
        editor.findViewById(R.id.left).performClick();
        editor.findViewById(R.id.left1).performClick();
        assertEquals(-100f, editor.img.getRotation(), 0.01f);
        editor.findViewById(R.id.right).performClick();
        editor.findViewById(R.id.right1).performClick();
        assertEquals(0f, editor.img.getRotation(), 0.01f);

        // Ratio switches editor_lay's height, first to MATCH_PARENT and then to 320 pixels; the
        // idle lets the new layout settle before saving.
        editor.findViewById(R.id.ratio).performClick();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, editor.editor_lay.getLayoutParams().height);
        editor.findViewById(R.id.ratio).performClick();
        assertEquals(320, editor.editor_lay.getLayoutParams().height);
        TestFiles.idle();

        // The saved JPEG is 320 pixels wide, and a pixel near its top-left comes from the green
        // photo.
        editor.findViewById(R.id.save).performClick();
        TestFiles.idle();
        File[] saved = TestFiles.ext("SmokeNameArt/NameArt").listFiles();
        assertEquals(1, saved.length);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(320, jpeg.getWidth());
        int photo = jpeg.getPixel(50, 50);
        assertTrue(Color.green(photo) > 200 && Color.red(photo) < 60);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(vfly_Share_Activity.class.getName(), share.getComponent().getClassName());
    }

    @Test
    public void saveWorksWithoutAReadyAd() {
        // Ads are marked not ready after setup, so the save must still write its file.
        TestFiles.noAdReady();
        editor.findViewById(R.id.save).performClick();
        TestFiles.idle();
        assertEquals(1, TestFiles.ext("SmokeNameArt/NameArt").listFiles().length);
    }

    @Test
    public void aPhotoStickerMovesLeavesEditModeResizesAndIsDeleted() throws Exception {
        // Photo starts a picker; answering it with the file URI of a 100x100 JPEG adds exactly one
        // sticker view to sticker_frame.
        editor.findViewById(R.id.photo).performClick();
        File photo = TestFiles.jpeg(TestFiles.ext("DCIM/sticker.jpg"), 100, 100, 0);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        TestFiles.idle();
        assertEquals(1, editor.sticker_frame.getChildCount());
        View sticker = editor.sticker_frame.getChildAt(0);

        // The 160x160 sticker starts centred on the 320x320 picture: (80, 80) to (240, 240).
        TestFiles.touch(sticker, MotionEvent.ACTION_DOWN, 160, 160);
        // Dragging 30 pixels to the right moves the sticker to (110, 80) through (270, 240),
        // centred on (190, 160).
        TestFiles.touch(sticker, MotionEvent.ACTION_MOVE, 190, 160);
        TestFiles.touch(sticker, MotionEvent.ACTION_UP, 190, 160);

        // A tap on the bare frame near its bottom-left corner takes the sticker out of edit mode.
        TestFiles.touch(editor.sticker_frame, MotionEvent.ACTION_DOWN, 5, 310);
        TestFiles.touch(editor.sticker_frame, MotionEvent.ACTION_UP, 5, 310);
        // Out of edit mode, its top-left corner is no delete handle: the touch selects it again.
        TestFiles.touch(sticker, MotionEvent.ACTION_DOWN, 110, 80);
        TestFiles.touch(sticker, MotionEvent.ACTION_UP, 110, 80);
        // The sticker is still there, so the tap at its old top-left corner selected it and did
        // not delete it.
        assertEquals(1, editor.sticker_frame.getChildCount());

        // The size handle at (270, 240) pulled to (310, 280) scales it by 1.5 about (190, 160).
        TestFiles.touch(sticker, MotionEvent.ACTION_DOWN, 270, 240);
        TestFiles.touch(sticker, MotionEvent.ACTION_MOVE, 310, 280);
        TestFiles.touch(sticker, MotionEvent.ACTION_UP, 310, 280);
        // After the 1.5 scale about (190, 160), the corner at (110, 80) has moved to (190 - 120,
        // 160 - 120) = (70, 40); in edit mode the delete handle sits there, so this touch removes
        // the sticker.
        TestFiles.touch(sticker, MotionEvent.ACTION_DOWN, 70, 40);
        assertEquals(0, editor.sticker_frame.getChildCount());
    }

    @Test
    public void galleryPhotosFitInsideTheBoxKeepingTheirShape() {
        // The bitmap is scaled to fit inside 540x540 with its shape kept: 1000x2000 scales by 0.27
        // to 270x540, and 3000x1000 scales by 0.18 to 540x180.
        Bitmap tall = editor.bitmapResize1(Bitmap.createBitmap(1000, 2000, Bitmap.Config.ARGB_8888), 540, 540);
        assertEquals(270, tall.getWidth());
        assertEquals(540, tall.getHeight());
        Bitmap wide = editor.bitmapResize1(Bitmap.createBitmap(3000, 1000, Bitmap.Config.ARGB_8888), 540, 540);
        assertEquals(540, wide.getWidth());
        assertEquals(180, wide.getHeight());
    }
}
