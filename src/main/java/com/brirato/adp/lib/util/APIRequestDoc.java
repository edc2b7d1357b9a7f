/*
 * Reads values out of a wrapped JDOM document by element name, using depth-first searches over
 * element children. The lookups that take no element start from the wrapped document's root, never
 * from this object's own content. The search helpers return the first match, all matches, or the
 * nth leaf match; the value readers turn a match's text into a string or an int. The nth-leaf
 * search counts through the shared field noOfOccurence, so getApplicationStatus must reset it
 * before each search.
 */
package com.brirato.adp.lib.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class APIRequestDoc extends Document {
    /**
     * The document every root-based lookup reads; the inherited Document content is not consulted
     * by any method here.
     */
    private Document document;
    /** Creates a new instance of APIRequestDoc */
    public APIRequestDoc(Document doc) {
        document = doc;
    }
    
    /** returns the text of the first descendant of thisElement named parameterName,
     *  or the text of thisElement itself if it has no children
     */    
    public String getValue(Element thisElement, String parameterName) {
        String requiredValue = null;
        Element returnedChild = null;
        if (thisElement != null) {
            // An element with children is searched for a descendant, while a leaf returns its own
            // text whatever parameterName is.
            if (thisElement.hasChildren()) {
                returnedChild = getChildrenLoop(thisElement, parameterName);
                if (returnedChild != null) {
                    requiredValue = returnedChild.getText();
                } else {
                    // No matching descendant yields an empty string, never null.
                    requiredValue = "";
                }
            } else {
                requiredValue = thisElement.getText();
            }
        } else {
            requiredValue = "";
        }
        
        return requiredValue;
    }
    
    
    public String getValue(String parameterName) {
        String requiredValue = null;
        Element returnedChild = getChildrenLoop(document.getRootElement(), parameterName);
        if (returnedChild != null) {
            requiredValue = returnedChild.getText();
        } else {
            requiredValue = "";
        }
        return requiredValue;
    }
    
    /**
     * getAllElements already returns only elements named parameterName, so the name test here
     * keeps every element it gets.
     */
    public List getAllOccurences(String parameterName) {
        List list = getAllElements(document.getRootElement(), parameterName);
        Iterator it = list.iterator();
        Element e;
        List finalList = new ArrayList();
        while (it.hasNext()) {
            e = (Element) it.next();
            if (e.getName().equals(parameterName)) {
                finalList.add(e);
            } else continue;
        }
        return finalList;
        
        
    }
    
    private List getAllOccurences(Element element, String parameterName) {
        List list = getAllElements(element, parameterName);
        Iterator it = list.iterator();
        Element e;
        List finalList = new ArrayList();
        while (it.hasNext()) {
            e = (Element) it.next();
            if (e.getName().equals(parameterName)) {
                finalList.add(e);
            } else continue;
        }
        return finalList;
        
        
    }
    
    /**
     * An empty value matches unconditionally, so the first list element is returned; a null list
     * element would fail in getValue's descendant search.
     */
    public Element getElementFromAllOccurences(List allElements, String parameterName, String value) {
        Iterator it = allElements.iterator();
        Element e;
        while (it.hasNext()) {
            e = (Element) it.next();
            if ("".equals(value)) return e;
            // Compares the first matching descendant's text, or the element's own text if it is a
            // leaf, against value.
            if (getValue(e, parameterName).equals(value)) {
                return e;
            } else continue;
        }
        return null;
    }
    
    /**
     * Returns the 1-based position of the first element whose value matches, or 0 if none does;
     * for elements with values a, b, c and value b, i goes 1, 2 and 2 is returned.
     */
    public int getElementIndex(List allElements, String parameterName, String value) {
        Iterator it = allElements.iterator();
        Element e;
        int i = 1;
        while (it.hasNext()) {
            e = (Element) it.next();
            // An empty value returns 1 for any non-empty list and 0 for an empty one.
            if ("".equals(value)) return 1;
            if (getValue(e, parameterName).equals(value)) {
                return i;
            } else {
                i = i+1;
                continue;
            }
            
        }
        return 0;
    }
    
    /**
     * Collects matches depth-first in document order without descending into a match, so a
     * same-named element nested inside a match is not included.
     */
    public List getAllElements(Element thisElement, String parameterName) {
        List list = thisElement.getChildren();
        Iterator it = list.iterator();
        Element e;
        List allElements = new ArrayList();
        while (it.hasNext()) {
            e = (Element) it.next();
            if (e.getName().equals(parameterName)) {
                allElements.add(e);
            } else {
                if (e.hasChildren()) {
                    allElements.addAll(getAllElements(e, parameterName));
                }
            }
        }
        return allElements;
    }
    
    
    
    private Element getChildrenLoop(Element element, String parameterName) {
        List list = element.getChildren();
        Iterator it = list.iterator();
        Element e, el;
        while (it.hasNext()) {
            e = (Element) it.next();
            // The name is tested before descending, so the result is the first match in pre-order.
            if (e.getName().equals(parameterName)) {
                return e;
            } else {
                if (e.hasChildren()) {
                    el = getChildrenLoop(e, parameterName);
                    if (el != null) {
                        return el;
                    } else continue;
                } else continue;
            }
        }
        
        return null;
    }
    
    /**
     * Counts only leaf elements named parameterName; elements with children are searched inside
     * but never matched themselves. occurence is 1-based: with 2, the first leaf match raises
     * noOfOccurence to 1 and is skipped, the second raises it to 2 and is returned.
     */
    private Element getChildrenLoop(Element element, String parameterName,int occurence) {
        List list = element.getChildren();
        Iterator it = list.iterator();
        
        Element e, el;
        
        while (it.hasNext()) {
            e = (Element) it.next();
            if (e.hasChildren()) {
                el = getChildrenLoop(e, parameterName, occurence);
                if (el != null) {
                    return el;
                }
            } else {
                
                if (e.getName().equals(parameterName)) {
                    // The count lives in a field so it carries across recursive calls; it is never
                    // reset here.
                    noOfOccurence = noOfOccurence+1;
                    if (noOfOccurence < occurence) {
                        continue;
                    } else return e;
                }
                
            }
            
        }
        
        
        
        return null;
    }
    
    int noOfOccurence = 0;
    public int getApplicationStatus() {
        // Must be reset before the search, or counts left from an earlier call would shift which
        // element is found.
        noOfOccurence = 0;
        Element e = getChildrenLoop(document.getRootElement(), "STATUS",2);
        if (e != null) {
            try {
                return Integer.parseInt(e.getText());
            } catch (NumberFormatException e1) {
                // Absent or non-numeric text yields 0.
                return 0;
            }
            
        } else return 0;
        
    }
    
    public int getFunctionStatus() {
        String s = getValue("STATUS");
        try {
            // A missing STATUS gives an empty string, which parseInt rejects, so both the missing
            // and the non-numeric case return -1.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
        
    }
    
    public String getFunctionStatusDesc() {
        String s = getValue("STATUS_DESC");
        return s;
    }
    
    /**
     * Looks only at direct children, unlike the recursive helpers above.
     */
    public static List<Element> getNextLayerElements(Element thisElement,String parameterName) {
        List list = thisElement.getChildren();
        Iterator it = list.iterator();
        Element e;
        List<Element> allElements = new ArrayList<Element>();
        while (it.hasNext()) {
            e = (Element) it.next();
            if (e.getName().equals(parameterName)) {
                allElements.add(e);
            }
        }
        return allElements;
    }
    
    public static List<Element> getAllNextLayerOccurences(Element element, String parameterName) {
        List list = getNextLayerElements(element, parameterName);
        Iterator it = list.iterator();
        Element e;
        List<Element> finalList = new ArrayList<Element>();
        while (it.hasNext()) {
            e = (Element) it.next();
            if (e.getName().equals(parameterName)) {
                finalList.add(e);
            } else continue;
        }
        return finalList;
        
        
    }
    
    public Element getChildElement(String childName) {
        return getChildrenLoop(document.getRootElement(), childName);
    }
    
    public String getChildElementValue(String childName, String childField) {
        Element e = getChildrenLoop(document.getRootElement(), childName);
        // JDOM's getChildText returns null when the found element has no childField child, so the
        // result may be null as well as empty.
        if (e == null) return "";
        else return e.getChildText(childField);
    }
}
