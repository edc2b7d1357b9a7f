/*
 * Checks that LibXML fills a request template from the servlet request's parameters between any
 * delimiter, escaping values so the result is still well-formed XML.
 */
package com.brirato.adp.lib;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class LibXMLTest {

    @Test(timeout = 5000)
    public void fillsTheRequestsParametersBetweenAnyDelimiter() throws Exception {
        // A dynamic proxy implements the servlet request: getParameter answers "name" and "dept",
        // and every other call returns null.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {HttpServletRequest.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (!method.getName().equals("getParameter")) {
                            return null;
                        }
                        return args[0].equals("name") ? "Ada" : args[0].equals("dept") ? "R&D <lab>" : null;
                    }
                });
        // A parameter the request lacks, such as city, is filled with an empty string.
        assertEquals("<NAME>Ada</NAME><CITY></CITY>",
                LibXML.setAPIRequest("<NAME>##name##</NAME><CITY>##city##</CITY>", request, "##"));

        // a value's markup characters stay text
        String filled = LibXML.setAPIRequest("<DEPT>**dept**</DEPT>", request, "**");
        // Parsing the filled text back and reading the element's text shows that "&" and "<" were
        // escaped rather than left as markup.
        assertEquals("R&D <lab>", LibXML.getXMLDocument(new StringBuffer(filled)).getRootElement().getText());
    }
}
