/*
 * Runs Parser.main on one expression and checks its printed output: the fully parenthesized tree
 * with its value, or an error. run sends stdout and stderr into one buffer and restores both in
 * finally.
 */
package org.sydavio.matem;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ParserTest {

    static String run(String expr) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        System.setOut(new PrintStream(b));
        System.setErr(new PrintStream(b));
        try {
            Parser.main(new String[] { expr });
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return b.toString();
    }

    @Test
    void mainPrintsTheValueWithPrecedenceAndParentheses() {
        assertTrue(run("1+2*3").endsWith("(1+(2*3)) = 7.0\n"));
        assertTrue(run("(1+2)*3").contains("((1+2)*3) = 9.0"));
        // Subtraction groups to the left: (8-4)-1 = 3.
        assertTrue(run("8-4-1").contains("((8-4)-1) = 3.0"));
    }

    @Test
    void mainReportsMistakes() {
        assertTrue(run("1+").contains("incomplete expression 1+"));
        assertTrue(run("2)").contains("too many ) in 2)"));
        assertTrue(run("(2").contains(") expected"));
        assertTrue(run("2 3").contains("operator expected"));
    }
}
