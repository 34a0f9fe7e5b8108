/*
 * Wraps a DOM Document and writes it back out as XML text by hand. The object can wrap an existing
 * Document or parse a string with external entities switched off. getString outputs a fixed XML
 * declaration, then the doctypes from addDoctype in the order they were added, then any DTD text
 * from addDTD, then the root element tree. save writes that text to a file through MTextFile. Only
 * elements, attributes, text and CDATA are written, so comments and processing instructions in the
 * tree do not appear in the output.
 */
package m.xml;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import m.log.MLog;
import m.message.MMessageX;
import m.utils.MList;
import m.utils.MTextFile;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MDocument
{
  private Document doc = null;
  private MList doctypes = null;
  /**
   * This declaration is always the first thing getString writes, and it carries no encoding
   * attribute.
   */
  private final String head = "<?xml version=\"1.0\" standalone=\"no\"?>";
  /**
   * Raw text that is inserted unchanged after the doctypes. Null means no DTD is written, and each
   * call to addDTD replaces the previous value rather than adding to it.
   */
  private String dtd = null;
  
  public MDocument(Document doc)
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MDocument", "MDocument");
    try
    {
      this.doc = doc;
      doctypes = new MList();
    }
    finally
    {
      if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MDocument", "MDocument");
    }
  }
  
  /**
   * A ParserConfigurationException, SAXException or IOException is logged and shown to the user,
   * and the constructor then returns instead of throwing.
   */
  public MDocument(String xml)
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MDocument", "MDocument");
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // do not resolve external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      StringReader sr = new StringReader(xml);
      InputSource iso = new InputSource(sr);
      
      doc = builder.parse(iso);
      doctypes = new MList();
    }
    catch ( ParserConfigurationException e )
    {
      MLog.d_error("MDocument","MDocument", e);
      MMessageX.showError(e);
      return;
    }
    catch ( SAXException e )
    {
      MLog.d_error("MDocument","MDocument", e);
      MMessageX.showError(e);
      return;
    }
    catch ( IOException e )
    {
      MLog.d_error("MDocument","MDocument", e);
      MMessageX.showError(e);
      return;
    }
    finally
    {
      if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MDocument", "MDocument");
    }
  }
  
  public String getString()
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MDocument", "getString");
    try
    {
      Element rootElement = doc.getDocumentElement();
      
      String s = head;
      // Walks the doctype list with First and Next until Next returns null, which keeps the
      // doctypes in the order they were added.
      for ( MXMLDoctype dt = (MXMLDoctype) doctypes.First(); dt != null; dt = (MXMLDoctype) doctypes.Next())
      {
        s = s + dt.getString();
      }
      
      if ( dtd != null )
        s = s + dtd;
      
      s = s + getElementString(rootElement);
      
      return s;
    }
    finally
    {
      if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MDocument", "getString");
    }
  }
  
  /**
   * Builds the start tag with its attributes, then adds child elements (recursively) and escaped
   * text in document order, and ends with the closing tag. For example, element a with attribute
   * x="1<2" and text "b&c" becomes <a x="1&lt;2">b&amp;c</a>. Empty elements are written as a
   * start and end tag pair, never in self-closing form.
   */
  private String getElementString(Element element)
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MDocument", "getString");
    try
    {
      String s = "<" + element.getNodeName();
      NamedNodeMap nnm = element.getAttributes();
      for ( int i = 0; i < nnm.getLength(); i++ )
      {
        Node n = nnm.item(i);
        if ( n.getNodeType() == Node.ATTRIBUTE_NODE )
        {
          Attr a = (Attr) n;
          // & is replaced first so that the entities added by the later replacements are not
          // escaped a second time.
          s = s + " " + a.getName() + "=\"" + a.getValue().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;") + "\"";
        }
      }
      s = s + ">";
      
      NodeList l = element.getChildNodes();
      for ( int i = 0; i < l.getLength(); i++ )
      {
        Node n = l.item(i);
        if ( n.getNodeType() == Node.ELEMENT_NODE )
        {
          s = s + getElementString((Element) n);
        }
        if ( n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE )
        {
          Text t = (Text) n;
          String ss = t.getTextContent();
          if ( ss != null )
          {
            // replaceAll takes a regex, but &, < and > are not special in regex. & comes first
            // here for the same reason as in the attribute escaping.
            ss = ss.replaceAll("&", "&amp;");
            ss = ss.replaceAll("<", "&lt;");
            ss = ss.replaceAll(">", "&gt;");
            s = s + ss;
          }
        }
        
      }
      
      s = s + "</" + element.getNodeName() + ">";
      return s;
    }
    finally
    {
      if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MDocument", "getString");
    }
  }
  
  /**
   * An IOException from writing the file is logged and shown to the user rather than passed on to
   * the caller.
   */
  public void save(File file)
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MDocument","save");
    try
    {
      String s = getString();
      MTextFile.writeFile(file, s);
    }
    catch ( IOException e )
    {
      MLog.d_error("MDocument","save", e);
      MMessageX.showError(e);
    }
    finally
    {
      if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MDocument","save");
    }
  }
  
  /**
   * Each call adds one more doctype, and the type is upper-cased, so "system" is written as
   * "SYSTEM".
   */
  public void addDoctype(String name, String type, String value)
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MDocument","addDoctype");
    try
    {
      MXMLDoctype dt = new MXMLDoctype(name, type, value);
      doctypes.Add(dt);
    }
    finally
    {
      if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MDocument","addDoctype");
    }
  }
  
  public void addDTD(String dtd)
  {
    if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MDocument","addDTD");
    try
    {
      this.dtd = dtd;
    }
    finally
    {
      if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MDocument","addDTD");
    }
  }
  
  /**
   * getString reads this tree on every call, so changes made through the returned Document show up
   * in later output.
   */
  public Document getDocument()
  {
    return doc;
  }
  
  /**
   * Holds one DOCTYPE declaration. For example, ("html", "public", "x") renders as <!DOCTYPE html
   * PUBLIC "x">, and the value is quoted without escaping.
   */
  private class MXMLDoctype
  {
    private String name = null;
    private String type = null;
    private String value = null;
    
    public MXMLDoctype(String name, String type, String value)
    {
      if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MXMLDoctype","MXMLDoctype");
      try
      {
        this.name = name;
        if ( type != null )
          this.type = type.toUpperCase();
        this.value = value;
      }
      finally
      {
        if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MXMLDoctype","MXMLDoctype");
      }
    }
    
    public String getString()
    {
      if ( MLog.getLevel() >= MLog.start_level ) MLog.d_start("MXMLDoctype","getString");
      try
      {
        return "<!DOCTYPE " + name + " " + type + " \"" + value + "\">";
      }
      finally
      {
        if ( MLog.getLevel() >= MLog.start_level ) MLog.d_stop("MXMLDoctype","getString");
      }
    }
  }
}
