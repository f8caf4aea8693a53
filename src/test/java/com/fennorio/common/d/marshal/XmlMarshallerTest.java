/*
 * Checks XmlMarshaller on a small bean with one property. With UTF-8 given, the output must carry
 * a matching XML declaration and a name element. A failed marshal must not leave an earlier result
 * readable.
 */
package com.fennorio.common.d.marshal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class XmlMarshallerTest {
    public static class Person {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    @Test
    public void marshalToStringWritesTheBeanWithTheGivenEncoding() {
        Person person = new Person();
        person.setName("Ada");
        String xml = new XmlMarshaller(true, "UTF-8", null, null, null).marshalToString(person);
        // Passing xml as the message prints the whole output when the check fails.
        assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));
        assertTrue(xml, xml.contains("<name>Ada</name>"));
        // the default encoding is a hidden string (""), which the Castor marshaller refuses
        assertEquals("", new XmlMarshaller().marshalToString(person));
    }

    @Test
    public void failedMarshalLeavesNoEarlierResultToRead() {
        Person person = new Person();
        person.setName("Ada");
        XmlMarshaller marshaller = new XmlMarshaller(true, "UTF-8", null, null, null);
        // This call, with a mapping that names the element who, is expected to succeed and store a
        // result.
        marshaller.marshalFromText(person, "<mapping><class name=\"" + Person.class.getName()
                + "\"><map-to xml=\"who\"/><field name=\"name\" type=\"string\"/></class></mapping>");
        // The mapping names a class that does not exist, so marshalling returns null.
        assertNull(marshaller.marshalFromText(person, "<mapping><class name=\"no.such.Type\"/></mapping>"));
        // An empty result shows the failure cleared the stored output instead of keeping the
        // previous call's text.
        assertEquals("", marshaller.getResultString());
    }
}
