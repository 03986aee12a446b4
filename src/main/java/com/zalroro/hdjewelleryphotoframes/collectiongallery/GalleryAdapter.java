/*
 * Supplies grid cells for a set of saved files. Each cell shows a name from one array and the
 * decoded image from the path at the same index in the other array. Each cell is full width and
 * 400 pixels high. The cell count comes only from the path array, so the name array must be at
 * least as long.
 */
package com.zalroro.hdjewelleryphotoframes.collectiongallery;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalroro.hdjewelleryphotoframes.R;

public class GalleryAdapter extends BaseAdapter {
    /**
     * Static, so all instances share one inflater, and each constructor call replaces it.
     */
    private static LayoutInflater inflater = null;
    private Activity context;
    private String[] filePaths;
    private String[] fileNames;

    public GalleryAdapter(Activity context, String[] filePaths,
                          String[] fileNames) {
        this.context = context;
        this.filePaths = filePaths;
        this.fileNames = fileNames;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        // A null path array gives an empty grid, so getView is never called and the arrays are
        // never indexed.
        return filePaths == null ? 0 : filePaths.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not a file; callers index the path and name arrays with it.
        return position;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup group) {
        View grid = view;

        // Reuses the recycled cell when the grid supplies one. Otherwise it inflates a new cell
        // with no parent, and the layout params set below give it a size.
        if (view == null) grid = inflater.inflate(R.layout.saved_gallery_item, null);

        TextView textView = grid.findViewById(R.id.text);
        ImageView imageView = grid.findViewById(R.id.image);
        textView.setText(fileNames[pos]);
        // decodeFile returns null for a file it cannot decode, which leaves the image view blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(filePaths[pos]));
        grid.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));


        return grid;
    }


}
