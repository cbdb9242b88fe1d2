/*
 * Each load records the requested URL against its view in a shared weak map, starts an OkHttp
 * request, decodes the body on the network thread and posts display to the main thread. There the
 * bitmap is applied only if the map still holds the same URL for that view. The overloads choose a
 * shape for fetch: plain, rounded corners, or a bordered circle drawn by circle.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads a picture from a URL into an ImageView: the placeholder shows at once, the picture replaces
 * it when it has downloaded, unless the view has been given another URL meanwhile.
 */
public class ImageLoader {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the latest URL per view; weak keys let views that are gone drop out of the map.
     */
    private static final Map<ImageView, String> pending = new WeakHashMap<>();

    public static void load(ImageView view, String url) {
        load(view, url, 0);
    }

    public static void load(ImageView view, String url, int placeholderRes) {
        fetch(view, url, placeholderRes, 0, 0);
    }

    /**
     * Round picture (an avatar) with a border in the given colour, e.g. "#FFFFFF".
     */
    public static void load(ImageView view, String url, int placeholderRes, String borderColor) {
        fetch(view, url, placeholderRes, -1, Color.parseColor(borderColor));
    }

    /**
     * Picture with its corners rounded by radius pixels.
     */
    public static void load(ImageView view, String url, int radius, int placeholderRes) {
        // The third argument is the radius and the fourth the placeholder, the reverse of the
        // placeholder-first overloads.
        fetch(view, url, placeholderRes, radius, 0);
    }

    // radius -1 makes a circle with a border of borderColor
    private static void fetch(final ImageView view, final String url, int placeholderRes, final int radius, final int borderColor) {
        if (view == null) {
            return;
        }
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        // Recorded before the URL is checked, so even a null or unparsable URL supersedes an
        // earlier request for this view.
        pending.put(view, url);
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return;
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Decoding happens on OkHttp's thread; a body that is not an image decodes to null
                // and nothing is shown.
                final Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                if (bitmap == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread at display time: if the view was given
                        // another URL meanwhile, this older picture is discarded.
                        if (!url.equals(pending.get(view))) {
                            return;
                        }
                        // A radius of -1 draws a bordered circle, a positive radius rounds the
                        // corners, and 0 shows the bitmap as it is.
                        if (radius < 0) {
                            view.setImageBitmap(circle(bitmap, borderColor));
                        } else if (radius > 0) {
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
                            drawable.setCornerRadius(radius);
                            view.setImageDrawable(drawable);
                        } else {
                            view.setImageDrawable(new BitmapDrawable(view.getResources(), bitmap));
                        }
                    }
                });
            }
        });
    }

    private static Bitmap circle(Bitmap bitmap, int borderColor) {
        // Only a square of the shorter side is used: a 200x300 bitmap gives size 200, r 100 and
        // border max(1, 10) = 10.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float r = size / 2f, border = Math.max(1, size / 20f);
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps the bitmap from its origin without scaling, so the circle shows the
        // top-left square of a non-square picture.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(r, r, r, paint);
        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(border);
        stroke.setColor(borderColor);
        // Inset by half the stroke so the whole border lies inside the bitmap: a radius of 95 with
        // a 10 px stroke reaches exactly 100.
        canvas.drawCircle(r, r, r - border / 2, stroke);
        return out;
    }
}
