package app;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XmlHandler reads the score table for StatusParser: the text of each name,
 * value and status element goes to titles, values and links.
 */
final class XmlHandler extends DefaultHandler {

	private StatusParser parser;

	public XmlHandler(StatusParser parser) {
		this.parser = parser;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Each element starts an empty entry, so a text that comes in several parts stays one
		if ("name".equals(qName)) {
			StatusParser.setInNameElement(parser, true);
			StatusParser.titles.addElement("");
		} else if ("value".equals(qName)) {
			StatusParser.setInValueElement(parser, true);
			StatusParser.values.addElement("");
		} else if ("status".equals(qName)) {
			StatusParser.setInStatusElement(parser, true);
			StatusParser.links.addElement("");
		}
	}

	/**
	 * Only the flags change. The entry added at the start stays, so an empty element gives an
	 * empty string.
	 */
	public void endElement(String uri, String localName, String qName) {
		if ("name".equals(qName)) {
			StatusParser.setInNameElement(parser, false);
		} else if ("value".equals(qName)) {
			StatusParser.setInValueElement(parser, false);
		} else if ("status".equals(qName)) {
			StatusParser.setInStatusElement(parser, false);
		}
	}

	public void characters(char[] ch, int start, int length) {
		String text = new String(ch, start, length);
		// Text outside name, value and status, such as whitespace between elements, is dropped.
		if (StatusParser.isInNameElement(parser)) {
			append(StatusParser.titles, text);
		} else if (StatusParser.isInValueElement(parser)) {
			append(StatusParser.values, text);
		} else if (StatusParser.isInStatusElement(parser)) {
			append(StatusParser.links, text);
		}
	}

	/**
	 * Called only inside an element, after startElement added an entry, so lastElement exists.
	 */
	private static void append(java.util.Vector list, String text) {
		list.setElementAt(list.lastElement() + text, list.size() - 1);
	}
}
