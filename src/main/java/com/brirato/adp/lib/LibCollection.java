/*
 * Turns iterators or parallel lists of strings into arrays of String rows made of a value, its
 * representation and any extra columns. Options drop repeated values, add a leading blank row, or
 * sort rows by representation. The iterator overloads chain down to the four-argument form, with
 * false for each option left out. The list form checks all sizes first and then builds rows by
 * index.
 */
package com.brirato.adp.lib;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * A utility class for working with Sets, Lists, Collections and Maps.  This
 * class is stateless and thread-safe.
 * 
 * @see java.util.Collection
 * @see java.util.Collections
 * @see java.util.Map
 */
public class LibCollection {

	/**
	 * Private constructor (utility class)
	 */
	private LibCollection() {}

	/**
	 * Drains the iterator. Every element is cast to String, so any other type raises
	 * ClassCastException, while null elements are kept.
	 */
	public static String[] collectionToStringArray(Iterator values) {
		ArrayList<String> valuesArray = new ArrayList<String>();
		while (values.hasNext()) {
			valuesArray.add((String)values.next());
		}
		return valuesArray.toArray(new String[0]);
	}

	public static String[][] collectionsToStringArrays(Iterator values, Iterator representations) {
		return collectionsToStringArrays(values,representations,false);
	}

	public static String[][] collectionsToStringArrays(Iterator values, Iterator representations, boolean unique) {
		return collectionsToStringArrays(values,representations,unique,false);
	}

	/**
	 * Pairs are read in step until either iterator runs out; any leftover elements of the longer
	 * one stay unread.
	 */
	public static String[][] collectionsToStringArrays(Iterator values, Iterator representations, boolean unique, boolean addBlankEntry) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		Set<String> valueSet = new HashSet<String>();
		// The blank value is seeded into the set, so with unique on, a later "" value is dropped
		// and the blank row stays first.
		if (addBlankEntry) {
			valueSet.add("");
			list.add(new String[]{"",""});
		}
		while (values.hasNext() && representations.hasNext()) {
			String value = (String)values.next();
			String rep = (String)representations.next();
			// With unique, only the first row for each value is kept: values a, b, a with reps 1,
			// 2, 3 give rows [a,1] and [b,2].
			if (unique) {
				if (!valueSet.contains(value)) {
					valueSet.add(value);
					list.add(new String[]{value,rep});
				}
			} else {
				valueSet.add(value);
				list.add(new String[]{value,rep});
			}
		}
		return list.toArray(new String[0][]);
	}
	
	/**
	 * Convert a set of values/representation lists into an array of 
	 * [] = value, representation, extra1, ..., extraN
	 */
	public static String[][] collectionsToStringArrays(List<String> values, List<String> representations, boolean unique, boolean sort,
	                                                   List<String>... extraFields) {
		// Null or unequal-length lists give an empty array instead of an exception, and the same
		// holds for each extra list checked below.
		if ((values==null)||(representations==null)||(values.size()!=representations.size())) {
			return new String[0][];
		}
		int count = values.size();
        if (extraFields.length > 0) {
            for (List<String> extraField : extraFields) {
                if (extraField==null || extraField.size()!=count) {
                    return new String[0][];
                }
            }
        }
		Set<String> valueSet = new HashSet<String>();
		ArrayList<String[]> list = new ArrayList<String[]>();
		TreeMap<String,String[]> sortedMap = new TreeMap<String,String[]>();
		for (int i = 0; i<count; i++) {
			String value = values.get(i);
			String rep = representations.get(i);
			if (unique) {
				if (!valueSet.contains(value)) {
					valueSet.add(value);
					// Row layout is value, then representation, then one column per extra list in
					// the order the lists were passed.
					String[] innerArray = new String[2+extraFields.length];
					innerArray[0] = value;
					innerArray[1] = rep;
					int nextPos = 2;
                    for (List<String> extraField : extraFields) {
                        innerArray[nextPos++] = extraField.get(i);
                    }
					if (sort) {
						// The key sorts rows by representation. The NUL separator and the
						// ten-digit zero-padded index keep equal representations apart and in
						// input order: reps b, a, b at indexes 0, 1, 2 come out as rows 1, 0, 2.
						// NUL sorts below every other char, so rep "a" comes before "ab".
						sortedMap.put(String.format("%s\0%010d", rep, i),innerArray);
					} else {
						list.add(innerArray);
					}
				}
			} else {
				valueSet.add(value);
				String[] innerArray = new String[2+extraFields.length];
				innerArray[0] = value;
				innerArray[1] = rep;
				int nextPos = 2;
                for (List<String> extraField : extraFields) {
                    innerArray[nextPos++] = extraField.get(i);
                }
				if (sort) {
					sortedMap.put(String.format("%s\0%010d", rep, i),innerArray);
				} else {
					list.add(innerArray);
				}
			}
		}		
		// TreeMap returns its values in key order.
		if (sort) {
			return sortedMap.values().toArray(new String[0][]);
		} else {
			return list.toArray(new String[0][]);
		}
	}

}
