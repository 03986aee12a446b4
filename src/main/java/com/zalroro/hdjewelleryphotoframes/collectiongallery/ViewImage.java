/*
 * Shows one saved file full-screen from the path and name arrays passed by the gallery. Horizontal
 * swipes step to the next or previous file, and a button shares the current one. The position
 * field is the shared cursor: onCreate sets it from the intent, the fling listener moves it within
 * the array bounds, and the share button reads it, so sharing sends the file on screen. Touches on
 * the image are fed to a gesture detector whose listener does the paging.
 */
package com.zalroro.hdjewelleryphotoframes.collectiongallery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zalroro.hdjewelleryphotoframes.BaseAdActivity;
import com.zalroro.hdjewelleryphotoframes.R;

import java.io.File;

public class ViewImage extends BaseAdActivity {
	private AdView adView = null;
	ImageView fullImageView, shareImageView;
	int position;
	TextView titleText;
	String[] filePaths, fileNames; // For passing filenames and filepaths form

	// saved gallery activity

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		adView = null;

	}

	/**
	 * A fling counts as horizontal when the finger travels over 120 pixels along x at over 200
	 * pixels per second. For example, going from x=500 to x=300 at -800 px/s is 200 pixels
	 * leftward and advances to the next file. The x tests come first, so a diagonal fling that
	 * passes both tests pages the image. Vertical flings match but do nothing.
	 */
	private class FlingListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			Bitmap myBitmap;

			if (((e1.getX() - e2.getX()) > 120)
					&& (Math.abs(velocityX) > 200)) {
				// Stops at the last index with no wrap-around; the branch below likewise stops at
				// zero.
				if (position < fileNames.length - 1) {
					position++;
					titleText.setText(fileNames[position]);
					myBitmap = BitmapFactory.decodeFile(filePaths[position]);
					fullImageView.setImageBitmap(myBitmap);
					Log.e("On onFling", "position\n" + position);
				}
			} else if (((e2.getX() - e1.getX()) > 120)
					&& (Math.abs(velocityX) > 200)) {
				if (position > 0) {
					position--;
					titleText.setText(fileNames[position]);
					myBitmap = BitmapFactory.decodeFile(filePaths[position]);
					fullImageView.setImageBitmap(myBitmap);
					Log.e("On onFling", "position\n" + position);
				}

			} else if (((e1.getY() - e2.getY()) > 120)
					&& (Math.abs(velocityY) > 200)) {
				// Up

			} else if (((e2.getY() - e1.getY()) > 120)
					&& (Math.abs(velocityY) > 200)) {
				// Down
			}

			// This value is unused, because onTouch ignores the detector's result.
			return false;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_image);

		final GestureDetector gestureDetector = new GestureDetector(
				new FlingListener());

		Intent i = getIntent();
		// The position indexes both arrays, so it must be below their length.
		position = i.getExtras().getInt("position");
		filePaths = i.getStringArrayExtra("filepath");
		fileNames = i.getStringArrayExtra("filename");

		Log.e("On Create", "position\n" + position + "\n filepath " + filePaths
				+ "\n filename" + fileNames);

		titleText = findViewById(R.id.imagetext);
		titleText.setText(fileNames[position]);

		fullImageView = findViewById(R.id.full_image_view);

		shareImageView = findViewById(R.id.sharemyimg);

		// Decoded here but only set on the view after the share listener is attached.
		Bitmap myBitmap = BitmapFactory.decodeFile(filePaths[position]);

		shareImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				adView = null;
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/*");
				Log.e("Jordan", filePaths[position] + "");

				Log.e("On sharemyimg", "position\n" + position);

				// Builds a file URI from the path at the current position, which may have changed
				// through swipes since onCreate.
				share.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(filePaths[position])));

				share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

				startActivity(Intent.createChooser(share, "Share Image"));

			}

		});

		fullImageView.setImageBitmap(myBitmap);

		fullImageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				// Returning true consumes every touch, so the detector sees the whole gesture from
				// down to up; onFling needs that down event as e1.
				return true;
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adView = null;
		Log.e("on destroy", "on null ");
	}

	@Override
	public void onPause() {
		super.onPause();
		adView = null;
		Log.e("on destroy", "on null ");
	}

}
