package org.sydavio.matem;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

public class Parser {
    static boolean isOperator(char c) {
        switch(c) {
            case '+':
            case '-':
            case '*':
            case '/': return true;
        }
        return false;
    }

    static boolean isDecimal(char c) {
        return (isDigit(c) || (c == '.'));
    }

    static boolean isDigit(char c) {
        return (c >= '0' && c <= '9');
    }

    static boolean isSpace(char c) {
        return (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\b' || c == '\u000B');
    }

    static String[] getTokens(String str) {
        int  i = 0 ;
        Vector v = new Vector();
        char  c;
        while (i < str.length()) {
            c = str.charAt(i++);
            if (!isSpace(c)) {
                StringBuffer tmp = new StringBuffer();
                tmp.append(c);

                if (isDecimal(c)) /* is a number */
                    while (i < str.length() && isDecimal(str.charAt(i)))
                        tmp.append(str.charAt(i++));

                v.addElement(new String(tmp));
            }
        }
        String tok[] = new String[v.size()];
        Enumeration en = v.elements();
        for (int j = 0; j < tok.length; j++)
            tok[j] = (String)en.nextElement();
        return tok;
    }

    static Node Parse(String str) throws Exception {
        String s;
        Node n;
        Stack pila_N = new Stack ();
        Stack pila_O = new Stack ();
        boolean  op_exp = false;
        int  indexCP /* "(" */, num_tokens;
        int  k;

        String tokens[] = getTokens(str);

        num_tokens = tokens.length;
        indexCP = 0;
        for (k = 0; k < num_tokens; k++) {
            s = tokens[k];
            System.out.println("NEW TOKEN = "+s);
            n = new Node(s);

            /* On ")" transfer the operators in PILA_N to PILA_O
               up to the matching "(" */
            if (n.type == Node.Rp) {
                pila_N.push(n); // temporarily push
                printStacks(pila_N, pila_O, op_exp);
                pila_N.pop();
                if (indexCP > 0) {
                    indexCP--;
                    op_exp = true;
                    /* transfer data to PILA_O */
                    do {
                        Node top = (Node)pila_N.pop();
                        if (top.type == Node.Lp) {
                            printStacks(pila_N, pila_O, op_exp);
                            break;
                        } else
                            addNode(pila_O, top);
                    } while (true);
                    continue;
                } else {
                    throw new Exception("too many ) in "+str);
                }
            }

            if(op_exp == true) {
                if (n.type == Node.B1 || n.type == Node.B2) {
                    /* expect operator */
                    /*
         *	transfer to PILA_O until some token in PILA_N
	 *	has less precedence than the operator
	 */
                    while (true) {
                        if (pila_N.isEmpty() || (((Node)pila_N.peek()).type < n.type)) break;
                        addNode(pila_O, (Node)pila_N.pop());
                        printStacks(pila_N, pila_O, op_exp);
                    }
                    pila_N.push(n);
                    op_exp = false;
                    printStacks(pila_N, pila_O, op_exp);
                    continue;
                }
                else
                    throw new Exception("operator expected in "+str+"\nat token "+k+" \""+n.token+"\"");
            } else {
                /* expect argument */
                if (n.type == Node.Lp) {
                    /* ( */
                    indexCP++;
                    pila_N.push(n);
                    printStacks(pila_N, pila_O, op_exp);
                    continue;
                } else if (n.type == Node.Vi) {
                    /* operand */
                    addNode(pila_O, n);
                    op_exp = true;
                    printStacks(pila_N, pila_O, op_exp);
                    continue;
                }
                else {
                    throw new Exception("expression expected in "+str+"\nat token "+k+" \""+n.token+"\"");
                }
            }
        }
        if (!op_exp)
            throw new Exception("incomplete expression "+str);
        else if (indexCP > 0)
            throw new Exception(" ) expected inn "+str);

        /*	if no error till here, transfer all tokens to PILA_O */
        while (true) {
            if (pila_N.isEmpty()) break;
            addNode(pila_O, (Node)pila_N.pop());
            printStacks(pila_N, pila_O, op_exp);
        }
        return (Node)pila_O.peek();
    }

    private static void addNode(Stack Stk, Node n) throws Exception {
        switch (n.type) {
            case Node.B1, Node.B2:
                n.right = new Node("");
                if (!Stk.isEmpty()) n.right = (Node)Stk.pop();
                if (!Stk.isEmpty()) n.left  = (Node)Stk.pop();
                break;
            case Node.Vi:
                n.r = Double.valueOf(n.token).doubleValue();
                break;
            default:
                n.type = Node.In;
        }
        Stk.push(n);
    }

    static void printStacks(Stack pila_N, Stack pila_O, boolean opexp) {
        printVector("PILA_O", pila_O);
        printVector("PILA_N", pila_N);
        System.out.println("op_exp = "+opexp+"\n");
    }

    static void printVector(String name, Vector v) {
        System.out.print(name+": ");
        for(int i=0; i<v.size(); i++)
            System.out.print(((Node)v.elementAt(i)).toExpr()+"   ");
        System.out.println("");
    }

    public static void main ( String[] args ){
        Node n;
        try {
            n = Parse(args[0]);
            System.out.println(n.toExpr()+" = "+n.Evaluate());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
