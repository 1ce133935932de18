/*
 * Binary expression tree node for the four arithmetic operators. The constructor maps its token to
 * a symbol code, then to a class that groups + with - and * with /. toExpr prints the subtree
 * fully parenthesised, and Evaluate computes it recursively from leaf values held in r.
 */
package org.sydavio.matem;

class Node {
    String token;
    int symb, type;
    double r;
    Node left, right;

    /**
     * The first group numbers symbols and the second numbers the classes returned by Type; both
     * groups start at 0, so LP and No share a value.
     */
    final static int
            LP       = 0, RP      = 1,
            MAS     = 2, MENOS   = 3,
            POR     = 4, DIV     = 5,
            VAR     = 6, NOOP    = 7,
            No      = 0, Lp      = 1,
            Rp      = 2, B1      = 3,
            B2      = 4, Vi      = 5,
            In      = 6;


    Node(String token) {
        this.token = token;
        symb = Symbol(this.token);
        type = Type(this.symb);
    }

    static int Symbol(String token) {
        if (token.equals("(")) return LP;
        else if (token.equals(")")) return RP;
        else if (token.equals("+")) return MAS;
        else if (token.equals("-")) return MENOS;
        else if (token.equals("*")) return POR;
        else if (token.equals("/")) return DIV;
        else return VAR;
    }

    static int Type(int symbol) {
        switch (symbol) {
            case LP: return Lp;
            case RP: return Rp;
            case MAS: case MENOS: return B1;
            case POR: case DIV: return B2;
            case VAR: return Vi;
            default: return No;
        }
    }

    String toExpr() {
        if ((left != null) && (right != null))
            return "(" + left.toExpr() + token + right.toExpr() + ")";
        else
            return token;
    }

    double Evaluate() {
        if ((left != null) && (right != null)) {
            switch (symb) {
                case MAS: return left.Evaluate() + right.Evaluate();
                case MENOS: return left.Evaluate() - right.Evaluate();
                case POR: return left.Evaluate() * right.Evaluate();
                case DIV: return left.Evaluate() / right.Evaluate();
            }
        } else
            return r;
        // Reached when both children exist but the symbol is not an operator, such as VAR.
        return 0.;
    }

}
