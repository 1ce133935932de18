package lib;

import org.sydavio.matem.Attribute;

/** Parses an attribute list with quoted values and operators, and reads it back. */
public class AttributeExample {
    public static void main(String[] args) {
        Attribute[] a = Attribute.parse("id='a b' expresión=x<=2 Par0=1 Par1=2");
        for (int i = 0; i < a.length; i++) System.out.println(a[i].name + " -> " + a[i].value);
        System.out.println("Par*: " + Attribute.getAttrWithPrefix(a, "Par").length
                + ", missing: '" + Attribute.getValue(a, "nada") + "'"
                + ", encoded: " + Attribute.encodeQuotes("a<'b'>"));
    }
}
