/*
 * Attribute rule that stores each attribute value it receives, whatever its index, as the entry's
 * thumb. addGroupRules registers it for the url of a thumbnail in a media group.
 */
package com.mivorio.dev4168.app7998;

import com.xmlparser.rules.core.ParseRule;
import com.xmlparser.rules.core.RuleType;

final class MediaThumbnailRule extends ParseRule {
	final ItemRuleSet owner;

	MediaThumbnailRule(ItemRuleSet itemruleset,
			RuleType ruleType, String locationPath, String[] attributeNames) {
		super(ruleType, locationPath, attributeNames);
		owner = itemruleset;
	}

	@Override
	public final void handleAttribute(int index, String value, Object userObject) {
		EntryHandler entryhandler = (EntryHandler) userObject;
		entryhandler.setValue("thumb", value);
	}
}
