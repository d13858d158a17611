/*
 * Per-row holder of child views, kept as the row's tag, plus the id of the entry last bound to the
 * row.
 */
package com.mivorio.dev4168.app7998;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	TextView titleView = null;
	TextView descriptionView = null;
	TextView dateView = null;
	ImageView thumbnailView = null;
	int entryId = 0;
}
