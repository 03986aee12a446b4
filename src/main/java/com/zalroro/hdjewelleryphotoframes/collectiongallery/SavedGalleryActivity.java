/*
 * Lists every entry in an app-named folder on external storage and shows them in a grid through
 * GalleryAdapter. The path and name arrays are filled in one loop, so index i in each refers to
 * the same file. Tapping a cell opens ViewImage with both full arrays and the tapped position, so
 * the viewer can page to neighbouring files. If storage is not mounted, or the folder cannot be
 * made, the arrays stay null and the grid is empty.
 */
package com.zalroro.hdjewelleryphotoframes.collectiongallery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.zalroro.hdjewelleryphotoframes.BaseAdActivity;
import com.zalroro.hdjewelleryphotoframes.R;

import java.io.File;

public class SavedGalleryActivity extends BaseAdActivity {
	File galleryDir;
	private File[] files;
	private String[] filePaths;
	private String[] fileNames;

	GridView gridView;
	GalleryAdapter galleryAdapter;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_saved_gallery);

		// galleryDir is only assigned when storage is mounted; the null test below relies on that.
		if (!android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
					.show();
		} else {
			// The folder is the external storage root joined to the app_name string resource.
			// mkdirs creates it on first run; its result is ignored because isDirectory decides
			// below whether anything is listed.
			galleryDir = new File(
					Environment.getExternalStorageDirectory()
							+ File.separator
							+ getResources().getString(R.string.app_name));
			galleryDir.mkdirs();
		}

		if (galleryDir != null && galleryDir.isDirectory()) {

			files = galleryDir.listFiles();
			// listFiles returns null on an I/O error. An empty array keeps the loop and the
			// adapter working.
			if (files == null) {
				files = new File[0];
			}
			filePaths = new String[files.length];
			fileNames = new String[files.length];
			// No extension filter is applied, so subfolders and non-image files are listed too.
			for (int i = 0; i < files.length; i++) {
				filePaths[i] = files[i].getAbsolutePath();
				fileNames[i] = files[i].getName();
			}
		}
		gridView = findViewById(R.id.gridview);
		galleryAdapter = new GalleryAdapter(this, filePaths, fileNames);
		gridView.setAdapter(galleryAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent viewImage = new Intent(SavedGalleryActivity.this,
						ViewImage.class);

				// The keys "filepath", "filename" and "position" must match the ones
				// ViewImage.onCreate reads.
				viewImage.putExtra("filepath", filePaths);
				viewImage.putExtra("filename", fileNames);
				viewImage.putExtra("position", position);
				startActivity(viewImage);
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("on destroy", "on null ");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e("on destroy", "on null ");
	}

}
