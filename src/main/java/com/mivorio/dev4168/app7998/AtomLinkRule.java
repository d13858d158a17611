/*
 * Attribute rule for a link element: it records rel at index 0 and type at index 1, and when href
 * arrives at index 2 it stores href as the entry's link only if type is null or text/html and rel
 * is null, self or alternate.
 */
package com.mivorio.dev4168.app7998;

import com.xmlparser.rules.core.ParseRule;
import com.xmlparser.rules.core.RuleType;

final class AtomLinkRule extends ParseRule {
	final FeedChannelRules owner;
	private String href;
	private String rel;
	private String type;

	AtomLinkRule(FeedChannelRules feedchannelrules,
			RuleType ruleType, String locationPath, String[] attributeNames) {
		super(ruleType, locationPath, attributeNames);
		href = "";
		rel = "";
		type = "";
		owner = feedchannelrules;
	}

	@Override
	public final void handleAttribute(int index, String value, Object userObject) {
		EntryHandler entryhandler = (EntryHandler) userObject;
		switch (index) {
		case 0:
			rel = value;
			break;

		case 1:
			type = value;
			break;

		case 2:
			href = value;
			// rel and type are never reset, so this check uses the latest values this rule
			// instance has seen.
			if ((type == null || type.equals("text/html"))
					&& (rel == null || rel.equals("self") || rel
							.equals("alternate")))
				entryhandler.setValue("link", value);
			break;

		default:
			break;
		}
	}

}
