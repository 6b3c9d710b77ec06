/*
 * Feeds a list of image URIs to an AdapterView, where each position maps to the URI at that index
 * and getView builds or reuses an ImageView showing it. setNotifyrequest replaces the whole list
 * and tells attached views to redraw.
 */
package com.bralerix.camera.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class ImageGalleryAdapter extends BaseAdapter {
    private ArrayList<Uri> images;

    public ImageGalleryAdapter(Context context, ArrayList<Uri> images) {
        this.images = images;
    }

    public void setNotifyrequest(ArrayList<Uri> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public Uri getCurrentItem(int position) {
        return images.get(position);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is cast straight to ImageView, so only views made here can come
        // back. New ones keep the image's aspect ratio through adjustViewBounds.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(parent.getContext());
            imageView.setAdjustViewBounds(true);
        }
        imageView.setImageURI(images.get(position));
        return imageView;
    }
}
