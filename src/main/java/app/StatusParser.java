package app;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * StatusParser parses XML data to extract status information such as
 * name, value, and status elements. It uses SAX parsing to handle the
 * XML efficiently and stores the results in Vectors for later use.
 */
final class StatusParser {

    // Vector to hold parsed titles/names from the XML file
    public static Vector titles;

    // Vector to hold parsed values from the XML file
    public static Vector values;

    // Vector to hold parsed links from the XML file
    public static Vector links;

    // Flags to track parsing state within the XML
    private boolean inNameElement;
    private boolean inValueElement;
    private boolean inStatusElement;

    // The XML text to be parsed
    private String xml;

    /**
     * The screen argument is not stored. The vectors are created only by parse().
     */
    protected StatusParser(HighScoreScreen screen) {        
        inNameElement = false;
        inValueElement = false;
        inStatusElement = false;
    }

    /**
     * Parses the provided XML string and extracts data into vectors.
     * @param xmlText the XML data as a string
     */
    protected final void parse(String xmlText) {
        // The result vectors are static and replaced on every parse. Readers holding an older
        // vector keep the previous data.
        System.gc();
        titles = new Vector();
        values = new Vector();
        links = new Vector();
        // The copy is kept in a field, and doParse reads it from there.
        xml = new String(xmlText);
        doParse();
    }

    /**
     * Performs the actual SAX parsing of the XML.
     * Uses XmlHandler as the content handler for SAX events.
     */
    private synchronized void doParse() {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Refuse external entities where the parser supports it
            try {
                // Each feature is optional per parser. If the factory does not support one, the
                // exception is ignored and parsing continues with the parser's defaults.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            SAXParser saxParser = factory.newSAXParser();

            // Clear any previous data in the vectors and reset flags
            this.titles.removeAllElements();
            this.values.removeAllElements();
            this.links.removeAllElements();
            this.inNameElement = false;
            this.inValueElement = false;
            this.inStatusElement = false;

            // Create handler and input source for SAX parsing
            XmlHandler handler = new XmlHandler(this);
            // The default platform charset is used to encode the text for the parser.
            byte[] xmlBytes = xml.getBytes();
            ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlBytes);

            // Parse the XML using the handler
            saxParser.parse(new InputSource(inputStream), handler);
            // Cleared only when the parse succeeds. On an exception the flag is left as it was.
            HighScoreScreen.busy = false;
        } catch (Exception e) {
            System.out.println("Exception in characters Stautus parser " + e);
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sets whether the parser is currently inside a name element.
     * @param isInName true if inside name element, false otherwise
     */
    static void setInNameElement(StatusParser parser, boolean isInName) {
        parser.inNameElement = isInName;
    }

    /**
     * Sets whether the parser is currently inside a value element.
     * @param isInValue true if inside value element, false otherwise
     */
    static void setInValueElement(StatusParser parser, boolean isInValue) {
        parser.inValueElement = isInValue;
    }

    /**
     * Sets whether the parser is currently inside a status element.
     * @param isInStatus true if inside status element, false otherwise
     */
    static void setInStatusElement(StatusParser parser, boolean isInStatus) {
        parser.inStatusElement = isInStatus;
    }

    /**
     * Checks if the parser is currently inside a name element.
     * @return true if inside name element, false otherwise
     */
    static boolean isInNameElement(StatusParser parser) {
        return parser.inNameElement;
    }

    /**
     * Checks if the parser is currently inside a value element.
     * @return true if inside value element, false otherwise
     */
    static boolean isInValueElement(StatusParser parser) {
        return parser.inValueElement;
    }

    /**
     * Checks if the parser is currently inside a status element.
     * @return true if inside status element, false otherwise
     */
    static boolean isInStatusElement(StatusParser parser) {
        return parser.inStatusElement;
    }
}
