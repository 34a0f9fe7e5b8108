/*
 * Sets an attribute holding quotes, an ampersand and angle brackets on a document with CDATA text,
 * serializes it with getString and parses it again, expecting both values unchanged.
 */
package m.xml;

import static org.junit.Assert.*;

import org.junit.Test;
import org.w3c.dom.Element;

public class MDocumentTest {
	@Test
	public void attributeAndCDATATextSurviveARoundTrip() {
		MDocument d = new MDocument("<a><![CDATA[x<y]]></a>");
		d.getDocument().getDocumentElement().setAttribute("p", "\"R&D\" <1>");
		Element e = new MDocument(d.getString()).getDocument().getDocumentElement();
		assertEquals("\"R&D\" <1>", e.getAttribute("p"));
		assertEquals("x<y", e.getTextContent());
	}
}
