/*
 * Reads and writes the priority table as XML in a file the user picks. load and save first ask for
 * a file through ascFile, which keeps the choice in file, then hand over to loadNoAsc or
 * saveNoAsc; those two can also be called directly after setFile. Loading parses with DTD
 * validation and walks root, then record elements, then Code, Name and IconFile through parseDoc,
 * parseElement and parsePriority, then replaces data and redraws the whole table. Saving builds
 * the same shape through createPriorityListElement and createPriorityElement and writes it with a
 * DOCTYPE and indentation. XML and I/O failures are logged and shown to the user instead of
 * thrown.
 */
package m.requires.priority;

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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class MReqPriorityDataO extends MReqPriorityData {

    /**
     * The file last chosen or set; while null, loadNoAsc and saveNoAsc do nothing, and ascFile
     * starts its dialog in the current directory.
     */
    private File file = null;

    public MReqPriorityDataO() {
	super();
    }

    /**
     * When the dialog is cancelled, nothing is read and both data and file stay as they were.
     */
    void load() {
	if (MLog.getLevel() >= MLog.start_level) {
	    MLog.d_start("MReqPriorityDataO", "load");
	}
	try {
	    if (!ascFile(MStringsX.getString("OpenFileAction.Name"))) {
		return;
	    }
	    loadNoAsc();
	}
	finally {
	    if (MLog.getLevel() >= MLog.start_level) {
		MLog.d_stop("MReqPriorityDataO", "load");
	    }
	}
    }

    /**
     * Reads whatever file holds; with no file set it returns without reading or showing any
     * message.
     */
    public void loadNoAsc() {
	if (MLog.getLevel() >= MLog.start_level) {
	    MLog.d_start("MReqPriorityDataO", "loadNoAsc");
	}
	try {
	    if (file != null){
		DocumentBuilderFactory dbf =
		    DocumentBuilderFactory.newInstance();
		// Whitespace between elements is only dropped when a validating parser knows from the DTD
		// that an element holds element content, so these two settings keep whitespace text nodes
		// out of the child lists that parseElement and parsePriority cast to Element.
		dbf.setValidating(true);
		dbf.setIgnoringElementContentWhitespace(true);
		// the DTD is still read for validation, but external general entities are not resolved
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		
		Document doc = db.parse(file);
		// The array is replaced only after the whole parse succeeds, so a failed load keeps the
		// old rows; removed is left as it was.
		data = parseDoc(doc);
		fireTableDataChanged();
		
		MMessageX.showMessage(MStringsX.getString("DataHasLoaded"));
	    }
	} catch (ParserConfigurationException e) {
	    MLog.d_error("MReqPriorityDataO", "loadNoAsc", e);
	    MMessageX.showError(MStringsX.getString("MReqPriorityDataO.load.error"));
	    MMessageX.showError(e);
	    return;
	} catch (SAXException e) {
	    MLog.d_error("MReqPriorityDataO", "loadNoAsc", e);
	    MMessageX.showError(MStringsX.getString("MReqPriorityDataO.load.error"));
	    MMessageX.showError(e);
	    return;
	} catch (IOException e) {
	    MLog.d_error("MReqPriorityDataO", "loadNoAsc", e);
	    MMessageX.showError(MStringsX.getString("MReqPriorityDataO.load.error"));
	    MMessageX.showError(e);
	    return;
	}
	finally {
	    if (MLog.getLevel() >= MLog.start_level) {
		MLog.d_stop("MReqPriorityDataO", "loadNoAsc");
	    }
	}
    }

    /**
     * The document's root element holds the records; its tag name is not checked.
     */
    public MReqPriority[] parseDoc(Document doc) {
	if (MLog.getLevel() >= MLog.start_level) {
	    MLog.d_start("MReqPriorityDataO", "parse");
	}
	try {
	    Element rootElement = doc.getDocumentElement();
	    return parseElement(rootElement);
	}
	finally {
	    if (MLog.getLevel() >= MLog.start_level) {
		MLog.d_stop("MReqPriorityDataO", "parse");
	    }
	}
    }

    /**
     * Builds one row per child node, in document order, so a root with three record children gives
     * three rows; every child must be an Element or the cast throws, and child tag names are not
     * checked.
     */
    public MReqPriority[] parseElement(Element element) {
	if (MLog.getLevel() >= MLog.start_level) {
	    MLog.d_start("MReqPriorityDataO", "parseElement");
	}
	try {
	    NodeList nl = element.getChildNodes();
	    MReqPriority[] rpm = new MReqPriority[nl.getLength()];
	    for (int i = 0; i < nl.getLength(); i++) {
		Element el = (Element)nl.item(i);
		MReqPriority rp = parsePriority(el);
		rpm[i] = rp;
	    }
	    return rpm;
	}
	finally {
	    if (MLog.getLevel() >= MLog.start_level) {
		MLog.d_stop("MReqPriorityDataO", "parseElement");
	    }
	}
    }

    /**
     * Fields are matched by tag name, unknown tags are ignored and a repeated tag overwrites the
     * earlier value. Code text must parse as an int after trimming, while Name may come back null
     * when its element is empty.
     */
    public MReqPriority parsePriority(Element el) {
	if (MLog.getLevel() >= MLog.start_level) {
	    MLog.d_start("MReqPriorityDataO", "MReqPriority");
	}
	try {
	    MReqPriority rp = new MReqPriority();
	    NodeList nl = el.getChildNodes();
	    for (int i = 0; i < nl.getLength(); i++) {
		Element e = (Element)nl.item(i);
		String sen = e.getTagName();
		// Each field element is expected to hold a single text node, or none when it is empty.
		Text t = (Text)e.getFirstChild();
		String sev =null;
		if (t != null) {
		    sev = t.getData().trim();
		}
		if (sen.equals("Code")) {
		    rp.setCode(Integer.parseInt(sev.trim()));
		}
		if (sen.equals("Name")) {
		    rp.setName(sev);
		}
		// A missing or blank IconFile leaves the record's icon file name as the constructor set
		// it.
		if (sen.equals("IconFile") && (sev != null) && (!sev.trim().equals("")) ) {
		    
		    rp.setIconFileName(sev);
		}
	    }
	    return rp;
	}
	finally {
	    if (MLog.getLevel() >= MLog.start_level) {
		MLog.d_stop("MReqPriorityDataO", "MReqPriority");
	    }
	}
    }
    

    /**
     * Like load, cancelling the dialog writes nothing.
     */
    void save(){
	if (MLog.getLevel() >= MLog.start_level) {
	    MLog.d_start("MReqPriorityDataO", "save");
	}
	try {
	    if (!ascFile(MStringsX.getString("FileSaveAction.Name"))) {
		return;
	    }
	    saveNoAsc();
	}
	finally {
	    if (MLog.getLevel() >= MLog.start_level) {
		MLog.d_stop("MReqPriorityDataO", "save");
	    }
	}
    }

    /**
     * Writes the whole current data array, building a fresh document each time; with no file set
     * it does nothing.
     */
    public void saveNoAsc() {
	if (MLog.getLevel() >= MLog.start_level) {
	    MLog.d_start("MReqPriorityDataO", "saveNoAsc");
	}
	try {
	    if (file != null) {
		DocumentBuilderFactory factory =
		    DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.newDocument();
		
		Element eReqPriorityList = createPriorityListElement(doc);
		doc.appendChild(eReqPriorityList);
		
		Transformer tr = TransformerFactory.newInstance().newTransformer();
		// Naming the DTD in the output lets loadNoAsc, which validates, read the saved file back;
		// the relative name resolves against the saved file's location.
		tr.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,"ReqPriority.dtd");
		tr.setOutputProperty(OutputKeys.INDENT, "yes");
		    
		// Opening the stream overwrites any existing file, and try-with-resources closes it even
		// when transform throws.
		try (FileOutputStream fos = new FileOutputStream(file)) {
		    tr.transform(new DOMSource(doc), new StreamResult(fos));
		}
		
		MMessageX.showMessage(MStringsX.getString("DataHasSaved"));
	    }
	} catch (ParserConfigurationException e) {
	    // Every save failure is logged, reported with a general error plus the exception, and ends
	    // the method without rethrowing.
	    MLog.d_error("MReqPriorityDataO", "saveNoAsc", e);
	    MMessageX.showError(MStringsX.getString("MReqPriorityDataO.save.error"));
	    MMessageX.showError(e);
	    return;
	} catch (TransformerConfigurationException e) {
	    MLog.d_error("MReqPriorityDataO", "saveNoAsc", e);
	    MMessageX.showError(MStringsX.getString("MReqPriorityDataO.save.error"));
	    MMessageX.showError(e);
	    return;
	} catch (TransformerFactoryConfigurationError e) {
	    MLog.d_error("MReqPriorityDataO", "saveNoAsc", e);
	    MMessageX.showError(MStringsX.getString("MReqPriorityDataO.save.error"));
	    MMessageX.showError(e);
	    return;
	} catch (FileNotFoundException e) {
	    MLog.d_error("MReqPriorityDataO", "saveNoAsc", e);
	    MMessageX.showError(MStringsX.getString("MReqPriorityDataO.save.error"));
	    MMessageX.showError(e);
	    return;
	} catch (TransformerException e) {
	    MLog.d_error("MReqPriorityDataO", "saveNoAsc", e);
	    MMessageX.showError(MStringsX.getString("MReqPriorityDataO.save.error"));
	    MMessageX.showError(e);
	    return;
	} catch (IOException e) {
	    MLog.d_error("MReqPriorityDataO", "saveNoAsc", e);
	    MMessageX.showError(MStringsX.getString("MReqPriorityDataO.save.error"));
	    MMessageX.showError(e);
	    return;
	}
	finally {
	    if (MLog.getLevel() >= MLog.start_level) {
		MLog.d_stop("MReqPriorityDataO", "saveNoAsc");
	    }
	}
    }

    /**
     * Adds one record element per row in row order; an empty data array gives an empty root
     * element.
     */
    public Element createPriorityListElement(Document doc) {
	if (MLog.getLevel() >= MLog.start_level) {
	    MLog.d_start("MReqPriorityDataO", "createPriorityListElement");
	}
	try {
	    Element ReqPriorityListElement = doc.createElement("ReqPriorityList");

	    for (int i = 0; i < data.length; i++) {
		Element eReqPriority =
		    createPriorityElement(doc, data[i]);
		ReqPriorityListElement.appendChild(eReqPriority);
	    }
	    return ReqPriorityListElement;
	}
	finally {
	    if (MLog.getLevel() >= MLog.start_level) {
		MLog.d_stop("MReqPriorityDataO", "createPriorityListElement");
	    }
	}
    }

    /**
     * The code is written as its decimal string, e.g. 3 becomes "3", which parsePriority reads
     * back with Integer.parseInt.
     */
    public Element createPriorityElement(Document doc, MReqPriority priority) {
	if (MLog.getLevel() >= MLog.start_level) {
	    MLog.d_start("MReqPriorityDataO", "createPriorityElement");
	}
	try {
	    Element eReqPriority = doc.createElement("ReqPriority");

	    Element eCode = doc.createElement("Code");
	    Text tn = doc.createTextNode(priority.getCode() + "");
	    eCode.appendChild(tn);
	    eReqPriority.appendChild(eCode);

	    Element eName = doc.createElement("Name");
	    Text tnName = doc.createTextNode(priority.getName());
	    eName.appendChild(tnName);
	    eReqPriority.appendChild(eName);

	    // IconFile is always written, empty when there is no icon name, and parsePriority treats
	    // an empty one as unset.
	    Element eIconFile = doc.createElement("IconFile");

	    if (priority.getIconFileName() != null) {
		Text tnIconFile =
		    doc.createTextNode(priority.getIconFileName());
		eIconFile.appendChild(tnIconFile);
	    }
	    eReqPriority.appendChild(eIconFile);

	    return eReqPriority;
	}
	finally {
	    if (MLog.getLevel() >= MLog.start_level) {
		MLog.d_stop("MReqPriorityDataO", "createPriorityElement");
	    }
	}
    }


    /**
     * Starts the dialog in the current file's folder, or in "." when there is no file or it has no
     * parent, and passes the current file along. Returns false and keeps file as it was when the
     * dialog gives back null; otherwise stores the choice and returns true.
     */
    private boolean ascFile(String buttonCaption){
        if (m.log.MLog.getLevel() >= MLog.start_level) {
            MLog.d_start("MReqPriorityDataO", "ascFile");
        }
        try {
	    File d = null;
	    if (file != null) {
		if (file.getParentFile() != null) {
		    d = file.getParentFile();
		}
		else {
		    d = new File(".");
		}
	    }
	    else {
		d = new File(".");
	    }
            File f = MFileUtil.ascFile(MJFrame.getMainFraim(),
        	    buttonCaption, d, file, new XMLFileFilter());
            if (f == null) {
                return false;
            }
            else {
        	file = f;
            }
        }
        finally {
            if (m.log.MLog.getLevel() >= MLog.start_level) {
                MLog.d_stop("MReqPriorityDataO", "ascFile");
            }
        }
        return true;
    }

    /**
     * Sets the target without any dialog, as needed before calling loadNoAsc or saveNoAsc
     * directly.
     */
    public void setFile(File file) {
	if (MLog.getLevel() >= MLog.start_level) {
	    MLog.d_start("MReqPriorityDataO", "setFile");
	}
	try {
	    this.file = file;
	}
	finally {
	    if (MLog.getLevel() >= MLog.start_level) {
		MLog.d_stop("MReqPriorityDataO", "setFile");
	    }
	}
    }
}
