/*
 * Tag rule for the item element: on a start tag it calls startEntry on the EntryHandler passed as
 * user object, and on the end tag it calls endEntry.
 */
package com.mivorio.dev4168.app7998;

import com.xmlparser.rules.core.ParseRule;
import com.xmlparser.rules.core.RuleType;

final class ItemRule extends ParseRule {
	final FeedParserRules owner;

	ItemRule(FeedParserRules feedparserrules,
			RuleType ruleType, String locationPath, String[] attributeNames) {
		super(ruleType, locationPath, attributeNames);
		owner = feedparserrules;
	}

	@Override
	public final void handleTag(boolean isStartTag, Object userObject) {
		EntryHandler entryhandler = (EntryHandler) userObject;
		if (isStartTag)
			entryhandler.startEntry();
		else
			entryhandler.endEntry();
	}

}
