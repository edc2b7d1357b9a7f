package com.brirato.adp.lib;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class LibXMLTest {

    @Test(timeout = 5000)
    public void fillsTheRequestsParametersBetweenAnyDelimiter() {
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {HttpServletRequest.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getName().equals("getParameter") && args[0].equals("name") ? "Ada" : null;
                    }
                });
        assertEquals("<NAME>Ada</NAME><CITY></CITY>",
                LibXML.setAPIRequest("<NAME>##name##</NAME><CITY>##city##</CITY>", request, "##"));
    }
}
