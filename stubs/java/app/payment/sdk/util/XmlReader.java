/* Stand-in for the payment SDK's XML reader: an XML answer as JSON, each element an object or its text. */
package app.payment.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlReader {

    public static class Reader {

        private final String xml;
        private JSONObject json;

        public Reader(String xml) {
            this.xml = xml;
        }

        public Reader parse() {
            try {
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(xml))).getDocumentElement();
                json = new JSONObject().put(root.getTagName(), value(root));
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public JSONObject toJson() {
            return json;
        }

        private static Object value(Element element) throws JSONException {
            JSONObject children = new JSONObject();
            NodeList nodes = element.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                if (node instanceof Element) {
                    children.put(((Element) node).getTagName(), value((Element) node));
                }
            }
            return children.length() > 0 ? children : element.getTextContent().trim();
        }
    }
}
