package com.mivorio.dev4168.app7998;

import com.xmlparser.rules.core.ParseRule;
import com.xmlparser.rules.core.RuleType;

final class YoutubeContentRule extends ParseRule {
	final ItemRuleSet owner;

	YoutubeContentRule(ItemRuleSet itemruleset,
			RuleType c, String s, String ast[]) {
		super(c, s, ast);
		owner = itemruleset;
	}

	@Override
	public final void handleAttribute(int i, String s, Object obj) {
		EntryHandler entryhandler = (EntryHandler) obj;
		// Index 0 is the media group content's url, kept as media_link; the format is not used.
		if (i == 0 && s != null)
			entryhandler.setValue("media_link", s);
	}
}
