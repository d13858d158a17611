/*
 * Supplies the Atom-namespaced element paths that map an entry's children to the keys title,
 * description, content, pubdate and updated. It also adds the attribute rules for entry links and
 * for xml:base on entries and on the feed root. Every path is built from getItemPath, so changing
 * the entry path moves all the rules with it.
 */
package com.mivorio.dev4168.app7998;

import com.xmlparser.rules.core.RuleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Element paths for Atom entries under /feed/entry, with the link and xml:base rules.
 */
final class FeedChannelRules extends ItemRuleSet {
	/**
	 * Each namespace URI is written in brackets before the local name it qualifies, which is how
	 * every path string here is formed.
	 */
	private static final String ATOM = "[http://www.w3.org/2005/Atom]";
	private static final String XML_BASE = "[http://www.w3.org/XML/1998/namespace]base";

	@Override
	public final Map getPaths() {
		Map rules = new HashMap();
		rules.put("title", getItemPath() + "/" + ATOM + "title");
		rules.put("description", getItemPath() + "/" + ATOM + "summary");
		rules.put("content", getItemPath() + "/" + ATOM + "content");
		rules.put("pubdate", getItemPath() + "/" + ATOM + "published");
		rules.put("updated", getItemPath() + "/" + ATOM + "updated");
		// The ITEM key maps to the entry element itself, not to a child of it.
		rules.put("ITEM", getItemPath());
		return rules;
	}

	@Override
	public final String getItemPath() {
		return "/" + ATOM + "feed/" + ATOM + "entry";
	}

	@Override
	public final void addItemRules(ArrayList parserRules) {
		parserRules.add(new AtomLinkRule(this, RuleType.ATTRIBUTE, getItemPath() + "/" + ATOM + "link",
				new String[] { "rel", "type", "href" }));
		// xml:base is read at two levels, each entry and the feed root, and FeedLoadTask resolves
		// entry bases against the feed's base.
		parserRules.add(new EntryXmlBaseRule(this, RuleType.ATTRIBUTE, getItemPath(), new String[] { XML_BASE }));
		parserRules.add(new FeedXmlBaseRule(this, RuleType.ATTRIBUTE, "/" + ATOM + "feed", new String[] { XML_BASE }));
	}
}
