/*
 * Checks PropertyUtil.copyProperties between two beans with partly matching properties. Name and
 * age exist on both beans, zip only on Source (with no setter), and city only on Destination.
 */
package com.brirato.adp.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class PropertyUtilTest {

    /**
     * Age starts as null here so the test can see whether nulls are copied; zip has a getter only
     * and no Destination counterpart.
     */
    public static class Source {
        private String _name = "source";
        private Integer _age = null;
        private String _zip = "12345";
        public String getName() { return _name; }
        public void setName(String name) { _name = name; }
        public Integer getAge() { return _age; }
        public void setAge(Integer age) { _age = age; }
        public String getZip() { return _zip; }
    }

    /**
     * The defaults differ from Source's for name and age, so a copied value is distinguishable;
     * city has no Source counterpart.
     */
    public static class Destination {
        private String _name = "destination";
        private Integer _age = 7;
        private String _city = "Leeds";
        public String getName() { return _name; }
        public void setName(String name) { _name = name; }
        public Integer getAge() { return _age; }
        public void setAge(Integer age) { _age = age; }
        public String getCity() { return _city; }
        public void setCity(String city) { _city = city; }
    }

    @Test
    public void copiesTheDifferingPropertiesBothBeansHave() throws Exception {
        Destination dest = new Destination();
        PropertyUtil.copyProperties(new Source(), dest);
        assertEquals("source", dest.getName());
        // Source's null age is expected to overwrite the 7, so null values are copied too.
        assertNull(dest.getAge());
        // City keeps "Leeds" because Source has no city property to copy from.
        assertEquals("Leeds", dest.getCity());
    }
}
