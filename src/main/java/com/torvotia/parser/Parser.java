/*
 * Parses expression text by recursive descent into Node trees and evaluates calls made from those
 * trees. Analyse sets the text `e` and cursor `pos`, and each parsing method (relation, or, and,
 * not, compare, sum, product, unary, primary) reads and advances them, so a parse must not overlap
 * another. Variables live in `vars`, one node per name, so every tree that mentions a name shares
 * that node and sees its current value. function() runs calls at evaluation time: scene functions
 * from `define` first, with their parameters bound and then restored, and otherwise the built-in
 * math functions.
 */
package com.torvotia.parser;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The expression language of the scenes and tables, and their variables.
 * Numbers, 'strings' (also |strings|), variables (made on first use), + - * / ^, comparisons
 * (== != < <= > >=), and/or/not (also & | !), parentheses and the usual math
 * functions. "a=b" at the top is a relation: evaluated, it assigns b to a when
 * a is a variable and compares them otherwise. V[i] and M[i,j] are the elements of vectors and
 * matrices; functions of the scene are defined with define.
 */
public class Parser {

    /**
     * Maps each name to its single VAR node; element names such as "M[1,2]" are keys here too, so
     * elements are ordinary variables.
     */
    private Hashtable vars = new Hashtable();
    /**
     * Maps a function name to {String[] params, Node body}; a later define with the same name
     * replaces the entry.
     */
    private Hashtable functions = new Hashtable();

    public Parser() {
        // pi and e exist as variables from the start, so a scene can read them without assigning
        // them first.
        Var("pi").setDouble(Math.PI);
        Var("e").setDouble(Math.E);
    }

    /** A function of the scene: name(params) is body. */
    public void define(String name, String[] params, Node body) {
        // A scene function is looked up before the built-ins, so defining "sin" here replaces the
        // built-in sin.
        functions.put(name, new Object[] {params, body});
    }

    /** The variable that holds an element: V[1] or M[1,2]. */
    Node element(String name, Node[] index) {
        // The key is built from the indices as they evaluate now, each rounded: name M with
        // indices 1.4 and 2.6 gives "M[1,3]".
        String s = name + "[";
        for (int i = 0; i < index.length; i++)
            s += (i > 0 ? "," : "") + Math.round(index[i].Evaluate());
        return Var(s + "]");
    }

    /**
     * Parse state shared by the recursive methods; only Analyse resets it.
     */
    private String e;
    private int pos;

    /** The variable's node, made on first use; always the same node for a name. */
    public synchronized Node Var(String name) {
        // The get and the put run under the method's lock, so two callers cannot make two nodes
        // for one name.
        Node n = (Node)vars.get(name);
        if (n == null) {
            n = new Node(this, Node.VAR, name);
            vars.put(name, n);
        }
        return n;
    }

    public boolean isVar(String name) {
        return vars.containsKey(name);
    }

    public double rvalue(String name) {
        // isVar is tested first because Var would add the name; an unknown name reads as 0 and
        // stays unknown.
        return isVar(name) ? Var(name).r : 0;
    }

    public double value(String name) {
        return rvalue(name);
    }

    /** The variable's string, or null when it holds a number. */
    public String svalue(String name) {
        return isVar(name) ? Var(name).s : null;
    }

    /** The expression's tree; a mistake gives a node whose Evaluate throws. */
    public synchronized Node Analyse(String expr) {
        // A null expression parses as "", which makes primary throw "expression expected" and
        // yields an ERR node.
        e = expr == null ? "" : expr;
        pos = 0;
        try {
            // After a full relation only whitespace may remain: "1 2" stops after 1 and fails with
            // "unexpected '2'".
            Node n = relation();
            skip();
            if (pos < e.length()) throw new Exception("unexpected '" + e.substring(pos) + "'");
            return n;
        } catch (Exception ex) {
            // Every parse failure, including a NumberFormatException from a bad number such as
            // "1.2.3", ends here and is kept as the node's message.
            Node n = new Node(this, Node.ERR, "");
            n.s = "error in \"" + expr + "\": " + ex.getMessage();
            return n;
        }
    }

    /** The expression's tree, or null when it names a variable not made yet; then none is made. */
    public synchronized Node AnalyseKnown(String expr) {
        // Parsing adds entries to vars and never removes them, so a larger table after Analyse
        // means a new name appeared; restoring the clone drops it again.
        Hashtable kept = (Hashtable)vars.clone();
        Node n = Analyse(expr);
        if (vars.size() == kept.size()) return n;
        vars = kept;
        return null;
    }

    /** The expression's tree, or the number dflt when it is empty or has a mistake. */
    public Node Analyse(String expr, double dflt) {
        Node n = Analyse(expr);
        if (expr == null || expr.trim().length() == 0 || n.kind == Node.ERR) {
            // The number becomes the node's symbol as Java writes it: dflt 2 gives "2.0".
            n = new Node(this, Node.NUM, "" + dflt);
            n.r = dflt;
        }
        return n;
    }

    /** The expression's tree, or that of dflt when it is empty or has a mistake. */
    public Node Analyse(String expr, String dflt) {
        Node n = Analyse(expr);
        // dflt is parsed the same way, so a faulty dflt yields its own ERR node.
        if (expr == null || expr.trim().length() == 0 || n.kind == Node.ERR) n = Analyse(dflt);
        return n;
    }

    /** A text with expressions in brackets: "x=[x] cm" gives the nodes "x=", x and " cm". */
    public Vector parseString(String text) {
        Vector v = new Vector();
        int i = 0;
        while (text != null && i < text.length()) {
            // Finds the next '[' and its matching ']' by counting depth, so "[M[1]]" yields the
            // single expression "M[1]".
            int a = text.indexOf('[', i), b = -1;
            for (int k = a, depth = 0; a >= 0 && k < text.length() && b < 0; k++) {
                if (text.charAt(k) == '[') depth++;
                if (text.charAt(k) == ']' && --depth == 0) b = k;
            }
            // With no closing bracket, or no '[' at all, the rest of the text is plain text.
            if (b < 0) a = b = text.length();
            if (a > i) {
                Node t = new Node(this, Node.TEXT, "");
                t.s = text.substring(i, a);
                v.addElement(t);
            }
            // Tracing "x=[x] cm": a=2, b=4 gives text "x=" and expression "x"; i becomes 5, no '['
            // is found, and " cm" is added; "[]" gives an ERR node.
            if (b > a) v.addElement(Analyse(text.substring(a + 1, b)));
            i = b + 1;
        }
        return v;
    }

    Object function(String name, Node[] a) {
        Object[] f = (Object[])functions.get(name);
        if (f != null) {
            String[] params = (String[])f[0];
            double[] args = new double[params.length];
            // Arguments are evaluated before any parameter is bound, so in f(x+1) with parameter x
            // the outer x is used. Missing arguments are 0 and extra ones are ignored.
            for (int i = 0; i < params.length; i++) args[i] = i < a.length ? a[i].Evaluate() : 0;
            Node[] vs = new Node[params.length];
            double[] kept = new double[params.length];
            String[] keptS = new String[params.length];
            for (int i = 0; i < params.length; i++) {
                vs[i] = Var(params[i]);
                // The old number and string of each parameter variable are kept so that they
                // survive the call.
                kept[i] = vs[i].r;
                keptS[i] = vs[i].s;
                vs[i].setDouble(args[i]);
            }
            try {
                return ((Node)f[1]).value();
            } finally {
                // Restores the parameters even when the body throws, so nested and recursive calls
                // leave their callers' values intact.
                for (int i = 0; i < params.length; i++) {
                    vs[i].r = kept[i];
                    vs[i].s = keptS[i];
                }
            }
        }
        // The first two arguments are evaluated for every built-in, with 0 for any that are
        // missing: min(3) compares 3 with 0 and gives 0.
        double x = a.length > 0 ? a[0].Evaluate() : 0, y = a.length > 1 ? a[1].Evaluate() : 0;
        if (name.equals("sin")) return Double.valueOf(Math.sin(x));
        if (name.equals("cos")) return Double.valueOf(Math.cos(x));
        if (name.equals("tan")) return Double.valueOf(Math.tan(x));
        if (name.equals("asin")) return Double.valueOf(Math.asin(x));
        if (name.equals("acos")) return Double.valueOf(Math.acos(x));
        // With two arguments this is atan2 with the first argument as y: atan(1,0) gives pi/2.
        if (name.equals("atan")) return Double.valueOf(a.length > 1 ? Math.atan2(x, y) : Math.atan(x));
        if (name.equals("exp")) return Double.valueOf(Math.exp(x));
        if (name.equals("log") || name.equals("ln")) return Double.valueOf(Math.log(x));
        if (name.equals("log10")) return Double.valueOf(Math.log10(x));
        if (name.equals("sqrt") || name.equals("raiz")) return Double.valueOf(Math.sqrt(x));
        if (name.equals("sqr")) return Double.valueOf(x * x);
        if (name.equals("abs")) return Double.valueOf(Math.abs(x));
        if (name.equals("sgn")) return Double.valueOf(Math.signum(x));
        if (name.equals("ent") || name.equals("floor")) return Double.valueOf(Math.floor(x));
        if (name.equals("ceil")) return Double.valueOf(Math.ceil(x));
        // Math.round gives a long, which is widened to double here.
        if (name.equals("round")) return Double.valueOf(Math.round(x));
        if (name.equals("min")) return Double.valueOf(Math.min(x, y));
        if (name.equals("max")) return Double.valueOf(Math.max(x, y));
        // rnd ignores its arguments, although the line above has already evaluated them.
        if (name.equals("rnd")) return Double.valueOf(Math.random());
        // Unknown names pass the parse and fail only when the FUN node is evaluated.
        throw new RuntimeException("unknown function " + name);
    }

    /* ---- recursive descent, lowest precedence first ---- */

    private void skip() {
        while (pos < e.length() && Character.isWhitespace(e.charAt(pos))) pos++;
    }

    /** Takes op when it comes next; a word operator must not run on into a name. */
    private boolean take(String op) {
        skip();
        // Leading whitespace is always skipped, so operators may be spaced freely.
        if (!e.startsWith(op, pos)) return false;
        int end = pos + op.length();
        // Applies only to operators that start with a letter: "or" is not taken from "order",
        // which stays a name.
        if (Character.isLetter(op.charAt(0)) && end < e.length() && isNameChar(e.charAt(end))) return false;
        pos = end;
        return true;
    }

    private static boolean isNameChar(char c) {
        // '.' counts as a name character, so "a.b" is a single variable name.
        return Character.isLetterOrDigit(c) || c == '_' || c == '.';
    }

    private Node relation() throws Exception {
        Node n = or();
        skip();
        // A lone '=' is an assignment or comparison; "==" is left to compare, and "<=" has already
        // been consumed inside or().
        if (pos < e.length() && e.charAt(pos) == '=' && !e.startsWith("==", pos)) {
            pos++;
            // Only one '=' is taken: in "a=b=c" the "=c" is left over, and Analyse reports it.
            n = new Node(this, "=", n, or());
        }
        return n;
    }

    private Node or() throws Exception {
        Node n = and();
        while (take("||") || take("|") || take("or")) n = new Node(this, "|", n, and());
        return n;
    }

    private Node and() throws Exception {
        Node n = not();
        while (take("&&") || take("&") || take("and")) n = new Node(this, "&", n, not());
        return n;
    }

    private Node not() throws Exception {
        skip();
        // "!=" must stay for compare. not binds looser than comparisons: "!a==b" is !(a==b), and
        // "not not a" nests.
        if ((e.startsWith("!", pos) && !e.startsWith("!=", pos) && take("!")) || take("not"))
            return new Node(this, "!", null, not());
        return compare();
    }

    private Node compare() throws Exception {
        Node n = sum();
        // Two-character operators come first so that "<=" is not read as "<" followed by "="; one
        // comparison at most, so "a<b<c" leaves "<c" unparsed.
        String[] ops = {"==", "!=", "<=", ">=", "<", ">"};
        for (int i = 0; i < ops.length; i++)
            if (take(ops[i])) return new Node(this, ops[i], n, sum());
        return n;
    }

    private Node sum() throws Exception {
        Node n = product();
        while (true) {
            // Left-associative: "8-3-2" builds (8-3)-2 and gives 3.
            if (take("+")) n = new Node(this, "+", n, product());
            else if (take("-")) n = new Node(this, "-", n, product());
            else return n;
        }
    }

    private Node product() throws Exception {
        Node n = unary();
        while (true) {
            if (take("*")) n = new Node(this, "*", n, unary());
            else if (take("/")) n = new Node(this, "/", n, unary());
            else return n;
        }
    }

    private Node unary() throws Exception {
        // Sign binds looser than ^: "-2^2" is neg(2^2), which gives -4.
        if (take("-")) return new Node(this, "neg", null, unary());
        if (take("+")) return unary();
        Node n = primary();
        // The right operand comes from unary, so ^ is right-associative and takes a sign: "2^3^2"
        // is 2^9 = 512, and "2^-1" parses.
        if (take("^")) n = new Node(this, "^", n, unary());
        return n;
    }

    private Node primary() throws Exception {
        skip();
        if (pos >= e.length()) throw new Exception("expression expected");
        char c = e.charAt(pos);
        int start = pos;
        if (c == '(') {
            pos++;
            // Parentheses restart at relation, so "(a=b)" may appear inside a larger expression.
            Node n = relation();
            if (!take(")")) throw new Exception(") expected");
            return n;
        }
        if (c == '\'' || c == '|') {
            // The string ends at the next delimiter of the same kind, with no escapes; the symbol
            // keeps the delimiters and s drops them.
            int end = e.indexOf(c, pos + 1);
            if (end < 0) throw new Exception(c + " expected");
            Node n = new Node(this, Node.STR, e.substring(pos, end + 1));
            n.s = e.substring(pos + 1, end);
            pos = end + 1;
            return n;
        }
        if (Character.isDigit(c) || c == '.') {
            while (pos < e.length() && (Character.isDigit(e.charAt(pos)) || e.charAt(pos) == '.')) pos++;
            // An exponent is read only when a digit, or a sign and then a digit, follows: "2e3" is
            // 2000, while in "2e" the 'e' is left over and rejected.
            if (pos < e.length() && (e.charAt(pos) == 'e' || e.charAt(pos) == 'E')
                && pos + 1 < e.length() && (Character.isDigit(e.charAt(pos + 1))
                    || ("+-".indexOf(e.charAt(pos + 1)) >= 0 && pos + 2 < e.length() && Character.isDigit(e.charAt(pos + 2))))) {
                pos += 2;
                while (pos < e.length() && Character.isDigit(e.charAt(pos))) pos++;
            }
            Node n = new Node(this, Node.NUM, e.substring(start, pos));
            n.r = Double.parseDouble(n.sym);
            return n;
        }
        if (Character.isLetter(c) || c == '_') {
            while (pos < e.length() && isNameChar(e.charAt(pos))) pos++;
            String name = e.substring(start, pos);
            if (take("(")) {
                Vector args = new Vector();
                if (!take(")")) {
                    // Arguments are full relations separated by commas; whitespace before '(' is
                    // allowed because take skips it.
                    do args.addElement(relation()); while (take(","));
                    if (!take(")")) throw new Exception(") expected");
                }
                Node n = new Node(this, Node.FUN, name);
                n.right = new Node[args.size()];
                args.copyInto(n.right);
                return n;
            }
            if (take("[")) {
                Vector args = new Vector();
                // Indices are parsed as sums, so a comparison inside brackets needs parentheses.
                do args.addElement(sum()); while (take(","));
                if (!take("]")) throw new Exception("] expected");
                Node n = new Node(this, Node.IDX, name);
                n.right = new Node[args.size()];
                args.copyInto(n.right);
                return n;
            }
            return Var(name);
        }
        throw new Exception("unexpected '" + c + "'");
    }
}
