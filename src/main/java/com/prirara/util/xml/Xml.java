/*
 * Wraps a DOM Document and answers XPath queries and edits against it, delegating every path-based
 * read or write to XmlUtil. Each method comes in two forms: one that uses the instance's namespace
 * context and one that takes a caller's context. The stored context is created lazily on first
 * use. Passing a non-null context to any two-argument method replaces the stored one for all later
 * calls. Nodes returned by getXmlNodes are wrapped in new Xml instances over separate documents.
 */
package com.prirara.util.xml;

import com.prirara.util.date.DateUtil;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.NamespaceContext;

import org.w3c.dom.Document;

public class Xml {

	private Document doc = null;
	/**
	 * Stays null until a caller sets it or getDefaultNamespaceContext builds an
	 * AutoNamespaceContext. hasNamespaceContext reports false until then.
	 */
	private NamespaceContext context;
	
	public Xml(Document doc) {
		this.doc = doc;
	}
	
	public Xml( Document doc, NamespaceContext context )
	{
		this.doc = doc;
		setNamespaceContext(context);
	}

	public Document getDocument() {
		return doc;
	}
	
	public boolean hasNamespaceContext()
	{
		return context != null;
	}

	/**
	 * Builds the AutoNamespaceContext at most once and caches it in the field, so every later call
	 * returns that same object until setNamespaceContext replaces it.
	 */
	public NamespaceContext getDefaultNamespaceContext() {
		if (context == null) {
			context = new AutoNamespaceContext(doc, false);
		}
		return context;
	}
	/**
	 * Side effect: a non-null argument is stored as the instance context before being returned, so
	 * it also governs later one-argument calls. A null argument falls back to the stored or lazily
	 * created context.
	 */
	public NamespaceContext getNamespaceContext(NamespaceContext context) {
		if( context != null ) setNamespaceContext(context);
		return getDefaultNamespaceContext();
	}
	public void setNamespaceContext( NamespaceContext context )
	{
		this.context = context;
	}
	
	/**
	 * Any serialisation failure is printed and turned into an empty string, so callers cannot tell
	 * an error from an empty result.
	 */
	public String toXmlString(final String encoding) {
		String s;
		try {
			s = XmlUtil.toXmlString(this, encoding);
		} catch (Exception e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}

	public static Xml parse(String str) throws Exception {
		return XmlUtil.parse(str);	
	}
	public static Xml parse(File file) throws Exception {
		return XmlUtil.parse(file);
	}
	
	/**
	 * The one-argument overloads all pass the default context, which getNamespaceContext stores
	 * back into the same field, so the call has no side effect beyond the lazy creation.
	 */
	public int getLength(final String path) {
		return getLength(path, getDefaultNamespaceContext());
	}
	public int getLength(final String path, final NamespaceContext context) {
		return XmlUtil.getLength(this, path, getNamespaceContext(context));
	}
	
	public String getStringValue(final String path) {
		return getStringValue(path, getDefaultNamespaceContext());	
	}
	public String getStringValue(final String path, final NamespaceContext context) {
		return XmlUtil.getString(this, path, getNamespaceContext(context));
	}
	
	public Number getNumberValue(final String path) {
		return getNumberValue(path, getDefaultNamespaceContext());	
	}
	/**
	 * XmlUtil.getNumber throws a RuntimeException when XPath yields NaN. That happens when the
	 * path matches nothing or the text is not numeric, such as "abc". The double, int and long
	 * variants inherit that exception.
	 */
	public Number getNumberValue(final String path, final NamespaceContext context) {
		return XmlUtil.getNumber(this, path, getNamespaceContext(context));
	}
	
	public Double getDoubleValue(final String path) {
		return getDoubleValue(path, getDefaultNamespaceContext());	
	}
	public Double getDoubleValue(final String path, final NamespaceContext context) {
		return getNumberValue(path, context).doubleValue();
	}

	public int getIntValue(final String path) {
		return getIntValue(path, getDefaultNamespaceContext());	
	}
	/**
	 * intValue truncates toward zero, so a node holding "12.9" reads as 12 and "-3.7" as -3.
	 */
	public int getIntValue(final String path, final NamespaceContext context) {
		return getNumberValue(path, context).intValue();
	}
	
	public long getLongValue(final String path) {
		return getLongValue(path, getDefaultNamespaceContext());
	}
	public long getLongValue(final String path, final NamespaceContext context) {
		return getNumberValue(path, context).longValue();
	}
	
	public Boolean getBooleanValue(final String path) {
		return getBooleanValue(path, getDefaultNamespaceContext());	
	}
	public Boolean getBooleanValue(final String path, final NamespaceContext context) {
		return XmlUtil.getBoolean(this, path, getNamespaceContext(context));
	}
	
	public void addStringValue(final String path, final String attrName, final String attrValue) {
		addStringValue(path, getDefaultNamespaceContext(), attrName, attrValue);
	}
	/**
	 * Sets the attribute on every element the path selects. A path that matches nothing leaves the
	 * document unchanged.
	 */
	public void addStringValue(final String path, final NamespaceContext context, final String attrName, final String attrValue) {
		XmlUtil.addValue(this, path, getNamespaceContext(context), attrName, attrValue);
	}
	
	/**
	 * The typed adders below always go through the one-context addStringValue, so they use the
	 * instance context. Numbers are written with String.valueOf: 3.0 becomes "3.0" and 1e21
	 * becomes "1.0E21".
	 */
	public void addIntValue(final String path, final String attrName, final int attrValue) {
		addStringValue(path, attrName, String.valueOf(attrValue));
	}
	
	public void addLongValue(final String path, final String attrName, long attrValue){
		addStringValue(path,attrName,String.valueOf(attrValue));
	}
	
	public void addDoubleValue(final String path, final String attrName, double attrValue){
		addStringValue(path, attrName, String.valueOf(attrValue));
	}
	
	/**
	 * The date is written at second precision with no time-zone part, using the pattern
	 * "yyyy-MM-dd HH:mm:ss".
	 */
	public void addDateValue(final String path, final String attrName, Date date) {
		addStringValue(path, attrName, DateUtil.getDateTime(date, "yyyy-MM-dd HH:mm:ss"));
	}
	
	public void addBooleanValue(final String path, final String attrName, final boolean attrValue) {
		addStringValue(path, attrName, String.valueOf(attrValue));
	}
	
	public void removeAttribute(final String path, final String name) {
		removeAttribute(path, getDefaultNamespaceContext(), name);
	}
	public void removeAttribute(final String path, final NamespaceContext context, final String name) {
		XmlUtil.removeAttribute(this, path, getNamespaceContext(context), name);
	}
	
	public Map<String, String> getAttributes( final String path ) {
		return getAttributes(path, getDefaultNamespaceContext());
	}
	/**
	 * Only the first node the path selects is read. A path with no match throws a RuntimeException
	 * rather than returning an empty map.
	 */
	public Map<String, String> getAttributes( final String path, final NamespaceContext context ) {
		return XmlUtil.getAttributes(this, path, getNamespaceContext(context));
	}
	
	public void addXmlNode(final String path, final String nodeName) {
		addXmlNode(path, nodeName, getDefaultNamespaceContext());
	}
	public void addXmlNode(final String path, final String nodeName,
			NamespaceContext context) {
		XmlUtil.addXmlNode(this, path, getNamespaceContext(context), nodeName);
	}

	public List<Xml> getXmlNodes( final String path ) {
		return getXmlNodes(path, getDefaultNamespaceContext());
	}
	/**
	 * Each returned Xml holds a re-parsed copy of one matched element. Edits to it never reach
	 * this document, but it shares this instance's namespace context object.
	 */
	public List<Xml> getXmlNodes( final String path, NamespaceContext context ) {
		return XmlUtil.getNodeList(this, path, getNamespaceContext(context));
	}
}
