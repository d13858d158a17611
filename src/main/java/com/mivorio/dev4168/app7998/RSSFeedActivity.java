/*
 * Shows one feed's entries from the content provider and refreshes them with FeedLoadTask, both at
 * creation and on the refresh action. onCreate sets feedUrl and then channelId before the first
 * load, because the task reads both fields. The list follows the provider's change notifications
 * as the task inserts rows, and the task's call to loadFinished hides the progress bar. Choosing
 * an entry that has a link opens it with ACTION_VIEW.
 */
package com.mivorio.dev4168.app7998;

import android.app.ListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.markupartist.android.widget.ActionBar;

/**
 * The feed screen: lists the stored entries of the feed at its feed_url setting (or the
 * launching Intent's data), newest first, and loads the feed again on refresh. The boolean
 * settings can be changed by preferences of the same name.
 */
public class RSSFeedActivity extends ListActivity {
	String feedUrl;
	long channelId;
	FeedLoadTask loadTask;
	private ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rss_feed);
		int styleId = ThemeHelper.getStyle(this);
		ThemeHelper.applyStyle(this, styleId, MivorioDashboardActivity.getOverrideStyle(this));
		// A data URI in the launching Intent takes precedence over the feed_url resource.
		feedUrl = getIntent().getData() != null ? getIntent().getDataString() : getString(R.string.feed_url);

		actionBar = (ActionBar) findViewById(R.id.actionbar);
		actionBar.addAction(actionBar.newAction(R.id.item_refresh).setIcon(R.drawable.ic_title_refresh_default).setOnClickListener(view -> load()));
		actionBar.applyStyle(styleId);

		// The channel row must exist before the query, because entries are filtered by its id.
		channelId = findChannel();
		Cursor cursor = getContentResolver().query(EntryColumns.LIST_CONTENT_URI, null, "channel_id=?",
				new String[] { String.valueOf(channelId) }, "pubdate DESC");
		// A managed cursor is requeried and closed along with the activity's lifecycle.
		startManagingCursor(cursor);
		// The feed_thumbnails setting chooses between the two EntryListAdapter constructors.
		if (setting("feed_thumbnails", R.bool.feed_thumbnails))
			setListAdapter(new EntryListAdapter(this, cursor, getListView(), false));
		else
			setListAdapter(new EntryListAdapter(this, cursor, getListView(), false, (byte) 0));
		ThemeHelper.applyStyleToViews(this, styleId);
		load();
	}

	/**
	 * Reads a boolean preference and falls back to the given bool resource when the preference was
	 * never set.
	 */
	boolean setting(String key, int defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(key,
				getResources().getBoolean(defaultValue));
	}

	/** The rssfeed_channel row of this feed URL, made on first use. */
	private long findChannel() {
		Cursor cursor = getContentResolver().query(ChannelColumns.CONTENT_URI, new String[] { "_id" }, "link=?",
				new String[] { feedUrl }, null);
		// The cursor is closed on both paths. When no row is found, control falls through to the
		// insert, and the URI it returns carries the new id.
		try {
			if (cursor.moveToFirst())
				return cursor.getLong(0);
		} finally {
			cursor.close();
		}
		ContentValues values = new ContentValues();
		values.put("link", feedUrl);
		return ContentUris.parseId(getContentResolver().insert(ChannelColumns.CONTENT_URI, values));
	}

	private void load() {
		actionBar.setProgressBarVisibility(View.VISIBLE);
		// Each call makes a new task, because an AsyncTask can execute only once.
		loadTask = new FeedLoadTask(this);
		loadTask.execute();
	}

	void loadFinished() {
		actionBar.setProgressBarVisibility(View.GONE);
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		Cursor cursor = (Cursor) getListAdapter().getItem(position);
		String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
		// Entries without a link do nothing when clicked.
		if (link != null)
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
