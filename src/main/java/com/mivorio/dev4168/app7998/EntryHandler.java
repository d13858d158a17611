/*
 * Collects parse results as string maps. Values set between startEntry and endEntry go into the
 * current entry and the rest go into feedValues; endEntry then appends the entry to entries.
 */
package com.mivorio.dev4168.app7998;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user object of a feed parse: keeps each entry's values, and the feed's own (such as
 * feed_xmlbase) set outside any entry.
 */
final class EntryHandler {
	final Map<String, String> feedValues = new HashMap<>();
	final List<Map<String, String>> entries = new ArrayList<>();
	private Map<String, String> entry;

	void startEntry() {
		entry = new HashMap<>();
	}

	/**
	 * A later value for the same key replaces the earlier one in the same map.
	 */
	void setValue(String key, String value) {
		(entry != null ? entry : feedValues).put(key, value);
	}

	void endEntry() {
		// An endEntry with no startEntry before it appends nothing.
		if (entry != null)
			entries.add(entry);
		entry = null;
	}
}
