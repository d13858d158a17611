/*
 * Serves the feed tables through URIs. channels and entries address whole tables, channels/<id>
 * and entries/<id> address one row, and entrieslist reads the entry table with a fixed set of
 * columns. For the row URIs, the id is added to the caller's selection as a bound argument. Every
 * cursor watches the authority root, so any insert or update under it makes open lists reload.
 * Deleting is not supported and no MIME type is given. openFile serves an entry's thumbnail and
 * fetches it into the cache folder the first time.
 */
package com.mivorio.dev4168.app7998;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Channels and entries of the feeds over FeedDatabaseHelper; entries/<id> opens the entry's
 * thumbnail, downloaded into the cache folder on first use.
 */
public final class RSSFeedProvider extends ContentProvider {
	private static final String AUTHORITY = "com.mivorio.dev4168.app7998.provider.RSSFeed";
	/** Every cursor follows changes anywhere under the authority. */
	private static final Uri ROOT_URI = Uri.parse("content://" + AUTHORITY);
	/**
	 * These are the codes MATCHER returns. CHANNEL_ID and ENTRY_ID are the only ones whose URI
	 * ends in a row id.
	 */
	private static final int CHANNELS = 1;
	private static final int CHANNEL_ID = 2;
	private static final int ENTRIES = 3;
	private static final int ENTRY_ID = 4;
	private static final int ENTRIES_LIST = 5;
	/**
	 * entrieslist always returns these columns, whatever projection the caller passes.
	 */
	private static final String[] LIST_COLUMNS = { "_id", "title", "summary", "link", "content", "pubdate",
			"thumb" };
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, "channels", CHANNELS);
		// In UriMatcher, # matches only a numeric segment, so a path such as channels/abc matches
		// nothing.
		MATCHER.addURI(AUTHORITY, "channels/#", CHANNEL_ID);
		MATCHER.addURI(AUTHORITY, "entries", ENTRIES);
		MATCHER.addURI(AUTHORITY, "entries/#", ENTRY_ID);
		MATCHER.addURI(AUTHORITY, "entrieslist", ENTRIES_LIST);
	}
	private FeedDatabaseHelper helper;

	@Override
	public boolean onCreate() {
		helper = new FeedDatabaseHelper(getContext());
		return true;
	}

	/**
	 * Unmatched URIs reach the default case and throw, so query, insert and update reject them
	 * before touching the database.
	 */
	private static String table(int match) {
		switch (match) {
		case CHANNELS:
		case CHANNEL_ID:
			return "rssfeed_channel";
		case ENTRIES:
		case ENTRY_ID:
		case ENTRIES_LIST:
			return "rssfeed_entry";
		default:
			throw new IllegalArgumentException("Unknown URI");
		}
	}

	private static boolean hasId(int match) {
		return match == CHANNEL_ID || match == ENTRY_ID;
	}

	/** The caller's selection, narrowed to the URI's row for channels/<id> and entries/<id>. */
	private static String selection(int match, String selection) {
		// concatenateWhere joins the two parts as (a) AND (b), and uses only _id=? when the caller
		// gave no selection. For example, entries/7 with channel_id=? becomes (channel_id=?) AND
		// (_id=?).
		return hasId(match) ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
	}

	private static String[] selectionArgs(int match, Uri uri, String[] selectionArgs) {
		// The id is appended after the caller's arguments, which matches _id=? coming last in the
		// selection. For entries/7 with the arguments {"3"}, the result is {"3", "7"}.
		return hasId(match)
				? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() })
				: selectionArgs;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		int match = MATCHER.match(uri);
		if (match == ENTRIES_LIST)
			projection = LIST_COLUMNS;
		Cursor cursor = helper.getReadableDatabase().query(table(match), projection, selection(match, selection),
				selectionArgs(match, uri, selectionArgs), null, null, sortOrder);
		// Cursors watch the root URI, not their own, so a change notified on entries also reaches
		// cursors opened on entrieslist.
		cursor.setNotificationUri(getContext().getContentResolver(), ROOT_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(table(MATCHER.match(uri)), null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// The new row's id is appended to the given URI, and RSSFeedActivity.findChannel reads the
		// channel id back from it.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = MATCHER.match(uri);
		int count = helper.getWritableDatabase().update(table(match), values, selection(match, selection),
				selectionArgs(match, uri, selectionArgs));
		// Notifying the given URI reaches every cursor, because all of them watch the root and its
		// descendants.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Opens the thumbnail of entries/<id> from its _data file, downloading its thumb URL first
	 * when there is no file yet.
	 */
	@Override
	public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The method is synchronized, so concurrent opens run one at a time and never write the
		// same cache file together. Only single-entry URIs have a thumbnail; all others are
		// reported as missing files.
		if (MATCHER.match(uri) != ENTRY_ID)
			throw new FileNotFoundException(uri.toString());
		String thumb = null;
		String data = null;
		// The row is read through query, so the id is bound into the selection the same way as for
		// any entries/<id> read.
		Cursor cursor = query(uri, new String[] { "thumb", "_data" }, null, null, null);
		if (cursor.moveToFirst()) {
			thumb = cursor.getString(0);
			data = cursor.getString(1);
		}
		cursor.close();
		// The download runs when the entry has a thumb URL and either no _data path is stored or
		// the stored file no longer exists.
		if ((data == null || !new File(data).exists()) && thumb != null) {
			// The file is named after the entry id, so each entry has at most one cached
			// thumbnail, and a new download overwrites it.
			File file = new File(FeedDatabaseHelper.cacheDirectory(), uri.getLastPathSegment());
			download(thumb, file);
			ContentValues values = new ContentValues();
			values.put("_data", file.getPath());
			SQLiteDatabase database = helper.getWritableDatabase();
			// This update goes straight to the database, so no change is notified and open lists
			// do not reload for it.
			database.update("rssfeed_entry", values, "_id=?", new String[] { uri.getLastPathSegment() });
		}
		// openFileHelper finds the file through the row's _data column. With no thumb and no
		// stored file, it throws FileNotFoundException.
		return openFileHelper(uri, mode);
	}

	private static void download(String url, File file) throws FileNotFoundException {
		// Creates the cache folder when it is absent.
		file.getParentFile().mkdirs();
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
		} catch (IOException e) {
			// A failed or partial download is deleted, so the next open fetches it again instead
			// of serving a cut-off file. The error is rethrown as the exception type that openFile
			// may throw.
			file.delete();
			throw new FileNotFoundException(url + ": " + e);
		}
	}
}
