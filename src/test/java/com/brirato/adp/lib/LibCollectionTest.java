/*
 * Checks how LibCollection pairs values with their display representations into string rows,
 * optionally unique by value, sorted by representation, with an extra column. It also checks the
 * iterator forms, one of which puts a blank row first.
 */
package com.brirato.adp.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LibCollectionTest {

    @Test
    @SuppressWarnings("unchecked")
    public void buildsUniqueSortedRowsWithExtraFields() {
        List<String> values = Arrays.asList("b", "a", "b");
        List<String> reps = Arrays.asList("Bee", "Ant", "Bee again");
        List<String> extra = Arrays.asList("x", "y", "z");
        String[][] rows = LibCollection.collectionsToStringArrays(values, reps, true, true, extra);
        // The duplicate "b" keeps its first row (Bee, x); sorting puts Ant before Bee, and each
        // extra field stays with its value's original position.
        assertArrayEquals(new String[][] {{"a", "Ant", "y"}, {"b", "Bee", "x"}}, rows);

        rows = LibCollection.collectionsToStringArrays(values, reps, false, false);
        // With both flags false all three rows stay, the duplicate included.
        assertEquals(3, rows.length);
        // sorting keeps the rows that share a representation, in their order
        List<String> same = Arrays.asList("Bee", "Bee", "Ant");
        // The input rows are b/Ant... in order b/Bee, a/Bee, b/Ant; Ant goes first and the two Bee
        // rows keep b before a.
        assertArrayEquals(new String[][] {{"b", "Ant"}, {"b", "Bee"}, {"a", "Bee"}},
                LibCollection.collectionsToStringArrays(values, same, false, true));
        // Distinct values sharing one representation both stay, since uniqueness goes by value.
        assertArrayEquals(new String[][] {{"b", "Bee"}, {"a", "Bee"}},
                LibCollection.collectionsToStringArrays(Arrays.asList("b", "a"), same.subList(0, 2), true, true));
        // Lists of unequal length give an empty result rather than an error; the same holds for an
        // extra list of the wrong length.
        assertEquals(0, LibCollection.collectionsToStringArrays(values, reps.subList(0, 2), true, true).length);
        assertEquals(0, LibCollection.collectionsToStringArrays(values, reps, true, true, extra.subList(0, 1)).length);
    }

    @Test
    public void addsABlankEntryBeforeUniqueRows() {
        List<String> values = Arrays.asList("1", "1", "2");
        List<String> reps = Arrays.asList("one", "uno", "two");
        String[][] rows = LibCollection.collectionsToStringArrays(values.iterator(), reps.iterator(), true, true);
        // With these flags the iterator form puts a blank pair first, and the duplicate "1" keeps
        // "one", its first representation.
        assertArrayEquals(new String[][] {{"", ""}, {"1", "one"}, {"2", "two"}}, rows);
        // collectionToStringArray keeps duplicates and input order.
        assertArrayEquals(new String[] {"1", "1", "2"}, LibCollection.collectionToStringArray(values.iterator()));
    }
}
