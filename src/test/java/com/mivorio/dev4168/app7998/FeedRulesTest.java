/*
 * Runs under Robolectric and checks the pieces the feed screen rests on: the entry rules that
 * FeedParserRules registers and RulesParser runs, DateParser's formats, row binding in
 * EntryListAdapter, the trimming that runs when RSSFeedProvider starts, and FeedDatabaseHelper's
 * upgrade from version 1. The parse helper sends an XML string through the rules into an
 * EntryHandler. Its entries list holds one map per item, and feedValues holds values read from the
 * feed itself. Each test sets up the database, cache files or cursor it needs.
 */
package com.mivorio.dev4168.app7998;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.xmlparser.rules.core.RulesParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/** The rules that the feed screen rests on: parsing, dates, storage and the list's rows. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {
	/**
	 * Namespace declarations for the rss root, so the media:, yt: and content: prefixes in items
	 * resolve. Rule paths carry the namespace URI, so without them those elements would not match
	 * any rule.
	 */
	private static final String MEDIA = "xmlns:media=\"http://search.yahoo.com/mrss/\" "
			+ "xmlns:yt=\"http://gdata.youtube.com/schemas/2007\" "
			+ "xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"";

	/**
	 * Collects the entry rules into a list, using the given item rule set and the thumbnail and
	 * media-group switches. RulesParser then runs that list over the bytes, passing one fresh
	 * EntryHandler to every rule as the user object.
	 */
	private static EntryHandler parse(String xml, ItemRuleSet rules, boolean thumbnails, boolean mediaGroup)
			throws Exception {
		ArrayList list = new ArrayList();
		new FeedParserRules().addEntryRules(list, rules, thumbnails, mediaGroup);
		EntryHandler handler = new EntryHandler();
		RulesParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")), list, handler);
		return handler;
	}

	/**
	 * Wraps one item in a channel, so item rules see paths under /rss/channel/item with MEDIA
	 * declared on the root.
	 */
	private static String rss(String item) {
		return "<rss " + MEDIA + "><channel><title>Feed</title><item>" + item + "</item></channel></rss>";
	}

	@Test
	public void rssItemsTakeTextThumbnailAndMediaContent() throws Exception {
		// The title's leading spaces show that text is trimmed: it is expected back as "T".
		String xml = rss("<title>  T</title><link>http://h/1</link><description>D</description>"
				+ "<pubDate>Mon, 14 Dec 2026 09:30:00 GMT</pubDate><content:encoded>E</content:encoded>"
				+ "<media:thumbnail url=\"http://h/t.png\"/><media:content url=\"http://h/m.mp4\"/>");
		// Media content on, thumbnails on, media groups off. The feed has one item, so entry 0 is
		// it.
		Map<String, String> entry = parse(xml, new RssItemRules(true), true, false).entries.get(0);
		assertEquals("T", entry.get("title"));
		assertEquals("http://h/1", entry.get("link"));
		assertEquals("D", entry.get("description"));
		assertEquals("E", entry.get("encoded"));
		// The date is stored as raw text; DateParser reads it later.
		assertEquals("Mon, 14 Dec 2026 09:30:00 GMT", entry.get("pubdate"));
		assertEquals("http://h/t.png", entry.get("thumb"));
		assertEquals("http://h/m.mp4", entry.get("media_link"));

		// With both switches off, neither key is put into the map at all.
		entry = parse(xml, new RssItemRules(false), false, false).entries.get(0);
		assertFalse(entry.containsKey("media_link"));
		assertFalse(entry.containsKey("thumb"));
	}

	@Test
	public void mediaGroupsGiveThumbnailContentUploadAndDescription() throws Exception {
		// Everything except the title sits inside media:group: a thumbnail, content with a
		// yt:format attribute, yt:uploaded and a media:description.
		String xml = rss("<title>T</title><media:group><media:thumbnail url=\"http://h/g.png\"/>"
				+ "<media:content url=\"http://h/v\" yt:format=\"5\"/><yt:uploaded>2026-12-01T10:00:00Z</yt:uploaded>"
				+ "<media:description>G</media:description></media:group>");
		Map<String, String> entry = parse(xml, new RssItemRules(false), false, true).entries.get(0);
		assertEquals("http://h/g.png", entry.get("thumb"));
		assertEquals("http://h/v", entry.get("media_link"));
		// yt:uploaded fills updated, not pubdate.
		assertEquals("2026-12-01T10:00:00Z", entry.get("updated"));
		// The item has no description of its own, so the group's media:description fills it.
		assertEquals("G", entry.get("description"));

		// Without media groups, thumbnails still come from the group's thumbnail.
		entry = parse(xml, new RssItemRules(false), true, false).entries.get(0);
		assertEquals("http://h/g.png", entry.get("thumb"));
		// The group's media:content is read only when media groups are on.
		assertNull(entry.get("media_link"));
	}

	@Test
	public void atomEntriesTakeXmlBaseAndTheAlternateLink() throws Exception {
		// The feed's xml:base is absolute and the first entry's is relative. Entry A lists edit
		// and enclosure links before a link with no rel. Entry B lists an alternate link before a
		// related one.
		String xml = "<feed xmlns=\"http://www.w3.org/2005/Atom\" xml:base=\"http://h/\"><title>F</title>"
				+ "<entry xml:base=\"notes/\"><title>A</title><link rel=\"edit\" href=\"e\"/>"
				+ "<link rel=\"enclosure\" type=\"image/png\" href=\"i.png\"/><link href=\"a.html\"/>"
				+ "<summary>S</summary><published>2026-12-14T10:00:00Z</published></entry>"
				+ "<entry><title>B</title><link rel=\"alternate\" type=\"text/html\" href=\"b.html\"/>"
				+ "<link rel=\"related\" href=\"r.html\"/><content>C</content><updated>2026-12-10T08:00:00Z</updated></entry></feed>";
		// FeedChannelRules is the rule set here, and it also yields the Atom entry values.
		EntryHandler handler = parse(xml, new FeedChannelRules(), true, false);
		// The feed-level xml:base goes into feedValues, not into an entry.
		assertEquals("http://h/", handler.feedValues.get("feed_xmlbase"));
		Map<String, String> first = handler.entries.get(0);
		assertEquals("A", first.get("title"));
		assertEquals("notes/", first.get("xmlbase"));
		// The link without rel is chosen even though it comes third; the edit and enclosure links
		// are passed over.
		assertEquals("a.html", first.get("link"));
		// Atom summary fills description and published fills pubdate. RSS uses description and
		// pubDate for these.
		assertEquals("S", first.get("description"));
		assertEquals("2026-12-14T10:00:00Z", first.get("pubdate"));
		Map<String, String> second = handler.entries.get(1);
		// xml:base is per entry: the first entry's value does not carry over to the second.
		assertNull(second.get("xmlbase"));
		// The related link after the alternate one does not replace it.
		assertEquals("b.html", second.get("link"));
		assertEquals("C", second.get("content"));
		assertEquals("2026-12-10T08:00:00Z", second.get("updated"));
	}

	@Test
	public void datesOfRssAndAtom() {
		long expected = 1797240600000L; // 2026-12-14T09:30:00Z
		// Every input names the same instant. RFC 822 form with GMT.
		assertEquals(expected, DateParser.parse("Mon, 14 Dec 2026 09:30:00 GMT").getTime());
		// 10:30 at +0100 is 09:30 UTC.
		assertEquals(expected, DateParser.parse("Mon, 14 Dec 2026 10:30:00 +0100").getTime());
		// No weekday and a named zone: 04:30 EST (UTC−5) is 09:30 UTC.
		assertEquals(expected, DateParser.parse("14 Dec 2026 04:30:00 EST").getTime());
		assertEquals(expected, DateParser.parse("2026-12-14T09:30:00Z").getTime());
		// 11:30 at +02:00 is 09:30 UTC. The expected value has zero milliseconds, so the six-digit
		// fraction .123456 adds nothing.
		assertEquals(expected, DateParser.parse("2026-12-14T11:30:00.123456+02:00").getTime());
		// Unreadable text gives null rather than an exception.
		assertNull(DateParser.parse("yesterday"));
		// ISO text without seconds or a zone is also rejected.
		assertNull(DateParser.parse("2026-12-14T09:30"));
	}

	/**
	 * Builds a fresh row each time (no convertView, null parent) and returns its description and
	 * date views.
	 */
	private static TextView[] bind(EntryListAdapter adapter, int position) {
		View row = adapter.getView(position, null, null);
		return new TextView[] { (TextView) row.findViewById(R.id.entry_description),
				(TextView) row.findViewById(R.id.entry_date) };
	}

	@Test
	public void rowsShowRelativeDatesAndUsefulSummaries() {
		Context context = RuntimeEnvironment.getApplication();
		MatrixCursor cursor = new MatrixCursor(
				new String[] { "_id", "title", "summary", "link", "content", "pubdate", "thumb" });
		// Read once here. The adapter reads the clock again while binding, so row 0 may show 30 or
		// 31 seconds.
		long now = System.currentTimeMillis();
		// The summary "  S" is expected back trimmed as "S".
		cursor.addRow(new Object[] { 1, "T", "  S", null, null, iso(now - 30000), null });
		// A null summary, an empty one (row 3) and one equal to the title (row 4) all hide the
		// description. Row 4 is also dated an hour ahead.
		cursor.addRow(new Object[] { 2, "T", null, null, null, iso(now - 3 * 3600000L), null });
		cursor.addRow(new Object[] { 3, "T", "", null, null, iso(now - 2 * 86400000L), null });
		cursor.addRow(new Object[] { 4, "T", "T", null, null, iso(now + 3600000L), null });
		// A pubdate DateParser cannot read.
		cursor.addRow(new Object[] { 5, "T", "S", null, null, "someday", null });
		EntryListAdapter adapter = new EntryListAdapter(context, cursor, null, false, (byte) 0);

		TextView[] row = bind(adapter, 0);
		assertEquals("S", row[0].getText().toString());
		assertTrue(row[1].getText().toString().matches("3[01] seconds ago"));
		row = bind(adapter, 1);
		assertEquals(View.GONE, row[0].getVisibility());
		assertEquals("3 hours ago", row[1].getText().toString());
		row = bind(adapter, 2);
		assertEquals(View.GONE, row[0].getVisibility());
		// Two days old: the relative part is followed by " - " and more text.
		assertTrue(row[1].getText().toString().startsWith("2 days ago - "));
		row = bind(adapter, 3);
		assertEquals(View.GONE, row[0].getVisibility());
		// A date in the future gets no "… ago" wording.
		assertFalse(row[1].getText().toString().contains("ago"));
		// An unreadable date leaves the date text empty.
		assertEquals("", bind(adapter, 4)[1].getText().toString());
	}

	/**
	 * Formats in the JVM's default zone with an ISO offset, such as +02:00, or Z at zero offset.
	 */
	private static String iso(long time) {
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
		return format.format(new Date(time));
	}

	@Test
	public void startingProviderKeepsNewestHundredOfLargeChannels() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Opening the helper creates the schema. cacheDirectory is where the entry files named by
		// _data live.
		SQLiteDatabase database = new FeedDatabaseHelper(context).getWritableDatabase();
		File cache = FeedDatabaseHelper.cacheDirectory();
		cache.mkdirs();
		// Into an empty table these two channels get ids 1 and 2, the ids the entries below use.
		database.execSQL("INSERT INTO rssfeed_channel (link) VALUES (?)", new Object[] { "a" });
		database.execSQL("INSERT INTO rssfeed_channel (link) VALUES (?)", new Object[] { "b" });
		// Channel 1 gets 201 entries (i = 0..200) and channel 2 gets 150 (i = 0..149).
		for (int i = 0; i < 201; i++) {
			File file = new File(cache, "t" + i);
			file.createNewFile();
			ContentValues values = new ContentValues();
			values.put("channel_id", 1);
			// Zero-padded seconds such as 00:00:007, so text order matches i.
			values.put("pubdate", String.format("2026-01-01T00:00:%03d", i));
			// Each row names cache file t<i>; for i < 150 both channels' rows name the same file.
			values.put("_data", file.getPath());
			database.insert("rssfeed_entry", null, values);
			// The same values are reused with only channel_id changed.
			if (i < 150) {
				values.put("channel_id", 2);
				database.insert("rssfeed_entry", null, values);
			}
		}
		// Creating the provider runs its start-up trim over what was inserted above.
		Robolectric.setupContentProvider(RSSFeedProvider.class);
		Cursor cursor = context.getContentResolver().query(EntryColumns.CONTENT_URI, new String[] { "pubdate" },
				"channel_id=1", null, "pubdate");
		assertEquals(100, cursor.getCount());
		cursor.moveToFirst();
		// Of 201 rows the newest 100 stay, so i = 101..200 are kept and 0..100 are removed.
		assertEquals("2026-01-01T00:00:101", cursor.getString(0));
		cursor.close();
		cursor = context.getContentResolver().query(EntryColumns.CONTENT_URI, null, "channel_id=2", null, null);
		// Channel 2's 150 rows are all kept.
		assertEquals(150, cursor.getCount());
		cursor.close();
		// t100 belonged to a removed channel-1 row and is gone, even though a kept channel-2 row
		// also names it. t101's row was kept.
		assertFalse(new File(cache, "t100").exists());
		assertTrue(new File(cache, "t101").exists());
	}

	@Test
	public void versionOneDatabaseGainsMediaLink() {
		Context context = RuntimeEnvironment.getApplication();
		File path = context.getDatabasePath("rssfeed.db");
		path.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
		// The version-1 schema has no media_link column.
		old.execSQL("CREATE TABLE rssfeed_channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT UNIQUE,link TEXT UNIQUE,last_update TEXT)");
		old.execSQL("CREATE TABLE rssfeed_entry (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER,title TEXT,description TEXT,summary TEXT,content TEXT,link TEXT,pubdate TEXT,updated TEXT,author TEXT,thumb TEXT,has_been_read boolean,_data TEXT)");
		old.execSQL("INSERT INTO rssfeed_entry (title) VALUES ('kept')");
		// Marking the file as version 1 makes FeedDatabaseHelper upgrade it when opened.
		old.setVersion(1);
		old.close();
		// Selecting media_link works only if the upgrade added the column. Getting "kept" back
		// shows the old rows survive it.
		Cursor cursor = new FeedDatabaseHelper(context).getReadableDatabase()
				.rawQuery("SELECT title, media_link FROM rssfeed_entry", null);
		assertTrue(cursor.moveToFirst());
		assertEquals("kept", cursor.getString(0));
		cursor.close();
	}
}
