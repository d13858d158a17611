/*
 * Character-data rule that strips leading whitespace from an element's text and stores the rest in
 * the current entry under the key given at construction.
 */
package com.mivorio.dev4168.app7998;

import com.xmlparser.rules.core.ParseRule;
import com.xmlparser.rules.core.RuleType;

final class TextValueRule extends ParseRule {
	final String key;

	TextValueRule(RuleType ruleType, String locationPath, String[] attributeNames,
			String key) {
		super(ruleType, locationPath, attributeNames);
		this.key = key;
	}

	@Override
	public final void handleText(String content, Object object) {
		EntryHandler entryhandler = (EntryHandler) object;
		// Only leading whitespace is removed; trailing whitespace stays.
		content = content.replaceAll("^\\s+", "");
		entryhandler.setValue(key, content);
	}
}
