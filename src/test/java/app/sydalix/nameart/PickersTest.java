/*
 * Robolectric tests that start the sticker grid and text editor activities, tap their views and
 * check what each hands back. The sticker grid leaves its choice in the static
 * vfly_StickerGrid.bitmap. The text editor leaves its choices in static vfly_Utils fields, and it
 * also reads its starting text and colour from that class. Each test then checks that the activity
 * set RESULT_OK and is finishing.
 */
package app.sydalix.nameart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.ralvodor.R;
import app.ralvodor.TestFiles;
import app.ralvodor.vfly_Utils;
import app.sydalix.adapter.vfly_StickersAdapter;
import app.sydalix.custom.vfly_FrameModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The sticker picker and the text editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickersTest {

    @Test
    public void aTappedStickerIsHandedBack() {
        // setupActivity takes the activity through create, start and resume, so its views and
        // adapter already exist when the test reads them.
        vfly_StickerGrid grid = Robolectric.setupActivity(vfly_StickerGrid.class);
        TestFiles.idle();
        RecyclerView stickers = grid.findViewById(R.id.rcv_sticker);
        // Three stickers are expected, so position 1 is the second of them.
        assertEquals(3, stickers.getAdapter().getItemCount());
        stickers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_sticker).performClick();
        // Clicking the image must store a 128-pixel-wide bitmap, and its centre pixel (64, 64)
        // must match the opaque colour the test expects for that sticker.
        assertEquals(128, vfly_StickerGrid.bitmap.getWidth());
        assertEquals(0xFF1E88E5, vfly_StickerGrid.bitmap.getPixel(64, 64));
        // shadowOf exposes the result code that the activity passed to setResult before it
        // finished.
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        assertTrue(grid.isFinishing());
    }

    @Test
    public void theStickersAdapterShowsTheListItIsGiven() {
        ArrayList<vfly_FrameModel> first = new ArrayList<>();
        first.add(new vfly_FrameModel("file:///android_asset/Stickers/a.png", true));
        vfly_StickersAdapter adapter = new vfly_StickersAdapter(RuntimeEnvironment.getApplication(), first);
        // notifyData takes plain path strings, so each one must be wrapped in a vfly_FrameModel to
        // replace the single starting item.
        adapter.notifyData(new ArrayList<>(Arrays.asList("file:///b.png", "file:///c.png")));
        assertEquals(2, adapter.getCount());
        assertEquals("file:///c.png", ((vfly_FrameModel) adapter.getItem(1)).FramePath);
        // The caller's first list still holds one item, so notifyData must not add the new paths
        // into it.
        assertEquals(1, first.size());
    }

    @Test
    public void textEditorHandsBackTheTextFontAndColour() {
        // With textFrom empty the editor must open blank, as the next assertions check.
        vfly_Utils.textFrom = "";
        vfly_TextEdit editor = Robolectric.setupActivity(vfly_TextEdit.class);
        EditText edit = editor.findViewById(R.id.edit_text);
        assertEquals("", edit.getText().toString());
        edit.setText("HI");

        editor.findViewById(R.id.font).performClick();
        // The font button must show the rl_font panel before the font list can be tapped.
        assertEquals(View.VISIBLE, editor.rl_font.getVisibility());
        TestFiles.idle();
        RecyclerView fonts = editor.findViewById(R.id.rcv_font);
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNotNull(vfly_Utils.font_type);
        // assertSame needs the exact Typeface instance stored in vfly_Utils.font_type to be set on
        // the EditText, not an equal copy.
        assertSame(vfly_Utils.font_type, edit.getTypeface());

        editor.findViewById(R.id.color).performClick();
        // Opening the colour tab must hide the font panel again.
        assertEquals(View.GONE, editor.rl_font.getVisibility());
        TestFiles.idle();
        View bar = editor.findViewById(R.id.colorSeekBar);
        // With the stubbed ColorSeekBar, x = width / 3 gives the fraction 1/3 and so hue 120°, and
        // HSV(120, 1, 1) equals Color.GREEN. The y value of 5 is not read by the stub.
        TestFiles.touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 3f, 5);
        assertEquals(Color.GREEN, vfly_Utils.text_color);
        assertEquals(Color.GREEN, edit.getCurrentTextColor());

        editor.findViewById(R.id.img_done).performClick();
        assertEquals("HI", vfly_Utils.add_text);
        // Done must copy the chosen font into type_face and the typed "HI" into add_text.
        assertSame(vfly_Utils.font_type, vfly_Utils.type_face);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void textEditorStartsFromTheEarlierText() {
        // Both values are set before launch because the editor must pick them up as it is created,
        // which the two assertions below check.
        vfly_Utils.textFrom = "OLD";
        vfly_Utils.text_color = Color.RED;
        vfly_TextEdit editor = Robolectric.setupActivity(vfly_TextEdit.class);
        EditText edit = editor.findViewById(R.id.edit_text);
        assertEquals("OLD", edit.getText().toString());
        assertEquals(Color.RED, edit.getCurrentTextColor());
    }
}
