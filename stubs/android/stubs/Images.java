// Stand-in helper (no library): the image fetching shared by the Picasso and Fresco stand-ins.
package stubs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches and decodes an image URL on a background thread and sets the bitmap on the main thread.
 * Only the latest request for a view is applied, so a rebound list row never shows an older image.
 * Called on the main thread.
 */
public final class Images {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, task -> {
        Thread thread = new Thread(task, "stub-images");
        thread.setDaemon(true);
        return thread;
    });

    /** The latest request per view; read and written on the main thread only. */
    private static final Map<ImageView, Object> LATEST = new WeakHashMap<>();

    private Images() {
    }

    /** Loads url into view. On failure the view shows errorResId when it is not 0. */
    public static void load(ImageView view, String url, int errorResId) {
        Object request = new Object();
        LATEST.put(view, request);
        String address = Host.rewrite(url);
        POOL.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(address).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // shown as the error image below
            }
            Bitmap result = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (LATEST.get(view) != request) {
                    return;
                }
                LATEST.remove(view);
                if (result != null) {
                    view.setImageBitmap(result);
                } else if (errorResId != 0) {
                    view.setImageResource(errorResId);
                }
            });
        });
    }

    /** Drops a pending request for view, so it no longer replaces what the view shows. */
    public static void cancel(ImageView view) {
        LATEST.remove(view);
    }
}
