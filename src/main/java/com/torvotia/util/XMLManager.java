/*
 * Loads resources relative to a caller's class: load returns the raw stream or null, and
 * getXMLDocument parses one into a DOM Document without DTD validation and with external general
 * and parameter entities switched off.
 */
package com.torvotia.util;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XMLManager {


    public static InputStream load(Object obj, String pFileName){
        InputStream in = null;
        try {
            in = obj.getClass().getResourceAsStream(pFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return in;
    }

    public static Document getXMLDocument(Object object, String filePath) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(false);

        Document doc = null;
        try {
            // external entities are not resolved
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Class.getResourceAsStream resolves the path against the class of object, so a path
            // without a leading slash is relative to that class's package.
            InputStream in = object.getClass().getResourceAsStream(filePath);
            DocumentBuilder builder = factory.newDocumentBuilder();

            // A SAX, I/O or parser configuration failure is printed and leaves doc null, so
            // callers must check for null.
            doc = builder.parse(in);

        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        return doc;
    }
}
