package com.mivorio.dev4168.app7998;

import com.xmlparser.rules.core.ParseRule;
import com.xmlparser.rules.core.RuleType;

final class ItemThumbnailRule extends ParseRule {

	final ItemRuleSet owner;

	ItemThumbnailRule(ItemRuleSet itemruleset,
			RuleType c, String s, String ast[]) {
		super(c, s, ast);
		owner = itemruleset;
	}

	@Override
	public final void handleAttribute(int i, String ImageSource, Object obj) {
		EntryHandler entryhandler = (EntryHandler) obj;
		// Stores the url attribute as the entry's thumb.
		entryhandler.setValue("thumb", ImageSource);
	}

}
