/*
 * Checks that a Param built for "O.x" takes "Ox", without the dot, as its id.
 */
package com.zenderen.desc2.descartes;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ParamTest {

    @Test
    void anOriginParamIsRegisteredUnderItsShortName() {
        assertEquals("Ox", new Param(0, "O.x", "").id);
    }
}
