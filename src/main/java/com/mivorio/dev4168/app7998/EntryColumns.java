/*
 * Holds the entry content URIs: CONTENT_URI, with an entry id appended, addresses one entry, and
 * LIST_CONTENT_URI addresses the entry list.
 */
package com.mivorio.dev4168.app7998;

import android.net.Uri;
import android.provider.BaseColumns;

public final class EntryColumns implements BaseColumns {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.mivorio.dev4168.app7998.provider.RSSFeed/entries");
	public static final Uri LIST_CONTENT_URI = Uri
			.parse("content://com.mivorio.dev4168.app7998.provider.RSSFeed/entrieslist");
}
