/*
 * Drives RSSFeedActivity against a JDK HttpServer bound to a free port on loopback. Before each
 * test, serve starts the server: /rss.xml wraps the current items field in a channel on every
 * request, and /thumb.png returns a stored PNG and counts each fetch. open starts the activity
 * with the feed URL as its intent data. It then waits for the background load and idles the main
 * looper, so the list shows the stored entries. Tests change items and tap refresh to feed new
 * content; stop shuts the server after each test.
 */
package com.mivorio.dev4168.app7998;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** The feed screen over a feed that the test serves on this machine. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
	private HttpServer server;
	/**
	 * Written by the test thread and read by the server's handler thread.
	 */
	private volatile String items;
	/**
	 * Lets a test prove a thumbnail is downloaded only once.
	 */
	private final AtomicInteger thumbnailFetches = new AtomicInteger();

	@Before
	public void serve() throws Exception {
		// Read relative to the working directory.
		byte[] thumbnail = Files.readAllBytes(new File("stubs/feed/thumb.png").toPath());
		// Port 0 makes the OS choose a free port; url reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/rss.xml", exchange -> {
			// Rebuilt on every request, so a later change to items shows up on refresh.
			byte[] body = ("<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\"><channel>" + items
					+ "</channel></rss>").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.createContext("/thumb.png", exchange -> {
			thumbnailFetches.incrementAndGet();
			exchange.sendResponseHeaders(200, thumbnail.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(thumbnail);
			}
		});
		server.start();
		// The cache is static, so a bitmap left from an earlier test would hide a download.
		EntryListAdapter.bitmapCache.clear();
		// The older item is 4 days (5760 minutes) old, with HTML in its title and escaped HTML in
		// its description. The latest item is 5 minutes old, its description repeats its title,
		// and it has a thumbnail and media content.
		items = item("Older <b>news</b>", "Plain &lt;i&gt;summary&lt;/i&gt;", 4 * 24 * 60, "")
				+ item("Latest", "Latest", 5, "<media:thumbnail url=\"" + url("/thumb.png") + "\"/>"
						+ "<media:content url=\"" + url("/latest.mp4") + "\"/>");
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private String item(String title, String description, long minutesAgo, String media) {
		// An RSS-style date in the US locale, so day and month names are English.
		String date = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US)
				.format(new Date(System.currentTimeMillis() - minutesAgo * 60000));
		// CDATA lets title markup pass as text. The link is the relative path /<hash of title>.
		return "<item><title><![CDATA[" + title + "]]></title><link>/" + title.hashCode() + "</link><description>"
				+ description + "</description><pubDate>" + date + "</pubDate>" + media + "</item>";
	}

	private RSSFeedActivity open() throws Exception {
		RSSFeedActivity activity = Robolectric
				.buildActivity(RSSFeedActivity.class, new Intent().setData(Uri.parse(url("/rss.xml")))).setup().get();
		finishLoad(activity);
		return activity;
	}

	private static void finishLoad(RSSFeedActivity activity) throws Exception {
		// Waits up to 10 seconds for the background load. idle then runs the main-thread work it
		// posted, so the adapter reflects the result.
		activity.loadTask.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(RSSFeedActivity activity, int position) {
		// Builds a fresh row from the adapter, with the list as its parent.
		return activity.getListAdapter().getView(position, null, activity.getListView());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheFeedNewestFirst() throws Exception {
		// Latest is second in the feed but is expected first in the list.
		RSSFeedActivity activity = open();
		assertEquals(2, activity.getListAdapter().getCount());
		View latest = row(activity, 0);
		assertEquals("Latest", text(latest, R.id.entry_title));
		// Latest's description equals its title, so it is hidden.
		assertEquals(View.GONE, latest.findViewById(R.id.entry_description).getVisibility());
		assertEquals("5 minutes ago", text(latest, R.id.entry_date));
		View older = row(activity, 1);
		// Tags are stripped from the title.
		assertEquals("Older news", text(older, R.id.entry_title));
		// The escaped tags are decoded and then stripped too.
		assertEquals("Plain summary", text(older, R.id.entry_description));
		// Four days old shows an absolute date, not "… ago".
		assertTrue(!text(older, R.id.entry_date).contains("ago"));
	}

	/** The first row's thumbnail, once its ThumbnailLoadTask (if any) has finished. */
	private static ImageView thumbnail(RSSFeedActivity activity) throws Exception {
		ImageView thumbnail = (ImageView) row(activity, 0).findViewById(R.id.thumbnail);
		// A null tag means this bind started no download task.
		if (thumbnail.getTag() != null)
			((ThumbnailLoadTask) thumbnail.getTag()).get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return thumbnail;
	}

	@Test
	public void mediaContentIsKeptAsMediaLink() throws Exception {
		RSSFeedActivity activity = open();
		// The item's media:content URL is stored in the media_link column.
		Cursor cursor = activity.getContentResolver().query(EntryColumns.CONTENT_URI, new String[] { "media_link" },
				"title=?", new String[] { "Latest" }, null);
		assertTrue(cursor.moveToFirst());
		assertEquals(url("/latest.mp4"), cursor.getString(0));
		cursor.close();
	}

	@Test
	public void thumbnailIsDownloadedOnceAndShown() throws Exception {
		RSSFeedActivity activity = open();
		// The first bind downloads the thumbnail.
		assertTrue(thumbnail(activity).getDrawable() instanceof BitmapDrawable);
		// Bound again without the bitmap cache: served from the stored file.
		EntryListAdapter.bitmapCache.clear();
		assertTrue(thumbnail(activity).getDrawable() instanceof BitmapDrawable);
		// Across both binds the server saw one fetch.
		assertEquals(1, thumbnailFetches.get());

		ImageView none = (ImageView) row(activity, 1).findViewById(R.id.thumbnail);
		// A row whose entry has no thumbnail shows the default drawable.
		assertEquals(R.drawable.rss_feed_default, shadowOf(none.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void refreshAddsNewEntriesOnce() throws Exception {
		RSSFeedActivity activity = open();
		// Newest is put ahead of the two items already stored.
		items = item("Newest", "Just in", 1, "") + items;
		activity.findViewById(R.id.item_refresh).performClick();
		finishLoad(activity);
		ListAdapter adapter = activity.getListAdapter();
		// Three rows, not five: the two entries already stored are not added again.
		assertEquals(3, adapter.getCount());
		assertEquals("Newest", text(row(activity, 0), R.id.entry_title));
	}

	@Test
	public void unreachableFeedLeavesTheList() throws Exception {
		RSSFeedActivity activity = open();
		// With the server down, the refresh load fails.
		server.stop(0);
		activity.findViewById(R.id.item_refresh).performClick();
		finishLoad(activity);
		assertEquals(2, activity.getListAdapter().getCount());
		// Child 1 of the action bar is its progress indicator; child 0 is the title.
		View progress = ((android.view.ViewGroup) activity.findViewById(R.id.actionbar)).getChildAt(1);
		// The progress indicator is hidden again after the failed load.
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void textRowsWhenThumbnailsAreOff() throws Exception {
		// commit writes the setting before the activity reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("feed_thumbnails", false).commit();
		RSSFeedActivity activity = open();
		View latest = row(activity, 0);
		// With thumbnails off the row has no thumbnail view at all.
		assertNull(latest.findViewById(R.id.thumbnail));
		assertEquals("Latest", text(latest, R.id.entry_title));
	}

	@Test
	public void tapOpensTheLink() throws Exception {
		RSSFeedActivity activity = open();
		ListView list = activity.getListView();
		list.performItemClick(row(activity, 0), 0, list.getItemIdAtPosition(0));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		// The relative link /<hash> is opened against the feed's host and port.
		assertEquals(url("/" + "Latest".hashCode()), opened.getDataString());
	}
}
