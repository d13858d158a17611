/*
 * Item rule set for RSS documents whose entries sit at /rss/channel/item. The path map has no
 * content or updated keys, so no text rules are built for them; content:encoded is stored under
 * encoded. With media content enabled, the url of media:content is also recorded as media_link.
 */
package com.mivorio.dev4168.app7998;

import com.xmlparser.rules.core.RuleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class RssItemRules extends ItemRuleSet {
	private boolean withMediaContent;

	public RssItemRules(boolean hasMediaContent) {
		withMediaContent = hasMediaContent;
	}

	@Override
	public final Map getPaths() {
		// A new map is built on every call, so callers may change it freely.
		Map rules = new HashMap();
		rules.put("title", "/rss/channel/item/title");
		rules.put("link", "/rss/channel/item/link");
		rules.put("description", "/rss/channel/item/description");
		rules.put("pubdate", "/rss/channel/item/pubDate");
		rules.put("encoded", "/rss/channel/item/[http://purl.org/rss/1.0/modules/content/]encoded");
		rules.put("ITEM", "/rss/channel/item");
		return rules;
	}

	@Override
	public final String getItemPath() {
		return "/rss/channel/item";
	}

	@Override
	public final void addItemRules(ArrayList parserRules) {
		if (withMediaContent)
			parserRules.add(new MediaContentUrlRule(this,
					RuleType.ATTRIBUTE,
					"/rss/channel/item/[http://search.yahoo.com/mrss/]content", new String[] { "url" }));
	}
}
