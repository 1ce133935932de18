/*
 * Stand-in for the answer-checking service (compararExprConTexto.php) that
 * edu.norroro.radial.RadialServices calls. It is not the real service.
 *
 * Request: GET ?e=<expression>&o=<text>&c=<mode>
 * Expression: terms "word:n" joined by "and", "or", "not" and parentheses.
 *   ("not" is followed by a parenthesis.) A term holds when some word of the text is at most n edits (insert,
 *   delete or change of a letter) away from "word", case ignored.
 *   "(comer:2)and(fruta:2)" holds for "comer fruta" and "comer frutas",
 *   not for "comer Pan".
 * Reply: "true|correction" or "false|correction". With c=auto the correction
 *   is the text with each word that matched a term written as the term's
 *   word; with any other c it is empty. An expression that does not parse
 *   answers "false|".
 *
 * Start: java -cp target/classes:target/test-classes radial.RadialService [port]
 * (port 8090 by default), then run the client with
 *   -Dradial.service=http://localhost:8090/compararExprConTexto.php
 */
package radial;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Hashtable;

public class RadialService {

    String[] words;     // the text's words
    String[] fixed;     // their corrections
    String e;
    int pos;

    public static HttpServer start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", (HttpExchange ex) -> {
            Hashtable q = new Hashtable();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                String[] pairs = query.split("&");
                for (int i = 0; i < pairs.length; i++) {
                    int k = pairs[i].indexOf('=');
                    if (k > 0) q.put(pairs[i].substring(0, k), URLDecoder.decode(pairs[i].substring(k + 1), "UTF-8"));
                }
            }
            byte[] b = answer((String)q.getOrDefault("e", ""), (String)q.getOrDefault("o", ""),
                    (String)q.getOrDefault("c", "")).getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            ex.sendResponseHeaders(200, b.length);
            OutputStream out = ex.getResponseBody();
            out.write(b);
            out.close();
        });
        server.start();
        return server;
    }

    public static String answer(String e, String o, String c) {
        RadialService r = new RadialService();
        r.words = o.trim().length() == 0 ? new String[0] : o.trim().split("\\s+");
        r.fixed = (String[]) r.words.clone();
        r.e = e.replace(" ", "");
        boolean verdict;
        try {
            verdict = r.or();
            if (r.pos < r.e.length()) throw new Exception("unexpected " + r.e.substring(r.pos));
        } catch (Exception ex) {
            return "false|";
        }
        return verdict + "|" + ("auto".equals(c) ? String.join(" ", r.fixed) : "");
    }

    boolean or() throws Exception {
        boolean v = and();
        while (e.startsWith("or", pos)) { pos += 2; v = and() | v; }
        return v;
    }

    boolean and() throws Exception {
        boolean v = not();
        while (e.startsWith("and", pos)) { pos += 3; v = not() & v; }
        return v;
    }

    boolean not() throws Exception {
        if (e.startsWith("not(", pos)) { pos += 3; return !not(); }
        if (pos < e.length() && e.charAt(pos) == '(') {
            pos++;
            boolean v = or();
            if (pos >= e.length() || e.charAt(pos) != ')') throw new Exception(") expected");
            pos++;
            return v;
        }
        return term();
    }

    boolean term() throws Exception {
        int k = e.indexOf(':', pos);
        if (k <= pos) throw new Exception("word:n expected");
        String word = e.substring(pos, k);
        int end = k + 1;
        while (end < e.length() && Character.isDigit(e.charAt(end))) end++;
        int n = Integer.parseInt(e.substring(k + 1, end));
        pos = end;
        boolean found = false;
        for (int i = 0; i < words.length; i++) {
            if (distance(words[i].toLowerCase(), word.toLowerCase()) <= n) {
                fixed[i] = word;
                found = true;
            }
        }
        return found;
    }

    static int distance(String a, String b) {
        int[] d = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) d[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            int prev = d[0];
            d[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int t = d[j];
                d[j] = Math.min(Math.min(d[j] + 1, d[j - 1] + 1), prev + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                prev = t;
            }
        }
        return d[b.length()];
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        start(port);
        System.out.println("RADIAL stand-in on http://localhost:" + port + "/compararExprConTexto.php");
    }
}
