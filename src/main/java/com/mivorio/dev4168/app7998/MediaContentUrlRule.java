package com.mivorio.dev4168.app7998;

import com.xmlparser.rules.core.ParseRule;
import com.xmlparser.rules.core.RuleType;

final class MediaContentUrlRule extends ParseRule {
	final RssItemRules owner;

	MediaContentUrlRule(RssItemRules rssitemrules,
			RuleType c, String s, String ast[]) {
		super(c, s, ast);
		owner = rssitemrules;
	}

	@Override
	public final void handleAttribute(int i, String s, Object obj) {
		EntryHandler entryhandler = (EntryHandler) obj;
		// Every attribute reported is stored as media_link regardless of its index.
		entryhandler.setValue("media_link", s);
	}
}
