/*
 * Tests MailSender.fillTemplate, which replaces each parameter name found in the template text
 * with its value.
 */
package com.fennorio.common.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

public class MailSenderTest {

    @Test
    public void fillTemplateReplacesEachNamedParameter() throws Exception {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("NAME", "Ann");
        parameters.put("DOC", "report 7");
        // Every occurrence is replaced: DOC appears twice and both are filled.
        assertEquals("Dear Ann, report 7 is ready (report 7).",
                MailSender.fillTemplate("Dear NAME, DOC is ready (DOC).", parameters));
    }

    @Test
    public void fillTemplateTakesValuesAsTheyAre() throws Exception {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("PRICE", "$5");
        parameters.put("FOLDER", "C:\\reports");
        parameters.put("NOTE", null);
        // "$5" and the backslash come through literally, so values are not treated as regex
        // replacement patterns. A null value removes its name, so NOTE disappears from the result.
        assertEquals("Pay $5 for C:\\reports.", MailSender.fillTemplate("Pay PRICE for FOLDER.NOTE", parameters));
    }
}
