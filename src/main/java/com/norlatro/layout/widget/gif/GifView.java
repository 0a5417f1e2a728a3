package com.norlatro.layout.widget.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows an image file: an animated GIF plays in a loop scaled to the view, any other image shows
 * still; a default drawable stands in when there is none or the file cannot be read.
 */
public class GifView extends ImageView {

    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDefaultDrawable(Drawable drawable) {
        movie = null;
        setImageDrawable(drawable);
    }

    /**
     * Shows the image file at path. loopMode 1 plays a GIF in a loop; 0 shows its first frame.
     * The fallback shows when the file is no image.
     */
    public void setGifImageByPath(String path, int loopMode, Drawable fallback) {
        Movie m = loopMode == 1 ? Movie.decodeFile(path) : null;
        if (m != null && m.duration() > 0) {
            movie = m;
            movieStart = 0;
            setImageDrawable(null);
            invalidate();
            return;
        }
        movie = null;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageDrawable(fallback);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        movie.setTime((int) ((now - movieStart) % movie.duration()));
        float scale = Math.min(getWidth() / (float) Math.max(1, movie.width()),
                getHeight() / (float) Math.max(1, movie.height()));
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2f, (getHeight() - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        postInvalidateOnAnimation();
    }
}
