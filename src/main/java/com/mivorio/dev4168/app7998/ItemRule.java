package com.mivorio.dev4168.app7998;

import com.xmlparser.rules.core.ParseRule;
import com.xmlparser.rules.core.RuleType;

final class ItemRule extends ParseRule {
	final FeedParserRules owner;

	ItemRule(FeedParserRules feedparserrules,
			RuleType c, String s, String ast[]) {
		super(c, s, ast);
		owner = feedparserrules;
	}

	/**
	 * true on the opening item tag starts an entry; false on the closing tag ends it.
	 */
	@Override
	public final void handleTag(boolean b, Object obj) {
		EntryHandler entryhandler = (EntryHandler) obj;
		if (b) {
			entryhandler.startEntry();
			return;
		} else {
			entryhandler.endEntry();
			return;
		}
	}

}
