/*
 * Lets the user place a photo inside a decorative frame, drag and rotate it, then save, share or
 * set the combined picture as wallpaper. onCreate reads the starting frame index and image path
 * from the launching intent. It then gives each of the eight buttons a ButtonClickListener, which
 * picks its action by comparing the clicked view with the stored fields. New photos come back
 * through onActivityResult from the gallery (request 0) or the camera (request 1), pass through
 * BitmapHolder and are shown by refreshMovableImage. Save, share and wallpaper all start from
 * captureView, which renders the mainframe layout, frame and photo together, into one bitmap.
 */
package com.zalroro.hdjewelleryphotoframes;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import com.zalroro.hdjewelleryphotoframes.touch.ImageTouchListener;
import com.zalroro.hdjewelleryphotoframes.utils.AdRequestFactory;
import com.zalroro.hdjewelleryphotoframes.utils.ImageLoader;

public class ImageEditingActivity extends BaseAdActivity  {
    ImageView shareButton;
    ImageView loadFramesButton;
    ImageView setWallpaperButton;
    FrameLayout mainFrame;
    ImageView frameImage;
    ImageView saveButton;
    ImageView cameraButton;
    ImageView galleryButton;
    ImageView rotateLeftButton;
    ImageView rotateRightButton;
    AlertDialog.Builder frameDialogBuilder;
    AlertDialog dialog;
    AlertDialog frameDialog;
    int screenWidth;
    int screenHeight;
    /**
     * Static and shared by the selection and click callbacks of the frame dialog; the Select
     * button applies whatever position was stored last.
     */
    public static int selectedFrame;
    private ImageView movableImage;
    String savedFileName;
    /**
     * Holds the bitmap most recently written by the save action.
     */
    Bitmap savedBitmap = null;

    /**
     * Open camera to take photo.
     */
    private void openCamera() {
        // Kept in a static field on AdRequestFactory because case 1 of onActivityResult reads the
        // captured photo back from this URI.
        AdRequestFactory.pendingCaptureUri = createCaptureUri();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // A null URI means the folder could not be created; the camera is then not launched, and
        // createTempImageFile has already shown a message.
        if (AdRequestFactory.pendingCaptureUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, AdRequestFactory.pendingCaptureUri);
            // Request code 1 sends the result to the camera branch of onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    private File createTempImageFile() {
        String sAppName = getResources().getString(R.string.app_name);

        // Folder named after the app_name string at the external storage root; the save action
        // writes into the same folder and LoadImage lists it.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + sAppName);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                Log.d(sAppName, "Oops! Failed create " + sAppName + " directory");
                AdRequestFactory.showMessage(ImageEditingActivity.this, "sd card not present");
                return null;
            }
        }
        // The name is fixed, so each capture overwrites the previous one.
        File tempImageFile = new File(file.getPath() + File.separator + "IMG.tmp");

        return tempImageFile;
    }

    /**
     * Pick image from the gallery.
     */
    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Request code 0 sends the result to the gallery branch of onActivityResult.
        startActivityForResult(intent, 0);
    }

    private void refreshMovableImage() {
        try {
            Bitmap bitmapNew = BitmapHolder.getImage();
            movableImage.setImageBitmap(bitmapNew);
            // Resets rotation so the rotate buttons count from 0 degrees for each new photo.
            movableImage.setRotation(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected Bitmap captureView(View view) {
        // Render the view into its drawing cache and copy it into a new bitmap
        view.buildDrawingCache();
        view.setDrawingCacheEnabled(true);
        // Copies the cache so the returned bitmap stays usable after the cache is disabled on the
        // next line.
        Bitmap b = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return b;
    }

    public Uri createCaptureUri() {
        File tempFile = null;

        try {
            tempFile = createTempImageFile();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Null when the folder could not be made; openCamera checks for this before launching the
        // camera.
        return tempFile != null ? Uri.fromFile(tempFile) : null;
    }

    public void setAsWallpaper() {
        try {
            mainFrame = this.findViewById(R.id.mainframe);
            //Taking the screen shot of the frame
            Bitmap bitmapImage = this.captureView(mainFrame);
            // Stretches the capture to the display size read in onCreate without keeping the
            // aspect ratio, e.g. a 1080 by 1500 capture becomes 1080 by 1920.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmapImage, screenWidth, screenHeight, true);
            WallpaperManager muWallpaperManager = WallpaperManager.getInstance(this);
            muWallpaperManager.setWallpaperOffsetSteps(1, 1);
            muWallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            try {
                myWallpaperManager.setBitmap(scaledBitmap);
                myWallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
                // The success message appears only when setBitmap returns normally.
                Toast.makeText(getApplicationContext(), "Wallpaper Successfully Changed",
                        Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Unable to set Wallpaer",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Catches failures before setBitmap is reached, such as a missing view or a failed
            // capture.
            Toast.makeText(getApplicationContext(), "Unable to set Wallpaer",
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void shareImage() {
        mainFrame = this.findViewById(R.id.mainframe);
        //Taking the screen shot to save in to the device
        Bitmap bitmapImage = this.captureView(mainFrame);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, so the shared copy loses as little detail as
        // JPEG allows.
        bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // Fixed name at the storage root, so each share replaces the previous file; the chooser
        // receives a file URI to it.
        File f = new File(Environment.getExternalStorageDirectory() + File.separator + "temp.jpg");
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Unable to share Image",
                    Toast.LENGTH_SHORT).show();
            // Returns early so no chooser is offered for a file that was not written.
            return;
        }
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        startActivity(Intent.createChooser(share, "Share Image"));
    }

    public void showWallpaperDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setCancelable(false);
        builder.setMessage("Do you want to Set this photo frame as Wallpaper?");
        builder.setTitle("Choose an operation");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        setAsWallpaper();
                        // dialog is the field assigned by create below; these handlers only run
                        // after the dialog is shown, so it is set by then.
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.dismiss();
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Each button gets its own instance, and onClick picks the action by comparing the view with
     * the fields set in onCreate; a view matching none of them does nothing.
     */
    public class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            if (v == loadFramesButton) {
                // The dialog layout is inflated again on every tap, so each opening builds a new
                // Gallery and adapter.
                View view = (LayoutInflater.from(ImageEditingActivity.this)).inflate(
                                R.layout.dialoggallery, null);

                frameDialogBuilder = new AlertDialog.Builder(
                        ImageEditingActivity.this).setView(
                        view).setTitle("Choose Frame here...");

                Gallery dialoggallery = view.findViewById(R.id.gallerydlg);

                Button dialogbutton = view.findViewById(R.id.seldlgframe);

                dialoggallery.setAdapter(new FrameAdapter(ImageEditingActivity.this));

                dialoggallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position,
                                               long id) {

                        // Only records the position; the frame changes when the Select button is
                        // pressed.
                        selectedFrame = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                dialoggallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // A tap applies the frame at once and closes the dialog, whereas a plain
                        // selection waits for the Select button.
                        selectedFrame = position;

                        // The position indexes frameResources directly; this holds because
                        // FrameAdapter reports exactly that array's length.
                        frameImage.setBackgroundResource(AdRequestFactory.frameResources[selectedFrame]);

                        frameDialog.dismiss();
                    }
                });

                dialogbutton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        frameImage.setBackgroundResource(AdRequestFactory.frameResources[selectedFrame]);
                        frameDialog.dismiss();
                    }
                });

                // frameDialog must be assigned before any item or button callback runs, since they
                // dismiss it through this field.
                frameDialog = frameDialogBuilder.create();

                frameDialog.show();

            } else if (v == cameraButton) {
                openCamera();

            } else if (v == saveButton) {
                showInterstitialWithDelay("Please wait,Saving Image in to Device...");
                mainFrame = findViewById(R.id.mainframe);
                frameImage = findViewById(R.id.image_frame);
                Log.v("savebut clicked", "");
                mainFrame.setDrawingCacheEnabled(true);
                // Captures frame and photo together as they appear on screen.
                savedBitmap = captureView(mainFrame);

                try {
                    File sdCard = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/");

                    sdCard.mkdirs();
                    savedFileName = "no";
                    // The current time in milliseconds gives a different name to saves made in
                    // different milliseconds.
                    savedFileName = Long.toString(System.currentTimeMillis()) + ".jpg";
                    Log.d("image", "" + savedFileName);
                    File file = new File(sdCard, savedFileName);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

                    fileOutputStream.flush();
                    fileOutputStream.close();

                    String picpath[] = {file.toString()};

                    // Registers the file with the media store so gallery apps can find it; the
                    // completion callback does nothing.
                    MediaScannerConnection.scanFile(ImageEditingActivity.this, picpath, null,
                            new MediaScannerConnection.OnScanCompletedListener() {

                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });

                    // The parent folder is the app_name folder created above, so its name is what
                    // the toast shows.
                    Toast.makeText(getApplicationContext(), "Image is Saved in  " + file.getParentFile().getName(), Toast
                            .LENGTH_SHORT).show();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Unable to save Image",
                            Toast.LENGTH_SHORT).show();
                }

            } else if (v == shareButton) {
                Log.v("Textbut clicked", "");
                shareImage();
            } else if (v == setWallpaperButton) {
                showWallpaperDialog();
            } else if (v == galleryButton) {
                pickImageFromGallery();
            } else if (v == rotateLeftButton) {
                // Each tap turns the photo by 20 degrees; three left taps from 0 give -60.
                movableImage.setRotation(movableImage.getRotation() - 20);
            } else if (v == rotateRightButton) {
                movableImage.setRotation(movableImage.getRotation() + 20);
            }
        }
    }

    /**
     * Feeds the frame picker one ImageView per entry of frameResources; items and ids are just
     * their positions, which the dialog callbacks use as indexes into the same array.
     */
    public class FrameAdapter extends BaseAdapter {
        private Context context;

        public FrameAdapter(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            return AdRequestFactory.frameResources.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            // A new view is created on every call; convertView is not reused.
            ImageView imgView = new ImageView(context);
            imgView.setImageResource(AdRequestFactory.frameResources[position]);
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imgView;
        }

    }

    /**
     * Activity methods
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmapNew = null;
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the current photo unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    try {
                        // The gallery result carries the chosen image URI in data.
                        bitmapNew = ImageLoader.loadBitmap(this, data.getData());
                        BitmapHolder.setImage(bitmapNew);
                        refreshMovableImage();
                    } catch (FileNotFoundException e) {
                        // A failed load is only logged, and the previous photo stays in place.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    break;
                case 1:
                    try {
                        // The camera wrote to the URI stored by openCamera, so the photo is read
                        // from there and not from data.
                        bitmapNew = ImageLoader.loadBitmap(this, AdRequestFactory.pendingCaptureUri);
                        BitmapHolder.setImage(bitmapNew);
                        refreshMovableImage();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_editing);

        loadInterstitial(true);

        // Used later to scale the wallpaper bitmap to the display.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        shareButton = findViewById(R.id.sharebut);
        loadFramesButton = findViewById(R.id.loadframes);
        setWallpaperButton = findViewById(R.id.setwall);
        movableImage = findViewById(R.id.img_movable);
        mainFrame = findViewById(R.id.mainframe);
        frameImage = findViewById(R.id.image_frame);
        saveButton = findViewById(R.id.save);
        cameraButton = findViewById(R.id.img_camera);
        galleryButton = findViewById(R.id.img_gallery);
        rotateLeftButton = findViewById(R.id.img_LeftR);
        rotateRightButton = findViewById(R.id.img_RightR);

        // Touch handling for the photo is handed to ImageTouchListener.
        movableImage.setOnTouchListener(new ImageTouchListener(this));

        // The frame index comes from the launching intent; when it is absent, the first frame is
        // used.
        frameImage.setBackgroundResource(AdRequestFactory.frameResources[getIntent().getIntExtra("imgframe", 0)]);

        // The starting photo is decoded from the file path passed in the intent.
        movableImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imgpath")));

        loadFramesButton.setOnClickListener(new ButtonClickListener());
        shareButton.setOnClickListener(new ButtonClickListener());
        setWallpaperButton.setOnClickListener(new ButtonClickListener());
        saveButton.setOnClickListener(new ButtonClickListener());
        cameraButton.setOnClickListener(new ButtonClickListener());
        galleryButton.setOnClickListener(new ButtonClickListener());
        rotateLeftButton.setOnClickListener(new ButtonClickListener());
        rotateRightButton.setOnClickListener(new ButtonClickListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
