package com.torvotia.math;

import com.torvotia.parser.Node;
import com.torvotia.parser.Parser;

/**
 * Puts a point onto a constraint in x and y: a relation (=, <, <=, >=, >) or an expression f that
 * is read as f=0. For an equation the point goes to the nearest zero of left-right by Newton's
 * steps along the gradient; for an inequality a point that holds stays, one that does not goes
 * onto the border. x and y get their values back afterwards.
 */
public class R2Newton {

    private Parser p;
    private Node left, right;
    private String rel = "=";

    public R2Newton(Parser p, Node constraint) {
        this.p = p;
        String s = constraint.getSymbol();
        if (s.equals("=") || s.equals("<") || s.equals("<=") || s.equals(">=") || s.equals(">")) {
            rel = s;
            left = constraint.getLeft();
            right = constraint.getRight()[0];
        } else {
            left = constraint;
        }
    }

    private double f(double x, double y) {
        p.Var("x").setDouble(x);
        p.Var("y").setDouble(y);
        return left.Evaluate() - (right == null ? 0 : right.Evaluate());
    }

    public R2 findZero(R2 start) throws Exception {
        return findZero(start, 1e-6);
    }

    public R2 findZero(R2 start, double tol) throws Exception {
        Node X = p.Var("x"), Y = p.Var("y");
        double xk = X.getDouble(), yk = Y.getDouble();
        try {
            double x = start.x, y = start.y, v = f(x, y);
            if (rel.startsWith("<") && v <= 0 || rel.startsWith(">") && v >= 0) return new R2(x, y);
            for (int i = 0; i < 100 && !(Math.abs(v) < tol * 1e-3); i++) {
                double h = 1e-7 * Math.max(1, Math.abs(x) + Math.abs(y));
                double gx = (f(x + h, y) - v) / h, gy = (f(x, y + h) - v) / h;
                double g2 = gx * gx + gy * gy;
                if (g2 == 0 || Double.isNaN(g2)) throw new Exception("no zero near (" + start.x + "," + start.y + ")");
                x -= v * gx / g2;
                y -= v * gy / g2;
                v = f(x, y);
            }
            if (Double.isNaN(v) || Math.abs(v) > tol) throw new Exception("no zero near (" + start.x + "," + start.y + ")");
            return new R2(x, y);
        } finally {
            X.setDouble(xk);
            Y.setDouble(yk);
        }
    }
}
