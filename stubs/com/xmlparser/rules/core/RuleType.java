// Stand-in for the XML rule parser library (com.xmlparser.rules.core), which no registry serves.
package com.xmlparser.rules.core;

/** What a rule is called for: its element's start and end, its element's text, or attributes. */
public enum RuleType {
	TAG, CHARACTER, ATTRIBUTE
}
