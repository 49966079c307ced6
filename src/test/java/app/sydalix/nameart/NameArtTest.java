/*
 * Robolectric tests of vfly_NameArt, the name-art editor whose picture area stacks a background
 * (rl_edit's drawable or img), the sticker_frame layer and the flTextManager text layer. The
 * sticker grid and the text screen return through activity results, but what they return travels
 * in static fields: vfly_StickerGrid.bitmap, vfly_Utils.add_text and vfly_Utils.text_color. The
 * tests set those fields before they deliver the result. Done saves the 320x320 composed picture
 * as a JPEG in SmokeNameArt/NameArt, named Image followed by eight digits and three two-digit
 * groups, and starts the share screen with its path.
 */
package app.sydalix.nameart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.ralvodor.R;
import app.ralvodor.TestFiles;
import app.ralvodor.vfly_Share_Activity;
import app.ralvodor.vfly_Utils;
import app.sydalix.stickertextview.vfly_DragTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/**
 * The name-art editor, with its text layer and the rules of its pickers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NameArtTest {

    /**
     * Opened anew for each test by open().
     */
    private vfly_NameArt editor;

    @Before
    public void open() {
        // AsyncTask work runs inline so the editor's loading has finished after one idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor = Robolectric.setupActivity(vfly_NameArt.class);
        TestFiles.idle();
    }

    /**
     * Takes the oldest started intent still queued, one per call.
     */
    private Intent started() {
        return shadowOf(editor).getNextStartedActivity();
    }

    /**
     * Clicks the text button, sets the text and colour that the text screen would leave in
     * vfly_Utils, then delivers an OK result; the editor selects the new text, so selectview
     * returns it.
     */
    private vfly_DragTextView addText(String text) {
        editor.findViewById(R.id.text).performClick();
        Intent request = started();
        vfly_Utils.add_text = text;
        vfly_Utils.text_color = Color.RED;
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, new Intent());
        TestFiles.idle();
        return editor.selectview;
    }

    @Test
    public void picturesStickersAndTextsGoIntoTheSavedJpeg() {
        // The preview row holds four groups; tapping the first view of the third group sets a
        // bitmap background with the expected colour at (10, 10).
        assertEquals(4, editor.preview_layout.getChildCount());
        ((ViewGroup) editor.preview_layout.getChildAt(2)).getChildAt(0).performClick();
        Bitmap background = ((BitmapDrawable) editor.rl_edit.getBackground()).getBitmap();
        assertEquals(0xFF80DEEA, background.getPixel(10, 10));

        editor.findViewById(R.id.sticker).performClick();
        Intent stickers = started();
        assertEquals(vfly_StickerGrid.class.getName(), stickers.getComponent().getClassName());
        // The chosen sticker is passed through this static field, not through the result intent,
        // so it must be set before receiveResult.
        vfly_StickerGrid.bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        vfly_StickerGrid.bitmap.eraseColor(Color.MAGENTA);
        shadowOf(editor).receiveResult(stickers, Activity.RESULT_OK, new Intent());
        assertEquals(1, editor.sticker_frame.getChildCount());

        vfly_DragTextView text = addText("HELLO");
        assertEquals("HELLO", text.getTextString());
        assertSame(text, editor.flTextManager.getChildAt(0));

        // Done writes one JPEG; its magenta centre comes from the sticker, and the check at (133,
        // 133) shows the sticker's handle is not drawn into the saved picture.
        editor.findViewById(R.id.img_done).performClick();
        TestFiles.idle();
        File[] saved = TestFiles.ext("SmokeNameArt/NameArt").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Image\\d{8}_\\d\\d_\\d\\d_\\d\\d\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(320, jpeg.getWidth());
        assertEquals(320, jpeg.getHeight());
        int centre = jpeg.getPixel(160, 160);
        assertTrue(Color.red(centre) > 200 && Color.green(centre) < 60 && Color.blue(centre) > 200);
        assertTrue("no sticker handle", Color.red(jpeg.getPixel(133, 133)) < 160);
        // Looks in the band x 100 to 219, y 140 to 179 for at least one strongly red pixel from
        // the text added in red.
        boolean redText = false;
        for (int x = 100; x < 220; x++) {
            for (int y = 140; y < 180; y++) {
                int p = jpeg.getPixel(x, y);
                redText |= Color.red(p) > 200 && Color.green(p) < 80 && Color.blue(p) < 80;
            }
        }
        assertTrue("red text", redText);
        Intent share = started();
        assertEquals(vfly_Share_Activity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), share.getStringExtra("ImagePath"));
    }

    @Test
    public void doneSavesWithoutAReadyAd() {
        // Ads are marked not ready after setup, so done must still write its file.
        TestFiles.noAdReady();
        editor.findViewById(R.id.img_done).performClick();
        TestFiles.idle();
        assertEquals(1, TestFiles.ext("SmokeNameArt/NameArt").listFiles().length);
    }

    @Test
    public void colourDialogAndPickedPhotoBecomeTheBackground() throws Exception {
        // Before the colour dialog, the background is a bitmap; moving the dialog's bar at index 3
        // to 255 replaces it with a ColorDrawable whose green is 255.
        editor.findViewById(R.id.color).performClick();
        assertTrue(editor.rl_edit.getBackground() instanceof BitmapDrawable);
        ViewGroup panel = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((SeekBar) panel.getChildAt(3)).setProgress(255);
        int colour = ((ColorDrawable) editor.rl_edit.getBackground()).getColor();
        assertEquals(255, Color.green(colour));

        // A picked photo goes into img and clears rl_edit's background.
        editor.findViewById(R.id.bg).performClick();
        Intent pick = started();
        File photo = TestFiles.jpeg(TestFiles.ext("DCIM/bg.jpg"), 64, 64, 0);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        assertTrue(editor.img.getDrawable() instanceof BitmapDrawable);
        assertEquals(null, editor.rl_edit.getBackground());
        ((ViewGroup) editor.preview_layout.getChildAt(1)).getChildAt(0).performClick();
        ((ViewGroup) editor.preview_layout.getChildAt(0)).getChildAt(0).performClick();
        // After taps on the first views of groups 1 and 0, img still shows a bitmap.
        assertTrue(editor.img.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void textsAreSelectedDraggedResizedEditedAndDeleted() {
        // Each added text becomes the selected one, so after two additions the second is selected.
        vfly_DragTextView first = addText("ONE");
        vfly_DragTextView second = addText("TWO");
        assertSame(second, editor.selectview);

        TextView firstText = (TextView) ((ViewGroup) first.getChildAt(0)).getChildAt(0);
        // Touching the first text selects it, shows its child at index 1 and hides the second
        // text's child at index 1.
        TestFiles.touch(firstText, MotionEvent.ACTION_DOWN, 5, 5);
        assertSame(first, editor.selectview);
        assertEquals(View.INVISIBLE, second.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, first.getChildAt(1).getVisibility());
        // A drag of (30, 20) from (5, 5) gives margins of exactly 30 and 20.
        TestFiles.touch(firstText, MotionEvent.ACTION_MOVE, 35, 25);
        TestFiles.touch(firstText, MotionEvent.ACTION_UP, 35, 25);
        FrameLayout.LayoutParams moved = (FrameLayout.LayoutParams) first.getLayoutParams();
        assertEquals(30, moved.leftMargin);
        assertEquals(20, moved.topMargin);

        // The looper is idled so the new layout runs before the resize handle is touched.
        TestFiles.idle();
        View resize = first.getChildAt(1);
        float size = first.getTextSize();
        // Dragging the handle at index 1 by 40 pixels to the right makes the text larger and also
        // turns it.
        TestFiles.touch(resize, MotionEvent.ACTION_DOWN, 0, 0);
        TestFiles.touch(resize, MotionEvent.ACTION_MOVE, 40, 0);
        assertTrue(first.getTextSize() > size);
        assertNotEquals(0f, first.getRotation(), 0.1f);

        // Two taps 100 ms apart, each 20 ms long, count as a double tap and open vfly_TextEdit.
        long now = SystemClock.uptimeMillis();
        for (int tap = 0; tap < 2; tap++) {
            firstText.dispatchTouchEvent(MotionEvent.obtain(now + 100 * tap, now + 100 * tap, MotionEvent.ACTION_DOWN, 5, 5, 0));
            firstText.dispatchTouchEvent(MotionEvent.obtain(now + 100 * tap, now + 100 * tap + 20, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        assertEquals(vfly_TextEdit.class.getName(), started().getComponent().getClassName());
        assertEquals("TWO", vfly_Utils.textFrom);

        // The child at index 2 removes its own text, leaving only the second one in flTextManager.
        first.getChildAt(2).performClick();
        assertEquals(1, editor.flTextManager.getChildCount());
        assertSame(second, editor.flTextManager.getChildAt(0));
    }

    @Test
    public void aCancelledPickerOrAnEmptyTextLeavesTheEditorAsItWas() {
        // A cancelled sticker pick adds no sticker, and an empty text adds no text view.
        editor.findViewById(R.id.sticker).performClick();
        shadowOf(editor).receiveResult(started(), Activity.RESULT_CANCELED, null);
        assertEquals(0, editor.sticker_frame.getChildCount());
        addText("");
        assertEquals(0, editor.flTextManager.getChildCount());
    }

    @Test
    public void galleryPhotosFitInsideTheBoxKeepingTheirShape() {
        // The bitmap is scaled to fit inside 540x540 with its shape kept: 1200x800 scales by 0.45
        // to 540x360, and 800x1200 scales to 360x540.
        Bitmap wide = editor.bitmapResize1(Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888), 540, 540);
        assertEquals(540, wide.getWidth());
        assertEquals(360, wide.getHeight());
        Bitmap tall = editor.bitmapResize1(Bitmap.createBitmap(800, 1200, Bitmap.Config.ARGB_8888), 540, 540);
        assertEquals(360, tall.getWidth());
        assertEquals(540, tall.getHeight());
    }
}
