package com.fennorio.common.i;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fennorio.common.i.a.Placement;
import com.fennorio.common.i.a.StampTask;
import com.fennorio.common.i.b.ImageStamper;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.nio.file.Files;

import org.junit.Test;

public class ImageStamperTest {

    @Test
    public void stampingAOnePagePdfEndsWhereTheHiddenSettingsStopIt() throws Exception {
        File pdf = File.createTempFile("stamp", ".pdf");
        pdf.deleteOnExit();
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        document.add(new Paragraph("one page"));
        document.close();
        byte[] before = Files.readAllBytes(pdf.toPath());

        Stamper stamper = StamperRegistry.createStamper(ImageStamper.class);
        assertTrue(stamper instanceof ImageStamper);
        StampTask task = new StampTask();
        task.setTargetFile(pdf.getPath());
        task.setPosition(new Placement(0, 0, 0, 0, null, null, new BigDecimal("0.25"), null, "", null));
        try {
            stamper.applyStamp(task); // the QR content is signed with a setting whose (hidden) key is empty
            fail();
        } catch (ExceptionInInitializerError e) {
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
        assertArrayEquals(before, Files.readAllBytes(pdf.toPath()));
        // both runs pass over the page with no image resources; they end when closing, as their output name (its
        // extension is hidden) is the target file itself, emptied while it is still mapped for reading
        try {
            stamper.stampPages(task);
            fail();
        } catch (InternalError expected) {
        }
        Files.write(pdf.toPath(), before);
        try {
            stamper.clearStamp(task);
            fail();
        } catch (InternalError expected) {
        }
    }

    @Test
    public void placementReadsTheLeadingNumberOfRatioAndText() {
        Placement p = new Placement(100, 200, 0, 0, new BigDecimal("0.5"), null, new BigDecimal("0.25"), null, " 7mm ", null);
        assertEquals(0.257f, p.computeLeft(), 0.0001f);
        assertEquals(0.57f, p.computeTop(), 0.0001f);
        p.setText("mm");
        assertEquals(0.5f, p.computeTop(), 0.0001f);
        assertEquals(0f, p.computeRight(), 0f); // "nullmm": no leading number
    }
}
