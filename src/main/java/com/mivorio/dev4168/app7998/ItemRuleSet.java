package com.mivorio.dev4168.app7998;

import com.xmlparser.rules.core.RuleType;

import java.util.ArrayList;
import java.util.Map;

/**
 * Per-format entry paths plus shared media rules; subclasses supply the item path.
 */
abstract class ItemRuleSet {
	public abstract Map getPaths();

	public abstract String getItemPath();

	public void addItemRules(ArrayList al) {
	}

	public String getGroupPath() {
		return (new StringBuilder())
				.append(getItemPath())
				.append("/[")
				.append("http://search.yahoo.com/mrss/")
				.append("]group")
				.toString();
	}

	/**
	 * Adds a thumbnail rule directly under the item and, with addSecondaryRules, one inside
	 * media:group; both write the same thumb key.
	 */
	public void addThumbnailRules(ArrayList parserRules,
			boolean addSecondaryRules) {
		parserRules.add(new ItemThumbnailRule(this,
				RuleType.ATTRIBUTE,
				(new StringBuilder()).append(getItemPath()).append("/[")
						.append("http://search.yahoo.com/mrss/").append("]thumbnail")
						.toString(), new String[] { "url" }));
		if (addSecondaryRules)
			parserRules.add(new GroupThumbnailRule(this,
					RuleType.ATTRIBUTE, (new StringBuilder()).append(getGroupPath())
							.append("/[").append("http://search.yahoo.com/mrss/")
							.append("]thumbnail").toString(), new String[] { "url" }));
	}

	/**
	 * For media-group feeds: group thumbnail, content url and format, upload time stored as
	 * updated, and the group description stored as description.
	 */
	public void addGroupRules(ArrayList rules) {
		rules.add(new MediaThumbnailRule(this, RuleType.ATTRIBUTE,
				(new StringBuilder())
						.append(getGroupPath())
						.append("/[")
						.append("http://search.yahoo.com/mrss/")
						.append("]thumbnail").toString(), new String[] { "url" }));
		rules.add(new YoutubeContentRule(this, RuleType.ATTRIBUTE,
				(new StringBuilder())
						.append(getGroupPath())
						.append("/[")
						.append("http://search.yahoo.com/mrss/")
						.append("]content").toString(), new String[] { "url",
						"[http://gdata.youtube.com/schemas/2007]format" }));
		FeedParserRules.addTextRule(rules, "updated",
				(new StringBuilder())
						.append(getGroupPath())
						.append("/[")
						.append("http://gdata.youtube.com/schemas/2007")
						.append("]uploaded").toString());
		FeedParserRules.addTextRule(rules, "description",
				(new StringBuilder())
						.append(getGroupPath())
						.append("/[")
						.append("http://search.yahoo.com/mrss/")
						.append("]description").toString());
	}
}
