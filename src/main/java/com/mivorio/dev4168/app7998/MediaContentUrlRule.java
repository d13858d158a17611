/*
 * Attribute rule that stores each attribute value it receives, whatever its index, as the entry's
 * media_link. RssItemRules registers it for the url of media content.
 */
package com.mivorio.dev4168.app7998;

import com.xmlparser.rules.core.ParseRule;
import com.xmlparser.rules.core.RuleType;

final class MediaContentUrlRule extends ParseRule {
	final RssItemRules owner;

	MediaContentUrlRule(RssItemRules rssitemrules,
			RuleType ruleType, String locationPath, String[] attributeNames) {
		super(ruleType, locationPath, attributeNames);
		owner = rssitemrules;
	}

	@Override
	public final void handleAttribute(int index, String value, Object userObject) {
		EntryHandler entryhandler = (EntryHandler) userObject;
		entryhandler.setValue("media_link", value);
	}
}
