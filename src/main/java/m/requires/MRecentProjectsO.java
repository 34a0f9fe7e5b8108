package m.requires;

import java.sql.Timestamp;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.xml.MDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Recent-projects table whose list can be written to and read back from an XML string. The root is
 * ReqProjectList, with one ReqProject holding Name, Path and Time for each project.
 */
public class MRecentProjectsO extends MRecentProjects {

	/**
	 * Returns null after showing the error if no XML builder can be made.
	 */
	public String getListStr() {
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MRecentProjectsO", "getListStr");
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder;
			builder = factory.newDocumentBuilder();
			Document doc = builder.newDocument();
			Element e = getListXML(doc);
			doc.appendChild(e);
			MDocument d = new MDocument(doc);
			return d.getString();
		} catch (ParserConfigurationException e) {
			MLog.d_error("MRecentProjectsO", "getListStr", e);
			MMessageX.showError(e);
			return null;
		} finally {
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MRecentProjectsO", "getListStr");
		}
	}

	public Element getListXML(Document doc) {
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MRecentProjectsO", "getListXML");
		try {
			Element eList = doc.createElement("ReqProjectList"); //$NON-NLS-1$
			// Empty slots are skipped, so the XML can hold fewer projects than the array has
			// slots.
			for (int i = 0; i < data.length; i++) {
				MReqProject rp = data[i];
				if (rp != null) {
					Element ep = getProjectXML(doc, rp);
					eList.appendChild(ep);
				}

			}
			return eList;
		} finally {
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MRecentProjectsO", "getListXML");
		}
	}

	private Element getProjectXML(Document doc, MReqProject project) {
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MRecentProjectsO", "getProjectXML");
		try {
			Element ep = doc.createElement("ReqProject"); //$NON-NLS-1$
			{
				Element eName = doc.createElement("Name"); //$NON-NLS-1$
				Text tnN = doc.createTextNode(project.getName());
				eName.appendChild(tnN);
				ep.appendChild(eName);
			}
			{
				Element ePath = doc.createElement("Path"); //$NON-NLS-1$
				Text tnPath = doc.createTextNode(project.getPath());
				ePath.appendChild(tnPath);
				ep.appendChild(ePath);
			}
			{
				Element eTime = doc.createElement("Time"); //$NON-NLS-1$
				// The time is stored as epoch milliseconds, for example Timestamp(1500) is written
				// as "1500". getTime() must not be null here.
				Text tnTime = doc.createTextNode(project.getTime().getTime() + ""); //$NON-NLS-1$
				eTime.appendChild(tnTime);
				ep.appendChild(eTime);
			}
			return ep;
		} finally {
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MRecentProjectsO", "getProjectXML");
		}
	}

	public void setListStr(String listStr) {
		if (MLog.getLevel() >= MLog.start_level) {
			MLog.d_start("MRecentProjectsO", "setListStr");
			MLog.d_param("MRecentProjectsO", "setListStr", "listStr", listStr);
		}
		try {
			// A null or blank string leaves the current list untouched.
			if (listStr != null && !listStr.trim().equals("")) {

				MDocument md = new MDocument(listStr);
				parseDoc(md.getDocument());
			}
		} finally {
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MRecentProjectsO", "setListStr");
		}
	}

	private void parseDoc(Document doc) {
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MRecentProjectsO", "parseDoc");
		try {
			Element rootElement = doc.getDocumentElement();
			NodeList nl = rootElement.getChildNodes();
			// The array is resized to the number of root children, so after loading it can differ
			// from the count given to the constructor. Every child must be an element, so the
			// string must have no whitespace text between elements.
			data = new MReqProject[nl.getLength()];
			for (int i = 0; i < nl.getLength(); i++) {
				Element el = (Element) nl.item(i);
				MReqProject rp = parseElement(el);
				data[i] = rp;
			}
		} finally {
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MRecentProjectsO", "parseDoc");
		}
	}

	private MReqProject parseElement(Element element) {
		if (MLog.getLevel() >= MLog.start_level)
			MLog.d_start("MRecentProjectsO", "parseElement");
		try {
			String name = null, path = null;
			Timestamp time = null;
			NodeList nl = element.getChildNodes();
			// Unknown tags are ignored, and a repeated tag overwrites the earlier value. Each
			// child's first node must be text. An empty element gives null.
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				String tagName = e.getTagName();
				Text t = (Text) e.getFirstChild();
				String text = null;
				if (t != null) {
					text = t.getData().trim();
				}
				if (tagName.equals("Path")) { //$NON-NLS-1$
					path = text;
				}
				if (tagName.equals("Name")) { //$NON-NLS-1$
					name = text;
				}
				if (tagName.equals("Time")) { //$NON-NLS-1$
					// An empty Time leaves the time null. A non-numeric value throws
					// NumberFormatException.
					if (text != null && !text.trim().equals("")) {
						long l = Long.parseLong(text);
						time = new Timestamp(l);
					}
				}
			}
			return new MReqProject(name, path, time);
		} finally {
			if (MLog.getLevel() >= MLog.start_level)
				MLog.d_stop("MRecentProjectsO", "parseElement");
		}
	}

	public int getColumnCount() {
		return 3;
	}

	/**
	 * An empty slot shows as a row with null in every column.
	 */
	public Object getValueAt(int row, int col) {
		MReqProject p = data[row];
		if(p != null){
			switch (col) {
			case 0:
				return p.getName();
			case 1:
				return p.getPath();
			case 2:
				return p.getTime();

			default:
				return null;
			}
		}
		return null;
	}

	@Override
	public String getColumnName(int col) {
		switch (col) {
		case 0:
			return MStringsX.getString("MRecentProjects.colName.ProjectName"); //$NON-NLS-1$
		case 1:
			return MStringsX.getString("MRecentProjects.colName.ProjectPath"); //$NON-NLS-1$
		case 2:
			return MStringsX.getString("MRecentProjects.colName.ProjectSaveTime"); //$NON-NLS-1$
		default:
			return null;
		}
	}

	public MRecentProjectsO(int projectCount) {
		super(projectCount);
	}

}
