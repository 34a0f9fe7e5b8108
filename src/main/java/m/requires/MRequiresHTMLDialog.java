/*
 * Shows a modal dialog that exports the requirement tree held in data to HTML, either as one page
 * or as a frameset. The constructor places the window over the parent frame and calls init to
 * build the controls. The create button's okAction then runs createHTML, which reads the chosen
 * file from ffHTML and the selected radio button. In frame mode createHTML writes the frameset
 * page from sFrameText, then a side directory holding requires.css, Header.html built by
 * createContent, and Text.html. Errors are shown to the user and leave the dialog open; success
 * hides it.
 */
package m.requires;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

import m.exceptions.M_FILE_IS_NULL;
import m.file.MFileField;
import m.file.MFileUtil;
import m.fileFilter.HTMLFileFilter;
import m.html.MHTMLDocument;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.utils.GBC;
import m.utils.MCloseButton;
import m.utils.MTextFile;
import m.utils.MTree;

public class MRequiresHTMLDialog extends JDialog
{
	/**
	 * Document type choice. Both buttons share one ButtonGroup in init and rbFrame starts
	 * selected, so frame output is the default.
	 */
	private JRadioButton rbSingle=null;
	private JRadioButton rbFrame=null;
	
	private JButton bOk=null;
	private JButton bCancel=null;
	
	private MFileField ffHTML=null;
	
	/**
	 * Starts as the file passed to the constructor, which only prefills ffHTML; createHTML
	 * replaces it with whatever the field holds when the user confirms.
	 */
	private File file=null;
	
	/**
	 * Requirement tree passed as is to each MRequiresHTML built in createHTML.
	 */
	private MTree data=null;
	
	/**
	 * File names inside the frame directory. The frameset markup below spells out the same two
	 * names literally, so they have to be changed together.
	 */
	private String sHeader="Header.html";
	private String sText="Text.html";
	/**
	 * Frame name passed to MRequiresHTML for the text document. It is also spliced into
	 * sFrameText, which works because fields are initialized in declaration order and this one
	 * comes first.
	 */
	private String sTextTarget="TEXT";
	
	/**
	 * Frameset template with two placeholders that createHTML replaces: #title and #dirname. For a
	 * chosen file report.html both frames load from ./report.html.files/. The COLS value 1*,3*
	 * gives the header frame a quarter of the width and the text frame three quarters.
	 */
	private String sFrameText="<HTML><HEAD>" +
			"<META http-equiv=Content-Type content=\"charset=UTF-8\">" +
			"<TITLE>#title</TITLE>" +
			"</HEAD>" +
			"<FRAMESET COLS=1*,3*>" +
			"\t<FRAME SRC=\"./#dirname/Header.html\" NAME=\"HEADER\">" +
			"\t<FRAME SRC=\"./#dirname/Text.html\" NAME=\"" + sTextTarget + "\">" +
			"</FRAMESET>" +
			"</HTML>";
	
	private int defaultWidth=250;
	private int defaultHeight=230;
	
	public MRequiresHTMLDialog(MTree t,File f,Frame pFrame)
	{
		super(pFrame,true);
		if(MLog.getLevel()>=MLog.start_level) MLog.d_start("MRequiresHTMLDialog","MRequiresHTMLDialog");
		try{
			data=t;
			file=f;
			int w=defaultWidth;
			int h=defaultHeight;
			
			Rectangle r=pFrame.getBounds();
			
			// Centers the dialog over the parent: a parent at x=100 that is 800 wide gives
			// x=100+400-125=375. The clamps then pull the dialog onto the screen, right and bottom
			// edges first, so on a screen smaller than the dialog the later checks win and put it
			// at 0.
			int x=r.x+r.width/2-w/2;
			int y=r.y+r.height/2-h/2;
			
			Toolkit kit=Toolkit.getDefaultToolkit();
			Dimension d=kit.getScreenSize();
			if(x+w>d.width){ x=d.width-w; }
			if(y+h>d.height){ y=d.height-h; }
			if(x<0){ x=0;}
			if(y<0){ y=0;}
			
			setBounds(x,y,w,h);
	        init();
		}finally{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("MRequiresHTMLDialog","MRequiresHTMLDialog");	
		}
	}
	
	private void init()
	{
		if(MLog.getLevel()>=MLog.start_level) MLog.d_start("MRequiresHTMLDialog","init");
		try{
			setTitle(MStringsX.getString("MRequiresHTMLDialog.FileChooserDialog.Tytle"));
			Container con=getContentPane();
			con.setLayout(new GridBagLayout());
	        
	        rbFrame=new JRadioButton(MStringsX.getString("MRequiresHTMLDialog.rbFrame.Label"),true);
	        rbSingle=new JRadioButton(MStringsX.getString("MRequiresHTMLDialog.rbSingle.Label"),false);
	        
	        ButtonGroup bg=new ButtonGroup();
	        bg.add(rbFrame);
	        bg.add(rbSingle);
	        
	        JPanel p=new JPanel();
	        p.setLayout(new GridBagLayout());
	        p.setBorder(new EtchedBorder());
	        
	        p.add(new JLabel(MStringsX.getString("MRequiresHTMLDialog.lDocType.Label")),
	        		GBC.createGBC(0,0));
	        p.add(rbFrame,GBC.createGBC(0,1).setWeight(100,0).setFill(GridBagConstraints.HORIZONTAL));
	        p.add(rbSingle,GBC.createGBC(0,2).setWeight(100,0).setFill(GridBagConstraints.HORIZONTAL));
	        
	        con.add(p,GBC.createGBC(0,0).setWidth(2).setWeight(100,0).setFill(GridBagConstraints.HORIZONTAL));
	        
	        JPanel pFile=new JPanel();
	        pFile.setLayout(new GridBagLayout());
	        pFile.setBorder(new EtchedBorder());
	        
	        // поле файла 
			ffHTML = new MFileField();
			ffHTML.setDialogTytle(MStringsX.getString("choose"));
			ffHTML.setFileFilter(new HTMLFileFilter());
			// Prefills only when a file was given; otherwise the field starts empty and createHTML
			// reports the missing file.
			if(file!=null){
				ffHTML.setFile(file);
			}
			
			pFile.add(new JLabel(MStringsX.getString("MRequiresHTMLDialog.lFile.Label")),
	        		GBC.createGBC(0,0));
			pFile.add(ffHTML,GBC.createGBC(0,1).setWeight(100,0).setFill(GridBagConstraints.HORIZONTAL));
			
			con.add(pFile,GBC.createGBC(0,1).setWidth(2).setWeight(100,0).setFill(GridBagConstraints.HORIZONTAL));
			
			bOk=new JButton(new okAction());
			bCancel=new MCloseButton(this);
			
			con.add(bOk,GBC.createGBC(0,2).setWeight(100,0).setFill(GridBagConstraints.HORIZONTAL));
			con.add(bCancel,GBC.createGBC(1,2).setWeight(100,0).setFill(GridBagConstraints.HORIZONTAL));
			
		}finally{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("MRequiresHTMLDialog","init");	
		}
	}
	
	private void createHTML()
	{
		if(MLog.getLevel()>=MLog.start_level) MLog.d_start("MRequiresHTMLDialog","createHTML");
		try{
			// Reads the field at click time rather than using the constructor's file, so the
			// user's last choice wins.
			file=ffHTML.getFile();
			if(file!=null){
				
				MRequiresHTML h=null;
				
				if(rbSingle.isSelected()){
					
					h=new MRequiresHTML(data,true,true,null,null);
					h.save(file);
					
					// The single page expects requires.css beside it. A copy is taken from the
					// working directory only when none exists there yet, so a stylesheet already
					// next to the page is left as it is.
					File f=new File(file.getParent()+
									File.separator+
									"requires.css");
					if(!f.exists()){
						File fcss=new File("requires.css");
						try {
							MFileUtil.copy(fcss, f);
						} catch (IOException e) {
							MLog.d_error("MRequiresHTMLDialog","createHTML",e);
							// Returning here skips the success message and setVisible, so the page
							// already saved stays on disk and the dialog remains open.
							MMessageX.showError(MStringsX.getString("err.requires.css.copy.error"));
							MMessageX.showError(e);
							return;
						}
					}
				}else{
					// For report.html in /out this gives sDirName report.html.files and
					// sFullDirName /out/report.html.files/. The trailing separator lets the later
					// file names simply be appended.
					String sDirName=file.getName()+".files";
					
					String sFullDirName=file.getParent()+
										File.separator+
										sDirName +
										File.separator;
					String sFullHeader=sFullDirName + sHeader;
					String sFullText=sFullDirName + sText;
					
					File fcss=new File("requires.css");
					
					// текст документа
					MRequiresHTML h1=new MRequiresHTML(data,true,false,sText,sTextTarget);
					// создадим документ фрейм
					String s= sFrameText;
					s=s.replace("#dirname", sDirName);
					// A null title becomes an empty TITLE element; h1 is built before the frame
					// page because its title is needed here.
					s=s.replace("#title", h1.getTytle()==null ? "" : h1.getTytle());
					
					// The frameset page is written before its directory exists. An IOException
					// from this write reaches the outer handler with the frame-file error message.
					MTextFile.writeFile(file,s);
					
					try{
					
						File fd=new File(sFullDirName);
						try{
							// mkdir returns false when nothing is created, for example when the
							// directory already exists. In that case the run carries on and writes
							// into the existing directory; the message appears only for a new one.
							if(fd.mkdir()){
								MMessageX.showMessage(
										 MStringsX.getString(
											"DirectoryCreates",
											new String[]{sFullDirName}
										 )
									);
							}
						}catch(
								Exception e
						){
							MLog.d_error("MRequiresHTMLDialog","createHTML",e);
							MMessageX.showError(
								MStringsX.getString("err.Directory.Create.Error")
							);
							MMessageX.showError(e);
							return;
						}
						
						// css файл
						MFileUtil.copy(fcss,new File(sFullDirName + "requires.css"));
						MMessageX.showMessage(MStringsX.getString(
								"createHTMComlited",
								new String[]{sFullDirName + "requires.css"}));
						
						// содержимое текст 
						File fContent=new File(sFullHeader);
						// Header.html holds h1's content wrapped by createContent. Its relative
						// stylesheet link resolves because requires.css was copied into this same
						// directory just before.
						MHTMLDocument dContent=createContent(h1.getContent());
						
						dContent.save(fContent);
						
						MMessageX.showMessage(MStringsX.getString(
												"createHTMComlited",
												new String[]{sFullHeader}));
						
						
						// текст файл
						File fText=new File(sFullText);
						h1.save(fText);
						
						MMessageX.showMessage(MStringsX.getString(
								"createHTMComlited",
								new String[]{sFullText}));
						
					} catch (IOException e) {
						// Any IOException from the css copy or from the two saves lands here and
						// is shown with the css-copy message key.
						MLog.d_error("MRequiresHTMLDialog","createHTML",e);
						MMessageX.showError(
								MStringsX.getString("err.requires.css.copy.error"));
						MMessageX.showError(e);
						return;
					}
				}
				
				MMessageX.showMessage(
					MStringsX.getString(
						"createHTMComlited",
						new String[]{file.getPath()}));
				
				// Hiding the modal dialog lets the blocking show call in the caller return.
				setVisible(false);
				
			}else{
				MLog.d_error("MRequiresHTMLDialog","createHTML","file is null");
				MMessageX.showError(MStringsX.getString("err.MRequiresHTMLDialog.createHTML.FillIsNull"));
			}
			
		}catch(M_FILE_IS_NULL e){
			// Handled with the same message as an empty file field.
			MLog.d_error("MRequiresHTMLDialog","createHTML",e);
			MMessageX.showError(MStringsX.getString("err.MRequiresHTMLDialog.createHTML.FillIsNull"));
		}catch(IOException e){
			MLog.d_error("MRequiresHTMLDialog","createHTML",e);
			MMessageX.showError(MStringsX.getString("err.MRequiresHTMLDialog.createHTML.FrameFileWriteError"));
			MMessageX.showError(e);
		}finally{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("MRequiresHTMLDialog","createHTML");	
		}
	}
	
	/**
	 * Action behind the create button. Its label and tooltip come from the string table, and a
	 * click runs createHTML.
	 */
	private class okAction extends AbstractAction
	{
		private static final long serialVersionUID = 7810740912553540856L;

		public okAction()
		{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_start("okAction","okAction");
			try{
				putValue(Action.NAME,MStringsX.getString("create"));
				putValue(Action.SHORT_DESCRIPTION,MStringsX.getString("createHTMLAction.Dsc"));
			}finally{
				if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("okAction","okAction");	
			}
		}
		
		public void actionPerformed(ActionEvent ev)
		{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_start("okAction","actionPerformed");
			try{
				createHTML();
			}finally{
				if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("okAction","actionPerformed");	
			}
		}
	}
	
	/**
	 * Wraps HTML text in a new document with text/html and charset=UTF-8 content entries and a
	 * requires.css link relative to wherever the document is saved; the caller does the saving.
	 */
	private MHTMLDocument createContent(String text)
	{
		if(MLog.getLevel()>=MLog.start_level) MLog.d_start("MRequiresHTMLDialog","createContent");
		try{
			MHTMLDocument doc=new MHTMLDocument();
			
			doc.addContent("text/html");
			doc.addContent("charset=UTF-8");
			doc.addHead("<link href=\"requires.css\" type=\"text/css\" rel=\"stylesheet\">");
			doc.setBody(text);
			
			return doc;
			
		}finally{
			if(MLog.getLevel()>=MLog.start_level) MLog.d_stop("MRequiresHTMLDialog","createContent");	
		}
	}
		
	
}
