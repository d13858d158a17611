/*
 * Builds the parse rule list for feed items from an ItemRuleSet. Each key present in the set's
 * path map becomes a text rule that stores under the same key. The ITEM path becomes a tag rule
 * marking where an entry starts and ends. The rule set then adds its own item rules and, at most,
 * one of its media group rules or its thumbnail rules.
 */
package com.mivorio.dev4168.app7998;

import com.xmlparser.rules.core.RuleType;

import java.util.ArrayList;
import java.util.Map;

public final class FeedParserRules {
	public FeedParserRules() {
	}

	/**
	 * Adds a character-data rule that stores the text at path under key.
	 */
	public static void addTextRule(ArrayList parsingRuleList, String key,
			String path) {
		// The attribute name array is empty because the rule reads character data.
		parsingRuleList.add(new TextValueRule(
				RuleType.CHARACTER,
				path,
				new String[0], key));
	}

	public void addEntryRules(ArrayList parsingRuleList,
			ItemRuleSet itemRuleSet, boolean thumbnails, boolean mediaGroup) {
		// Any key missing from the map adds no rule.
		Map rulePaths = itemRuleSet.getPaths();

		String itemPath = (String) rulePaths.get("title");
		if (itemPath != null) {
			addTextRule(parsingRuleList, "title", itemPath);
		}

		itemPath = (String) rulePaths.get("link");
		if (itemPath != null)
			addTextRule(parsingRuleList, "link", itemPath);

		itemPath = (String) rulePaths.get("description");
		if (itemPath != null)
			addTextRule(parsingRuleList, "description", itemPath);

		itemPath = (String) rulePaths.get("content");
		if (itemPath != null)
			addTextRule(parsingRuleList, "content", itemPath);

		itemPath = (String) rulePaths.get("pubdate");
		if (itemPath != null)
			addTextRule(parsingRuleList, "pubdate", itemPath);

		itemPath = (String) rulePaths.get("updated");
		if (itemPath != null)
			addTextRule(parsingRuleList, "updated", itemPath);

		itemPath = (String) rulePaths.get("encoded");
		if (itemPath != null) {
			addTextRule(parsingRuleList, "encoded", itemPath);
		}

		itemPath = (String) rulePaths.get("ITEM");
		if (itemPath != null)
			parsingRuleList.add(new ItemRule(this,
					RuleType.TAG, itemPath, new String[0]));

		itemRuleSet.addItemRules(parsingRuleList);

		// mediaGroup takes precedence. The thumbnail branch runs only when mediaGroup is false, so
		// !mediaGroup is always true there and the group thumbnail rule is always added with it.
		if (mediaGroup)
			itemRuleSet.addGroupRules(parsingRuleList);
		else if (thumbnails) {
			itemRuleSet.addThumbnailRules(parsingRuleList, !mediaGroup);
		}
	}
}
