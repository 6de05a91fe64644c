/*
 * Implements the DOM, XPath and serialisation work behind Xml using the standard JAXP parser,
 * transformer and XPath factories. Reads and edits all go through getXPath, which compiles the
 * path against the document with the given namespace context. Edits then mutate the matched DOM
 * elements in place. Serialisation runs the document through an identity Transformer and patches
 * the encoding attribute in the XML declaration afterwards. getNodeList detaches matches by
 * serialising each element and parsing it into its own namespace-aware Document.
 */
package com.prirara.util.xml;

import android.annotation.SuppressLint;

import com.prirara.util.string.StringUtil;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

@SuppressLint("NewApi")
public class XmlUtil {

	/**
	 * The factory keeps its default settings, which are not namespace-aware. The File overload and
	 * getDocument, by contrast, enable namespace awareness.
	 */
	public static Xml parse( String str ) throws Exception {
		StringReader sr = new StringReader(str);
		InputSource is = new InputSource(sr);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(is);
		return new Xml(doc);
	}
	public static Xml parse( File file ) throws Exception {
		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
        domFactory.setNamespaceAware(true);
        DocumentBuilder builder = domFactory.newDocumentBuilder();
        Document doc = builder.parse(file);
        return new Xml(doc);
	}
	
	/**
	 * If "UTF-8" was rendered and encoding is "ISO-8859-1", then <?xml version="1.0"
	 * encoding="UTF-8"?> becomes <?xml version="1.0" encoding="ISO-8859-1"?>. A declaration
	 * without an encoding attribute is left as it is.
	 */
	public static String toXmlString( Xml xml, String encoding ) throws Exception {
		String str = XmlUtil.getString(xml.getDocument(), encoding);
		// The reluctant quantifier stops each match at the first "?>", so separate declarations or
		// processing instructions are not merged into one match.
		Pattern pattern = Pattern.compile("<\\?xml.*?\\?>");
		Matcher matcher = pattern.matcher(str);
		while( matcher.find() ) {
			String tmp = matcher.group(0);
			str = str.replace(tmp, tmp.replaceAll("encoding=\"[^\"]*?\"", "encoding=\"" + encoding + "\""));
		}
		return str;
	}
	
	@SuppressLint("NewApi")
	private static String getString(final Node node, String encoding) {
		String s = null;
		try {
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			
			DOMSource dom = new DOMSource(node);
				
			Transformer xformer = TransformerFactory.newInstance().newTransformer();
			if( StringUtil.isNotEmpty(encoding) ) xformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			xformer.transform(dom, result);
			s = result.getWriter().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	@SuppressLint("NewApi")
	public static Object getXPath( Xml xml, String path, NamespaceContext context, QName type ) {
		Object o = null;
		try {
			XPath xPath = XPathFactory.newInstance().newXPath();
			xPath.setNamespaceContext(context);
			o = xPath.evaluate( path, xml.getDocument(), type );
		} catch (XPathExpressionException e) {
			e.printStackTrace();
		}
		return o;
	}
	
	public static int getLength( Xml xml, String path, NamespaceContext context ) {
		NodeList list = (NodeList) getXPath(xml, path, context, XPathConstants.NODESET);
		// A null result from a bad expression counts as zero matches.
		return list != null ? list.getLength() : 0;
	}
	
	public static String getString( Xml xml, String path, NamespaceContext context ) {
		return (String) getXPath(xml, path, context, XPathConstants.STRING);	
	}
	
	public static Number getNumber( Xml xml, String path, NamespaceContext context ) {
		Number number = (Number) getXPath(xml, path, context, XPathConstants.NUMBER);
		// XPath number() turns a missing node or non-numeric text into NaN. NaN is detected
		// through its string form and reported as an exception.
		if ("NaN".equals(number.toString())) {
			throw new RuntimeException("specified path: " + path + " not found digital number");
		}
		return number;
	}
	
	@SuppressLint("NewApi")
	public static Boolean getBoolean( Xml xml, String path, NamespaceContext context ) {
		return (Boolean) getXPath( xml, path, context, XPathConstants.BOOLEAN );
	}
	
	@SuppressLint("NewApi")
	public static void addValue( Xml xml, String path, NamespaceContext context, String attrName, String attrValue ) {
		// Every selected node is cast to Element, so the path must select only elements. An
		// attribute or text node would raise a ClassCastException.
		NodeList list = (NodeList) getXPath( xml, path, context, XPathConstants.NODESET );
		if (list == null) {
			throw new RuntimeException("specified path: " + path + " not found any node");
		}
		int len = list.getLength();
		for( int i=0; i<len; i++ ) {
			Element el = (Element) list.item(i);
			el.setAttribute(attrName, attrValue);
		}
	}
	
	public static void removeAttribute( Xml xml, String path, NamespaceContext context, String attrName ) {
		NodeList list = (NodeList) getXPath(xml, path, context, XPathConstants.NODESET);
		if (list == null) {
			throw new RuntimeException("specified path: " + path + " not found any node");
		}
		
		int len = list.getLength();
		for( int i=0; i<len; i++ ) {
			Element el = (Element) list.item(i);
			el.removeAttribute(attrName);
		}
	}
	
	public static Map<String, String> getAttributes( Xml xml, String path, NamespaceContext context ) {
		// NODE evaluation returns the first match in document order, or null when there is none.
		Node node = (Node) getXPath( xml, path, context, XPathConstants.NODE);
		if (node == null) {
			throw new RuntimeException("specified path: " + path + " not found any node");
		}
		
		Map<String, String> maps = new HashMap<String, String>();
		NamedNodeMap nnm = node.getAttributes();
		int len = nnm.getLength();
		for( int i=0; i<len; i++ ) {
			Node n = nnm.item(i);
			maps.put( n.getNodeName(), n.getNodeValue() );
		}
		
		return maps;
	}
	
	/**
	 * One new, empty, non-namespaced element is created per match and appended as that element's
	 * last child.
	 */
	public static void addXmlNode( Xml xml, String path, NamespaceContext context, String nodeName ) {
		NodeList list = (NodeList) getXPath( xml, path, context, XPathConstants.NODESET );
		if (list == null) {
			throw new RuntimeException("specified path: " + path + " not found any node");
		}
		
		int len = list.getLength();
		for( int i=0; i<len; i++ ) {
			Element el = (Element) list.item(i);
			Element newel = xml.getDocument().createElement(nodeName);
			el.appendChild(newel);
		}
	}

	public static List<Xml> getNodeList( Xml xml, String path, NamespaceContext context) {
		List<Xml> rlst = new ArrayList<Xml>();
		NodeList list = (NodeList) getXPath( xml, path, context, XPathConstants.NODESET );
		if( list != null ) {
			int len = list.getLength();
			for( int i=0; i<len; i++ ) {
				Element el = (Element) list.item(i);
				// When context is null, the source Xml's stored or lazily created context is used.
				// When it is non-null, it is also stored on the source Xml.
				rlst.add( new Xml( getDocument(el), xml.getNamespaceContext(context) ));
			}
		}
		return rlst;
	}
	
	/**
	 * The element is serialised with the transformer's default encoding and re-parsed
	 * namespace-aware into a fresh Document. The result is independent of the source tree. Any
	 * failure is printed and null is returned.
	 */
	private static Document getDocument( final Element el ) {
		Document document = null;
		
		try {
			String str = XmlUtil.getString(el, null);
			
			StringReader sr = new StringReader(str);
			InputSource is = new InputSource(sr);
			DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
	        domFactory.setNamespaceAware(true);
	        DocumentBuilder builder = domFactory.newDocumentBuilder();
	        document = builder.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return document;
	}
}
