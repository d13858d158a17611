/*
 * Binds rows of an entry cursor to list rows showing title, summary, date and, in the media
 * layout, a thumbnail. newView inflates a row and keeps its child views in a ViewHolder tag, and
 * bindView fills them for each cursor row. Thumbnails come from a static cache of soft references
 * keyed by entry URI string. On a miss, a ThumbnailLoadTask decodes the image off the UI thread,
 * and the ImageView tag marks the one task still allowed to set it. onContentChanged records the
 * top visible entry before the cursor reloads and scrolls back to it afterwards.
 */
package com.mivorio.dev4168.app7998;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

public final class EntryListAdapter extends CursorAdapter {
	Context context;
	/**
	 * Returned by PlaceholderImageGetter for every inline image in a title, so Html.fromHtml never
	 * loads an image.
	 */
	static ColorDrawable blankDrawable = new ColorDrawable(Color.TRANSPARENT);
	private boolean showThumbnails = false;
	/**
	 * Shared by all adapters and by ThumbnailLoadTask. Keys are entry URI strings and values are
	 * SoftReferences the collector may clear; 15 is only the initial capacity.
	 */
	static final ConcurrentHashMap bitmapCache = new ConcurrentHashMap(15);
	static Html.ImageGetter imageGetter = new PlaceholderImageGetter();
	private ListView listView;
	private boolean hasHeader;
	private int layoutId;
	/**
	 * Column indexes are resolved once in the constructor, so any cursor bound later must have the
	 * same columns in the same positions.
	 */
	private int idColumn;
	private int titleColumn;
	private int summaryColumn;
	private int linkColumn;
	private int contentColumn;
	private int pubdateColumn;
	private int thumbColumn;
	private int titleViewId;
	private int descriptionViewId;
	private int dateViewId;
	private int thumbnailViewId;
	private final LayoutInflater inflater;

	/**
	 * Media layout with thumbnails on. getColumnIndexOrThrow throws IllegalArgumentException if
	 * any of the seven columns is missing. Pass listHeader true when the ListView has a header
	 * row, because that row shifts positions by one.
	 */
	public EntryListAdapter(Context context, Cursor cursor, ListView listView,
			boolean listHeader) {
		super(context, cursor, true);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.layoutId = R.layout.rss_media_entry_row;
		idColumn = cursor.getColumnIndexOrThrow("_id");
		titleColumn = cursor.getColumnIndexOrThrow("title");
		summaryColumn = cursor.getColumnIndexOrThrow("summary");
		linkColumn = cursor.getColumnIndexOrThrow("link");
		contentColumn = cursor.getColumnIndexOrThrow("content");
		pubdateColumn = cursor.getColumnIndexOrThrow("pubdate");
		thumbColumn = cursor.getColumnIndexOrThrow("thumb");
		this.titleViewId = R.id.entry_title;
		this.descriptionViewId = R.id.entry_description;
		this.dateViewId = R.id.entry_date;
		this.thumbnailViewId = R.id.thumbnail;
		this.showThumbnails = true;
		this.listView = listView;
		hasHeader = listHeader;
	}

	/**
	 * The byte argument only selects this overload: plain layout, showThumbnails stays false and
	 * thumbnailViewId is never set.
	 */
	public EntryListAdapter(Context context, Cursor cursor, ListView listView,
			boolean listHeader, byte b) {
		super(context, cursor, true);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.layoutId = R.layout.rss_entry_row;
		idColumn = cursor.getColumnIndexOrThrow("_id");
		titleColumn = cursor.getColumnIndexOrThrow("title");
		summaryColumn = cursor.getColumnIndexOrThrow("summary");
		linkColumn = cursor.getColumnIndexOrThrow("link");
		contentColumn = cursor.getColumnIndexOrThrow("content");
		pubdateColumn = cursor.getColumnIndexOrThrow("pubdate");
		thumbColumn = cursor.getColumnIndexOrThrow("thumb");
		this.titleViewId = R.id.entry_title;
		this.descriptionViewId = R.id.entry_description;
		this.dateViewId = R.id.entry_date;
		this.listView = listView;
		hasHeader = listHeader;
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// attachToRoot is false because the ListView attaches the row itself; the parent only
		// supplies layout parameters.
		View view = inflater.inflate(layoutId, parent, false);
		if (view != null) {
			ViewHolder holder = new ViewHolder();
			holder.titleView = (TextView) view.findViewById(titleViewId);
			holder.descriptionView = ((TextView) view
					.findViewById(descriptionViewId));
			holder.dateView = ((TextView) view.findViewById(dateViewId));
			if (this.showThumbnails)
				holder.thumbnailView = ((ImageView) view
						.findViewById(thumbnailViewId));
			else {
				holder.thumbnailView = null;
			}
			view.setTag(holder);
		}
		return view;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		if ((view == null) || (cursor == null)) {
			return;
		}
		ViewHolder holder = (ViewHolder) view.getTag();

		if (holder == null)
			return;
		// Stored so onContentChanged can tell which entry the top row shows.
		holder.entryId = cursor.getInt(this.idColumn);
		String str;

		if ((this.showThumbnails) && (holder.thumbnailView != null)) {
			// Rows are recycled, so clearing the tag stops a task started for the entry this view
			// showed before from setting its image here.
			holder.thumbnailView.setTag(null);
			try {
				Uri uri = ContentUris.withAppendedId(EntryColumns.CONTENT_URI,
						cursor.getInt(this.idColumn));
				if (uri != null) {
					Bitmap bitmap = null;
					String uriStr = uri.toString();
					SoftReference softRef = (SoftReference) bitmapCache
							.get(uriStr);
					if (softRef != null) {
						bitmap = (Bitmap) softRef.get();
						// The collector cleared the bitmap, so the stale key is dropped and the
						// image is loaded again below.
						if (bitmap == null)
							bitmapCache.remove(uriStr);
					}
					if (bitmap != null) {
						holder.thumbnailView.setImageBitmap(bitmap);
						holder.thumbnailView.setTag(null);
					} else {
						str = cursor.getString(thumbColumn);
						// A null or empty thumb column means there is nothing to load, so the
						// default feed image is shown.
						if ((str == null) || (str.equals(""))) {
							holder.thumbnailView
									.setImageResource(R.drawable.rss_feed_default);
						} else {
							// Blanking the view keeps the recycled row's old image from showing
							// while the task runs.
							holder.thumbnailView.setImageBitmap(null);
							ThumbnailLoadTask task = new ThumbnailLoadTask(
									this, holder.thumbnailView);
							// The tag identifies this task, and ThumbnailLoadTask sets the image
							// only if the tag still matches.
							holder.thumbnailView.setTag(task);
							task.execute(new Uri[] { uri });
						}
					}
				}
			} catch (Exception e) {
				// ignore errors
			}
		}
		// Kept so the summary can be compared with the title without reading the column twice.
		String title = null;
		if (holder.titleView != null) {
			title = cursor.getString(this.titleColumn);
			if (title != null)
				holder.titleView.setText(Html.fromHtml(title, imageGetter,
						null));
			else
				holder.titleView.setText("");
		}
		if (holder.descriptionView != null) {
			if (title == null)
				title = cursor.getString(this.titleColumn);
			str = cursor.getString(this.summaryColumn);
			if (str == null)
				holder.descriptionView.setVisibility(View.GONE);
			else if ((str.equals(title)) || (str.equals(""))) {
				holder.descriptionView.setVisibility(View.GONE);
			} else {
				// Leading whitespace is stripped. The summary is shown as plain text, but the
				// title is parsed as HTML.
				holder.descriptionView.setText(str.replaceAll("^\\s+", ""));
				if (holder.descriptionView.getVisibility() != View.VISIBLE)
					holder.descriptionView.setVisibility(View.VISIBLE);
			}
		}
		if (holder.dateView != null) {
			str = cursor.getString(this.pubdateColumn);
			if ((str == null) || (str.equals("")))
				holder.dateView.setText("");
			else {
				// A pubdate that DateParser cannot turn into a Date shows as an empty date.
				Date date = DateParser.parse(str);
				Date curDate = new Date();
				if (date == null)
					holder.dateView.setText("");
				else if (this.context != null) {
					holder.dateView
							.setText(getFormattedDate(this.context, date,
									curDate));
				} else {
					// Without a context the plural resources are unreachable, so only the absolute
					// form is used.
					holder.dateView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM)
							.format(date)
							+ " - "
							+ DateFormat.getTimeInstance(DateFormat.SHORT).format(date));
				}
			}
		}
	}

	// Relative time for entries less than three days old, absolute date otherwise
	private static String getFormattedDate(Context context, Date date,
			Date curDate) {
		// A negative elapsed time, a date in the future, skips all relative forms. Example:
		// 5,400,000 ms (90 minutes) is at least an hour but less than a day, so hours = 1 and
		// hours_ago gets quantity 1; 2 days 5 hours gives days = 2 plus the clock time.
		long elapsed = curDate.getTime() - date.getTime();
		if (elapsed >= 0L) {
			if (elapsed < DateUtils.MINUTE_IN_MILLIS) {
				long seconds = elapsed / DateUtils.SECOND_IN_MILLIS;
				return context.getResources().getQuantityString(
						R.plurals.seconds_ago, (int) seconds,
						Long.valueOf(seconds));
			}
			if (elapsed < DateUtils.HOUR_IN_MILLIS) {
				long minutes = elapsed / DateUtils.MINUTE_IN_MILLIS;
				return context.getResources().getQuantityString(
						R.plurals.minutes_ago, (int) minutes,
						Long.valueOf(minutes));
			} else if (elapsed < DateUtils.DAY_IN_MILLIS) {
				long hours = elapsed / DateUtils.HOUR_IN_MILLIS;
				return context.getResources().getQuantityString(
						R.plurals.hours_ago, (int) hours, Long.valueOf(hours));
			} else if (elapsed < 3 * DateUtils.DAY_IN_MILLIS) {
				long days = elapsed / DateUtils.DAY_IN_MILLIS;
				return context.getResources().getQuantityString(
						R.plurals.days_ago, (int) days, Long.valueOf(days))
						+ " - " + DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
			}
		}
		// Reached for entries three or more days old and for future dates.
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date) + " - "
				+ DateFormat.getTimeInstance(DateFormat.SHORT).format(date);
	}

	// Keeps the first visible entry in place when the cursor content changes
	@Override
	protected final void onContentChanged() {
		int listPos = 0;
		int entryId = -1;

		if (listView != null) {
			listPos = listView.getFirstVisiblePosition();
			// With a header row, list position 0 is the header, so the index is shifted to match
			// cursor positions.
			if (hasHeader)
				listPos--;
			// A negative position means the header itself is at the top, so nothing is restored.
			if (listPos >= 0) {
				View view = listView.getChildAt(0);
				if (view != null) {
					ViewHolder holder = (ViewHolder) view.getTag();
					if (holder != null)
						entryId = holder.entryId;
					else {
						entryId = -1;
					}
				} else {
					entryId = -1;
				}
			} else {
				entryId = -1;
			}
		} else {
			listPos = 0;
			entryId = -1;
		}

		// The constructors pass autoRequery true, so the superclass requeries the cursor here;
		// positions may change after this call.
		super.onContentChanged();

		if ((entryId != -1) && (listView != null)) {
			Cursor cursor = getCursor();
			if ((cursor != null) && (!cursor.isClosed()) && cursor.moveToFirst()) {
				int index = 0;
				// Linear scan of cursor positions to find the remembered entry id.
				do {
					if (cursor.getInt(this.idColumn) == entryId) {
						if (index != listPos) {
							// Example: the entry was at listPos 3 with first visible position 4
							// (header on), and is now at cursor index 5, so index = 5 - 3 + 4 = 6.
							index = index - listPos + listView.getFirstVisiblePosition();
							View view = listView.getChildAt(0);
							// Reusing the first child's top keeps the same pixel offset, so a
							// partly scrolled row does not jump.
							int top = (view != null) ? view.getTop() : 0;
							listView.setSelectionFromTop(index, top);
						}
						return;
					}
					index++;
				} while (cursor.moveToNext());
			}
		}
	}
}
