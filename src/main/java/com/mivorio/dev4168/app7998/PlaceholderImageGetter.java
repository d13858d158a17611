/*
 * Image getter that answers every image request with the shared transparent drawable, so no image
 * is ever loaded.
 */
package com.mivorio.dev4168.app7998;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class PlaceholderImageGetter implements Html.ImageGetter {
	@Override
	public final Drawable getDrawable(String source) {
		return EntryListAdapter.blankDrawable;
	}
}
