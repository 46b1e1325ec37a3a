package com.valmeren.teacher.common;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * The image attributes that the layouts bind.
 */
public class ImageBindings {

    /**
     * Loads the image at the URL, showing the placeholder until it arrives or while there is no URL.
     */
    @BindingAdapter({"imageUrl", "placeholder"})
    public static void loadImage(ImageView view, String url, Drawable placeholder) {
        Glide.with(view).load(url).apply(RequestOptions.placeholderOf(placeholder)).into(view);
    }
}
