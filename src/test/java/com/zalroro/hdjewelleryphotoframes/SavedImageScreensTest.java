/*
 * Covers the screens that browse saved images: LoadImage, with a gallery strip, a preview and a
 * share button, and SavedGalleryActivity, whose grid opens ViewImage, where flings step through
 * the files. Every file is a solid colour, so one pixel tells which file a view shows. Expected
 * order is read from File.listFiles rather than from file names, and each screen is checked
 * against that order.
 */
package com.zalroro.hdjewelleryphotoframes;

import static com.zalroro.hdjewelleryphotoframes.TestImages.appFolder;
import static com.zalroro.hdjewelleryphotoframes.TestImages.pixel;
import static com.zalroro.hdjewelleryphotoframes.TestImages.sharedIntent;
import static com.zalroro.hdjewelleryphotoframes.TestImages.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalroro.hdjewelleryphotoframes.collectiongallery.SavedGalleryActivity;
import com.zalroro.hdjewelleryphotoframes.collectiongallery.ViewImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SavedImageScreensTest {

    @Test
    public void loadImageShowsSavedImagesAndSharesTheShownOne() throws Exception {
        write(appFolder(), "1.jpg", Color.RED);
        write(appFolder(), "2.png", Color.BLUE);
        write(appFolder(), "notes.txt", Color.GREEN);
        // The .txt file is written but must be skipped, so listed holds only the two images, in
        // listing order.
        File[] listed = appFolder().listFiles((dir, name) -> !name.endsWith(".txt"));

        LoadImage activity = Robolectric.setupActivity(LoadImage.class);
        ImageView preview = activity.findViewById(R.id.viewsavedimg);
        // The preview opens on listed[1], the second file in listing order.
        assertEquals(pixel(listed[1]), pixel(preview));

        Gallery gallery = activity.findViewById(R.id.mygallery);
        assertEquals(2, gallery.getAdapter().getCount());
        // Position 1 of the two thumbnails shows listed[0], so this gallery runs against listing
        // order.
        ImageView thumbnail = (ImageView) gallery.getAdapter().getView(1, null, gallery);
        assertEquals(pixel(listed[0]), pixel(thumbnail));
        // Tapping that thumbnail moves the preview to listed[0], and sharing then sends that file
        // rather than the one shown at start.
        gallery.performItemClick(thumbnail, 1, 1);
        assertEquals(pixel(listed[0]), pixel(preview));

        activity.findViewById(R.id.sharesaveimg).performClick();
        Intent send = sharedIntent(activity, "Share using", "image/*");
        assertEquals(Uri.fromFile(listed[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void loadImageOpensWithNothingSavedAndHasNothingToShare() throws Exception {
        // First start, with no app folder yet, then a start with the empty folder it made, then one
        // with a file in the folder's place, which exists but gives no listing.
        for (int start = 0; start < 3; start++) {
            // At the third start the folder is deleted and a PNG is written under the folder's own
            // name, so the path exists but is not a directory.
            if (start == 2) {
                appFolder().delete();
                write(appFolder().getParentFile(), appFolder().getName(), Color.RED);
            }
            LoadImage activity = Robolectric.setupActivity(LoadImage.class);
            assertEquals(0, ((Gallery) activity.findViewById(R.id.mygallery)).getAdapter().getCount());
            activity.findViewById(R.id.sharesaveimg).performClick();
            assertEquals("There is no photoframe collections to share", ShadowToast.getTextOfLatestToast());
            // Each of the three starts must show an empty gallery, answer share with the toast and
            // start no activity.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    /** Mounted storage with a red and a blue image in the app folder, in listing order. */
    private static File[] saveTwoOnMountedStorage() throws Exception {
        // Storage is reported as mounted so the grid lists the files; the no-storage test below
        // leaves the state unset and gets the error toast instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        write(appFolder(), "a.png", Color.RED);
        write(appFolder(), "b.png", Color.BLUE);
        return appFolder().listFiles();
    }

    @Test
    public void savedGalleryShowsEveryFileAndOpensViewImage() throws Exception {
        File[] files = saveTwoOnMountedStorage();

        SavedGalleryActivity activity = Robolectric.setupActivity(SavedGalleryActivity.class);
        GridView grid = activity.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(1, null, grid);
        // The grid keeps listing order: cell 1 shows files[1]'s name and image.
        assertEquals(files[1].getName(), ((TextView) cell.findViewById(R.id.text)).getText().toString());
        assertEquals(pixel(files[1]), pixel((ImageView) cell.findViewById(R.id.image)));

        grid.performItemClick(cell, 1, 1);
        Intent viewImage = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImage.class.getName(), viewImage.getComponent().getClassName());
        // ViewImage receives every path and name as parallel arrays plus the tapped position, not
        // just the one file.
        assertArrayEquals(new String[] {files[0].getAbsolutePath(), files[1].getAbsolutePath()},
                viewImage.getStringArrayExtra("filepath"));
        assertArrayEquals(new String[] {files[0].getName(), files[1].getName()},
                viewImage.getStringArrayExtra("filename"));
        assertEquals(1, viewImage.getIntExtra("position", -1));
    }

    @Test
    public void savedGalleryWithoutStorageShowsErrorAndEmptyGrid() {
        SavedGalleryActivity activity = Robolectric.setupActivity(SavedGalleryActivity.class);
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) activity.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    private static void fling(View view, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        // Down, a move halfway and up, 10 ms apart on the row y = 100, make a quick horizontal
        // swipe from fromX to toX.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void viewImageFlingsBetweenFilesAndSharesTheShownOne() throws Exception {
        File[] files = saveTwoOnMountedStorage();
        SavedGalleryActivity gallery = Robolectric.setupActivity(SavedGalleryActivity.class);
        GridView grid = gallery.findViewById(R.id.gridview);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        // ViewImage is built from the exact intent the grid started, so it opens at position 0.
        ViewImage activity = Robolectric.buildActivity(ViewImage.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        TextView title = activity.findViewById(R.id.imagetext);
        ImageView image = activity.findViewById(R.id.full_image_view);
        int[] expected = {0, 0, 1, 1, 0};
        // Step 0 only checks the start; a swipe to the right (50 to 250) stays on file 0, which
        // has no earlier file; leftward swipes step to file 1 and stop there at the end; a final
        // rightward swipe goes back to file 0.
        float[][] flings = {{}, {50, 250}, {250, 50}, {250, 50}, {50, 250}};
        for (int step = 0; step < expected.length; step++) {
            if (flings[step].length > 0) {
                fling(image, flings[step][0], flings[step][1]);
            }
            assertEquals(files[expected[step]].getName(), title.getText().toString());
            assertEquals(pixel(files[expected[step]]), pixel(image));
        }

        // One more leftward fling moves from file 0 to file 1, which share must then send.
        fling(image, 250, 50);
        activity.findViewById(R.id.sharemyimg).performClick();
        Intent send = sharedIntent(activity, "Share Image", "image/*");
        assertEquals(Uri.fromFile(files[1]), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
