// Stand-in for the XML rule parser library (com.xmlparser.rules.core), which no registry serves.
package com.xmlparser.rules.core;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/** Runs a list of rules over an XML stream, passing one user object to every rule. */
public final class RulesParser {
	private RulesParser() {
	}

	public static void parse(InputStream in, List<? extends ParseRule> rules, Object userObject)
			throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(in, null);
		StringBuilder path = new StringBuilder();
		Deque<Integer> pathLengths = new ArrayDeque<>();
		Deque<StringBuilder> texts = new ArrayDeque<>();
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				pathLengths.push(path.length());
				path.append('/').append(qualified(parser.getNamespace(), parser.getName()));
				texts.push(new StringBuilder());
				String location = path.toString();
				for (ParseRule rule : rules) {
					if (!rule.locationPath.equals(location))
						continue;
					if (rule.type == RuleType.TAG)
						rule.handleTag(true, userObject);
					else if (rule.type == RuleType.ATTRIBUTE)
						for (int i = 0; i < rule.attributeNames.length; i++)
							rule.handleAttribute(i, attribute(parser, rule.attributeNames[i]), userObject);
				}
			} else if (event == XmlPullParser.TEXT && !texts.isEmpty()) {
				texts.peek().append(parser.getText());
			} else if (event == XmlPullParser.END_TAG) {
				String location = path.toString();
				String text = texts.pop().toString();
				for (ParseRule rule : rules) {
					if (!rule.locationPath.equals(location))
						continue;
					if (rule.type == RuleType.CHARACTER)
						rule.handleText(text, userObject);
					else if (rule.type == RuleType.TAG)
						rule.handleTag(false, userObject);
				}
				path.setLength(pathLengths.pop());
			}
		}
	}

	private static String qualified(String namespace, String name) {
		return namespace == null || namespace.isEmpty() ? name : "[" + namespace + "]" + name;
	}

	/** name is localName or [namespaceURI]localName. */
	private static String attribute(XmlPullParser parser, String name) {
		if (!name.startsWith("["))
			return parser.getAttributeValue(null, name);
		int end = name.indexOf(']');
		return parser.getAttributeValue(name.substring(1, end), name.substring(end + 1));
	}
}
