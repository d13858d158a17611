/*
 * Runs one feed refresh off the UI thread. doInBackground parses the feed at the activity's URL
 * into an EntryHandler. store then writes the channel's last_update time and inserts, through the
 * content provider, every entry not stored yet, and onPostExecute has the activity hide its
 * progress bar. One rule list holds both the RSS item rules and the Atom entry rules, so one pass
 * reads either format. The activity's feedUrl and channelId must be set before execute.
 */
package com.mivorio.dev4168.app7998;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;

import com.xmlparser.rules.core.RulesParser;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Fetches, parses and stores the feed of an RSSFeedActivity off the UI thread; its list follows
 * through the provider's change notification. A feed that cannot be fetched or parsed ends the
 * load and leaves what was stored.
 */
final class FeedLoadTask extends AsyncTask<Void, Void, Boolean> {
	private final RSSFeedActivity activity;

	FeedLoadTask(RSSFeedActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... unused) {
		try {
			store(parse());
			return true;
		} catch (Exception e) {
			Log.w("FeedLoadTask", "Feed not loaded: " + activity.feedUrl, e);
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean loaded) {
		activity.loadFinished();
	}

	/** Parses RSS 2.0 and Atom feeds alike. */
	private EntryHandler parse() throws Exception {
		// These preferences are read once and given to both rule sets, so RSS items and Atom
		// entries are parsed alike.
		boolean thumbnails = activity.setting("feed_thumbnails", R.bool.feed_thumbnails);
		boolean mediaGroup = activity.setting("feed_media_group", R.bool.feed_media_group);
		ArrayList rules = new ArrayList();
		FeedParserRules feedParserRules = new FeedParserRules();
		feedParserRules.addEntryRules(rules,
				new RssItemRules(activity.setting("feed_media_content", R.bool.feed_media_content)), thumbnails,
				mediaGroup);
		feedParserRules.addEntryRules(rules, new FeedChannelRules(), thumbnails, mediaGroup);
		EntryHandler handler = new EntryHandler();
		// The stream is closed whether the parse returns or throws; the handler is returned only
		// after a parse without exceptions.
		try (InputStream in = new URL(activity.feedUrl).openStream()) {
			RulesParser.parse(in, rules, handler);
		}
		return handler;
	}

	private void store(EntryHandler handler) throws Exception {
		ContentResolver resolver = activity.getContentResolver();
		// One UTC formatter serves both last_update and every entry's pubdate, so the stored times
		// share one zone and one format.
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		ContentValues channel = new ContentValues();
		channel.put("last_update", utc.format(new Date()));
		// last_update is written before any entry, so it changes even when no entry is new or a
		// later insert fails.
		resolver.update(ContentUris.withAppendedId(ChannelColumns.CONTENT_URI, activity.channelId), channel, null,
				null);

		// Bases resolve in layers: the feed URL, then the feed's xml:base, then the entry's. For
		// example, a feed URL ending in /a/feed.xml with a feed xml:base of b/ gives a base ending
		// in /a/b/, and an entry link x.html then ends in /a/b/x.html.
		URI feedBase = new URI(activity.feedUrl);
		String feedXmlBase = handler.feedValues.get("feed_xmlbase");
		if (feedXmlBase != null)
			feedBase = feedBase.resolve(feedXmlBase);
		for (Map<String, String> entry : handler.entries) {
			URI base = entry.get("xmlbase") != null ? feedBase.resolve(entry.get("xmlbase")) : feedBase;
			String link = entry.get("link") != null ? base.resolve(entry.get("link").trim()).toString() : null;
			// An entry counts as stored when its channel already has a row with the same resolved
			// link, or with the same title when it has no link. Such entries are skipped, never
			// updated.
			String key = link != null ? "link" : "title";
			String value = link != null ? link : entry.get("title");
			Cursor stored = resolver.query(EntryColumns.CONTENT_URI, new String[] { "_id" },
					"channel_id=? AND " + key + "=?", new String[] { String.valueOf(activity.channelId), value },
					null);
			boolean known = stored.getCount() > 0;
			// The lookup cursor is closed before any insert, so each turn of the loop leaves no
			// query open.
			stored.close();
			if (known)
				continue;

			ContentValues values = new ContentValues();
			values.put("channel_id", activity.channelId);
			values.put("title", entry.get("title"));
			values.put("link", link);
			String description = entry.get("description");
			values.put("description", description);
			if (description != null)
				values.put("summary", Html.fromHtml(description).toString().trim());
			// When an entry has no content, the encoded value is stored in its place.
			values.put("content", entry.get("content") != null ? entry.get("content") : entry.get("encoded"));
			// Stored as UTC RFC 3339, so that pubdate's text order is the order of time.
			String pubdate = entry.get("pubdate") != null ? entry.get("pubdate") : entry.get("updated");
			// When pubdate is absent, the entry's updated value is used. Text that DateParser
			// cannot read is stored unchanged, not reformatted.
			Date date = pubdate != null ? DateParser.parse(pubdate) : null;
			values.put("pubdate", date != null ? utc.format(date) : pubdate);
			// updated is kept as the feed wrote it.
			values.put("updated", entry.get("updated"));
			values.put("thumb", entry.get("thumb"));
			values.put("media_link", entry.get("media_link"));
			resolver.insert(EntryColumns.CONTENT_URI, values);
		}
	}
}
