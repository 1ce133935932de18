/*
 * Exercises Parser, which turns expression text into a Node tree through Analyse and keeps one
 * shared variable node per name. Within a test, variables set in one step are seen by the
 * expressions that follow, because all of them go through the single Parser field p.
 */
package com.torvotia.parser;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class ParserTest {

    Parser p = new Parser();

    double ev(String s) { return p.Analyse(s).Evaluate(); }

    @Test
    void arithmeticPrecedenceAndFunctions() {
        assertEquals(7, ev("1+2*3"));
        // Unary minus binds looser than ^, so -2^2 is -(4). ^ groups to the right, so 2^3^2 is 2^9
        // = 512.
        assertEquals(-4, ev("-2^2"));
        assertEquals(512, ev("2^3^2"));
        assertEquals(1, ev("8/4-1"));
        assertEquals(2, ev("sqrt(4)+min(3,0)"));
        assertEquals(1.5, ev("1.5e0"));
        // Comparisons and logic yield 1 or 0, and "|" is or: 0|0 gives 0.
        assertEquals(1, ev("1<2 and not(2<1)"));
        assertEquals(0, ev("1==2 | 3!=3"));
    }

    @Test
    void variablesKeepOneNodeAndAssign() {
        Node x = p.Var("x");
        // Var hands back the same node for a name, and evaluating "x=4" both returns 4 and stores
        // 4 in that node.
        assertSame(x, p.Var("x"));
        assertEquals(4, ev("x=4"));
        assertEquals(4, x.getDouble());
        // Concatenating texts and a number stores the string "hola 2" under the dotted name.
        // Setting a number later clears the node's string s.
        p.Analyse("g.x='hola'+' '+2").Evaluate(0);
        assertEquals("hola 2", p.svalue("g.x"));
        x.setDouble(1);
        assertNull(x.s);
        // An unknown name is not a variable and reads as 0.
        assertFalse(p.isVar("nada"));
        assertEquals(0, p.rvalue("nada"));
    }

    @Test
    void relationsForConstraints() {
        // An equation parses to a "=" node. getLeft gives one node and getRight gives an array.
        Node n = p.Analyse("x^2+y^2=4");
        assertEquals("=", n.getSymbol());
        assertTrue(n.getLeft().contains("y"));
        assertFalse(n.getRight()[0].contains("y"));
        // equalToMinus turns a=b into a-b. With x=2 and y=1, this gives 4+1-4 = 1.
        n.equalToMinus();
        p.Var("x").setDouble(2);
        p.Var("y").setDouble(1);
        assertEquals(1, n.Evaluate());
        assertEquals("<=", p.Analyse("y<=x").getSymbol());
        // The assigned variable is the left side.
        assertEquals("y", p.Analyse("y=2*x").getLeft().getSymbol());
    }

    @Test
    void mistakesAndDefaults() {
        // Both an incomplete expression and an unknown function throw.
        assertThrows(RuntimeException.class, () -> p.Analyse("1+").Evaluate());
        assertThrows(RuntimeException.class, () -> p.Analyse("foo(1)").Evaluate());
        // A default passed to Analyse, as a number or as expression text, is what a broken or
        // empty expression evaluates to.
        assertEquals(9, p.Analyse("(2", 9).Evaluate());
        assertEquals(9, p.Analyse("", 9).Evaluate());
        assertEquals(1, p.Analyse("", "1").Evaluate());
        // Evaluate(default) returns the default when evaluation fails or gives NaN, as 0/0 does.
        assertEquals(5, p.Analyse("2*").Evaluate(5));
        assertEquals(5, p.Analyse("0/0").Evaluate(5));
    }

    @Test
    void textsWithExpressions() {
        p.Var("a").setDouble(1.5);
        // parseString splits text into literal parts and bracketed expressions. Each part prints
        // with 2 decimals, so a=1.5 shows as "1.50" and a*2 as "3.00".
        Vector v = p.parseString("a=[a] y [a*2] cm");
        String s = "";
        for (int i = 0; i < v.size(); i++) s += ((Node)v.elementAt(i)).toString(2, 0);
        assertEquals("a=1.50 y 3.00 cm", s);
        // An unclosed "[" stays literal text.
        assertEquals("sin cierre [", ((Node)p.parseString("sin cierre [").elementAt(0)).toString(2, 0));
    }
}
