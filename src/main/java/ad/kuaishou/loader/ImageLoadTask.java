package ad.kuaishou.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image (an ad's logo) and sets it on the view when done. The view is held weakly,
 * and a failed download leaves the view as it is. kind tags the caller (1: the Baidu logos).
 */
public final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    private static final int TIMEOUT_MILLIS = 10_000;

    public final WeakReference<ImageView> viewRef;
    public final int kind;

    public ImageLoadTask(ImageView imageView, int kind) {
        this.viewRef = new WeakReference<>(imageView);
        this.kind = kind;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        String url = urls != null && urls.length > 0 ? urls[0] : null;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView view = viewRef.get();
        if (bitmap != null && view != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
