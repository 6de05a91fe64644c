/*
 * Gathers the prefix-to-URI bindings from the xmlns attributes of a DOM document into one map, and
 * answers the NamespaceContext lookups of an XPath evaluator from that map. The constructor fills
 * the map once, reading either the root element alone or every element in a depth-first walk.
 * After that, lookups only read the map. The first declaration met for a prefix is kept, so a
 * binding on the root beats a nested redeclaration of the same prefix.
 */
package com.prirara.util.xml;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * A namespace context made from the xmlns declarations found in a document, so that XPath
 * expressions can use the document's own prefixes. The default namespace (xmlns="...") is bound
 * to the prefix "default".
 */
public class AutoNamespaceContext implements NamespaceContext {

    public static final String DEFAULT_PREFIX = "default";

    /**
     * Filled only through putIfAbsent during construction; the default namespace sits under
     * DEFAULT_PREFIX, not under the empty prefix.
     */
    private final Map<String, String> prefixToUri = new HashMap<String, String>();

    /**
     * @param doc       the document to read the declarations from
     * @param topOnly   read only the root element's declarations instead of the whole tree
     */
    public AutoNamespaceContext(Document doc, boolean topOnly) {
        if (doc != null && doc.getDocumentElement() != null) {
            // A null document, or one without a root, leaves the map empty, so lookups fall back
            // to the fixed xml and xmlns bindings or to NULL_NS_URI.
            collect(doc.getDocumentElement(), topOnly);
        }
    }

    private void collect(Element element, boolean topOnly) {
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr attr = (Attr) attrs.item(i);
            String name = attr.getName();
            if ("xmlns".equals(name)) {
                putIfAbsent(DEFAULT_PREFIX, attr.getValue());
            } else if (name.startsWith("xmlns:")) {
                // Drops the six characters of "xmlns:", so "xmlns:soap" binds the prefix "soap".
                putIfAbsent(name.substring(6), attr.getValue());
            }
        }
        if (topOnly) {
            return;
        }
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                // The walk goes depth-first in document order, and that order decides which
                // duplicate binding survives.
                collect((Element) child, false);
            }
        }
    }

    private void putIfAbsent(String prefix, String uri) {
        // The first binding wins: in <a xmlns:p="u1"><b xmlns:p="u2"/></a>, p stays bound to u1.
        if (!prefixToUri.containsKey(prefix)) {
            prefixToUri.put(prefix, uri);
        }
    }

    @Override
    public String getNamespaceURI(String prefix) {
        if (prefix == null) {
            throw new IllegalArgumentException("prefix is null");
        }
        if (XMLConstants.XML_NS_PREFIX.equals(prefix)) {
            return XMLConstants.XML_NS_URI;
        }
        if (XMLConstants.XMLNS_ATTRIBUTE.equals(prefix)) {
            return XMLConstants.XMLNS_ATTRIBUTE_NS_URI;
        }
        String uri = prefixToUri.get(prefix);
        // Asking for the empty prefix falls back to the binding stored under DEFAULT_PREFIX.
        if (uri == null && XMLConstants.DEFAULT_NS_PREFIX.equals(prefix)) {
            uri = prefixToUri.get(DEFAULT_PREFIX);
        }
        // An unbound prefix yields NULL_NS_URI ("") rather than null, as the interface asks.
        return uri == null ? XMLConstants.NULL_NS_URI : uri;
    }

    @Override
    public String getPrefix(String namespaceURI) {
        // HashMap order is unspecified, so when several prefixes share a URI, any one of them may
        // be returned.
        for (Map.Entry<String, String> entry : prefixToUri.entrySet()) {
            if (entry.getValue().equals(namespaceURI)) {
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public Iterator<String> getPrefixes(String namespaceURI) {
        List<String> prefixes = new ArrayList<String>();
        for (Map.Entry<String, String> entry : prefixToUri.entrySet()) {
            if (entry.getValue().equals(namespaceURI)) {
                prefixes.add(entry.getKey());
            }
        }
        return prefixes.iterator();
    }
}
