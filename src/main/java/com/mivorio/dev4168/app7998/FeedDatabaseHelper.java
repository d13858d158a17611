/*
 * Opens the rssfeed.db SQLite database, schema version 2, with a channel table and an entry table
 * linked by channel_id. Construction trims old entries at once, and that opens the database, so
 * onCreate or onUpgrade may run first. An upgrade from version 1 adds the media_link column. Any
 * other upgrade drops both tables, deletes the files in the thumbnail cache directory and creates
 * the schema again.
 */
package com.mivorio.dev4168.app7998;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import java.io.File;

final class FeedDatabaseHelper extends SQLiteOpenHelper {
	FeedDatabaseHelper(Context context) {
		super(context, "rssfeed.db", null, 2);
		// Opening a writable database and trimming happen on the caller's thread whenever a helper
		// is built.
		trimOldEntries();
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		database
				.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT);");
		database
				.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,description TEXT,summary TEXT,content TEXT,link TEXT,pubdate TEXT,updated TEXT,author TEXT,thumb TEXT,has_been_read boolean,media_link TEXT,_data TEXT);");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		assert newVersion == 2;
		if ((oldVersion == 1) && (newVersion == 2))
			try {
				// An SQLException here, such as a media_link column that already exists, is
				// ignored and the upgrade continues.
				database
						.execSQL("ALTER TABLE rssfeed_entry ADD COLUMN media_link TEXT");
			} catch (SQLException ex) {

			}
		else {
			database.execSQL("DROP TABLE IF EXISTS rssfeed_channel");
			database.execSQL("DROP TABLE IF EXISTS rssfeed_entry");
			clearCacheDirectory();
			onCreate(database);
		}
	}

	private static void clearCacheDirectory() {
		File file = cacheDirectory();
		// Nothing happens if the path is missing or not a directory. Only direct children are
		// deleted, and a failed delete is ignored.
		if (file.isDirectory()) {
			String filenames[] = file.list();
			File file2;
			for (int i = 0; i < filenames.length; i++) {
				file2 = new File(file, filenames[i]);
				file2.delete();
			}
		}
	}

	/**
	 * Where RSSFeedProvider keeps the downloaded thumbnails.
	 */
	static File cacheDirectory() {
		return new File(Environment.getExternalStorageDirectory()
				+ "/Android/data/" + "com.mivorio.dev4168.app7998" + "/cache");
	}

	// Keeps the newest 100 entries of every channel holding more than 200
	private void trimOldEntries() {
		SQLiteDatabase writeDb = getWritableDatabase();
		Cursor cursor = writeDb.rawQuery("SELECT * FROM rssfeed_channel", null);
		Cursor itemCursor = null;
		if (cursor != null && cursor.moveToFirst()) {
			do {
				// Column 0 is _id, the first column in the CREATE statement.
				long channelId = cursor.getLong(0);
				String countSql = "SELECT COUNT(*) FROM rssfeed_entry WHERE channel_id="
						+ channelId;
				SQLiteStatement countStatement = writeDb.compileStatement(countSql);
				long queryCount = countStatement.simpleQueryForLong();
				countStatement.close();
				// Example: a channel with 250 entries loses 150 rows. ORDER BY pubdate sorts the
				// stored text, so the newest rows are judged by string order, not by parsed date.
				if (queryCount > 200) {
					String selectSql = "SELECT * FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id="
							+ channelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET 100)";
					// Each channel gets a new item cursor, so the one from the previous channel is
					// closed first.
					if (itemCursor != null)
						itemCursor.close();
					itemCursor = writeDb.rawQuery(selectSql, null);
					if (itemCursor.moveToFirst()) {
						do {
							// Files are deleted before their rows so their paths can still be
							// read.
							int columnIndex = itemCursor.getColumnIndex("_data");
							if (columnIndex != -1) {
								String dataStr = itemCursor.getString(columnIndex);
								if (dataStr != null) {
									File file = new File(dataStr);
									if (file.exists())
										file.delete();
								}
							}
						} while (itemCursor.moveToNext());
					}
					// Same subquery as the select above, so it removes the rows whose files were
					// just deleted.
					String deleteSql = "DELETE FROM rssfeed_entry WHERE _id in( SELECT _id FROM rssfeed_entry WHERE channel_id="
							+ channelId + " ORDER BY pubdate DESC LIMIT -1 OFFSET 100)";
					writeDb.execSQL(deleteSql);
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		if (itemCursor != null)
			itemCursor.close();
	}
}
