package com.fennorio.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class JsonSerializerTest {
    static class Note {
        String title;
        int pages;
    }

    @Test
    public void writesNullsAndReadsThemBack() throws Exception {
        Note note = new Note();
        note.pages = 3;
        String json = JsonSerializer.getInstance().toJsonWithNulls(note);
        assertEquals("{\"title\":null,\"pages\":3}", json);
        Note back = JsonSerializer.getInstance().fromJson2(Note.class, json);
        assertNull(back.title);
        assertEquals(3, back.pages);
    }
}
