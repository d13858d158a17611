// Stand-in for the XML rule parser library (com.xmlparser.rules.core), which no registry serves.
package com.xmlparser.rules.core;

/**
 * A rule that RulesParser calls at one location path: the /-separated element names from the
 * root, each written [namespaceURI]localName when the element has a namespace. Subclasses
 * override the handler of their RuleType.
 */
public class ParseRule {
	final RuleType type;
	final String locationPath;
	final String[] attributeNames;

	public ParseRule(RuleType type, String locationPath, String[] attributeNames) {
		this.type = type;
		this.locationPath = locationPath;
		this.attributeNames = attributeNames;
	}

	/** TAG rules: called at the start and at the end of the element. */
	public void handleTag(boolean isStartTag, Object userObject) {
	}

	/** CHARACTER rules: called at the end of the element with its text. */
	public void handleText(String text, Object userObject) {
	}

	/** ATTRIBUTE rules: called once per attribute name, in order, with its value or null. */
	public void handleAttribute(int index, String value, Object userObject) {
	}
}
