/*
 * RadialServices sends a pattern and an answer to a comparison service and reads back
 * "true|correction" or "false". It is tested against a local RadialService and against an address
 * with nothing listening.
 */
package edu.norroro.radial;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;

import radial.RadialService;

class RadialServicesTest {

    @Test
    void comparesTextsAgainstTheService() throws Exception {
        HttpServer server = RadialService.start(0);
        try {
            RadialServices r = new RadialServices("http://localhost:" + server.getAddress().getPort() + "/comparar.php");
            // "frutas" passes the "fruta:2" term, and the correction follows the bar.
            assertEquals("true|comer fruta", r.getAnswer("(comer:2)and(fruta:2)", "comer frutas"));
            assertTrue(r.isCorrect());
            assertEquals("comer fruta", r.getCorrection());
            r.getAnswer("(comer:2)and(fruta:2)", "comer Pan");
            assertFalse(r.isCorrect());
            r.getAnswer("(comer:1)and not(pan:0)", "comer pan");
            assertFalse(r.isCorrect());
        } finally {
            server.stop(0);
        }
    }

    @Test
    void unreachableServiceAnswersFalse() {
        // Nothing listens on port 1, so the answer is "false" and the correction is "".
        RadialServices r = new RadialServices("http://127.0.0.1:1/comparar.php");
        assertEquals("false", r.getAnswer("(comer:2)", "comer"));
        assertFalse(r.isCorrect());
        assertEquals("", r.getCorrection());
    }
}
