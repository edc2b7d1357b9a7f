package com.brirato.adp.lib.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Bean property helpers, specifically to support
 * PropertyUtil.copyProperties in a very limited set of scenarios.
 *
 */
public class PropertyUtil {
    //---------------------------------------------------------------------------
    // Static Configuration and Initilization
    //---------------------------------------------------------------------------

    /**
     * PropertyDescriptor per class cache
     */
    protected static Map _propertyDescriptorsCache = Collections.synchronizedMap(new HashMap());


    //---------------------------------------------------------------------------
    // Private Constructor
    //---------------------------------------------------------------------------

    private PropertyUtil() {
    }


    //---------------------------------------------------------------------------
    // Public Class Methods
    //---------------------------------------------------------------------------

    /**
     * <p>A reference to a zero length <code>Object[]</code>.</p>
     */
    public static final Object[] NO_ARGS = new Object[0];
    /**
     * This orders descriptors by property name. copyProperties relies on that order to walk both
     * arrays in one pass.
     */
    protected static Comparator _propertySorter = new Comparator() {
            public int compare(Object l, Object r) {
                PropertyDescriptor lpd = (PropertyDescriptor) l;
                PropertyDescriptor rpd = (PropertyDescriptor) r;

                return lpd.getName().compareTo(rpd.getName());
            }
        };

    /**
     * The returned array is the cached instance shared by every caller for that class name, so it
     * must not be modified.
     */
    public static PropertyDescriptor[] getPropertyDescriptors(Object obj) {
        // Get the property descriptors from the cache
        String beanClassName = obj.getClass().getName();
        PropertyDescriptor[] properties = (PropertyDescriptor[]) _propertyDescriptorsCache.get(beanClassName);

        if (properties != null) {
            return properties;
        }

        // Introspect the bean for property descriptors
        PropertyDescriptor[] descriptors = null;

        BeanInfo beanInfo = null;

        try {
            beanInfo = Introspector.getBeanInfo(obj.getClass());
        } catch (IntrospectionException e) {
            e.printStackTrace();

            // An introspection failure returns an empty array without caching it, so the next call
            // tries again.
            return new PropertyDescriptor[0];
        }

        descriptors = beanInfo.getPropertyDescriptors();

        // Fewer than two descriptors yields an empty array, so such a bean takes part in no copy.
        if ((descriptors == null) || (descriptors.length < 2)) {
            properties = new PropertyDescriptor[0];
        } else {
            properties = new PropertyDescriptor[descriptors.length];

            for (int i = 0; i < descriptors.length; i++) {
                properties[i] = descriptors[i];
            }
        }

        // Sorting before caching makes every cached array name-ordered.
        Arrays.sort(properties, _propertySorter);
        _propertyDescriptorsCache.put(beanClassName, properties);

        return properties;
    }


    /**
     * Copies the properties of a source object whose names
     * match properties of the destination object and whose
     * values differ.
     *
     * <p>
     *
     * @param dest the bean whose properties will be set
     * @param src the bean containing properties to put into the dest obj
     *
     * @exception IllegalAccessException if the caller does not have
     *  access to the property accessor method
     * @exception InvocationTargetException if the property accessor method
     *  throws an exception
     */
    public static void copyProperties(Object src, Object dest)
        throws IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchMethodException {
        // Values flow from the first argument into the second. Both arrays are sorted by name, so
        // the walk advances whichever side has the smaller name and stops on names present in
        // both. Properties found on only one side are never touched.
        PropertyDescriptor[] destProperties = getPropertyDescriptors(dest);
        PropertyDescriptor[] srcProperties = getPropertyDescriptors(src);

        Object[] args = null;

        int i = 0;
        int j = 0;

        while ((i < destProperties.length) && (j < srcProperties.length)) {
            PropertyDescriptor destProperty = destProperties[i];
            PropertyDescriptor srcProperty = srcProperties[j];

            // Roll the iteration to match up objects for the compared property
            int comp = destProperty.getName().compareTo(srcProperty.getName());

            if (comp < 0) {
                i++;

                continue;
            } else if (comp > 0) {
                j++;

                continue;
            }

            // This is the point where we determine if we can write
            Method destReadMethod = destProperty.getReadMethod();
            Method srcReadMethod = srcProperty.getReadMethod();
            // A property with no setter on the destination is skipped, such as the read-only
            // "class" property.
            Method writeMethod = destProperty.getWriteMethod();
            // Both getters run for every matched name, even when no write follows.
            Object destValue = destReadMethod.invoke(dest, NO_ARGS);
            Object srcValue = srcReadMethod.invoke(src, NO_ARGS);

            // * If the source contains a non-null non-equivalent value
            //   and the destination is untouched, insert the source
            // * If the source is null and the destination is null, leave as is
            // * If the source contains a non-null reference,
            //   and the destination is different, updated with the source
				// * If the source contains a null reference, clear the destination
            // * If the source and destination values are equal, leave as is
				
            if ((writeMethod != null) &&
                    (((srcValue != null) && (destValue == null)) ||
                    ((srcValue == null) && (destValue != null)) ||
                    ((srcValue != null) && !srcValue.equals(destValue)))) {
                // The one-element argument array is created on the first write and reused for
                // every later setter call.
                if (args == null) {
                    args = new Object[] { null };
                }

                // Set the property setter method for the target object to the 
                // source value from the original object
                args[0] = srcValue;
                writeMethod.invoke(dest, args);
            }

            i++;
            j++;
        }
    }
}
