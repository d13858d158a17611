/*
 * Attribute rule that stores the value at attribute index 0 in the current entry under the key
 * xmlbase; a null value is not stored.
 */
package com.mivorio.dev4168.app7998;

import com.xmlparser.rules.core.ParseRule;
import com.xmlparser.rules.core.RuleType;

final class EntryXmlBaseRule extends ParseRule {
	final FeedChannelRules owner;

	EntryXmlBaseRule(FeedChannelRules feedchannelrules,
			RuleType ruleType, String locationPath, String[] attributeNames) {
		super(ruleType, locationPath, attributeNames);
		owner = feedchannelrules;
	}

	@Override
	public final void handleAttribute(int index, String value, Object userObject) {
		// userObject must be the EntryHandler the parser was run with, or the cast fails.
		EntryHandler entryhandler = (EntryHandler) userObject;
		switch (index) {
		case 0:
			if (value != null)
				entryhandler.setValue("xmlbase", value);
			break;

		default:
			break;
		}
	}

}
