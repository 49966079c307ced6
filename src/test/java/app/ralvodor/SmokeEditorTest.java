/*
 * Robolectric tests of the smoke-frame flow: the frame grid, the name screen, the smoke editor and
 * the share screen. The editor takes its frame from two static fields,
 * vfly_SomkeFrameActivity.postion_eff and vfly_Utils.position, and its text from the "Name" extra.
 * The `editor` helper therefore sets both fields before it builds the activity, then idles the
 * main looper so that work posted during setup has run. Saving writes a JPEG under
 * SmokeNameArt/SmokeNameArt and passes its absolute path to the share screen in the "ImagePath"
 * extra; the share test writes such a file itself and passes that path.
 */
package app.ralvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The smoke frames, the name, the smoke editor and the share screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmokeEditorTest {

    /**
     * Gives both static fields the same frame index; nameColourFollowsTheFrameNumber sets them
     * apart to show the name's colour follows vfly_Utils.position.
     */
    private static vfly_Effect_Activity editor(int frame, String name) {
        vfly_SomkeFrameActivity.postion_eff = frame;
        vfly_Utils.position = frame;
        Intent intent = new Intent().putExtra("Name", name);
        vfly_Effect_Activity activity = Robolectric.buildActivity(vfly_Effect_Activity.class, intent).setup().get();
        // Runs the runnables posted during setup, so the frame bitmap and the name are in place
        // before the test reads them.
        TestFiles.idle();
        return activity;
    }

    @Test
    public void frameGridShowsEveryFrameAndATapOpensTheNameScreen() {
        vfly_SomkeFrameActivity frames = Robolectric.setupActivity(vfly_SomkeFrameActivity.class);
        TestFiles.idle();
        RecyclerView grid = frames.findViewById(R.id.rcv_smoke);
        // The grid must already be laid out, which the idle above ensures; otherwise
        // findViewHolderForAdapterPosition returns null.
        assertEquals(4, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        // A tap on position 2 writes 2 into both static fields before the name screen starts, and
        // the editor later reads those fields.
        assertEquals(2, vfly_SomkeFrameActivity.postion_eff);
        assertEquals(2, vfly_Utils.position);
        assertEquals(vfly_Add_Name.class.getName(), shadowOf(frames).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nameScreenSendsTheNameInUpperCaseAndCancelClearsIt() {
        vfly_Add_Name screen = Robolectric.setupActivity(vfly_Add_Name.class);
        EditText edit = screen.findViewById(R.id.edittxt);
        edit.setText("Anna");
        screen.findViewById(R.id.img_done).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(vfly_Effect_Activity.class.getName(), next.getComponent().getClassName());
        // The typed "Anna" reaches the editor in upper case.
        assertEquals("ANNA", next.getStringExtra("Name"));
        // Cancel empties the field, and back starts the start screen explicitly rather than only
        // closing this one.
        screen.findViewById(R.id.img_cancel).performClick();
        assertEquals("", edit.getText().toString());
        screen.findViewById(R.id.img_back).performClick();
        assertEquals(vfly_StartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editorSavesTheFrameWithTheNameAndOpensShare() {
        vfly_Effect_Activity activity = editor(1, "ANNA");
        vfly_CustomTextView text = activity.findViewById(R.id.textView1);
        assertEquals("ANNA", text.getText().toString());
        ImageView frame = activity.findViewById(R.id.ivPhotoImage);
        // Frame 1 is shown as a bitmap 320 pixels wide, with the expected colour at pixel (5, 5).
        Bitmap shown = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        assertEquals(320, shown.getWidth());
        assertEquals(0xFF37474F, shown.getPixel(5, 5));

        // Done writes exactly one file named IMG_ followed by digits and .jpg, decoded as 320x320,
        // starts the share screen with that file's absolute path and finishes the editor.
        activity.findViewById(R.id.img_done).performClick();
        File[] saved = TestFiles.ext("SmokeNameArt/SmokeNameArt").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("IMG_\\d+\\.jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(320, jpeg.getWidth());
        assertEquals(320, jpeg.getHeight());
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(vfly_Share_Activity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), share.getStringExtra("ImagePath"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editorSavesWithoutAReadyAd() {
        vfly_Effect_Activity activity = editor(1, "ANNA");
        // Ads are marked not ready only after the editor is set up, so the save must go ahead
        // without showing an ad.
        TestFiles.noAdReady();
        activity.findViewById(R.id.img_done).performClick();
        assertEquals(1, TestFiles.ext("SmokeNameArt/SmokeNameArt").listFiles().length);
    }

    @Test
    public void editorToolsChangeTheFrameFontSizeTextAndColour() {
        vfly_Effect_Activity activity = editor(0, "ANNA");
        vfly_CustomTextView text = activity.findViewById(R.id.textView1);
        ImageView frame = activity.findViewById(R.id.ivPhotoImage);

        RecyclerView backgrounds = activity.findViewById(R.id.rcv_bg);
        // Tapping background 2 replaces the frame bitmap, which the colour at (5, 5) shows, and
        // stores 2 in vfly_Utils.bg_pos.
        backgrounds.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(0xFF4A148C, ((BitmapDrawable) frame.getDrawable()).getBitmap().getPixel(5, 5));
        assertEquals(2, vfly_Utils.bg_pos);

        // The font list fills after the button click, so the looper is idled before asking for
        // view holders; tapping the second of the two fonts gives the text a different Typeface
        // object.
        activity.findViewById(R.id.btn_font).performClick();
        TestFiles.idle();
        RecyclerView fonts = activity.findViewById(R.id.rcv_font);
        assertEquals(2, fonts.getAdapter().getItemCount());
        Object before = text.getTypeface();
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNotSame(before, text.getTypeface());

        ((SeekBar) activity.findViewById(R.id.seek1)).setProgress(40);
        // With this test's display, seek bar progress 40 gives a text size of 60 pixels.
        assertEquals(60f, text.getTextSize(), 0.01f);

        activity.findViewById(R.id.btn_txt).performClick();
        // The text popup is read from the activity's pwindo field; OK puts the typed text into the
        // name and closes the popup.
        PopupWindow popup = activity.pwindo;
        ((EditText) popup.getContentView().findViewById(R.id.edittxt)).setText("BOB");
        popup.getContentView().findViewById(R.id.img_ok).performClick();
        assertEquals("BOB", text.getText().toString());
        assertFalse(popup.isShowing());

        activity.findViewById(R.id.btncolor).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The colour picker's panel is built in code, so the test takes the first child under
        // android.R.id.content and uses its child at index 2 as the red bar; moving that bar
        // changes the text colour at once.
        ViewGroup panel = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        SeekBar red = (SeekBar) panel.getChildAt(2);
        red.setProgress(255);
        assertEquals(255, Color.red(text.getCurrentTextColor()));
        picker.dismiss();
        TestFiles.idle();
        // After the dismiss has run on the looper, the activity sets mDialogId back to -1.
        assertEquals(-1, activity.mDialogId);
    }

    @Test
    public void nameColourFollowsTheFrameNumber() {
        // Frame 0 draws the name in black and frame 1 draws it in white.
        assertEquals(Color.BLACK, ((vfly_CustomTextView) editor(0, "A").findViewById(R.id.textView1)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((vfly_CustomTextView) editor(1, "A").findViewById(R.id.textView1)).getCurrentTextColor());
        vfly_Utils.position = 11;
        vfly_SomkeFrameActivity.postion_eff = 0;
        // This activity is built without the helper, so only vfly_Utils.position says twelfth
        // frame (index 11) while postion_eff stays 0.
        vfly_Effect_Activity twelfth = Robolectric.buildActivity(vfly_Effect_Activity.class, new Intent().putExtra("Name", "A")).setup().get();
        assertEquals(0xFF9AFB7B, ((vfly_CustomTextView) twelfth.findViewById(R.id.textView1)).getCurrentTextColor());
    }

    @Test
    public void shareSendsTheFileAndDeleteRemovesItAfterTheConfirm() throws Exception {
        // Each test has its own storage folder, so the provider's cached roots are cleared before
        // it maps this file.
        TestFiles.freshFileProvider();
        // A 40x40 JPEG in the editor's save folder stands for a saved picture.
        File saved = TestFiles.jpeg(TestFiles.ext("SmokeNameArt/SmokeNameArt/IMG_1.jpg"), 40, 40, 0);
        vfly_Share_Activity share = Robolectric.buildActivity(vfly_Share_Activity.class,
                new Intent().putExtra("ImagePath", saved.getAbsolutePath())).setup().get();

        // Share starts a chooser that wraps a SEND intent; its stream is a content URI with the
        // app's provider authority, and opening that URI shows the provider finds the file.
        share.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("app.ralvodor.smokeeffect.provider", stream.getAuthority());
        share.getContentResolver().openInputStream(stream).close();

        // Delete asks before it acts: No keeps the file, while Yes deletes it and opens My Work.
        share.findViewById(R.id.img_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.img_no).performClick();
        assertTrue(saved.exists());
        share.findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_yes).performClick();
        assertFalse(saved.exists());
        assertEquals(vfly_MyWork.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
