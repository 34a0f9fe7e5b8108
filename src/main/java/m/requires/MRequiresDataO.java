/*
 * Loads a requirements project from an XML file into a tree of Require nodes, and writes such a
 * tree back to XML. Loading validates the document, installs its type, status and priority lists
 * into global holders, then builds the tree recursively from the first requirement under ReqList.
 * Links are collected as target numbers during parsing and attached only after the whole tree
 * exists, because a link may point to a requirement that appears later in the file. Saving reads
 * the same global holders, walks the tree into the same element layout and embeds the DTD text.
 * The file field remembers the last file loaded or saved, so save can reuse it and the dialogs can
 * start there.
 */
package m.requires;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerFactoryConfigurationError;

import m.exceptions.M_BAD_PARAM;
import m.exceptions.M_REQUIRE_LINK_EXISTS;
import m.exceptions.M_REQUIRE_PARSE_ERROR;
import m.exceptions.M_TREE_EMPTY;
import m.file.MFile;
import m.fileFilter.XMLFileFilter;
import m.log.MLog;
import m.message.MMessageX;
import m.req_types.MReqType;
import m.req_types.MReqTypeListX;
import m.req_types.MReqTypesO;
import m.requires.priority.MReqPriority;
import m.requires.priority.MReqPriorityDataO;
import m.requires.priority.MReqPriorityDataX;
import m.requires.status.MReqStatus;
import m.requires.status.MReqStatusListO;
import m.requires.status.MReqStatusListX;
import m.strings.MStringsX;
import m.utils.MList;
import m.utils.MTextFile;
import m.utils.MTree;
import m.utils.MTreeIterator;
import m.utils.MTreeIteratorSimple;
import m.utils.MTreeModel;
import m.utils.MTreeNode;
import m.xml.MDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Link targets are resolved through MRequiresData.findRequire, which searches the loaded tree by
 * requirement number.
 */
public class MRequiresDataO extends MRequiresData{



	/**
	 * The last file successfully loaded or chosen in saveAs; null until one of these happens, in
	 * which case save falls back to saveAs.
	 */
	private File file = null;
	
	/**
	 * Pending links gathered by parseLinks during one load and consumed by createLinks; load(File)
	 * replaces it before each parse.
	 */
	private MList links = new MList();
	
	public MRequiresDataO(){
		
	}
	
	/**
	 * Shows the open dialog preset to the remembered file and returns null when the user closes
	 * it; otherwise it returns whatever load(File) returns for the chosen file. Every start/stop
	 * log pair in this class sits in try/finally, so the stop entry is logged on every exit,
	 * including exceptions.
	 */
	public MTreeModel load() {
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "load");
		try {
			
			
			MRequiresOpenDialog rod = new MRequiresOpenDialog();
			rod.setFile(this.file);
			rod.setVisible(true);
			
			if ( rod.getChoise() == MRequiresStartDialog.Choise.close)
				return null;
			
			return load(rod.getSelectedFile());
		} finally{
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "load");
		}	
	}
	
	/**
	 * Parses the file, builds the tree model and resolves links, in that order. Any parser, I/O or
	 * empty-tree failure is logged and shown, and null is returned; the remembered file changes
	 * only when loading succeeds.
	 */
	public MTreeModel load( File _file) {
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "load");
		try {
			
			MMessageX.showMessage( MStringsX.getString("msg.MReqTypeO.load.dataLoaded"));

			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// With validation on, whitespace between elements that the DTD declares as
			// element-only content is dropped, so the child lists walked by the parse methods hold
			// only elements. Their casts to Element depend on this.
			dbf.setValidating(true);
			dbf.setIgnoringElementContentWhitespace(true);
			// the DTD is still needed for validation, but external entities are not resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			
			Document doc = db.parse( _file);
			
			// Starts with a fresh list so links from an earlier load are not attached to this
			// tree.
			links = new MList();
			MTreeNode mnRoot= parse( doc);
			
			MTreeModel mt = new MTreeModel( mnRoot);
			
			// Has to run after parse has built the whole tree, since findRequire can only find
			// requirements that are already in it.
			this.createLinks(mt);
			
			// после загрузки проект не изменён
			MTreeIterator ti = new MTreeIteratorSimple(mt);
			for (MTreeNode tn = ti.getRoot(); tn != null; tn = ti.next())
				((Require)tn.getObject()).setChanged(false);
			
			RequireFactoryX.createFactoryO( mt);
			
			MMessageX.showMessage( MStringsX.getString("msg.MReqTypeO.load.dataHasLoaded"));
			
			// Set only after every earlier step has succeeded, so a failed load leaves the
			// previous file in place for save.
			this.file = _file;
			
			return mt;
			
		} catch (ParserConfigurationException e) {
			MLog.d_error( "MRequiresDataO", "load", e);
			MMessageX.showError( MStringsX.getString("err.MrequiresDataO.LoadError"));
			MMessageX.showError(e);
		} catch (SAXException e) {
			MLog.d_error( "MRequiresDataO", "load", e);
			MMessageX.showError( MStringsX.getString("err.MrequiresDataO.LoadError"));
			MMessageX.showError(e);
		} catch (IOException e) {
			MLog.d_error( "MRequiresDataO", "load", e);
			MMessageX.showError( MStringsX.getString("err.MrequiresDataO.LoadError"));
			MMessageX.showError(e);
		} catch (M_TREE_EMPTY e) {
			MLog.d_error( "MRequiresDataO", "load", e);
			MMessageX.showError( MStringsX.getString("err.MrequiresDataO.LoadError"));
			MMessageX.showError(e);
		} finally{
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "load");
		}	
		// Reached only after one of the catches above has logged and reported the failure.
		return null;	
	}
	
	/**
	 * Walks the children of the document element in document order and returns the root
	 * requirement node. It returns null when parsing a requirement throws M_REQUIRE_PARSE_ERROR,
	 * after logging and showing the error.
	 */
	private MTreeNode parse( Document doc) {
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "parse");
		try{
			MTreeNode root = null;
			
	        Element rootElement = doc.getDocumentElement();
	        
	        NodeList list = rootElement.getChildNodes();
	        
	        for( int i =0; i < list.getLength(); i++){
	        	
	        	Element e = (Element)list.item( i);
	        
	        	
	        	
	        	// The lists are installed as their elements are met. parseStatus looks codes up in
	        	// the installed status list, so ReqStatusList has to come before ReqList in the
	        	// file.
	        	if( e.getNodeName().equals( "ReqTypeList"))
	        		this.parseReqTypes(e);
	        	if( e.getNodeName().equals( "ReqStatusList"))
	        		this.parseReqStatus(e);
	        	if( e.getNodeName().equals( "ReqPriorityList"))
	        		this.parseReqPriority(e);
	        		
	        	if( e.getNodeName().equals( "ReqList")){
	        		
	        		NodeList l = e.getChildNodes();
	        		
	        		if( l.getLength() > 0){
	        		
	        			// Only the first child of ReqList becomes the root; every other
	        			// requirement has to be nested under it through Children.
	        			Element en =(Element)l.item( 0);
	        			
	        			root = this.parseReq(en, null);
	        		}
	        		else
	        			return root;
	        		
	        	}
	        	
	        }
	        
	        return root;
		
		} catch ( M_REQUIRE_PARSE_ERROR e){
			MLog.d_error( "MRequiresDataO", "parse", e);
			MMessageX.showError( MStringsX.getString("err.MrequiresDataO.LoadError"));
			MMessageX.showError(e);
		}finally{
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "parse");
		}	
		return null;
	}
	
	
	/**
	 * Parses the ReqTypeList element and installs the result as the global type list that save
	 * later reads.
	 */
	private void parseReqTypes( Element element){
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "parseReqTypes");
		try{
			
			MReqTypesO rto = new MReqTypesO();
		
			MReqType[] d = rto.parseElement( element);
		
			MReqTypeListX.createListO( d);
		} finally{
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "parseReqTypes");
		}	
	}
	
	/**
	 * Parses the status list and installs it in MReqStatusListX, where parseStatus and save both
	 * look for it.
	 */
	private void parseReqStatus( Element element){
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "parseReqStatus");
		try{
			MReqStatusListO rs = new MReqStatusListO(null);
			
			MList l = rs.parseElement(element);
			
			rs.setList( l);
			
			MReqStatusListX.setList( rs);
		} finally{
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "parseReqStatus");
		}	
	}
	
	/**
	 * Parses the priority list and installs it in MReqPriorityDataX for later use by save.
	 */
	private void parseReqPriority( Element element){
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "parseReqPriority");
		try{
			MReqPriorityDataO pd = new MReqPriorityDataO();
			
			MReqPriority[] pm = pd.parseElement(element);
			
			pd.setData( pm);
			
			MReqPriorityDataX.setData( pd);
		} finally{
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "parseReqPriority");
		}	
	}
	
	/**
	 * Creates a Require for one Req element, reads its attributes, then dispatches each child
	 * element by tag name, so the order of the children does not matter. Nested Children recurse
	 * back into this method. The returned node is already attached to the given parent; the root
	 * call passes null.
	 */
	private MTreeNode parseReq( Element element, MTreeNode parent) throws M_REQUIRE_PARSE_ERROR{
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "parseReq");
		try{
			Require req = new Require();
			MTreeNode tn = new MTreeNode( req);
			
			if( parent != null)
				parent.addChild(tn);
			
			
			String sn = element.getAttribute("N");
			
			if( sn != null){
				
				int n = Integer.parseInt( sn);
				
				req.setN( n);
				
				String sType = element.getAttribute("ReqTypeN");
				
				// A missing or empty ReqTypeN leaves the type number at -99.
				int iType = -99;
				
				if( sType != null && !sType.equals(""))
					iType = Integer.parseInt(sType);
				
				req.setType( iType);
				
				String sPriority = element.getAttribute("Priority");
				
				// Priority defaults to 10. A value such as "abc" raises NumberFormatException,
				// which is printed together with the requirement number, and 10 is kept.
				int iPriority = 10;
				
				if( sPriority != null && !sPriority.equals(""))
					try{
						iPriority = Integer.parseInt(sPriority);
					}catch(NumberFormatException exc){
						System.out.println(exc.toString());
						System.out.println(req.getN());
					}
				
				req.setPriority( iPriority);
				
				
				NodeList nl = element.getChildNodes();
				
				for ( int i = 0; i < nl.getLength(); i++){
					
					Element e = (Element)nl.item( i);
					
					String sen = e.getTagName();
					
					if( sen.equals("Status"))
						req.setStatus( this.parseStatus(e));
					
					if( sen.equals("Name")){
						// An empty Name element has no first child, so the name becomes null
						// rather than an empty string. Dsc is read the same way.
						Text t = (Text)e.getFirstChild();
						
						String sev = null;
						
						if ( t != null)
							sev = t.getData().trim();
						
						req.setName( sev);
					}
					if( sen.equals("Dsc")){
						Text t = (Text)e.getFirstChild();
						
						String sev = null;
						
						if ( t != null)
							sev = t.getData().trim();
						
						req.setDsc( sev);
					}
					if( sen.equals("Files")){
						this.parseFiles( req, e);
					}
					// The node tn, not the Require, is passed down so that each nested requirement
					// is attached under this node.
					if( sen.equals("Children")){
						this.parseChildren(tn,e);
					}
					// Links are only recorded here and are turned into real links by createLinks
					// after the tree is complete.
					if( sen.equals("Links")){
						this.parseLinks( req, e);
					}
						
				}
				return tn;
			} else{
				throw new M_REQUIRE_PARSE_ERROR( MStringsX.getString("err.MrequiresDataO.LoadError.NIsNull"));
			}		
		} finally{
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "parseReq");
		}	
	}
	
	/**
	 * Reads the Code and Date children in any order and returns a status, or null when there is no
	 * Code. Without a Code the Date is ignored.
	 */
	private MReqStatus parseStatus( Element element){
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "parseStatus");
		try{
			MReqStatus status = null;
			
			NodeList nl = element.getChildNodes();
			
			String code = null;
			String date = null;
			
			for( int i = 0; i < nl.getLength(); i++){
				
				Element e = (Element) nl.item( i);
				
				String sen = e.getTagName();
				
				Text t = (Text)e.getFirstChild();
				
				String sev = null;
				
				if ( t != null)
					sev = t.getData().trim();
				
				if( sen.equals("Code"))
					code = sev;
				
				if( sen.equals("Date"))
					date = sev;
				
			}
			
			if( code != null){
				int icode = Integer.parseInt( code);
				
				// Clones the shared entry from the global list, so setting this requirement's date
				// does not change the entry the other requirements use. For example, Code "2"
				// yields a copy of status 2 that carries this Date.
				status = (MReqStatus) MReqStatusListX.getList().getStatus( icode).clone();
			}
			
			if ( status != null)
				status.setStrDate( date);
			
			return status;
		} finally{
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "parseStatus");
		}	
	}
	
	/**
	 * Only File children are read; other tags are skipped.
	 */
	private void parseFiles( Require require, Element element){
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "parseFiles");
		try{
			NodeList nl = element.getChildNodes();
			
			for ( int i = 0; i <nl.getLength(); i++){
				Element e = (Element) nl.item( i);
				
				String sen = e.getTagName();
				
				if( sen.equals( "File"))
					this.parseFile(require, e);
				
			}
		} finally{
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "parseFiles");
		}	
	}
	
	/**
	 * Gathers Name, Dsc and Path in any order. A missing child leaves its value null, and the
	 * MFile is still created and added.
	 */
	private void parseFile( Require require, Element element){
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "parseFiles");
		try{
		
			NodeList nl = element.getChildNodes();
			
			String name = null;
			String path = null;
			String dsc = null;
			
			for( int i = 0; i < nl.getLength(); i++) {
				
				Element e = (Element)nl.item( i);
				
				String sen = e.getTagName();
				
				Text t = (Text)e.getFirstChild();
				
				String sev = null;
				
				if ( t != null)
					sev = t.getData().trim();
				
				if( sen.equals("Name"))
					name = sev;
				
				if( sen.equals("Dsc"))
					dsc = sev;
				
				if( sen.equals("Path"))
					path = sev;
			}
			
			 MFile file = new MFile( name, path, dsc);
			
			 require.addFile(file);
		} finally{
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "parseFiles");
		}	
	}
	
	/**
	 * Each Req child is parsed in its own try, so a failing child is logged and shown and the
	 * remaining siblings are still read.
	 */
	private void parseChildren( MTreeNode node, Element element){
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "parseChildren");
		try{
			NodeList nl = element.getChildNodes();
			
			for ( int i = 0; i < nl.getLength(); i++){
				
				Element e = (Element)nl.item( i);
				
				String sen = e.getTagName();
				
				if ( sen.equals("Req"))
					try{
						this.parseReq( e, node);
					} catch (M_REQUIRE_PARSE_ERROR e1){
						MLog.d_error( "MRequiresDataO", "parseChildren", e1);
						
						MMessageX.showError( MStringsX.getString("err.MrequiresDataO.LoadError"));
						MMessageX.showError(e1);
					}
				
			}
		} finally{
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "parseChildren");
		}	
	}
	
	/**
	 * Every child is treated as a link, whatever its tag, and its ReqTo number is queued together
	 * with the source requirement.
	 */
	private void parseLinks( Require require, Element element){
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "parseLinks");
		try{
			NodeList nl = element.getChildNodes();
			
			for( int i =0; i < nl.getLength(); i++){
				Element e = (Element)nl.item( i);
				
				String s = e.getAttribute( "ReqTo");
				
				int iTo= -99;
				
				if (s != null)
					iTo = Integer.parseInt( s);
				
				link l = new link( require, iTo);
				
				links.Add(l);
			}
		} finally{
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "parseLinks");
		}	
	}
	
	/**
	 * Resolves every queued link against the finished tree, in the order the links were read.
	 */
	private void createLinks( MTree tree){
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "createLinks");
		try{
			for ( link l = (link)links.First(); l != null; l = (link)links.Next())
				l.createLink(tree);
		} finally{
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "createLinks");
		}	
	}
	
	/**
	 * A link read from the file but not yet resolved: the source Require and the number of the
	 * target requirement.
	 */
	private class link{
		private Require rFrom = null;
		/**
		 * -99 means no target was given.
		 */
		private int iTo = -99;
		
		public link( Require from, int to){
			if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "link", "link");
			try{
				this.rFrom = from;
				this.iTo = to;
			} finally{
				if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "link", "link");
			}	
		}
		
		/**
		 * For a non-negative target number, looks up the target and, if found, records the link on
		 * both sides. A number with no matching requirement is passed over without a message. A
		 * negative number shows an error. A duplicate link is reported and skipped, and because
		 * each call catches its own failure, the remaining links are still created.
		 */
		public void createLink( MTree tree){
			if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "link", "createLink");
			try{
				if ( iTo >= 0 ){
					Require r = MRequiresData.findRequire( this.iTo, tree);
					
					if (r != null){
					
						MRequireLink rl = new MRequireLink( r, null);
						
						this.rFrom.addLink( rl);
						// Besides the outgoing MRequireLink on the source, the target keeps a back
						// reference to the source requirement.
						r.addLinkTo(rFrom);
					}
				} else{
					MMessageX.showError( MStringsX.getString("err.MRequiresDataO.Load.LinkNIsNull"));
				}
			} catch ( M_REQUIRE_LINK_EXISTS e){
				MLog.d_error( "link", "createLink", e);
				MMessageX.showError(e);
			}finally{
				if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "link", "createLink");
			}
		}
	}
	
	
	/**
	 * Opens the chooser in the remembered file's folder with that file preselected, or in the
	 * working directory when no file is remembered. On approval the chosen file is remembered
	 * before the write, so later saves reuse it.
	 */
	public void saveAs( MTree value){
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "saveAs");
		try{
			JFileChooser fc = new JFileChooser();
			
			if( file != null){
				fc.setCurrentDirectory( this.file.getParentFile());
				fc.setSelectedFile(file);
			}
			else
				fc.setCurrentDirectory( new File( "."));
			
			fc.setFileFilter(new XMLFileFilter());
			
			if (  fc.showDialog(null, MStringsX.getString("saveFile")) == JFileChooser.APPROVE_OPTION) {
				file = fc.getSelectedFile();
				this.save(value, file);
			}
		} finally{
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "saveAs");
		}	
	}
	
	/**
	 * Writes to the remembered file when there is one; otherwise it asks for a file through
	 * saveAs.
	 */
	public void save( MTree value){
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "save");
		try{
			if ( file != null){
				this.save(value, file);
			}
			else
				this.saveAs(value);
		} finally {
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "save");
		}	
	}
	
	/**
	 * Builds a new DOM with ReqProject as root. It writes the type, status and priority lists in
	 * the order parse expects them, then the whole requirement tree under ReqList, embeds the DTD
	 * and saves. Parser configuration, transformer configuration and empty-tree failures are
	 * logged and shown.
	 */
	private void save( MTree tree, File file){
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "save");
		try{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder builder = factory.newDocumentBuilder();
	        Document doc = builder.newDocument();
	        
	        // create the root element node
	        Element eReqProject = doc.createElement("ReqProject");
	        doc.appendChild( eReqProject);
	        
	        // The list sections are rebuilt from the global holders that the load step filled, so
	        // they must already be set.
	        MReqTypesO rto = new MReqTypesO(  MReqTypeListX.getReqTypeList().getList());
	        
	        rto.save( doc, eReqProject);
	        
	        MReqStatusListO rsl = new MReqStatusListO( null);
	        
	        rsl.setData( MReqStatusListX.getList().getData());
	        
	        Element eStatusList = rsl.createStatusListElement( doc);
	        
	        eReqProject.appendChild( eStatusList);
	        
	        MReqPriorityDataO pd = new MReqPriorityDataO();
	        
	        pd.setData( MReqPriorityDataX.getData().getData());
	        
	        Element ePriorityData = pd.createPriorityListElement( doc);
	        
	        eReqProject.appendChild( ePriorityData);
	        
	        Element eReqList = doc.createElement("ReqList");
	        eReqProject.appendChild(eReqList);
	        
	        MLog.d_inside_method( "MRequiresDataO", "save", "eReqProject="+eReqProject.toString());
	        
	        MTreeNode tn = tree.get_Root();
	        
	        MLog.d_inside_method( "MRequiresDataO", "save", "tn="+tn.toString());
	        
	        this.addElement( doc, eReqList, tn);
	        
	        // Read from the tree root, whose Require gives the project its name.
	        String projName = ((Require)tn.getObject()).getName();
	        
	        MDocument d = new MDocument(doc);
			
	        String sDTD = null;
	        
	        try {
				// The DTD text is read from ReqProject.dtd. A read failure is only reported, which
				// leaves sDTD null for the fallback below.
				sDTD = MTextFile.ReadFile("ReqProject.dtd");
			} catch (FileNotFoundException e) {
				MLog.d_error("MRequiresDataO", "save", e);
				MMessageX.showError( MStringsX.getString("MRequiresDataO.save.DTDLoad.ERROR")); 
				MMessageX.showError( e);
			} catch (M_BAD_PARAM e) {
				MLog.d_error("MRequiresDataO", "save", e);

				MMessageX.showError( MStringsX.getString("MRequiresDataO.save.DTDLoad.ERROR")); 
				MMessageX.showError( e);
			} catch (IOException e) {
				MLog.d_error("MRequiresDataO", "save", e);
				MMessageX.showError( MStringsX.getString("MRequiresDataO.save.DTDLoad.ERROR")); 
				MMessageX.showError( e);
			}
	        
	        // When the DTD text was read, it is inlined as an internal subset, so the saved file
	        // carries its own declarations for the validating load. Otherwise the file refers to
	        // ReqProject.dtd by a SYSTEM identifier.
	        if( sDTD != null){
	        
	        sDTD = "<!DOCTYPE ReqProject ["+sDTD+"]>";
	        
	        d.addDTD(sDTD);
	        } else 
	        	d.addDoctype("ReqProject", "SYSTEM", "ReqProject.dtd");
	        

	        d.save( file);
	        // Runs only after the document has been written.
	        tree.clearDeleted();
	        
			// When a recent-projects list exists, the project name and the saved path are recorded
			// in it.
			if (MRecentProjectsX.getRecentProjects() != null){
				Require req = (Require)tree.get_Root().getObject();
				MRecentProjectsX.getRecentProjects().addProject( req.getName(), file.getPath());
			}
	        
	        
			if( MRecentProjectsX.getRecentProjects() != null){
				MRecentProjectsX.getRecentProjects().addProject( projName, file.getPath());
			}
			
			MMessageX.showMessage( MStringsX.getString("msg.DataHasSaved"));
		} catch ( ParserConfigurationException e){
			MLog.d_error( "MRequiresDataO", "save", e);
			MMessageX.showError( MStringsX.getString("err.MReqDataO.SaveError"));
			MMessageX.showError( e);
		} catch ( TransformerFactoryConfigurationError e){
			MLog.d_error( "MRequiresDataO", "save", e);
			MMessageX.showError( MStringsX.getString("err.MReqDataO.SaveError"));
			MMessageX.showError( e);
		} catch( M_TREE_EMPTY e){
			MLog.d_error( "MRequiresDataO", "save", e);
			MMessageX.showError( MStringsX.getString("err.MReqDataO.SaveError"));
			MMessageX.showError( e);
		}finally{
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "save");
		}	
	}
	
	/**
	 * Serialises one node and, recursively, its children into a Req element. The element is
	 * appended to the parent only once it is complete, and the requirement is then marked
	 * unchanged.
	 */
	private void addElement( Document doc, Element parent, MTreeNode node){
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "addElement");
		try{
		Element eReq = doc.createElement( "Req");
		
		Require req = (Require)node.getObject();
		
		// For example, a requirement with number 3, type number 1 and priority code 10 gives <Req
		// N="3" ReqTypeN="1" Priority="10">. Type and priority are written only when they are set.
		eReq.setAttribute( "N", req.getN()+"");
		
		if( req.getType() != null)
			eReq.setAttribute("ReqTypeN", req.getType().getN()+"");
		
		if( req.getPriority() != null)
			eReq.setAttribute("Priority", req.getPriority().getCode()+"");
		
		Element eName = doc.createElement( "Name");
		Text tnN = doc.createTextNode( req.getName());
		
		eName.appendChild(tnN);
		
		eReq.appendChild( eName);
        
        // Children are written as Name, Status, Dsc, Children, Links and Files. parseReq finds
        // them by tag, so this order is not required for loading.
        this.addStatus(doc, eReq, req.getStatus());
        
        Element eDsc = doc.createElement( "Dsc");
		Text tnDsc = doc.createTextNode( req.getDsc());
		
        eDsc.appendChild(tnDsc);
        
        eReq.appendChild( eDsc);
		
		Element eChildren = doc.createElement("Children");
		
		
		// Null children are skipped. An empty Children element is still written for leaves.
		for( int i = 0; i < node.getChildren().Count(); i++){
			
			MTreeNode tn =node.getChild(i);
			
			if( tn != null)
				this.addElement( doc, eChildren, tn);
			
		}
		
		eReq.appendChild(eChildren);
		
		
		this.addLinks( doc, eReq, req);
		this.addFiles( doc, eReq, req);
		
		parent.appendChild( eReq);
		
		req.setChanged(false);
		}finally{
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "addElement");
		}	
	}
	
	/**
	 * Writes only this requirement's outgoing links, stored by target number, which is how
	 * parseLinks and createLinks find them again.
	 */
	private void addLinks( Document doc, Element element, Require req){
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "addLinks");
		try{
			Element eLinks = doc.createElement("Links");
			MList l = req.getLinks();
			for( MRequireLink rl = (MRequireLink)l.First(); rl != null; rl =(MRequireLink) l.Next()){
			
				this.addLink(doc, eLinks, rl);
			
			}
			element.appendChild( eLinks);
		} finally{
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "addLinks");
		}	
	}
	
	private void addLink( Document doc, Element element, MRequireLink link){
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "addLink");
		try{
			// A link without a target requirement is left out of the file.
			if( link.getReqTo() != null){
				Element eLink = doc.createElement("Link");
				eLink.setAttribute("ReqTo", link.getReqTo().getN()+"");
				element.appendChild( eLink);
			}
		} finally {
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "addLink");
		}	
	}
	
	/**
	 * Writes a Status element holding Code and Date.
	 */
	private void addStatus( Document doc, Element element, MReqStatus status){
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "addStatus");
		try{
			String code = null;
			String date = null;
		
			// With a null status, both Code and Date are still created, with null passed as their
			// text.
			if ( status != null){
				code = status.getCode()+"";
				date = status.getStrDate();
			}
		
			Element eStatus = doc.createElement("Status");
			
			Element eCode = doc.createElement("Code");
			Text tnCode = doc.createTextNode(code);
			eCode.appendChild(tnCode);
			
			Element eDate = doc.createElement("Date");
			Text tnDate = doc.createTextNode(date);
			eDate.appendChild(tnDate);
		
			eStatus.appendChild(eCode);
			eStatus.appendChild(eDate);
			
			element.appendChild(eStatus);
		} finally {
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "addStatus");
		}	
	}
	
	/**
	 * Writes one File element, holding Name, Path and Dsc, for each attached file.
	 */
	private void addFiles( Document doc, Element element, Require req){
		if (MLog.getLevel()>= MLog.start_level) MLog.d_start( "MRequiresDataO", "addFiles");
		try{
			Element eFiles = doc.createElement("Files");
			
			MList l = req.getFiles();
			
			for( MFile f=(MFile)l.First(); f != null; f=(MFile)l.Next()){
				// Files marked ready_for_delete are left out, so they are gone after the next
				// load.
				if (f.getState().equals(MFile.State.ready_for_delete)) continue;
				Element eFile = doc.createElement("File");
				
				Element eName = doc.createElement("Name");
				Text tnName = doc.createTextNode( f.getName());
				eName.appendChild(tnName);
				eFile.appendChild(eName);
				
				Element ePath = doc.createElement("Path");
				Text tnPath = doc.createTextNode( f.getPath());
				ePath.appendChild(tnPath);
				eFile.appendChild(ePath);
				
				Element eDsc = doc.createElement("Dsc");
				Text tnDsc = doc.createTextNode( f.getDsc());
				eDsc.appendChild(tnDsc);
				eFile.appendChild(eDsc);
				
				eFiles.appendChild(eFile);
				
			}
			
			element.appendChild(eFiles);
		} finally {
			if (MLog.getLevel()>= MLog.start_level) MLog.d_stop( "MRequiresDataO", "addFiles");
		}	
	}
	
	
}
