// Stand-in for the maker's base library (not served): image loading, handed on to Glide.
package com.steven.baselibrary.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static void showImage(Context context, ImageView imageView, String url) {
        if (context == null || imageView == null || url == null || url.trim().isEmpty()) return;
        Glide.with(context).load(url).into(imageView);
    }
}
