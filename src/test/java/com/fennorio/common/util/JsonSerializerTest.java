/*
 * Tests JsonSerializer: writing an object with its null fields kept and reading it back, and
 * putting a name taken from a request parameter in front of the JSON only when that name is plain.
 */
package com.fennorio.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.google.gson.TypeAdapterFactory;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class JsonSerializerTest {
    /**
     * Package-private fields, written in declaration order, title then pages, as the expected
     * string shows.
     */
    static class Note {
        String title;
        int pages;
    }

    @Test
    public void writesNullsAndReadsThemBack() throws Exception {
        Note note = new Note();
        note.pages = 3;
        String json = JsonSerializer.getInstance().toJsonWithNulls(note);
        // title is null but is still written as "title":null.
        assertEquals("{\"title\":null,\"pages\":3}", json);
        Note back = JsonSerializer.getInstance().fromJson2(Note.class, json);
        assertNull(back.title);
        assertEquals(3, back.pages);
    }

    @Test
    public void requestWrapperIsUsedOnlyWhenItIsAPlainName() throws Exception {
        // the wrapper parameter and the text around it are hidden (""): a name wraps as name + JSON
        Note note = new Note();
        note.pages = 3;
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getParameter("")).thenReturn("app.show_note");
        assertEquals("app.show_note{\"pages\":3}", JsonSerializer.getInstance().serializeForRequest(request, note));
        // A value containing a space is not accepted as a name, so plain JSON comes back. This
        // serialization also leaves out the null title.
        when(request.getParameter("")).thenReturn("show note");
        assertEquals("{\"pages\":3}", JsonSerializer.getInstance().serializeForRequest(request, note));
        // The variant that takes a TypeAdapterFactory also rejects the name with a space and
        // returns the same plain JSON.
        assertEquals("{\"pages\":3}", JsonSerializer.getInstance().serializeForRequestWithFactory(request, note,
                mock(TypeAdapterFactory.class)));
    }
}
