package lib;

import com.torvotia.util.PropertiesManager;

/** Reads two keys of example.xml (beside this class); a missing key gives null. */
public class PropertiesExample {
    public static void main(String[] args) {
        String[] v = PropertiesManager.getAllProperties(new PropertiesExample(), "example.xml",
                new String[] { "servidor", "puerto", "ausente" });
        for (int i = 0; i < v.length; i++) System.out.println(v[i]);
    }
}
