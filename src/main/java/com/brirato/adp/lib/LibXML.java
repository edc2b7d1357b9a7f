package com.brirato.adp.lib;

import java.io.StringReader;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Category;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/***************************************************************************
 * NAME:        LibXML
 * PURPOSE:     Utility class to carry out common XML operations.
 ***************************************************************************
 */


public final class LibXML {

    protected static Category _logger  = Category.getInstance(LibXML.class);

    private LibXML() {
    } 


    /**
      * This converts a StringBuffer to an org.jdom.Document
      *
      * 
      * 
      * @param   message A StringBuffer with XML content
      */
    public static Document getXMLDocument(StringBuffer message) throws JDOMException{
        // message must be non-null. Trimming lets leading whitespace before an XML declaration
        // pass, which the parser would otherwise reject.
        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = builder.build(new StringReader(message.toString().trim()));    
        return doc;

    }


    /**
      * Calls the LibString method replace and sets the apiRequest XML 
      * document with the correct information. Returns the updated XML 
      * document. 
      *
      * @param   apiRequest XML document to modify
      * @param   delimiter character or string inserted into the document
      *          to be replaced with information off the request object. 
      * @param   request HttpServlet containing the requested Parameters
      *          and is used to populate the XML document, its values
      *          escaped as XML text
      */
    public static String setAPIRequest(String apiRequest, HttpServletRequest request, String delimiter){
        String parameter = ""; 
        // Each pass replaces delimiter + name + delimiter for the name just found. With delimiter
        // "#" and id=5, "<id>#id#</id>" becomes "<id>5</id>".
        while(LibString.findStringUsingDelimiter(apiRequest, delimiter) != ""){
            parameter = LibString.findStringUsingDelimiter(apiRequest, delimiter);
            if(request.getParameter(parameter) != null){
                apiRequest = LibString.replace(apiRequest, delimiter + parameter + delimiter, new XMLOutputter().escapeAttributeEntities(request.getParameter(parameter)));
            }
            else{
                // A parameter absent from the request becomes an empty string, so its placeholder
                // does not stay in the output.
                apiRequest = LibString.replace(apiRequest, delimiter + parameter + delimiter, "");
            }
        }
        return apiRequest;   
    }
}
