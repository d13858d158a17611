/*
 * Holds the content URI for feed channels; BaseColumns adds the _id column name.
 */
package com.mivorio.dev4168.app7998;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ChannelColumns implements BaseColumns {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.mivorio.dev4168.app7998.provider.RSSFeed/channels");
}
