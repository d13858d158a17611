/*
 * A parser rule for an attribute path. Each time an attribute is reported, it stores the value at
 * index 0 as media_link in the EntryHandler's current entry and ignores every other index.
 */
package com.mivorio.dev4168.app7998;

import com.xmlparser.rules.core.ParseRule;
import com.xmlparser.rules.core.RuleType;

final class YoutubeContentRule extends ParseRule {
	final ItemRuleSet owner;

	YoutubeContentRule(ItemRuleSet itemruleset,
			RuleType ruleType, String locationPath, String[] attributeNames) {
		super(ruleType, locationPath, attributeNames);
		owner = itemruleset;
	}

	@Override
	public final void handleAttribute(int index, String value, Object userObject) {
		// The cast relies on the parse being started with an EntryHandler as its user object, as
		// FeedLoadTask does.
		EntryHandler entryhandler = (EntryHandler) userObject;
		// Index 0 is the media group content's url, kept as media_link; the format is not used.
		if (index == 0 && value != null)
			entryhandler.setValue("media_link", value);
	}
}
