/*
 * Manages connections to a message listener through WebRouter objects: a static pool of routerMax
 * connections built by init from application properties, plus one connection per session kept as a
 * session field. getUMSMessageString(StringBuffer) claims a free pooled connection through its
 * inUse flag, sends the message and returns the reply text, and getUMSMessage parses that reply
 * into a JDOM document. The session variant logs in a new connection on a session's first call,
 * reuses it afterwards, and falls back to the pool on any exception. destroy closes pooled
 * connections and then every session connection. All state is static, so every instance shares it.
 */
package com.brirato.adp.lib.msgHandler;

import com.brirato.adp.acf.ACFApplicationState;
import com.brirato.adp.acf.ACFSession;
import com.brirato.adp.acf.dof.DOFObjectException;
import com.brirato.adp.acf.iaf.IAFSession;
import com.brirato.adp.lib.ApplicationProperties;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Category;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class RouterMessage  {
  
  /**
   * Pool size, set by init and used both as the pool array length and as the loop bound in
   * destroy, setupUMSML and getUMSMessageString.
   */
  static int routerMax = 0;
  
  private static Category _logger  = Category.getInstance(RouterMessage.class);

  /**
   * One logged-in WebRouter per index below routerMax; null when setup fails, which makes
   * getUMSMessageString retry init.
   */
  public static WebRouter[] UMSWebConnection;
   /**
    * Session connections created by getUMSMessageString(String, StringBuffer); the list is
    * synchronized so concurrent sessions can add to it, and destroy closes each one.
    */
   public static List CFUserConnections = Collections.synchronizedList(new ArrayList());

  /**
   * Constructing an instance reruns the static init, which replaces the whole pool with fresh
   * logins.
   */
  public RouterMessage() {
    init();
  }
  
  public static void init() {
    
    try{
      // A property of "8" gives 8 connections; a missing or non-numeric value throws, and the
      // catch sets 5.
      routerMax = new Integer(ApplicationProperties.getProperty("ML_RouterMaxConnections")).intValue();
    }catch(Exception e){
      routerMax = 5;
    }
    try{
      UMSWebConnection = new WebRouter[routerMax];
      // The first failed login throws, and the catch drops the whole array, including connections
      // already logged in.
      setupUMSML();
    }catch(IOException e){
      e.printStackTrace();
      UMSWebConnection = null;
    }
  }
  
  public static void destroy(){
    
    int i;
    if(UMSWebConnection== null){
      _logger.info("RouterMessage:destroy no ML connections have been used for this application.");
        return;
    }    
    _logger.info("RouterMessage:destroy routerMax: " + routerMax);
    // A failure closing one slot is logged and the loop moves on, so the remaining slots are still
    // closed.
    for(i=0; i<routerMax; i++){
        _logger.info("RouterMessage:destroy attempting to close ML pool connections.");
        try{
            UMSWebConnection[i].closeConnection();
        }
        catch(Exception e){
            _logger.error("RouterMessage:destroy unable to kill ML connection." + e.toString());
        }
    }
    
    Iterator it = CFUserConnections.iterator();
    while (it.hasNext()){
        WebRouter routerToClose = (WebRouter) it.next();
        routerToClose.closeConnection();
        
    }
  }
  
  public static void setupUMSML() throws IOException{
      // Every slot logs in separately with the same configured user, server, profile and program,
      // and the fixed dataset "DSET".
      for (int i=0;i<routerMax;i++){
      UMSWebConnection[i] = new WebRouter();
      String ML_USER = ApplicationProperties.getProperty("ML_USER");
      _logger.info("setupML: ML_USER = " + ML_USER);
      String ML_PASSWORD = ApplicationProperties.getProperty("ML_PASSWORD");
      _logger.info("setupML: ML_PASSWORD = ********"); 
      String ML_SERVER = ApplicationProperties.getProperty("ML_SERVER");
      _logger.info("setupML: ML_SERVER = " + ML_SERVER); 
      String ML_PROFILE = ApplicationProperties.getProperty("ML_PROFILE");
      _logger.info("setupML: ML_PROFILE = " + ML_PROFILE); 
      String ML_PROGRAM = ApplicationProperties.getProperty("ML_PROGRAM"); 
      _logger.info("setupML: ML_PROGRAM = " + ML_PROGRAM);
      String ML_DATASET = "DSET";
      _logger.info("setupML: ML_DATASET = " + ML_DATASET); 
      
      // doLogin must return 0; any other code aborts setup with an IOException, which init
      // catches.
      int j = UMSWebConnection[i].doLogin(ML_USER, ML_PASSWORD, ML_SERVER, ML_PROFILE, ML_PROGRAM, ML_DATASET, null);
      if(j!= 0){
        _logger.fatal("*****************Unable to connect to Message Listener******************");
        _logger.fatal("setupML: ML_USER = " + ML_USER);
        _logger.fatal("setupML: ML_PASSWORD = ********"); 
        _logger.fatal("setupML: ML_SERVER = " + ML_SERVER); 
        _logger.fatal("setupML: ML_PROFILE = " + ML_PROFILE); 
        _logger.fatal("setupML: ML_PROGRAM = " + ML_PROGRAM);
        _logger.fatal("setupML: ML_DATASET = " + ML_DATASET); 
        throw new IOException("Unable to connect to Message Listener");
      }
      }
  }

  /**
   * Sends a message over a pooled connection and returns the reply as text, blocking until a
   * connection is free.
   */
  public static String getUMSMessageString(StringBuffer message) throws IOException{

    _logger.info("sendAndRecieveUMSMessages: message = " + message);
    int connection;
    // A pool discarded by a failed setup is rebuilt here on demand; if the rebuild also fails the
    // caller gets an IOException.
    if(UMSWebConnection== null){
       init();
       if(UMSWebConnection== null){
           throw new IOException("Unable to connect to Message Listener");
       }
    }
    /*Must wait until inUse = false*/
   while(true){
    _logger.info("sendAndRecieveUMSMessages: cycling through UM Message Listener Connections");
    StringBuffer sb = null;
    _logger.info("sendAndRecieveUMSMessages: routerMax: " + routerMax);
        for(connection=0; connection<routerMax;connection ++){

            _logger.info("sendAndRecieveUMSMessages: connection: " + connection + " inUse flag=" + UMSWebConnection[connection].inUse );
 
            try{
                // Testing and setting inUse under the connection's lock stops two threads from
                // claiming the same slot; the send itself runs outside the lock. With routerMax 5
                // and slots 0 and 1 busy, the caller claims slot 2.
                synchronized(UMSWebConnection[connection]){
                    if(UMSWebConnection[connection].inUse)            
                        continue;
                    UMSWebConnection[connection].inUse = true;
                }
                _logger.info("sendAndRecieveUMSMessages: about to use connection: " + connection);
                // If sending fails, the slot is released and an IOException is thrown at once; no
                // other slot is tried.
                sb = UMSWebConnection[connection].sendAndReceive(message);
                _logger.info("sendAndRecieveUMSMessages: message sent. received message = \n" + sb);
                // Releasing the slot before returning makes it available on the next scan by any
                // thread.
                UMSWebConnection[connection].inUse = false;
                return sb.toString();
            }catch(Exception e){
                UMSWebConnection[connection].inUse = false;
                throw new IOException("Unable to connect to Message Listener");
            }
   
        }
        try{
            Thread.sleep(100);
        }catch(InterruptedException e){
            return null;
        }
 }
    
  }
  
   /**
    * Returns the parsed reply, or null when the reply is not well-formed XML; an IOException from
    * sending propagates.
    */
   public static Document getUMSMessage(StringBuffer message) throws IOException{
    SAXBuilder builder = new SAXBuilder();
    // do not resolve external entities
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    Document doc = null;
    try{
        doc = builder.build(new StringReader(getUMSMessageString(message)));
        
    }catch(JDOMException e){
    }
    return doc;
    
  }
   /**
    * Loads the "messages" bundle for the given locale.
    */
   public static synchronized ResourceBundle getResourceBundle(Locale locale) {
        return ResourceBundle.getBundle("messages",locale);
    }
    
  /**
   * Sends through the session's own connection, creating and logging it in on the session's first
   * call.
   */
  public static String getUMSMessageString(String sessionId, StringBuffer sb) throws IOException {
     // Any exception on this path, from session lookup, login or sending, is swallowed and the
     // message goes through the shared pool instead.
     try{
            // Get ACF Session object
            IAFSession session = (IAFSession)ACFSession.getSession(sessionId);
            WebRouter SingleUMSWebConnection = null;
            /* each session keeps its own connection, stored as a session field
             * and remembered for closing in destroy()
             **/
            if( ACFApplicationState.getSessionField(sessionId, "WebRouter") == null){
                SingleUMSWebConnection = new WebRouter();
                doSessionLogin(sessionId, SingleUMSWebConnection);
                ACFApplicationState.setSessionField(sessionId, "WebRouter", SingleUMSWebConnection);

                // Recording the connection here is what lets destroy close it.
                CFUserConnections.add(SingleUMSWebConnection);
              
            } else {
                SingleUMSWebConnection = (WebRouter) ACFApplicationState.getSessionField(sessionId, "WebRouter");
            }

            StringBuffer sbSend = SingleUMSWebConnection.sendAndReceive(sb);

            return sbSend.toString();
        }catch (Exception e){
            // fall back to the shared connection pool
            return getUMSMessageString(sb);
        }
 }
    
    
    /**
     * Logs a connection in with the session's credentials and the dataset held in the session
     * attribute "_MuniDataSet". If either the user or the password is null or empty, both are
     * replaced by the configured ML_USER and ML_PASSWORD. A non-zero login code throws
     * DOFObjectException, which the caller catches and answers by falling back to the pool.
     */
    private static void doSessionLogin(String sessionId, WebRouter singleUMSWebConnection) throws IOException, DOFObjectException {
        
        IAFSession session = (IAFSession)ACFSession.getSession(sessionId);
        
        String cfUser = ACFApplicationState.getUserName(sessionId);
        String cfPassword = ACFApplicationState.getPassword(sessionId);
        String cfDataset = (String)session.getAttribute("_MuniDataSet");
        if(cfUser == null || cfPassword == null || cfUser.equals("") || cfPassword.equals("")){
            cfUser = ApplicationProperties.getProperty("ML_USER");
            cfPassword = ApplicationProperties.getProperty("ML_PASSWORD");
        }
        String ML_USER = cfUser;
        _logger.info("setupML: ML_USER = " + ML_USER);
        String ML_PASSWORD = cfPassword;
        _logger.info("setupML: ML_PASSWORD = ********"); 
        String ML_SERVER = ApplicationProperties.getProperty("ML_SERVER");
        _logger.info("setupML: ML_SERVER = " + ML_SERVER); 
        String ML_PROFILE = ApplicationProperties.getProperty("ML_PROFILE");
        _logger.info("setupML: ML_PROFILE = " + ML_PROFILE); 
        String ML_PROGRAM = ApplicationProperties.getProperty("ML_PROGRAM"); 
        _logger.info("setupML: ML_PROGRAM = " + ML_PROGRAM);
        String ML_DATASET = cfDataset;
        _logger.info("setupML: ML_DATASET = " + cfDataset); 
        
        int j = singleUMSWebConnection.doLogin(ML_USER, ML_PASSWORD, ML_SERVER, ML_PROFILE, ML_PROGRAM, ML_DATASET, null);
        if(j!= 0){
          _logger.fatal("*****************Unable to connect to Message Listener******************");
          _logger.fatal("setupML: ML_USER = " + cfUser);
          _logger.fatal("setupML: ML_PASSWORD = ********"); 
          _logger.fatal("setupML: ML_SERVER = " + ML_SERVER); 
          _logger.fatal("setupML: ML_PROFILE = " + ML_PROFILE); 
          _logger.fatal("setupML: ML_PROGRAM = " + ML_PROGRAM);
          _logger.fatal("setupML: ML_DATASET = " + cfDataset); 
          throw new DOFObjectException("Unable to connect to Message Listener");
        }
    }
    
}
