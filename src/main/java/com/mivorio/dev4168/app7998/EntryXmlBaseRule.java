package com.mivorio.dev4168.app7998;

import com.xmlparser.rules.core.ParseRule;
import com.xmlparser.rules.core.RuleType;

final class EntryXmlBaseRule extends ParseRule {
	final FeedChannelRules owner;

	EntryXmlBaseRule(FeedChannelRules feedchannelrules,
			RuleType c, String s, String ast[]) {
		super(c, s, ast);
		owner = feedchannelrules;
	}

	@Override
	public final void handleAttribute(int i, String s, Object obj) {
		EntryHandler entryhandler = (EntryHandler) obj;
		// Only the attribute at index 0 is recorded as the entry's xmlbase; null values are
		// ignored.
		switch (i) {
		case 0:
			if (s != null)
				entryhandler.setValue("xmlbase", s);
			break;

		default:
			break;
		}
	}

}
