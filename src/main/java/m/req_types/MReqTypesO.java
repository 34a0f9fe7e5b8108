/*
 * Keeps the list of requirement types as an array and reads it from or writes it to XML files that
 * the user picks in a Swing file dialog. load and save each open the chooser through ascFile and
 * remember the chosen file and its folder for the next dialog. Reading goes from parseDoc to
 * parseElement to parseType, turning each ReqType element into one MReqType. Writing builds the
 * same N, Name, Dsc and three icon tags per type, either as a standalone file or under a caller's
 * element. Types with a negative N get a fresh number just before writing, taken from a counter
 * that the highest loaded N seeds.
 */
package m.req_types;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;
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

public class MReqTypesO extends MReqTypes {
	/**
	 * Highest type number handed out so far; -1 means it has not been worked out yet, and getNextN
	 * then computes it from data.
	 */
	private int iMaxN=-1;
	/**
	 * Last file chosen in the dialog; it is preselected next time and is the file that save writes
	 * to.
	 */
	private File file=null;
	/**
	 * Folder the dialog opens in, starting at the working directory and then following the parent
	 * of each chosen file.
	 */
	private File lastFilePath=new File(".");
	
	public MReqTypesO() {
		super();
	}
	
	/**
	 * Copies the list items into data in list order, sizing the array from Count() and walking
	 * First/Next until Next returns null.
	 */
	public MReqTypesO(MList list){
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MReqTypesO","MReqTypesO");
		try{
			data=new MReqType[list.Count()];
			
			MReqType rt=(MReqType)list.First();
			int i=0;
			while(rt!=null){
				data[i]=rt;
				rt=(MReqType)list.Next();
				i++;
			}
		}finally{
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MReqTypesO","MReqTypesO");
		}
	}

    //Загружаем с диска
	@Override
	public void load(){
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MReqTypesO","load");
		try{
			//Имя файла
			if (ascFile(MStringsX.getString("OpenFileAction.Name"))){
				// Resets the counter before parsing; if parsing then fails, getNextN simply
				// recomputes the maximum from the data it still holds.
				iMaxN=-1;
				//Читаем из файла
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Validation against the file's DTD is turned on, and whitespace between elements
				// is dropped only when the parser validates; parseElement and parseType cast every
				// child node to Element and rely on this.
				dbf.setValidating(true);
				dbf.setIgnoringElementContentWhitespace(true);
				//Внешние сущности не подставляем
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				// data is replaced only after parse and parseDoc succeed, so a file that fails to
				// load leaves the current list unchanged.
				DocumentBuilder db = dbf.newDocumentBuilder();
		        Document doc = db.parse(file);
		        //Разбираем типы из документа
		        data=parseDoc(doc);
		        //Посылаем сообщение что список обновились и пускай перерисовываются все кто подписан на это событие.
				fireTableDataChanged();
				//Ищем максимальный номер
				setMaxN();
				MMessageX.showMessage(MStringsX.getString("msg.MReqTypeO.load.dataHasLoaded")); //Данные загружены
			}
		}catch(ParserConfigurationException e){
			// All three failure kinds are handled the same way: logged, then a generic loading
			// error and the exception itself are shown.
			MLog.d_error("MReqTypesO","load",e);
			MMessageX.showError(MStringsX.getString("err.ErrorDataLoading"));
			MMessageX.showError(e);
		}catch(SAXException e){
			MLog.d_error("MReqTypesO","load",e);
			MMessageX.showError(MStringsX.getString("err.ErrorDataLoading"));
			MMessageX.showError(e);
		}catch(IOException e){
			MLog.d_error("MReqTypesO","load",e);
			MMessageX.showError(MStringsX.getString("err.ErrorDataLoading"));
			MMessageX.showError(e);
		}finally{
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MReqTypesO","load");
		}
	}
	
	//Разбор документа
	private MReqType[] parseDoc(Document doc){
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MReqTypesO","parseDoc");
		try{
			Element rootElement=doc.getDocumentElement();
			return parseElement(rootElement);
		}finally{
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MReqTypesO","parseDoc");
		}
	}
	
	/**
	 * Each child of the given element becomes one entry, in document order, so the array length
	 * equals the child count; it also reads the ReqTypeList element that the two-argument save
	 * produces.
	 */
	public MReqType[] parseElement(Element element){
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MReqTypesO","parseElement");
		try{
			//Все типы требований по очереди
			NodeList types=element.getChildNodes();
			//Массив типов требований
			MReqType[] d=new MReqType[types.getLength()];
			for(int i=0;i<types.getLength();i++){
				//Один тип требования
				Element reqType=(Element)types.item(i);
                // Logs the whole text of each type on every call, whatever the log level.
                MLog.d_inside_method("MReqTypesO","parseElement","reqType.text="+reqType.getTextContent());
				//Разбираем тип требования
				MReqType rt=parseType(reqType);
				d[i]=rt;
			}
			return d;
		}finally{
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MReqTypesO","parseElement");
		}
	}
	
	/**
	 * Matches child tags by exact name and ignores any other tag; a repeated tag overwrites the
	 * earlier value. For example, <N> 12 </N> is trimmed and stored as 12.
	 */
	private MReqType parseType(Element el){
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MReqTypesO","parseType");
		try{
			//Создадим пустой тип требования
			MReqType rt=new MReqType();
			//Возьмем настройки
			NodeList nl=el.getChildNodes();
			for (int i=0;i<nl.getLength();i++){
				Element e=(Element)nl.item(i);
				String sen=e.getTagName();
				Text t=(Text)e.getFirstChild();
				String sev=null;
				if (t!=null)
					sev=t.getData().trim();
				//Здесь можно добавить проверки на разные типы параметров
				if (sen.equals("N")) rt.setN(Integer.parseInt(sev.trim())); 
				if (sen.equals("Name")) rt.setName(sev); 
				if (sen.equals("Dsc")) rt.setDsc(sev);
				// An icon tag that is absent, empty or only blank does not call the setter, so the
				// type keeps whatever icon MReqType already has.
				if (sen.equals("OpenIconFile") && sev!=null && !sev.trim().equals("")) rt.setOpenIconFile(sev);
				if (sen.equals("ClosedIconFile") && sev!=null && !sev.trim().equals("")) rt.setClosedIconFile(sev);
				if (sen.equals("LeafIconFile") && sev!=null && !sev.trim().equals("")) rt.setLeafIconFile(sev);
			}
				
			return rt;
		}finally{
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MReqTypesO","parseType");
		}
	}
	
	/**
	 * Writes only after the user confirms a file; on cancel it warns that nothing was saved and
	 * leaves the previous file unchanged.
	 */
	@Override
	public void save(){
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MReqTypesO","save");
		try{
			//Имя файла
			if (ascFile(MStringsX.getString("saveFile"))){
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder;
				builder = factory.newDocumentBuilder();
				Document doc = builder.newDocument();
				
				//Создадим корень
				Element eReqTypeList=doc.createElement("ReqTypeList");
				doc.appendChild(eReqTypeList);
				
				// Numbers are assigned inside the loop, so data itself is changed and new types
				// keep their numbers once the file is written.
				for (int i=0;i<data.length;i++){
					MReqType rt=data[i];
					//Новому типу - номер после максимального
					if (rt.getN()<0) rt.setN(getNextN());
					//Создадим тэг в котором хранятся все данные о типе
					Element eReqType=doc.createElement("ReqType");
					//Заполним тэг данными rt
					//Номер типа
					Element eN=doc.createElement("N");
					Text tnN=doc.createTextNode(rt.getN()+"");
					eN.appendChild(tnN);
					eReqType.appendChild(eN);
					
					//Название
					Element eName=doc.createElement("Name");
					Text tnName=doc.createTextNode(rt.getName());
					eName.appendChild(tnName);
					eReqType.appendChild(eName);
					
					//Описание
					Element eDsc=doc.createElement("Dsc");
					Text tnDsc=doc.createTextNode(rt.getDsc());
					eDsc.appendChild(tnDsc);
					eReqType.appendChild(eDsc);
					
					//Иконка папки в открытом формате
					Element eOpenIconFile=doc.createElement("OpenIconFile");
					Text tnOpenIconFile=doc.createTextNode(rt.getOpenIconFile());
					eOpenIconFile.appendChild(tnOpenIconFile);
					eReqType.appendChild(eOpenIconFile);
					
					//Иконка папки в закрытом формате
					Element eClosedIconFile=doc.createElement("ClosedIconFile");
					Text tnClosedIconFile=doc.createTextNode(rt.getClosedIconFile());
					eClosedIconFile.appendChild(tnClosedIconFile);
					eReqType.appendChild(eClosedIconFile);
					
					//Иконка файла
					Element eLeafIconFile=doc.createElement("LeafIconFile");
					Text tnLeafIconFile=doc.createTextNode(rt.getLeafIconFile());
					eLeafIconFile.appendChild(tnLeafIconFile);
					eReqType.appendChild(eLeafIconFile);
					
					//Добавим в список типов
					eReqTypeList.appendChild(eReqType);
				}
				//  Use a Transformer for output
				TransformerFactory tFactory = TransformerFactory.newInstance();
				Transformer tr = tFactory.newTransformer();
				// The DOCTYPE points at ReqTypes.dtd, resolved relative to the saved file, because
				// load validates and needs a DTD to check the file against.
				tr.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,"ReqTypes.dtd");
				tr.setOutputProperty(OutputKeys.INDENT, "yes");
					
				// The stream is closed even when transform fails, so a half-written file is not
				// left open.
				try (FileOutputStream fos=new FileOutputStream(file)) {
				
				DOMSource source = new DOMSource(doc);
				StreamResult result = new StreamResult(fos);
				tr.transform(source, result);
				}
				//Посылаем сообщение что список обновились и пускай перерисовываются все кто подписан на это событие.
				fireTableDataChanged();
				MMessageX.showMessage(MStringsX.getString("msg.DataHasSaved"));
			} else {
				//Если файл не выбран
				MMessageX.showMessage(MStringsX.getString("msg.MReqTypeO.save.fileNotSelected")); //Файл не выбран
				MMessageX.showWarning(MStringsX.getString("wrn.MReqTypeO.save.dataNotSaved")); //Данные не сохранены
			}
		}catch(ParserConfigurationException e){
			MLog.d_error("MReqTypesO","save",e);
			MMessageX.showError(e.toString());
		}catch(TransformerConfigurationException e){
			MLog.d_error("MReqTypesO","save",e);
			MMessageX.showError(e.toString());
		}catch(TransformerFactoryConfigurationError e){
			MLog.d_error("MReqTypesO","save",e);
			MMessageX.showError(e.toString());
		}catch(FileNotFoundException e){
			MLog.d_error("MReqTypesO","save",e);
			MMessageX.showError(e.toString());
		}catch(TransformerException e){
			MLog.d_error("MReqTypesO","save",e);
			MMessageX.showError(e.toString());
		}catch(IOException e){
			MLog.d_error("MReqTypesO","save",e);
			MMessageX.showError(e.toString());
		}finally{
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MReqTypesO","save");
		}
	}
	
    /**
     * Используется в сейве настроек
     * @param doc
     */
    public void save(Document doc,Element parentElement){
		// Builds the same tag layout as save() but writes nothing to disk; the caller owns the
		// document and serialises it.
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MReqTypesO","save");
		try{
			
			//Создадим тэг со списком типов
			Element eReqTypeList=doc.createElement("ReqTypeList");
			// With no parent the list becomes the document root, which a document allows only
			// once, so a null parent fits only an empty document.
			if (parentElement==null){
				//Корень
				doc.appendChild(eReqTypeList);
			}else{
				//Последний тэг
				parentElement.appendChild(eReqTypeList);
			}
			
			//Собственно перебираем все элементы
			for (int i=0;i<data.length;i++){
				MReqType rt=data[i];
				//Новому типу - номер после максимального
				if (rt.getN()<0) rt.setN(getNextN());
				//Создадим тэг в котором хранятся все данные о типе
				Element eReqType=doc.createElement("ReqType");
				//Заполним тэг данными rt
				//Номер типа
				Element eN=doc.createElement("N");
				Text tnN=doc.createTextNode(rt.getN()+"");
				eN.appendChild(tnN);
				eReqType.appendChild(eN);
				
				//Название
				Element eName=doc.createElement("Name");
				Text tnName=doc.createTextNode(rt.getName());
				eName.appendChild(tnName);
				eReqType.appendChild(eName);
				
				//Описание
				Element eDsc=doc.createElement("Dsc");
				Text tnDsc=doc.createTextNode(rt.getDsc());
				eDsc.appendChild(tnDsc);
				eReqType.appendChild(eDsc);
				
				//Иконка папки в открытом формате
				Element eOpenIconFile=doc.createElement("OpenIconFile");
				Text tnOpenIconFile=doc.createTextNode(rt.getOpenIconFile());
				eOpenIconFile.appendChild(tnOpenIconFile);
				eReqType.appendChild(eOpenIconFile);
				
				//Иконка папки в закрытом формате
				Element eClosedIconFile=doc.createElement("ClosedIconFile");
				Text tnClosedIconFile=doc.createTextNode(rt.getClosedIconFile());
				eClosedIconFile.appendChild(tnClosedIconFile);
				eReqType.appendChild(eClosedIconFile);
				
				//Иконка файла
				Element eLeafIconFile=doc.createElement("LeafIconFile");
				Text tnLeafIconFile=doc.createTextNode(rt.getLeafIconFile());
				eLeafIconFile.appendChild(tnLeafIconFile);
				eReqType.appendChild(eLeafIconFile);
				
				//Добавим в список типов
				eReqTypeList.appendChild(eReqType);
			}
		}finally{
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MReqTypesO","save");
		}
    }
    
	/**
	 * Returns true only when the user approves a file, and only then are file and lastFilePath
	 * updated; the caption becomes the approve button text.
	 */
	private boolean ascFile(String buttonCaption) {
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MReqTypesO","ascFile");
		try{
	        JFileChooser fileChooser = new JFileChooser();
	        fileChooser.setCurrentDirectory(lastFilePath);
	        // Preselects the previous file so a later save offers the same name that was loaded.
	        if (file!=null) fileChooser.setSelectedFile(file);
	        fileChooser.setFileFilter(new XMLFileFilter());
	        int result = fileChooser.showDialog(MJFrame.getMainFraim(), buttonCaption);
	        if (result != JFileChooser.APPROVE_OPTION) {
	            return false;
	        }
	        file = fileChooser.getSelectedFile();
	        lastFilePath = file.getParentFile();
		}finally{
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MReqTypesO","ascFile");
		}
	    return true;
	}

	/*
	 * Не лучшее конечно реализация, но все же
	 */

	private void setMaxN(){
		// Scans every type and keeps the largest N. For N values 3, 7 and 5 this gives 7; an empty
		// array leaves -1.
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MReqTypesO","setMaxN");
		try{
			iMaxN=-1;
			for (int i=0;i<data.length;i++){
				int n=data[i].getN();
				if (n>iMaxN) iMaxN=n;
			}
		}finally{
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MReqTypesO","setMaxN");
		}
	}
	
	/**
	 * Returns one above the highest number seen and advances the counter, so numbers handed out in
	 * one run never repeat. With N values 3, 7 and 5 the calls give 8, then 9; with empty data
	 * they give 0, then 1.
	 */
	private int getNextN(){
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MReqTypesO","getNextN");
		try{
			//Ставим на максимум чтобы небыло дублей
			if (iMaxN<0) setMaxN();
			return ++iMaxN;
		}finally{
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MReqTypesO","getNextN");
		}
	}
	
	/**
	 * Prints ten numbers in a row from getNextN on a new instance, showing that the counter keeps
	 * going up.
	 */
	public static void main(String[] args) {
		MReqTypesO o=new MReqTypesO();
		for (int i=0;i<10;i++){
			System.out.println(o.getNextN()+"");
		}
	}
	
	/**
	 * Parses with the same settings as load but returns the array without touching any instance,
	 * and lets parse errors reach the caller instead of showing them.
	 */
	public static MReqType[] loadReqTypeData(File _file) throws SAXException,IOException,ParserConfigurationException{
		if (MLog.getLevel()>=MLog.start_level) MLog.d_start("MReqTypesO","loadReqTypeList");
		try{
			//Читаем из файла
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(true);
			dbf.setIgnoringElementContentWhitespace(true);
			//Внешние сущности не подставляем
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
	        Document doc = db.parse(_file);
	        // A new instance is created only to reach parseDoc; its own data and counter are not
	        // used.
	        MReqTypesO rt=new MReqTypesO();
	        //Разбираем типы из документа
			return rt.parseDoc(doc);
		}finally{
			if (MLog.getLevel()>=MLog.start_level) MLog.d_stop("MReqTypesO","loadReqTypeList");
		}
	}
}
