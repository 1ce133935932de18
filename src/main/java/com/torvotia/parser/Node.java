package com.torvotia.parser;

import com.torvotia.util.BasicStr;

/**
 * A node of an expression tree, or a variable of the parser. A variable keeps one node for its
 * whole life, so it can be used as a lock. r and s are its number and its string (null when the
 * value is a number).
 */
public class Node {

    static final int NUM=0, STR=1, VAR=2, OP=3, FUN=4, TEXT=5, ERR=6, IDX=7;

    public double r;
    public String s;

    int kind;
    String sym;
    Node left;
    Node right[] = new Node[0];
    Parser p;

    Node(Parser p, int kind, String sym) {
        this.p = p;
        this.kind = kind;
        this.sym = sym;
    }

    Node(Parser p, String op, Node left, Node right) {
        this(p, OP, op);
        this.left = left;
        this.right = new Node[] {right};
    }

    public String getSymbol() { return sym; }
    public Node getLeft() { return left; }
    public Node[] getRight() { return right; }

    public double getDouble() { return r; }
    public void setDouble(double d) { r = d; s = null; }
    public void setStr(String str) { s = str; }

    /** Whether the tree uses the variable name. */
    public boolean contains(String name) {
        if (kind == VAR) return sym.equals(name);
        if (left != null && left.contains(name)) return true;
        for (int i=0; i<right.length; i++)
            if (right[i].contains(name)) return true;
        return false;
    }

    /** Rewrites a = b in place as a - b, so that a solver looks for a zero. */
    public void equalToMinus() {
        if (kind == OP && sym.equals("=")) sym = "-";
    }

    public double Evaluate() {
        return toDouble(value());
    }

    /** The value, or dflt when it can't be computed. */
    public double Evaluate(double dflt) {
        try {
            double d = Evaluate();
            return Double.isNaN(d) ? dflt : d;
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** A text piece as it is; an expression as its string, or its number with the decimals. */
    public String toString(int decimals, int language) {
        if (kind == TEXT) return s;
        Object v = value();
        if (v instanceof String) return (String)v;
        return BasicStr.DoubleToString(((Double)v).doubleValue(), decimals, true);
    }

    static double toDouble(Object v) {
        if (v instanceof Double) return ((Double)v).doubleValue();
        try {
            return BasicStr.parseDouble((String)v);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static String toStr(Object v) {
        if (v instanceof String) return (String)v;
        return BasicStr.DoubleToString(((Double)v).doubleValue(), 6, false);
    }

    static Double bool(boolean b) { return Double.valueOf(b ? 1 : 0); }

    /** The value, computed once: a Double or a String. */
    public Object value() {
        switch (kind) {
            case NUM: return Double.valueOf(r);
            case STR: case TEXT: return s;
            case VAR: return s != null ? (Object)s : Double.valueOf(r);
            case ERR: throw new RuntimeException(s);
            case FUN: return p.function(sym, right);
            case IDX: return p.element(sym, right).value();
        }
        if (sym.equals("neg")) return Double.valueOf(-right[0].Evaluate());
        if (sym.equals("!")) return bool(right[0].Evaluate() == 0);
        if (sym.equals("&")) return bool(left.Evaluate() != 0 && right[0].Evaluate() != 0);
        if (sym.equals("|")) return bool(left.Evaluate() != 0 || right[0].Evaluate() != 0);
        Object b = right[0].value();
        if (sym.equals("=") && (left.kind == VAR || left.kind == IDX)) {
            Node v = left.kind == VAR ? left : p.element(left.sym, left.right);
            if (b instanceof String) v.setStr((String)b);
            else v.setDouble(((Double)b).doubleValue());
            return b;
        }
        Object a = left.value();
        if (sym.equals("+") && (a instanceof String || b instanceof String))
            return toStr(a) + toStr(b);
        if (sym.equals("=") || sym.equals("==") || sym.equals("!=")) {
            boolean eq = (a instanceof String || b instanceof String) ? toStr(a).equals(toStr(b))
                                                                       : toDouble(a) == toDouble(b);
            return bool(sym.equals("!=") ? !eq : eq);
        }
        double x = toDouble(a), y = toDouble(b);
        switch (sym.charAt(0)) {
            case '+': return Double.valueOf(x + y);
            case '-': return Double.valueOf(x - y);
            case '*': return Double.valueOf(x * y);
            case '/': return Double.valueOf(x / y);
            case '^': return Double.valueOf(Math.pow(x, y));
        }
        if (sym.equals("<")) return bool(x < y);
        if (sym.equals("<=")) return bool(x <= y);
        if (sym.equals(">")) return bool(x > y);
        if (sym.equals(">=")) return bool(x >= y);
        throw new RuntimeException("unknown operator " + sym);
    }
}
