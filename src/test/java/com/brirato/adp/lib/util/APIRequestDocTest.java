/*
 * Checks how APIRequestDoc reads a parsed reply: an element's first value by name, every
 * occurrence of an element, a search of those occurrences by a child's value, and the function and
 * application statuses.
 */
package com.brirato.adp.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brirato.adp.lib.LibXML;

import java.util.List;

import org.jdom.Element;
import org.junit.Test;

public class APIRequestDocTest {
    private static final String REPLY = "<REPLY><ROWS>"
            + "<ROW><ID>1</ID><NAME>first</NAME></ROW><ROW><ID>2</ID><NAME>second</NAME></ROW></ROWS>"
            + "<FUNCTION><STATUS>0</STATUS><STATUS_DESC>done</STATUS_DESC></FUNCTION>"
            + "<APPLICATION><STATUS>3</STATUS></APPLICATION></REPLY>";

    @Test
    public void readsValuesOccurrencesAndStatuses() throws Exception {
        // Whitespace around the reply text is expected to be accepted when it is parsed.
        APIRequestDoc doc = new APIRequestDoc(LibXML.getXMLDocument(new StringBuffer("  " + REPLY + "\n")));
        assertEquals("first", doc.getValue("NAME"));
        // A missing element gives "" rather than null.
        assertEquals("", doc.getValue("MISSING"));

        List rows = doc.getAllOccurences("ROW");
        assertEquals(2, rows.size());
        assertEquals("second", doc.getValue((Element) rows.get(1), "NAME"));
        // The index counts from 1, so ID 2 is in the second row, and 0 means no row matches.
        assertEquals(2, doc.getElementIndex(rows, "ID", "2"));
        assertEquals(0, doc.getElementIndex(rows, "ID", "9"));
        assertSame(rows.get(1), doc.getElementFromAllOccurences(rows, "NAME", "second"));
        // The child value comes from the first ROW.
        assertEquals("first", doc.getChildElementValue("ROW", "NAME"));

        // STATUS appears under both FUNCTION and APPLICATION, and each status is read from its own
        // parent.
        assertEquals(0, doc.getFunctionStatus());
        assertEquals("done", doc.getFunctionStatusDesc());
        assertEquals(3, doc.getApplicationStatus());
    }

    @Test
    public void searchesEverySubtreeWhateverTheOrderOfTheElements() throws Exception {
        // ROW elements sit at three depths and after the status elements, so the search must cover
        // the whole tree.
        APIRequestDoc doc = new APIRequestDoc(LibXML.getXMLDocument(new StringBuffer("<REPLY>"
                + "<FUNCTION><STATUS>0</STATUS></FUNCTION><APPLICATION><STATUS>3</STATUS></APPLICATION>"
                + "<ROWS><ROW><ID>1</ID></ROW></ROWS><ROW><ID>2</ID></ROW><MORE><ROW><ID>3</ID></ROW></MORE></REPLY>")));
        List rows = doc.getAllOccurences("ROW");
        assertEquals(3, rows.size());
        // In document order the row under MORE is third.
        assertEquals(3, doc.getElementIndex(rows, "ID", "3"));
        // The application status is still found when APPLICATION comes before the rows.
        assertEquals(3, doc.getApplicationStatus());
    }
}
