/*
 * Loads escenas.xml through XMLManager relative to this class and prints the nombre attribute of
 * every escena element, in document order.
 */
package lib;

import com.torvotia.util.XMLManager;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/** Parses escenas.xml (beside this class) and lists its scenes. */
public class XMLExample {
    public static void main(String[] args) {
        Document doc = XMLManager.getXMLDocument(new XMLExample(), "escenas.xml");
        NodeList l = doc.getElementsByTagName("escena");
        for (int i = 0; i < l.getLength(); i++)
            System.out.println(l.item(i).getAttributes().getNamedItem("nombre").getNodeValue());
    }
}
