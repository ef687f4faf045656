/*
 * A process-wide singleton that wraps Glide to load images into ImageView targets. Center-crop
 * variants add ImageTransform, both for string sources and for in-memory bitmaps; the fit-center
 * variant scales without it. Every load prints and swallows exceptions, so callers get no error
 * back.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.belvinor.www.LookfitPlatform.image.ImageTransform;

public class ImageLoader {
    private Context appContext;
    private static ImageLoader instance = null;

    private ImageLoader(Context context) {
        try {
            // Keeps the application context rather than the caller's; if this throws, appContext
            // stays null.
            appContext = context.getApplicationContext();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    // The second check inside the lock stops two threads that both saw null from
                    // creating two instances; after the first call, the context argument is
                    // ignored.
                    instance = new ImageLoader(context);
                }
            }
        }
        return instance;
    }

    public void loadCenterCrop(String source, ImageView target) {
        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.NORMAL)
                    .transform(new ImageTransform());

            // Glide.with(appContext) ties the request to the application lifecycle rather than to
            // an activity's.
            Glide.with(appContext).load(source).apply(options).into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadFitCenter(String source, ImageView target) {
        try {
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .priority(Priority.NORMAL);

            // fitCenter scales the whole image to fit inside the view.
            Glide.with(appContext).load(source).apply(options).into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadBitmapCenterCrop(Bitmap bitmap, ImageView target) {
        try {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.NORMAL)
                    .transform(new ImageTransform());

            // Same options as loadCenterCrop, applied to an already decoded bitmap.
            Glide.with(appContext).load(bitmap).apply(options).into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
