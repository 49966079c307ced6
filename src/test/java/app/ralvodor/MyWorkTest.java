/*
 * Runs vfly_MyWork and vfly_WorkPreview under Robolectric against photos saved into
 * SmokeNameArt/SmokeNameArt and SmokeNameArt/NameArt before each test. The first test checks both
 * fragments' static imagePaths lists and that a tap on a list item starts vfly_WorkPreview with
 * the nameart extra and displayPosition set. The second sets displayPosition itself, steps the
 * pager back and forward, then checks the shared stream and the confirmed delete.
 */
package app.ralvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.sydalix.fragments.vfly_NameArtFragment;
import app.sydalix.fragments.vfly_SmokeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

/**
 * The saved work and its preview.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorkTest {

    private File older, newer, nameArt;

    @Before
    public void saveWork() throws Exception {
        // Three files go into the smoke folder, a .jpg, a .JPG and a .png; the first test expects
        // the png left out and the upper-case JPG kept.
        older = TestFiles.jpeg(TestFiles.ext("SmokeNameArt/SmokeNameArt/IMG_1.jpg"), 40, 40, 0);
        newer = TestFiles.jpeg(TestFiles.ext("SmokeNameArt/SmokeNameArt/IMG_2.JPG"), 40, 40, 0);
        TestFiles.jpeg(TestFiles.ext("SmokeNameArt/SmokeNameArt/IMG_3.png"), 40, 40, 0);
        nameArt = TestFiles.jpeg(TestFiles.ext("SmokeNameArt/NameArt/Image1.jpg"), 40, 40, 0);
        // Only the order of the two times matters: IMG_2 gets the later one, so it comes first in
        // the newest-first list.
        older.setLastModified(1_000_000_000L);
        newer.setLastModified(2_000_000_000L);
    }

    @Test
    public void myWorkListsTheSavedJpegsNewestFirstAndATapOpensThePreview() {
        vfly_MyWork work = Robolectric.setupActivity(vfly_MyWork.class);
        TestFiles.idle();
        // Newest first: IMG_2 then IMG_1, with IMG_3.png absent.
        assertEquals(Arrays.asList(newer.getAbsolutePath(), older.getAbsolutePath()), vfly_SmokeFragment.imagePaths);
        assertEquals(Arrays.asList(nameArt.getAbsolutePath()), vfly_NameArtFragment.imagePaths);

        RecyclerView smoke = work.findViewById(R.id.rcv_smoke);
        assertEquals(2, smoke.getAdapter().getItemCount());
        // Position 1 is IMG_1; the tap must start the preview with nameart false and set
        // displayPosition to 1.
        smoke.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = shadowOf(work).getNextStartedActivity();
        assertEquals(vfly_WorkPreview.class.getName(), preview.getComponent().getClassName());
        assertFalse(preview.getBooleanExtra("nameart", true));
        assertEquals(1, vfly_WorkPreview.displayPosition);

        RecyclerView names = work.findViewById(R.id.rcv_name_art);
        names.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(shadowOf(work).getNextStartedActivity().getBooleanExtra("nameart", false));
    }

    @Test
    public void previewShowsTheTappedFileSharesItAndDeletesItAfterTheConfirm() throws Exception {
        TestFiles.freshFileProvider();
        // Setting up MyWork again fills vfly_SmokeFragment.imagePaths with the two smoke photos
        // before the preview starts.
        Robolectric.setupActivity(vfly_MyWork.class);
        vfly_WorkPreview.displayPosition = 1;
        vfly_WorkPreview preview = Robolectric.buildActivity(vfly_WorkPreview.class,
                new Intent().putExtra("nameart", false)).setup().get();
        TestFiles.idle();
        // The position label is one-based, so index 1 shows "2"; the total counts the two smoke
        // JPEGs.
        assertEquals("2", ((TextView) preview.findViewById(R.id.txtCurPo)).getText().toString());
        assertEquals("2", ((TextView) preview.findViewById(R.id.txtTotal)).getText().toString());
        ViewPager pager = preview.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // left and right accept a null view; left moves to index 0, shown as "1", and right goes
        // back to index 1.
        preview.left(null);
        TestFiles.idle();
        assertEquals("1", ((TextView) preview.findViewById(R.id.txtCurPo)).getText().toString());
        preview.right(null);
        TestFiles.idle();

        preview.findViewById(R.id.img_share).performClick();
        // The started activity is a chooser; the send intent travels inside it as EXTRA_INTENT,
        // and its EXTRA_STREAM names the shown file.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Index 1 in the newest-first list is IMG_1, the older photo.
        assertTrue(stream.getPath().endsWith("/IMG_1.jpg"));

        preview.findViewById(R.id.img_delete).performClick();
        // The delete waits for the dialog's img_yes button; after it only IMG_1 is gone and the
        // preview starts vfly_MyWork again.
        ShadowDialog.getLatestDialog().findViewById(R.id.img_yes).performClick();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(vfly_MyWork.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }
}
