/*
 * Reads values for a list of keys from an XML properties resource located through a caller's
 * class. load returns the resource stream, or null when the resource is missing or the lookup
 * throws, for example on a null obj; getAllProperties parses that stream with
 * Properties.loadFromXML.
 */
package com.torvotia.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

public class PropertiesManager {


    public static InputStream load(Object obj, String pFileName){
        InputStream in = null;
        try {
            in = obj.getClass().getResourceAsStream(pFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return in;
    }

    public static String[] getAllProperties(Object object, String pFileName, String [] pKeys) {
        Properties prop = new Properties();
        String [] ret = new String[pKeys.length];
        try {
            InputStream in = load(object, pFileName);
            if(in != null){
                prop.loadFromXML(in);
                for(int i=0; i < pKeys.length; i++){
                    // A key absent from the file leaves null in its slot.
                    ret[i] = prop.getProperty(pKeys[i]);
                }
            }else{
                // Without a resource every slot becomes the empty string.
                for(int i=0; i < pKeys.length; i++){
                    ret[i] = "";
                }
            }
        } catch (InvalidPropertiesFormatException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }


}
