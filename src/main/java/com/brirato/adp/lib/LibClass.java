package com.brirato.adp.lib;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for class and package names; not instantiable.
 */
public class LibClass {

	public static final String packageSeparator = ".";
	public static final char packageSeparatorChar = '.';

	private LibClass() {
		
	}
	
	/**
	 * return class name
	 */
    public static String getClassName(Class klass) {
        return klass != null ? klass.getName() : null;
    }

    /**
	 * return class name
	 */
    public static String getClassName(Object obj) {
        return obj != null ? obj.getClass().getName() : null;
    }
    
	/**
     * get just the package name for the class of this object
     * works for inner/nested/anonymous classes, to see inner class name use
     * getClassName
     */
    public static String getClassPackageName(Object o) {
        return getClassPackageName(o.getClass());
    }

    /**
	 * get just the package name for the class of this object
	 * works for inner/nested/anonymous classes, to see inner class name use
	 * getClassName
	 */
    public static String getClassPackageName(Class c) {
        // Nested and anonymous classes report the package of their enclosing class.
        return c.getPackage().getName();
    }

    /**
     * Get package name for a class
     *
     * @param className name of the class to extract the package
     * @return the package full name
     */
	public static String getClassPackageName(String className) {
		// A name without a dot is in the default package and yields "", e.g. "a.b.C" gives "a.b"
		// but "C" gives "".
		if (className == null) return null;
		int lastDot = className.lastIndexOf(packageSeparatorChar);
		if (lastDot != -1) {
			return className.substring(0,lastDot);
		} else {
			return "";
		}
	}

    /**
	 * get the class simple name for the specified object including inner classes
	 * @see LibClass#getClassBaseName(Class) 
	 */
	public static String getClassBaseName(Object o) {
		return getClassBaseName(o.getClass());
	}

    /**
	 * get the class simple name for the specified class including inner classes
	 * @see LibClass#getClassBaseName(String) 
	 */
	public static String getClassBaseName(Class c) {
		return getClassBaseName(c.getName());
	}

	/**
	 * get the class simple name from the full <code>className</code>
	 */
	public static String getClassBaseName(String className) {
		// Takes everything after the last dot, so nested classes keep their "$" part:
		// "a.b.Outer$Inner" gives "Outer$Inner". A name without a dot is returned whole.
		int lastDot = className.lastIndexOf(packageSeparatorChar);
		return className.substring(lastDot + 1, className.length());
	}

    /**
	 * return a 'hierarchy' of classes anObject belongs to where he is placed first and his
	 * superclasses are placed thereafter, finishing with last superclass before java.lang.Object
	 * class class (for Object.class types returns an empty array).
	 *
	 * @param object : the object to get the class names for
	 * @param stripPackage : print the simple class names (true) ; or the full qualified
	 *            classnames (false).
	 *
	 * @return the hierarchy of classes for this object.
	 */
	public static String getClassHierarchy(Object object, boolean stripPackage) {
		return getClassHierarchy( object, stripPackage, " -> " );
	}

	/**
	 * 	 return a 'hierarchy' of classes anObject belongs to where he is placed first and his
	 * superclasses are placed thereafter, finishing with last superclass before java.lang.Object
	 * class class (for Object.class types returns an empty array).
	 *
	 * @param object : the object to get the class names for
	 * @param printSimpleClassNames : print the simple class names (true) ; or the full qualified
	 *            classnames (false).
	 * @param delimiter : delimiter between individual class names
	 *
	 * @return the hierarchy of classes for this object.
	 */
	public static String getClassHierarchy(Object object, boolean printSimpleClassNames, String delimiter) {

		// Throws NullPointerException for a null object; nothing here guards it.
		List<String> classes = collectClassHierarchy(object.getClass(), printSimpleClassNames);
		String[] classNames = classes.toArray(new String[0]);

		return LibString.concatenateStrings(classNames, delimiter);
	}

	/**
	 * Collect the class hierarchy of a class.
	 *
	 * @param aClass : the class to get the hierarchy for
	 * @param printSimpleClassNames : print the simple class names (true), or the full qualified
	 *            classnames (false).
	 *
	 * @return a List of the classes in the hierarchy in natural order.
	 */
	public static List<String> collectClassHierarchy(Class aClass, boolean printSimpleClassNames) {

		List<String> classes = new ArrayList<String>();

		Class currentClass = aClass;

		// Interfaces and primitives have no superclass, so the null test ends the walk. Object
		// itself is never added, so Object.class yields an empty list and an interface yields only
		// its own name.
		while (currentClass != null && !currentClass.equals(Object.class)) {
			String name;
			if (printSimpleClassNames) {
				// Goes through getClassBaseName(String) rather than getSimpleName, so nested
				// classes print as "Outer$Inner" and anonymous ones as "Outer$1".
				name = getClassBaseName(currentClass.getName());
			} else {
				name = currentClass.getName();
			}

			classes.add(name);
			currentClass = currentClass.getSuperclass();
		}

		return classes;
	}
}
