/*
 * Keeps application settings in one process-wide java.util.Properties held by a lazily created
 * singleton, plus a synchronized map of further named Properties sets read from files. The first
 * getInstance call creates the main set and, when the JVM system property "hu.propertiesFile" is
 * set, loads that file into it. getProperty, setProperty and the name getters all go through
 * getInstance, so any of them can trigger this load. Every load and store failure prints a stack
 * trace and then writes a default SMTP host key into the main set. storeProperties writes under a
 * directory built from the "webappDirectory" property, and first renames any existing file aside.
 */
package com.brirato.adp.lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ApplicationProperties {
    /**
     * Created once under the class lock in getInstance. It stays null until getInstance is first
     * reached, directly or through a static getter, setter or loader.
     */
    private static ApplicationProperties _instance = null;
    /**
     * Named sets stored by loadProperties(name, source). The synchronized wrapper makes each
     * single get or put thread-safe, and a name that was never loaded reads as null.
     */
    private static Map<String, Properties> PropertiesMap = Collections.synchronizedMap(new HashMap<String, Properties>());
    /**
     * Main property set behind the singleton. The constructor creates it, and setDefaultProperties
     * also creates it if a failure path runs before any instance exists.
     */
    private static Properties _props = null;
    /**
     * Key names for getProperty. DATE_FORMAT's value is the same key that LibDateTime reads for
     * its date pattern.
     */
    public static String MAIL_SMTP_HOST = "MAIL_SMTP_HOST";
    public static String USER = "USER";
    public static String PASSWORD = "PASSWORD";
    public static String SERVER = "SERVER";
    public static String PROFILE = "PROFILE";
    public static String PROGRAM = "PROGRAM";
    public static String DATASET = "DATASET";
    public static String ROUTERMAXCONNECTION = "RouterMaxConnections";
    public static String DATE_FORMAT = "date-format";

    /**
     * Cached by getPropertyFileName on its first call, so later changes to the system property are
     * not seen.
     */
    private static String _propertyFileName = null;

    private ApplicationProperties() {
        _props = new Properties();
    }

    /**
     * Loading the same name again replaces the earlier set. On any failure no entry is stored for
     * that name, and the default key is written into the main set instead.
     */
    public static void loadProperties(String propertiesName, String source) {
        try {
            Properties pro = new Properties();
            FileInputStream fileStream = new FileInputStream(new File(source));
            pro.load(fileStream);
            fileStream.close();
            PropertiesMap.put(propertiesName, pro);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("ApplicationProperties : Failed to load the following property file '" + getPropertyFileName() + "'");
            setDefaultProperties();
        }
    }

    public static Properties getProperties(String propertiesName) {
        return PropertiesMap.get(propertiesName);
    }

    public static void setProperty(String propertiesName, String value) {
        getInstance().getProperties().setProperty(propertiesName,value);
        
    }
    
    /**
     * Loads into the existing main set, so keys in the file overwrite equal keys already there and
     * all other keys stay.
     */
    public static void loadProperties(String source) {
        try {
            // Makes sure _props exists. When this runs from inside getInstance, _instance is
            // already assigned, so this call returns at once instead of recursing.
            getInstance();
            System.out.println("ApplicationProperties : Loading '" + source + "' ....");
            FileInputStream fileStream = new FileInputStream(new File(source));
            _props.load(fileStream);
            fileStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("ApplicationProperties : Failed to load the following property file '" + getPropertyFileName() + "'");
            setDefaultProperties();
        }
    }

    public static void storeProperties(Properties p) {
        // Resolving the directory may create folders, and it needs the "webappDirectory" property
        // to be set.
        String configDir = ApplicationProperties.getConfigDirectory();
        String propsPath = configDir + "/application.properties";
        try {
            getInstance();
            System.out.println("ApplicationProperties : writing '" + propsPath + "' ....");
            // rename old file
            File existingProps = new File(propsPath);
            if (existingProps.exists()) {
                // The old file is kept under its own name plus the current epoch milliseconds, so
                // each store leaves one more backup beside the new file.
                existingProps.renameTo(new File(existingProps.getAbsolutePath() + "." + new java.util.Date().getTime()));
            }
            FileOutputStream fileStream = new FileOutputStream(new File(propsPath));
            // Writes the given set p, not the main set, with a header comment that holds the
            // current date and time.
            p.store(fileStream, "Updated properties " + new java.util.Date().toString());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("ApplicationProperties : Failed to write the following property file '" + propsPath + "'");
            setDefaultProperties();
        }
    }

    public static String getPropertyFileName() {
        if (_propertyFileName == null) {
            // The fallback text serves only as the name shown in messages; getInstance loads no
            // file when the system property is absent.
            _propertyFileName = System.getProperty("hu.propertiesFile", "Unknown property file. Using defaults.");
        }

        return _propertyFileName;
    }

    private static void setDefaultProperties() {
        if (_props == null) {
            _props = new Properties();
        }

        // Overwrites any value for this key that an earlier load already put in.
        _props.put("MAIL_SMTP_HOST", "10.10.70.63");
    }

    public String getSMTPHost() {
        return _props.getProperty("MAIL_SMTP_HOST");
    }

    public static ApplicationProperties getInstance() {
        if (_instance == null) {
            synchronized (ApplicationProperties.class) {
                if (_instance == null) {
                    _instance = new ApplicationProperties();
                    // _instance is assigned just above, before loading, so the nested getInstance
                    // call inside loadProperties finds it set.
                    if (System.getProperty("hu.propertiesFile") != null) {
                        loadProperties(getPropertyFileName());
                    }
                }
            }
        }
        return _instance;
    }

    public Properties getProperties() {
        return _props;
    }

    public static String getProperty(String aName) {
        return getInstance().getProperties().getProperty(aName);
    }

    public static String getProperty(String aName, String aDefault) {
        return getInstance().getProperties().getProperty(aName, aDefault);
    }

    public static String getProjectName() {
        return getInstance().getProperties().getProperty("project");
    }

    public static String getWebAppName() {
        String webappdir = ApplicationProperties.getProperty("webappDirectory");
        // The cut starts at the last separator, so the result keeps that separator: with "/" and
        // webappDirectory "/srv/apps/shop" the result is "/shop". A missing property gives a
        // NullPointerException here.
        return webappdir.substring(webappdir.lastIndexOf(File.separator));
    }

    /**
     * the location where we want to store configuration files (application.properties, properties/*)
     *
     * @return the configuration directory path
     */
    public static String getConfigDirectory() {
        String webappdir = ApplicationProperties.getProperty("webappDirectory");
        String webappname = ApplicationProperties.getWebAppName();

        // mkdir creates a single level only, so the shared parent folder is made first and the
        // per-webapp folder after it.
        File f = new File(webappdir + "/../../conf/brirato/");
        if (!f.exists()) {
            // our parent doesn't exist so we create one.
            f.mkdir();
        }

        f = new File(webappdir + "/../../conf/brirato/" + webappname);
        if (!f.exists()) {
            f.mkdir();
        }
        // With webappDirectory "/srv/apps/shop" this gives
        // "/srv/apps/shop/../../conf/brirato//shop"; the doubled slash comes from the separator
        // that getWebAppName keeps.
        String configDir = webappdir + "/../../conf/brirato/" + webappname;
        return configDir;
    }
}
