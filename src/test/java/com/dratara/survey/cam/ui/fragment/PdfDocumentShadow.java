/*
 * Stands in for Android's PdfDocument under Robolectric, named in a test's shadows config.
 * startPage hands out a Page whose canvas is a PageCanvas, which draws on a bitmap and also
 * records the text and images it receives as PDF operators; finishPage only keeps the page's info
 * for getPages. writeTo then builds one PDF page from each started canvas, in the order they were
 * started.
 */
package com.dratara.survey.cam.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Android's PdfDocument for the tests. Its pages are drawn by Skia's PDF back end, native code that
 * Robolectric lacks (its page canvas can't even be made): here each page is a canvas on a bitmap
 * that also notes the text and images drawn on it, and writeTo writes them as a plain PDF file
 * (text in Helvetica, each image as the outline of its place), which a test can read back.
 */
@Implements(PdfDocument.class)
public class PdfDocumentShadow {
    /**
     * Every canvas handed out by startPage, in order; writeTo makes one PDF page per entry,
     * finished or not.
     */
    private final List<PageCanvas> pages = new ArrayList<>();
    /**
     * Infos of finished pages only, which is what getPages reports.
     */
    private final List<PdfDocument.PageInfo> infos = new ArrayList<>();

    /**
     * Gives the shadowed constructor an empty body, so the framework's own setup for the document
     * does not run.
     */
    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        PageCanvas canvas = new PageCanvas(pageInfo.getPageWidth(), pageInfo.getPageHeight());
        pages.add(canvas);
        // Page's constructor is not open to callers outside the framework, so it is called by
        // reflection; the PageCanvas passed here is the canvas the report code then draws on.
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        infos.add(page.getInfo());
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return infos;
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        // Object numbers are list position plus one: 1 catalog, 2 page tree, 3 the font, then page
        // i's page object at 4+2i and its content stream at 5+2i. With two pages the kids are "4 0
        // R 6 0 R " and the contents are objects 5 and 7.
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) kids.append(4 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages.size(); i++) {
            PageCanvas page = pages.get(i);
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + page.width + " " + page.height
                    + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            String content = page.content.toString();
            // The length is counted in the same ISO-8859-1 bytes the stream is written in, so it
            // matches the bytes between "stream" and "endstream".
            objects.add("<< /Length " + content.getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + content + "endstream");
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // Every piece is ISO-8859-1, one byte per char, so file.size() is the byte offset the
        // cross-reference table needs.
        file.write("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            // The first object starts at 9, right after the 9-byte header.
            offsets.add(file.size());
            file.write(((i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        int xref = file.size();
        // Entry 0 is the free head, so the table has objects.size()+1 entries, matching the
        // trailer's /Size.
        StringBuilder tail = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        // Each entry is 10 digits, a space, the 5-digit generation, " n " and a newline, 20 bytes
        // in all; offset 9 becomes "0000000009 00000 n ".
        for (int offset : offsets) tail.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        tail.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        file.write(tail.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(file.toByteArray());
    }

    /** A page: drawn on a bitmap, its text and images noted in PDF's own drawing operators. */
    static final class PageCanvas extends Canvas {
        final int width;
        final int height;
        /**
         * Operators in the order drawn; only the two overrides below append here, so any other
         * draw call reaches the bitmap alone.
         */
        final StringBuilder content = new StringBuilder();

        PageCanvas(int width, int height) {
            super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
            this.width = width;
            this.height = height;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            super.drawText(text, x, y, paint);
            // Backslashes are escaped before parentheses, else the backslashes added for "(" and
            // ")" would be doubled: "a(b" becomes "a\(b".
            String escaped = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            // PDF's origin is bottom-left and Android's top-left, so y is flipped: on an 842-high
            // page a baseline at 100 becomes 742.0. Locale.US keeps the decimal mark a dot.
            content.append(String.format(Locale.US, "BT /F1 %.1f Tf %.1f %.1f Td (%s) Tj ET\n",
                    paint.getTextSize(), x, height - y, escaped));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
            super.drawBitmap(bitmap, src, dst, paint);
            // re takes the bottom-left corner, width and height, so the flip uses dst.bottom: top
            // 100, bottom 300 on an 842 page gives y 542.0 and height 200.0; S strokes the outline
            // only.
            content.append(String.format(Locale.US, "%.1f %.1f %.1f %.1f re S\n",
                    dst.left, height - dst.bottom, dst.width(), dst.height()));
        }
    }
}
