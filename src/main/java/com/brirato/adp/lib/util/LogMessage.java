package com.brirato.adp.lib.util;

import java.util.Date;

public class LogMessage {
    
    //lower logLevel values are more important; a message is printed
    //when its logLevel does not exceed the system logLevel
    public static void print(int logLevel, Object message) {
            try {
                // The property is read on every call. If it is missing or not an integer, the
                // message is printed bare, whatever its level.
                int systemLogLevel = (new Integer(System.getProperty("logLevel")))
                        .intValue();

                if (logLevel <= systemLogLevel) {
                    Date d = new Date();
                        System.out.println(systemLogLevel + ":" + logLevel
                                + ":" + d.toString() + ":" + message);

                }
            } catch (Exception e) {
                //logLevel property missing or invalid:
                //no special structure is required for logMessage format
                System.out.println(message);
            }

        }
}
