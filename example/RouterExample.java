import com.brirato.adp.lib.ApplicationProperties;
import com.brirato.adp.lib.msgHandler.RouterMessage;
import com.brirato.adp.lib.util.APIRequestDoc;

/**
 * Sends one request through RouterMessage's pool to the Message Listener that
 * conf/application.properties names and prints what APIRequestDoc reads in the reply.
 * The stand-in answers with the request's own text.
 */
public class RouterExample {
    public static void main(String[] args) throws Exception {
        ApplicationProperties.loadProperties("conf/application.properties");
        StringBuffer request = new StringBuffer("<REPLY><NAME>ADP</NAME>"
                + "<FUNCTION><STATUS>0</STATUS><STATUS_DESC>done</STATUS_DESC></FUNCTION></REPLY>");
        APIRequestDoc reply = new APIRequestDoc(RouterMessage.getUMSMessage(request));
        System.out.println("NAME: " + reply.getValue("NAME"));
        System.out.println("function status: " + reply.getFunctionStatus() + " (" + reply.getFunctionStatusDesc() + ")");
        RouterMessage.destroy();
    }
}
