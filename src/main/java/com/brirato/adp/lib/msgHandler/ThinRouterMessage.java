/*
 * Each instance holds a single ThinWebRouter, logged in during construction with credentials read
 * from the "messages" resource bundle for the root locale. getUMSMessageString sends through that
 * one connection and returns the reply text, getUMSMessage parses the reply into a JDOM document,
 * and close closes the connection. Exceptions during setup are printed by init and not rethrown,
 * so the instance is still returned.
 */
package com.brirato.adp.lib.msgHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Category;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class ThinRouterMessage  {
  
  static int routerMax = 0;
  
  private static Category _logger  = Category.getInstance(RouterMessage.class);

  /**
   * Shared by all instances and reloaded on every init.
   */
  static ResourceBundle messages;
  public ThinWebRouter UMSWebConnection;
  
  public ThinRouterMessage() {
    init();
  }
  
  public void init() {
    
    try{
      
        Locale locale = new Locale("","");
        messages = getResourceBundle(locale);    
        // Setup runs only while no connection exists, so calling init again on the same instance
        // does not log in a second time.
        if(UMSWebConnection == null){
            setupUMSML();
        }
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  
  public void setupUMSML() throws IOException{
     // The field is assigned before the bundle lookups, so a missing key leaves it holding a
     // router that never logged in.
     UMSWebConnection = new ThinWebRouter();
    String UMSML_USER = messages.getString("UMSML_USER");
    _logger.info("setupUMSML: UMSML_USER = " + UMSML_USER);
    String UMSML_PASSWORD = messages.getString("UMSML_PASSWORD");
    _logger.info("setupUMSML: UMSML_PASSWORD = ********"); 
    String UMSML_SERVER = messages.getString("UMSML_SERVER");
    _logger.info("setupUMSML: UMSML_SERVER = " + UMSML_SERVER); 
    String UMSML_PROFILE = messages.getString("UMSML_PROFILE");
    _logger.info("setupUMSML: UMSML_PROFILE = " + UMSML_PROFILE); 
    String UMSML_PROGRAM = messages.getString("UMSML_PROGRAM"); 
    _logger.info("setupUMSML: UMSML_PROGRAM = " + UMSML_PROGRAM);
    String UMSML_DATASET = messages.getString("UMSML_DATASET");
    _logger.info("setupUMSML: UMSML_DATASET = " + UMSML_DATASET); 
     
    UMSWebConnection.doLogin(UMSML_USER, UMSML_PASSWORD, UMSML_SERVER, UMSML_PROFILE, UMSML_PROGRAM, UMSML_DATASET, null);     
      
  }

  public String getUMSMessageString(StringBuffer message) throws IOException{

    _logger.info("sendAndRecieveUMSMessages: message = " + message);
    StringBuffer sb = UMSWebConnection.sendAndReceive(message);
    return sb.toString();


  }
  /**
   * Any exception from closing is discarded.
   */
  public void close() throws IOException{
      try{
          UMSWebConnection.closeConnection();
      }catch(Exception e){}
  }
  
   /**
    * Returns null when the reply is not well-formed XML; the parse error is printed and an
    * IOException from sending propagates.
    */
   public Document getUMSMessage(StringBuffer message) throws IOException{
    SAXBuilder builder = new SAXBuilder();
    // do not resolve external entities
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    Document doc = null;
    try{
        String reply = getUMSMessageString(message);
        doc = builder.build(new StringReader(reply));
    }catch(JDOMException e){
        e.printStackTrace();
    }
    return doc;
    
  }
   public static synchronized ResourceBundle getResourceBundle(Locale locale) {
        return ResourceBundle.getBundle("messages",locale);
    }


}
