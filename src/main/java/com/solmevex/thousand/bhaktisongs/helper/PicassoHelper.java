/*
 * Loads an image from a URL into an ImageView through Picasso, first shrinking any bitmap wider
 * than a computed target width while keeping its aspect ratio. The constructors fix the context,
 * view and URL. The fallback drawable or bitmap and the status listener can be set later, because
 * the Picasso callbacks read those fields only when the load finishes. Each apply overload builds
 * its own Transformation, differing only in how the target width is found and in the cache key. It
 * then starts the load and, on failure, shows a fallback before notifying the listener.
 */
package com.solmevex.thousand.bhaktisongs.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.brabelor.musiclib.utilities.MyLog;

public class PicassoHelper {
    /**
     * Used for Picasso.with and, inside each transformation, to read the screen width from the
     * display metrics.
     */
    Context context;
    ImageView imageView;
    String strImageUrl;
    /**
     * Fallback shown on a load error only when defaultDrawable is null, since the drawable wins
     * when both are set.
     */
    Bitmap defaultBitmap;

    Drawable defaultDrawable;

    public PicassoHelper(Context context, ImageView imageView, String strImageUrl) {
        this.context = context;
        this.imageView = imageView;
        this.strImageUrl = strImageUrl;
    }

    /**
     * Also sets the fallback drawable, which takes precedence over any bitmap set later with
     * setDefaultBitmap.
     */
    public PicassoHelper(Context context, ImageView imageView, String strImageUrl, Drawable defaultDrawable) {
        this.context = context;
        this.imageView = imageView;
        this.strImageUrl = strImageUrl;
        this.defaultDrawable = defaultDrawable;
    }

    public void setDefaultBitmap(Bitmap defaultBitmap) {
        this.defaultBitmap = defaultBitmap;
    }

    /**
     * Optional: every callback checks it for null, so loads work without a listener.
     */
    StatusListener mStatusListener;

    public void setStatusListener(StatusListener mStatusListener) {
        this.mStatusListener = mStatusListener;
    }

    public void setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
    }

    /**
     * Scales to the screen width minus lessWidth pixels. lessWidth must stay below the screen
     * width, since a target of zero or less would reach createScaledBitmap, which rejects
     * non-positive sizes.
     */
    public void apply(final int lessWidth) {
        Transformation transformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int targetWidth = context.getResources().getDisplayMetrics().widthPixels;
                targetWidth = targetWidth - lessWidth;
                Bitmap result = source;
                // Only shrinks: a source at or below the target width is returned untouched, so
                // small images are never enlarged.
                if (source.getWidth() > targetWidth) {
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    // Example: a 1080-pixel screen and lessWidth 80 give a target of 1000, and a
                    // 2000x1500 source has a ratio of 0.75, so it becomes 1000x750. The cast drops
                    // any fraction.
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                    // Once a new bitmap exists the source is no longer needed and is recycled
                    // here. Recycling it when the same object comes back would hand Picasso an
                    // unusable bitmap.
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                }
                return result;
            }

            @Override
            public String key() {
                // Picasso caches transformed results under this key, so embedding lessWidth keeps
                // results for different widths apart; 80, for example, gives "transformation
                // desiredWidth80".
                return "transformation desiredWidth" + lessWidth;
            }
        };

        // The load runs asynchronously, so the callbacks below fire later and see the listener and
        // fallback fields as they are at that moment, not as they were when apply was called.
        Picasso.with(context)
                .load(strImageUrl)
                .transform(transformation)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);

                        if (mStatusListener != null) {
                            mStatusListener.onSuccess();
                        }
                    }

                    @Override
                    public void onError() {
                        MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);
                        // The drawable is preferred over the bitmap. With neither set, nothing is
                        // placed in the view here and only the listener hears of the failure.
                        if (imageView != null && defaultDrawable != null) {
                            imageView.setImageDrawable(defaultDrawable);
                        } else if (imageView != null && defaultBitmap != null) {
                            imageView.setImageBitmap(defaultBitmap);
                        }

                        if (mStatusListener != null) {
                            mStatusListener.onError();
                        }
                    }
                });

    }

    /**
     * The target width is percentWidth percent of the screen width, so 50 on a 1080-pixel screen
     * gives 540. The float in the key keeps it distinct from the int overload: "desiredWidth50.0"
     * against "desiredWidth50".
     */
    public void apply(final float percentWidth) {


        Transformation transformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                // Float arithmetic then truncation: 1080 * 33.3 / 100 = 359.64, stored as 359.
                int targetWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * percentWidth / 100.0F);
                Bitmap result = source;
                if (source.getWidth() > targetWidth) {
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                }
                return result;
            }

            @Override
            public String key() {
                return "transformation desiredWidth" + percentWidth;
            }
        };

        Picasso.with(context)
                .load(strImageUrl)
                .transform(transformation)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);

                        if (mStatusListener != null) {
                            mStatusListener.onSuccess();
                        }
                    }

                    @Override
                    public void onError() {
                        MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);
                        if (imageView != null && defaultDrawable != null) {
                            imageView.setImageDrawable(defaultDrawable);
                        } else if (imageView != null && defaultBitmap != null) {
                            imageView.setImageBitmap(defaultBitmap);
                        }

                        if (mStatusListener != null) {
                            mStatusListener.onError();
                        }
                    }
                });

    }

    /**
     * Uses the full screen width as the target, under one fixed cache key shared by every call of
     * this overload.
     */
    public void apply() {
        Transformation transformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int targetWidth = context.getResources().getDisplayMetrics().widthPixels;
                Bitmap result = source;
                if (source.getWidth() > targetWidth) {
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                }
                return result;
            }

            @Override
            public String key() {
                return "transformation desiredWidth";
            }
        };

        Picasso.with(context)
                .load(strImageUrl)
                .transform(transformation)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);
                        if (mStatusListener != null) {
                            mStatusListener.onSuccess();
                        }
                    }

                    @Override
                    public void onError() {
                        MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);
                        if (imageView != null && defaultDrawable != null) {
                            imageView.setImageDrawable(defaultDrawable);
                        } else if (imageView != null && defaultBitmap != null) {
                            imageView.setImageBitmap(defaultBitmap);
                        }

                        if (mStatusListener != null) {
                            mStatusListener.onError();
                        }
                    }
                });

    }


    /**
     * When setAsSource is true the bitmap passes through at its decoded size. When it is false
     * this behaves like apply() with the full screen width.
     */
    public void apply(final boolean setAsSource) {
        Transformation transformation = new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int targetWidth = context.getResources().getDisplayMetrics().widthPixels;
                Bitmap result = source;
                // The flag is tested first, so when it is true the width comparison and the
                // recycling never happen.
                if (!setAsSource && source.getWidth() > targetWidth) {
                    double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                    int targetHeight = (int) (targetWidth * aspectRatio);
                    result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                    if (result != source) {
                        // Same bitmap is returned if sizes are the same
                        source.recycle();
                    }
                }
                return result;
            }

            @Override
            public String key() {
                // Appending the flag yields separate keys ending in "true" and "false", so scaled
                // and unscaled results are cached apart from each other and from apply().
                return "transformation desiredWidth" + setAsSource;
            }
        };

        Picasso.with(context)
                .load(strImageUrl)
                .transform(transformation)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        MyLog.d("PicassoHelper", "ImageLoadSuccess: url=" + strImageUrl);

                        if (mStatusListener != null) {
                            mStatusListener.onSuccess();
                        }
                    }

                    @Override
                    public void onError() {
                        MyLog.d("PicassoHelper", "ImageLoadError: url=" + strImageUrl);
                        if (imageView != null && defaultDrawable != null) {
                            imageView.setImageDrawable(defaultDrawable);
                        } else if (imageView != null && defaultBitmap != null) {
                            imageView.setImageBitmap(defaultBitmap);
                        }

                        if (mStatusListener != null) {
                            mStatusListener.onError();
                        }
                    }
                });

    }

    /**
     * Optional hook for callers: onSuccess runs after Picasso has set the image, and onError runs
     * after any fallback has been applied.
     */
    public interface StatusListener {
        void onSuccess();

        void onError();
    }
}
