/*
 * Decodes one entry thumbnail off the UI thread by opening the entry's content URI through the
 * adapter's content resolver. On completion, a decoded bitmap goes into the adapter's shared
 * soft-reference cache. It is set on the ImageView only if the view still exists and its tag is
 * still this task; a failed decode shows the default feed image instead. The view is held through
 * a weak reference, so a pending task does not keep a discarded row alive.
 */
package com.mivorio.dev4168.app7998;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

final class ThumbnailLoadTask extends AsyncTask {
	final EntryListAdapter adapter;
	/**
	 * Set in doInBackground and read in onPostExecute; AsyncTask runs these in that order.
	 */
	private Uri uri;
	private final WeakReference imageViewRef;

	public ThumbnailLoadTask(EntryListAdapter entryadapter, ImageView imageView) {
		adapter = entryadapter;
		imageViewRef = new WeakReference(imageView);
	}

	@Override
	protected final Object doInBackground(Object[] uris) {
		return decodeBitmap((Uri[]) uris);
	}

	@Override
	protected final void onPostExecute(Object obj) {
		Bitmap bm = (Bitmap) obj;
		if (bm != null) {
			EntryListAdapter.bitmapCache.put(uri.toString(), new SoftReference(
					bm));
		}
		if (this.imageViewRef != null) {
			ImageView imageView = (ImageView) this.imageViewRef.get();
			if ((imageView != null)
					&& (this == imageView.getTag())) {
				if (bm != null)
					imageView.setImageBitmap(bm);
				else {
					imageView.setImageResource(R.drawable.rss_feed_default);
				}
				imageView.setTag(null);
			}
		}
	}

	private Bitmap decodeBitmap(Uri[] uris) {
		// Only the first URI is used.
		uri = uris[0];
		Bitmap bitmap = null;
		try {
			InputStream inputStream = adapter.context.getContentResolver()
					.openInputStream(this.uri);
			BufferedInputStream bufferedInputStream = new BufferedInputStream(
					inputStream, 4096);
			bitmap = BitmapFactory.decodeStream(bufferedInputStream);
			bufferedInputStream.close();
			inputStream.close();
		} catch (Exception ex) {
			// ignore exceptions
		}
		return bitmap;
	}
}
