/*
 * Drives ImageEditingActivity under Robolectric through its launch, frame choice, camera and
 * gallery photos, touch gestures, rotation, saving, sharing and wallpaper. Each test builds the
 * activity with start() from an intent, feeds it solid-colour images written by TestImages, and
 * reads results back through views, dialogs, toasts and shadows. Photos are told apart by the
 * colour of one pixel, and frames by the resource id their drawable was created from, compared
 * against AdRequestFactory.frameResources. The camera test registers MediaProvider before starting
 * the activity, so the camera launch has a media provider to call.
 */
package com.zalroro.hdjewelleryphotoframes;

import static com.zalroro.hdjewelleryphotoframes.TestImages.appFolder;
import static com.zalroro.hdjewelleryphotoframes.TestImages.pixel;
import static com.zalroro.hdjewelleryphotoframes.TestImages.sharedIntent;
import static com.zalroro.hdjewelleryphotoframes.TestImages.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.zalroro.hdjewelleryphotoframes.utils.AdRequestFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ImageEditingActivityTest {

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views exist before a test clicks or measures them.
     */
    private static ImageEditingActivity start(Intent intent) {
        return Robolectric.buildActivity(ImageEditingActivity.class, intent).setup().get();
    }

    /**
     * Turns the frame view's background back into the drawable resource id Robolectric recorded
     * when loading it; this only matches when the background was set from a resource.
     */
    private static int frameOn(Activity activity) {
        ImageView frame = activity.findViewById(R.id.image_frame);
        return shadowOf(frame.getBackground()).getCreatedFromResId();
    }

    @Test
    public void startsFromLauncherWithDefaultFrame() {
        // Asks the package manager which activities in this package answer MAIN with the LAUNCHER
        // category; start stays null, and the assert below fails, unless ImageEditingActivity is
        // among them.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Intent start = null;
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0)) {
            if (info.activityInfo.name.equals(ImageEditingActivity.class.getName())) {
                start = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        assertNotNull(start);
        // With no extras in the intent the editor falls back to the frame at index 0.
        assertEquals(AdRequestFactory.frameResources[0], frameOn(start(start)));
    }

    @Test
    public void startsWithPhotoAndFrameFromIntent() throws Exception {
        File photo = write(appFolder(), "photo.png", Color.RED);
        // imgpath carries a file path and imgframe an index into frameResources, so 2 must pick
        // frameResources[2].
        ImageEditingActivity activity = start(new Intent()
                .putExtra("imgpath", photo.getPath()).putExtra("imgframe", 2));
        // The red pixel shows that the file at imgpath was decoded into the movable image.
        assertEquals(Color.RED, pixel((ImageView) activity.findViewById(R.id.img_movable)));
        assertEquals(AdRequestFactory.frameResources[2], frameOn(activity));
    }

    @Test
    public void choosesFrameByTapOrBySelect() {
        ImageEditingActivity activity = start(new Intent());
        activity.findViewById(R.id.loadframes).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose Frame here...", shadowOf(dialog).getTitle());
        Gallery gallery = dialog.findViewById(R.id.gallerydlg);
        // The dialog's gallery holds one thumbnail per frame, in the same order as frameResources.
        assertEquals(AdRequestFactory.frameResources.length, gallery.getAdapter().getCount());
        for (int i = 0; i < AdRequestFactory.frameResources.length; i++) {
            ImageView thumbnail = (ImageView) gallery.getAdapter().getView(i, null, gallery);
            assertEquals(AdRequestFactory.frameResources[i], shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        }
        // Tapping position 1 applies that frame at once and closes the dialog, without the select
        // button.
        gallery.performItemClick(gallery.getAdapter().getView(1, null, gallery), 1, 1);
        assertEquals(AdRequestFactory.frameResources[1], frameOn(activity));
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.loadframes).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        gallery = dialog.findViewById(R.id.gallerydlg);
        // The second route sets the selection to 3, then idles the main looper so any selection
        // work queued on it has run before the select button applies the choice.
        gallery.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.seldlgframe).performClick();
        assertEquals(AdRequestFactory.frameResources[3], frameOn(activity));
        assertFalse(dialog.isShowing());
    }

    /**
     * Test-only stand-in for the device's media provider, which Android asks to scan the file://
     * target of a camera intent from an app that targets SDK 22; it answers with that file's Uri.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Every method name gets the same answer: a Bundle whose EXTRA_STREAM is the file Uri of
         * the path passed as arg.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * This and the remaining overrides answer with null or 0, so the provider holds no data of
         * its own.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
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
    public void cameraPhotoShowsUprightAndCancelKeepsIt() throws Exception {
        // Registered under MediaStore.AUTHORITY before the activity starts, so calls the camera
        // launch makes to that authority reach MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ImageEditingActivity activity = start(new Intent());
        ImageView photo = activity.findViewById(R.id.img_movable);
        activity.findViewById(R.id.img_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(Uri.fromFile(new File(appFolder(), "IMG.tmp")),
                camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // The test writes the green image where the camera would and rotates left first, so the
        // rotation check below shows that a new photo arrives upright.
        write(appFolder(), "IMG.tmp", Color.GREEN);
        activity.findViewById(R.id.img_LeftR).performClick();
        // receiveResult hands the result to the activity under the request code the camera was
        // started with; data is null, yet the photo turns green, so it is read from IMG.tmp.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(Color.GREEN, pixel(photo));
        assertEquals(0, photo.getRotation(), 0);

        write(appFolder(), "IMG.tmp", Color.BLUE);
        // A cancelled result leaves the photo green although IMG.tmp now holds blue, so cancelling
        // does not reload the file.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Color.GREEN, pixel(photo));

        // External storage under a plain file: the app folder cannot be made.
        File blocker = new File(Environment.getExternalStorageDirectory(), "blocker");
        assertTrue(blocker.createNewFile());
        // Pointing external storage below a plain file means the app folder can never be created,
        // since no directory can be made under a file.
        ShadowEnvironment.setExternalStorageDirectory(new File(blocker, "storage").toPath());
        activity.findViewById(R.id.img_camera).performClick();
        assertEquals("sd card not present", ShadowToast.getTextOfLatestToast());
        // With no folder the click ends at the toast and no camera intent is started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void galleryPhotoShowsUpright() throws Exception {
        ImageEditingActivity activity = start(new Intent());
        activity.findViewById(R.id.img_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The pick is started with request code 0, which receiveResult below replays.
        assertEquals(0, pick.requestCode);

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The shadow resolver now serves the yellow PNG's bytes for this content Uri, so opening
        // it through the content resolver works without a real media store.
        shadowOf(activity.getContentResolver()).registerInputStream(picked,
                new FileInputStream(write(appFolder(), "picked.png", Color.YELLOW)));
        ImageView photo = activity.findViewById(R.id.img_movable);
        // Rotating right before the result, then expecting rotation 0, checks that a picked photo
        // also resets the rotation.
        activity.findViewById(R.id.img_RightR).performClick();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Color.YELLOW, pixel(photo));
        assertEquals(0, photo.getRotation(), 0);
    }

    /**
     * Builds a touchscreen MotionEvent with one finger per value in xs: pointer i gets id i, x =
     * xs[i] and y = 100, so all pointers share a row and spans depend on x alone.
     */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        long time = SystemClock.uptimeMillis();
        // Down time and event time are equal; the remaining arguments set meta state, button
        // state, x and y precision, device id, edge flags, the touchscreen source and flags.
        return MotionEvent.obtain(time, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void pinchScalesAndDragMovesThePhoto() {
        ImageEditingActivity activity = start(new Intent());
        View frame = activity.findViewById(R.id.mainframe);
        View photo = activity.findViewById(R.id.img_movable);
        // Pointer index 1 is shifted into the action's index bits, so these actions name the
        // second finger as the one going down or up.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        frame.dispatchTouchEvent(touch(secondDown, 100, 220));
        // Finger spans go 120, 200, 280; the first move only starts the scale gesture at span 200,
        // and the second reports 280 / 200 = 1.4, the scale asserted below.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 260));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 20, 300));
        frame.dispatchTouchEvent(touch(secondUp, 20, 300));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20));
        assertEquals(1.4f, photo.getScaleX(), 0.01f);
        assertEquals(1.4f, photo.getScaleY(), 0.01f);

        // A fresh one-finger gesture: the down at 100 sets the reference point, so the earlier up
        // at 20 adds nothing, and the move to 130 shifts the photo by 130 - 100 = 30 while y stays
        // at 100 and the scale keeps its 1.4.
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130));
        frame.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 130));
        assertEquals(30, photo.getTranslationX(), 0.01f);
        assertEquals(0, photo.getTranslationY(), 0.01f);
        assertEquals(1.4f, photo.getScaleX(), 0.01f);
    }

    @Test
    public void rotateButtonsAddUpTwentyDegreesATap() {
        ImageEditingActivity activity = start(new Intent());
        activity.findViewById(R.id.img_LeftR).performClick();
        activity.findViewById(R.id.img_LeftR).performClick();
        activity.findViewById(R.id.img_RightR).performClick();
        // A left tap counts -20 and a right tap +20: -20 - 20 + 20 = -20.
        assertEquals(-20, activity.findViewById(R.id.img_movable).getRotation(), 0);
    }

    private static void assertColorNear(int expected, int actual) {
        // Each channel may differ by up to 7, as JPEG compression shifts colours slightly and the
        // saved image cannot be compared exactly.
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    @Test
    public void saveWritesFramedPhotoToAppFolder() throws Exception {
        File photo = write(appFolder(), "photo.png", Color.RED);
        ImageEditingActivity activity = start(new Intent().putExtra("imgpath", photo.getPath()));
        activity.findViewById(R.id.save).performClick();
        ShadowProgressDialog progress = shadowOf((ProgressDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals("Please wait,Saving Image in to Device...", progress.getMessage());

        // The saved file is matched by a name of digits followed by .jpg, since the test cannot
        // know the exact number; exactly one must exist.
        File[] saved = appFolder().listFiles((dir, name) -> name.matches("\\d+\\.jpg"));
        assertEquals(1, saved.length);
        // The saved path must also have been handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        assertEquals("Image is Saved in  PhotoFrames", ShadowToast.getTextOfLatestToast());
        Bitmap image = BitmapFactory.decodeFile(saved[0].getPath());
        View frame = activity.findViewById(R.id.mainframe);
        // The saved image is as wide as mainframe, with a fixed non-red colour near the corner at
        // (3, 3) and the photo's red at the centre, so what is saved is the laid-out mainframe
        // rather than the photo file alone.
        assertEquals(frame.getWidth(), image.getWidth());
        assertColorNear(0xFFD4A017, image.getPixel(3, 3));
        assertColorNear(Color.RED, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));

        // The file and toast were checked before the clock moved, so saving happens at the click;
        // only the dialog's dismissal waits, and two seconds of main-looper time let it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(progress.hasBeenDismissed());
    }

    @Test
    public void shareSendsTheCaptureWrittenToTempJpg() {
        ImageEditingActivity activity = start(new Intent());
        // Sharing first writes a capture of mainframe to temp.jpg at the root of external storage,
        // checked here by its width.
        activity.findViewById(R.id.sharebut).performClick();
        File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        assertEquals(activity.findViewById(R.id.mainframe).getWidth(),
                BitmapFactory.decodeFile(temp.getPath()).getWidth());
        Intent send = sharedIntent(activity, "Share Image", "image/jpeg");
        // The chooser's send intent points at that same temp file.
        assertEquals(Uri.fromFile(temp), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperIsSetOnYesAndNotOnNo() {
        ImageEditingActivity activity = start(new Intent());
        WallpaperManager wallpaper = WallpaperManager.getInstance(activity);
        activity.findViewById(R.id.setwall).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Set this photo frame as Wallpaper?", shadowOf(dialog).getMessage());
        // No closes the confirmation without setting any wallpaper; idling lets queued main-looper
        // work run before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));

        activity.findViewById(R.id.setwall).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Yes sets the system wallpaper, checked at a fixed 320 by 470 size, and confirms with a
        // toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Bitmap set = shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(320, set.getWidth());
        assertEquals(470, set.getHeight());
        assertEquals("Wallpaper Successfully Changed", ShadowToast.getTextOfLatestToast());
    }
}
