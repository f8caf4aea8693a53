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
        assertEquals("Dear Ann, report 7 is ready (report 7).",
                MailSender.fillTemplate("Dear NAME, DOC is ready (DOC).", parameters));
    }
}
