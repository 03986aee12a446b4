/*
 * Shows the JPEG and PNG images saved in the app_name folder on external storage as a thumbnail
 * strip with a large preview, and shares the one last tapped. onCreate creates the folder if it is
 * missing, otherwise loads and reverses its file list into frameFiles. The ThumbnailAdapter, the
 * item click handler and the share button all read that array. selectedIndex starts at 0, matching
 * the first preview.
 */
package com.zalroro.hdjewelleryphotoframes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FilenameFilter;

public class LoadImage extends AppCompatActivity {

    private File framesDir;
    /**
     * Starts empty so the adapter and share code can read its length even when the folder is new.
     */
    private File[] frameFiles = new File[0];
    int selectedIndex;
    ImageView shareButton;
    int screenWidth;
    int screenHeight;
    private ImageView previewImage;

    @Override
    public void onBackPressed() {

        super.onBackPressed();


    }

    @Override
    @SuppressLint("ShowToast")
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.view_image);

            shareButton = findViewById(R.id.sharesaveimg);
            previewImage = findViewById(R.id.viewsavedimg);

            DisplayMetrics displayMetrics = new DisplayMetrics();

            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            screenWidth = displayMetrics.widthPixels;

            screenHeight = displayMetrics.heightPixels;

            // The same folder the editing screen saves into.
            framesDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + getResources().getString(R.string.app_name));

            // A new folder means nothing has been saved yet, so frameFiles stays empty.
            if (!framesDir.exists()) {
                framesDir.mkdirs();
            } else {

	/*
         * Retrieve saved images
	 */

                frameFiles = framesDir.listFiles(new FilenameFilter() {

                    // endsWith is case-sensitive, so names ending in .JPG or .PNG are skipped.
                    @Override
                    public boolean accept(File dir, String name) {
                        // Return files only with specific extension(s)
                        return (name.endsWith(".jpg") || name.endsWith(".png"));
                    }
                });
                // listFiles returns null when the folder cannot be listed; the empty array keeps
                // the later length checks working.
                if (frameFiles == null) {
                    frameFiles = new File[0];
                }

        /*
         * Reverse the list order
		 */
                File[] reverseFrameFiles = new File[frameFiles.length];

                // Reverses whatever order listFiles returned, e.g. [a, b, c] becomes [c, b, a].
                for (int i = frameFiles.length - 1, j = 0; i >= 0; i--, j++) {
                    reverseFrameFiles[j] = frameFiles[i];
                }

                frameFiles = reverseFrameFiles;

                if (frameFiles.length >= 1) {
                    // The preview starts on the first file after reversal, matching the default
                    // selectedIndex of 0.
                    previewImage.setImageURI(Uri.fromFile(frameFiles[0]));
                }

            }

            Gallery gallery = findViewById(R.id.mygallery);
            gallery.setAdapter(new ThumbnailAdapter(this));

            gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    selectedIndex = position;
                    // Stores the position so the share button sends the image now shown in the
                    // preview.
                    previewImage.setImageURI(Uri.fromFile(frameFiles[position]));
                }
            });

        } catch (Exception e) {
        }
        // Attached outside the try, so the share button is still set up when loading the folder
        // throws after the views were found.
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {
                    Intent iShare = new Intent(Intent.ACTION_SEND);
                    iShare.setType("image/*");
                    // When no image was saved, frameFiles is empty, the lookup throws, and
                    // the catch shows the no-collection message.
                    iShare.putExtra(Intent.EXTRA_STREAM,
                            Uri.fromFile(frameFiles[selectedIndex]));
                    iShare.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    startActivity(Intent.createChooser(iShare, "Share using"));
                } catch (Exception e) {
                    Toast.makeText(LoadImage.this, "There is no photoframe collections to share", Toast.LENGTH_LONG).show();

                }
            }


        });


    }


    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    protected void onResume() {


        super.onResume();
    }

    /**
     * Builds thumbnails from frameFiles; getCount reads the array each time it is called.
     */
    public class ThumbnailAdapter extends BaseAdapter {
        private Context context;
        private int backgroundResource;

        public ThumbnailAdapter(Context c) {
            context = c;
        }

        @Override
        public int getCount() {
            return frameFiles.length;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView thumbnailImage = new ImageView(context);

            try {
                thumbnailImage.setImageURI(Uri.fromFile(frameFiles[position]));

                // Thumbnails are a third of the screen width wide and a quarter of it high, e.g.
                // 360 by 270 on a 1080 pixel wide screen.
                thumbnailImage.setLayoutParams(new Gallery.LayoutParams(
                        screenWidth / 3, screenWidth / 4));

                thumbnailImage.setBackgroundResource(backgroundResource);

            } catch (Exception e) {
            }
            return thumbnailImage;
        }
    }
}
