/*
 * Reads and writes a list of request statuses as an XML file, keeping the target file in a field
 * that load and save may replace after asking the user. load and save first call ascFile, which
 * opens a file dialog in the current file's folder; on cancel nothing is read or written,
 * otherwise the chosen file becomes the target and loadNoAsc or saveNoAsc runs. Loading validates
 * the file, then parseDoc, parseElement and parseStatus turn the root's children into MReqStatus
 * objects held in the inherited list. Saving walks that list through createStatusListElement and
 * createStatusElement and writes a ReqStatusList document.
 */
package m.requires.status;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import m.file.MFileUtil;
import m.fileFilter.XMLFileFilter;
import m.log.MLog;
import m.message.MMessageX;
import m.mjfarme.MJFrame;
import m.strings.MStringsX;
import m.utils.MList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class MReqStatusListO extends MReqStatusList
{

	/**
	 * Current XML file to read or write; ascFile replaces it with the user's choice, and while it
	 * is null loadNoAsc and saveNoAsc skip all work.
	 */
	private File file = null;
	
	public MReqStatusListO(File file)
	{
		this.file = file;
	}
	
	/**
	 * Asks for a file with the open caption, then loads; a cancelled dialog returns without
	 * touching the list or the file field.
	 */
	public void load()
	{
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqStatusListO","load");
		try 
		{
			if (ascFile(MStringsX.getString("OpenFileAction.Name"))==false) return;
			loadNoAsc();
		}
		finally
		{
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqStatusListO","load");
		}
	}
	/**
	 * Loads from the current file without asking; the inherited list is replaced only after
	 * parsing succeeds, so on any caught error the previous list stays as it was.
	 */
	public void loadNoAsc()
	{
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqStatusListO","loadNoAsc");
		try
		{
			if (file!=null)
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// With validation on, whitespace between elements counts as ignorable and the next
				// setting drops it, which parseElement and parseStatus need because they cast
				// every child node to Element.
				dbf.setValidating(true);
				dbf.setIgnoringElementContentWhitespace(true);
				// the DTD is still loaded for validation, only external general entities are refused
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(file);
				list = parseDoc(doc);
				MMessageX.showMessage(MStringsX.getString("DataHasLoaded"));
			}
		} 
		catch (ParserConfigurationException e)
		{
			// Each failure is logged, then the user sees a generic load-error text followed by the
			// exception itself, and the method returns normally.
			MLog.d_error("MReqStatusListO","loadNoAsc",e);
			MMessageX.showError(MStringsX.getString("MReqStatusListO.load.error"));
			MMessageX.showError(e);
		} 
		catch (SAXException e)
		{
			MLog.d_error("MReqStatusListO","loadNoAsc",e);
			MMessageX.showError(MStringsX.getString("MReqStatusListO.load.error"));
			MMessageX.showError(e);
		} 
		catch (IOException e)
		{
			MLog.d_error("MReqStatusListO","loadNoAsc",e);
			MMessageX.showError(MStringsX.getString("MReqStatusListO.load.error"));
			MMessageX.showError(e);
		}
		finally
		{
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqStatusListO","loadNoAsc");
		}
	}
	
	
	
	/**
	 * Only the root element's children are read; the root's own tag name is not checked here.
	 */
	public MList parseDoc(Document doc)
	{
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqStatusListO","parse");
		try 
		{
			Element rootElement	= doc.getDocumentElement();
			return parseElement(rootElement);
		}
		finally
		{
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqStatusListO","parse");
		}
	}
	
	/**
	 * Builds a new MList with one MReqStatus per child node, in document order; a root with no
	 * children gives an empty list. Every child must be an element, since each one is cast to
	 * Element.
	 */
	public MList parseElement(Element element)
	{
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqStatusListO","parseElement");
		try 
		{
			NodeList nl = element.getChildNodes();
			MList list = new MList();
			for (int i=0; i < nl.getLength(); i++)
			{
				Element el = (Element)nl.item(i);
				MReqStatus rs = parseStatus(el);
				list.Add(rs);
			}
			return list;
		}
		finally
		{
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqStatusListO","parseElement");
		}
	}
	
	/**
	 * Reads each child of one ReqStatus by tag name: Code, Name, Date and IconFile set the
	 * matching field and other tags are ignored. The value is the trimmed text of the element's
	 * first child, or null when the element is empty, so <Code> 13 </Code> gives code 13.
	 */
	public MReqStatus parseStatus(Element el)
	{
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqStatusListO","parseStatus");
		try 
		{
			MReqStatus rs = new MReqStatus();
			NodeList nl = el.getChildNodes();  // <ReqStatus/>
			for (int i = 0; i < nl.getLength(); i++)
			{
				Element e = (Element) nl.item(i);
				String tagName = e.getTagName();
				Text t = (Text) e.getFirstChild();
				String value = null;
				if (t != null)
				{
					value = t.getData().trim();
				}
				if (tagName.equals("Code"))
				{
					// An empty Code element leaves value null, and non-numeric text makes parseInt
					// throw NumberFormatException; neither is caught in this class.
					rs.setCode(Integer.parseInt(value.trim()));
				}
				if (tagName.equals("Name"))
				{
					rs.setName(value);
				}
				if (tagName.equals("Date"))
				{
					rs.setStrDate(value);
				}
				if (tagName.equals("IconFile"))
				{
					// A blank or missing icon name leaves the icon unset instead of storing an
					// empty string, matching the empty IconFile element that createStatusElement
					// writes when there is no icon.
					if (value != null && !value.trim().equals(""))
					{
						rs.setIconFileName(value);
					}
				}
			}
			return rs;
		}
		finally
		{
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqStatusListO","parseStatus");
		}
	}
	
	/**
	 * Asks for a target file with the save caption and writes only if the user confirms; the
	 * chosen file stays the target for later calls.
	 */
	public void save(MList removedStatuses)
	{
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqStatusListO","save");
		try 
		{
			if (ascFile(MStringsX.getString("FileSaveAction.Name"))==false) return;
			saveNoAsc();
			
		}
		finally
		{
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqStatusListO","save");
		}
	}
	
	/**
	 * Writes the current list to the file without asking, overwriting whatever it held.
	 */
	public void saveNoAsc()
	{
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqStatusListO","saveNoAsc");
		try 
		{
			if (file!=null)
			{
				DocumentBuilderFactory factory	= DocumentBuilderFactory
						.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.newDocument();
				Element eReqStatusList = createStatusListElement(doc);
				// The list element must become the document root before the transform, or an empty
				// document would be written.
				doc.appendChild(eReqStatusList);
				Transformer tr = TransformerFactory.newInstance()
						.newTransformer();
				// The written file's doctype names ReqStatus.dtd, resolved relative to the file,
				// which the validating parser in loadNoAsc then has to find.
				tr.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "ReqStatus.dtd");
				tr.setOutputProperty(OutputKeys.INDENT, "yes");
				// The stream is closed even when transform throws; the exception still reaches the
				// catches below.
				try (FileOutputStream fos = new FileOutputStream(file)) {
					tr.transform(new DOMSource(doc), new StreamResult(fos));
				}
				MMessageX.showMessage(MStringsX.getString("DataHasSaved"));
			}
		} 
		catch (ParserConfigurationException e)
		{
			MLog.d_error("MReqStatusListO","saveNoAsc",e);
			MMessageX.showError(MStringsX.getString("MReqStatusListO.save.error"));
			MMessageX.showError(e);
		} 
		catch (TransformerConfigurationException e)
		{
			MLog.d_error("MReqStatusListO","saveNoAsc",e);
			MMessageX.showError(MStringsX.getString("MReqStatusListO.save.error"));
			MMessageX.showError(e);
		} 
		catch (TransformerFactoryConfigurationError e)
		{
			MLog.d_error("MReqStatusListO","saveNoAsc",e);
			MMessageX.showError(MStringsX.getString("MReqStatusListO.save.error"));
			MMessageX.showError(e);
		} 
		catch (FileNotFoundException e)
		{
			MLog.d_error("MReqStatusListO","saveNoAsc",e);
			MMessageX.showError(MStringsX.getString("MReqStatusListO.save.error"));
			MMessageX.showError(e);
		} 
		catch (TransformerException e)
		{
			MLog.d_error("MReqStatusListO","saveNoAsc",e);
			MMessageX.showError(MStringsX.getString("MReqStatusListO.save.error"));
			MMessageX.showError(e);
		}
		catch (IOException e)
		{
			MLog.d_error("MReqStatusListO","saveNoAsc",e);
			MMessageX.showError(MStringsX.getString("MReqStatusListO.save.error"));
			MMessageX.showError(e);
		}
		finally
		{
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqStatusListO","saveNoAsc");
		}
		
	}
	
	/**
	 * Steps through the inherited list with First and Next until null, appending one ReqStatus
	 * element per status in list order; an empty list gives an empty ReqStatusList element.
	 */
	public Element createStatusListElement(Document doc)
	{
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqStatusListO","createStatusListElement");
		try 
		{
			Element ReqStatusListElement = doc.createElement("ReqStatusList");
			MReqStatus rs = (MReqStatus)list.First();
			while (rs != null)
			{
				Element eReqStatus = createStatusElement(doc, rs);
				ReqStatusListElement.appendChild(eReqStatus);
				rs = (MReqStatus)list.Next();
			}
			return ReqStatusListElement;
		}
		finally
		{
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqStatusListO","createStatusListElement");
		}
	}
	
	/**
	 * Always emits Code, Name, Date and IconFile children in that order, the same tags parseStatus
	 * reads back, so a status survives a round trip; the code is written as decimal text.
	 */
	public Element createStatusElement(Document doc, MReqStatus status)
	{
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqStatusListO","createStatusElement");
		try 
		{
			Element eReqStatus = doc.createElement("ReqStatus"); // <ReqStatus/>
			Element eCode = doc.createElement("Code"); // <Code/>
			Text tn = doc.createTextNode(status.getCode() + "");
			eCode.appendChild(tn); // <Code>13</Code>
			eReqStatus.appendChild(eCode);
			Element eName = doc.createElement("Name"); // <Name/>
			Text tnName = doc.createTextNode(status.getName());
			eName.appendChild(tnName); // <Name>Отказ</Name>
			eReqStatus.appendChild(eName);
			Element eDate = doc.createElement("Date"); // <Date/>
			Text tnDate = doc.createTextNode(status.getStrDate());
			eDate.appendChild(tnDate); // <Date>2007-12-21</Date>
			eReqStatus.appendChild(eDate);
			Element eIconFile = doc.createElement("IconFile"); // <IconFile/>
			// <IconFile>U.gif</IconFile>
			Text tnIconFile = null;
			// A null icon name leaves IconFile empty rather than holding text, which parseStatus
			// turns back into an unset icon.
			if (status.getIconFileName() == null)
			{
				tnIconFile = null;
			} else
			{
				tnIconFile = doc.createTextNode(status.getIconFileName());
			}
			if (tnIconFile != null)
				eIconFile.appendChild(tnIconFile);
			eReqStatus.appendChild(eIconFile);
			return eReqStatus;
		}
		finally
		{
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqStatusListO","createStatusElement");
		}
	}

	
	
	/**
	 * Opens the file dialog and returns false when it gives null; otherwise the chosen file is
	 * stored in the field and true is returned. The current file must not be null, since its
	 * parent is read first.
	 */
	private boolean ascFile(String buttonCaption)
	{
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MReqStatusListO","ascFile");
		try 
		{
			File d = null;
			if (file.getParentFile() != null)
			{
				d = file.getParentFile();
			} 
			else
			{
				// A bare name such as statusTest.xml has no parent, so the dialog starts in the
				// working directory.
				d = new File(".");
			}
			File f = MFileUtil.ascFile(MJFrame.getMainFraim(), buttonCaption,	d, file, new XMLFileFilter());
			if (f == null)
				return false;
			else
				file = f;
		}
		finally
		{
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MReqStatusListO","ascFile");
		}
		return true;
	}
}
