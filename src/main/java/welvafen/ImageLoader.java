/*
 * All instances share one download pool, while each instance posts its results through its own
 * main-looper Handler. The Context argument is not kept.
 */
package welvafen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the placeholder at once, downloads the picture off the UI thread and sets it on the UI
 * thread. The view's tag holds the address it waits for, so a recycled row keeps its own picture.
 */
public class ImageLoader {

	/**
	 * Static, so at most three downloads run at once across every loader; further calls wait in
	 * the pool's queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Set before the download starts, so a later call on the same view replaces the tag and
		// this call's result is dropped by the check below.
		imageView.setTag(url);
		imageView.setImageResource(R.drawable.profileicon);
		executor.execute(new Runnable() {
			public void run() {
				Bitmap bmp = null;
				try {
					InputStream in = new URL(url).openStream();
					bmp = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					System.out.println("Image not found: " + url);
				}
				final Bitmap bitmap = bmp;
				handler.post(new Runnable() {
					public void run() {
						// Checked on the UI thread, where tags are set, so it compares against the
						// view's latest request.
						if (bitmap != null && url.equals(imageView.getTag()))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}
}
