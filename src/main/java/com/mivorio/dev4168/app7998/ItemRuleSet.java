/*
 * Base for per-format item rule sets. Subclasses supply the item path and a map from entry keys to
 * element paths, and may override addItemRules, which adds nothing by default. The shared helpers
 * add Media RSS thumbnail, content, upload-date and description rules, placed under the item or
 * under its media group.
 */
package com.mivorio.dev4168.app7998;

import com.xmlparser.rules.core.RuleType;

import java.util.ArrayList;
import java.util.Map;

abstract class ItemRuleSet {
	public abstract Map getPaths();

	public abstract String getItemPath();

	public void addItemRules(ArrayList parserRules) {
	}

	public String getGroupPath() {
		return getItemPath() + "/[http://search.yahoo.com/mrss/]group";
	}

	public void addThumbnailRules(ArrayList parserRules,
			boolean addSecondaryRules) {
		parserRules.add(new ItemThumbnailRule(this,
				RuleType.ATTRIBUTE,
				getItemPath() + "/[http://search.yahoo.com/mrss/]thumbnail", new String[] { "url" }));
		// The secondary rule catches thumbnails nested inside a media group instead of directly
		// under the item.
		if (addSecondaryRules)
			parserRules.add(new GroupThumbnailRule(this,
					RuleType.ATTRIBUTE, getGroupPath() + "/[http://search.yahoo.com/mrss/]thumbnail",
					new String[] { "url" }));
	}

	public void addGroupRules(ArrayList rules) {
		rules.add(new MediaThumbnailRule(this, RuleType.ATTRIBUTE,
				getGroupPath() + "/[http://search.yahoo.com/mrss/]thumbnail", new String[] { "url" }));
		// The content rule receives url at index 0 and the format attribute at index 1, in the
		// order given here.
		rules.add(new YoutubeContentRule(this, RuleType.ATTRIBUTE,
				getGroupPath() + "/[http://search.yahoo.com/mrss/]content", new String[] { "url",
						"[http://gdata.youtube.com/schemas/2007]format" }));
		FeedParserRules.addTextRule(rules, "updated",
				getGroupPath() + "/[http://gdata.youtube.com/schemas/2007]uploaded");
		FeedParserRules.addTextRule(rules, "description",
				getGroupPath() + "/[http://search.yahoo.com/mrss/]description");
	}
}
