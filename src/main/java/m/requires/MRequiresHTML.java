/*
 * Builds an HTML page for a requirement tree, all inside the constructor. The root's name becomes
 * the TITLE and an H1. Each descendant is rendered recursively as nested div blocks holding an
 * attribute table, file and link lists and a description. While walking, it builds a contents list
 * in sContentTable whose LI entries point to anchors named "sn:" plus the requirement number. With
 * includeContent the list goes into the body before the requirement blocks and links stay in the
 * page. Otherwise each link also carries sFileName and sTarget, and the list is available from
 * getContent.
 */
package m.requires;

import m.exceptions.M_TREE_EMPTY;
import m.file.MFile;
import m.html.MHTMLDocument;
import m.log.MLog;
import m.message.MMessageX;
import m.strings.MStringsX;
import m.utils.MList;
import m.utils.MTree;
import m.utils.MTreeNode;

public class MRequiresHTML extends MHTMLDocument
{
  protected MTree tree = null;
  /**
   * Only the opening div and UL are stored; getContent appends the closing tags to a copy, so the
   * field itself stays open for further entries.
   */
  protected String sContentTable = "<div class=\"contents\"><UL>";
  protected  String  tytle = null;
  protected boolean includeContent = true;
  protected String sTarget = null;
  protected String sFileName = null;
  
  public MRequiresHTML(MTree  data,
                       boolean lineFeed,
                       boolean includeContent,
                       String fileName,
                       String target)
  {
   if(MLog.getLevel()>=MLog.start_level){MLog.d_start("MRequiresHTML","MRequiresHTML");}
    try{
      this.tree = data;
      this.includeContent = includeContent;
      this.sFileName = fileName;
      this.sTarget = target;      
      
      this.setLineFeed(lineFeed);
      // The head entries are added before parseTree runs, so TITLE follows the stylesheet link.
      addContent("text/html");
      addContent("charset=UTF-8");
      addHead("<link href=\"requires.css\" type=\"text/css\" rel=\"stylesheet\">");
      // Must run after the fields above are set, because parseTree and addElement read
      // includeContent, sFileName and sTarget.
      parseTree();
    }finally{
      if(MLog.getLevel()>=MLog.start_level){MLog.d_stop("MRequiresHTML","MRequiresHTML");}
    }
  }
  
  private void parseTree()
  {
   if(MLog.getLevel()>=MLog.start_level){MLog.d_start("MRequiresHTML","parseTree");}
    try{
      MTreeNode tn = tree.get_Root();
      Require r = (Require)tn.getObject();
      tytle = r.getName();
      addHead("<TITLE>" + tytle + "</TITLE>");
      // This assigns sBody rather than appending to it; a root numbered 5 gets the anchor sn:5
      // around its H1.
      sBody = getName("sn:"+r.getN(), getH1(r.getName())) + cl;
      
      
      if(includeContent)
      {  
        sContentTable +=("<LI>"+getHref("sn:"+r.getN(), r.getName()));
      }else{
        sContentTable +=("<LI>"+getHref("sn:"+r.getN(), r.getName(), sFileName,sTarget ));
      }  
      // The root's own description, files and links are collected in s rather than sBody, so the
      // finished contents list can be placed ahead of them at the end.
      String s = extractBody(r.getDsc());
      s += getFilesHTML(r.getFiles());
      s += getLinksHTML(r.getLinks());
      for(int i=0; i<tn.getChildren().Count(); i++)
      {
        MTreeNode n = tn.getChild(i);
        s += cl + addElement(n);
      }
      // The contents list is read only here, after every descendant has added its entry, so it is
      // complete.
      if(includeContent) sBody += getContent() + cl;
      sBody += s;
    }catch(M_TREE_EMPTY e) 
    {
      MLog.d_error("MRequiresHTML", "parseTree", e);
      MMessageX.showError(MStringsX.getString("err.MHTMLDocument.parseTree."));
      MMessageX.showError(e);
    }finally{
      if(MLog.getLevel()>=MLog.start_level){MLog.d_stop("MRequiresHTML","parseTree");}
    }

  }

  /**
   * Returns the block for one requirement and, as a side effect, appends its contents entry before
   * recursing into its children in order.
   */
  private String addElement(MTreeNode node)
  {
   if(MLog.getLevel()>=MLog.start_level){MLog.d_start("MRequiresHTML","addElement");}
    try{
      Require req = (Require)node.getObject();
      String s="<div class=\"req\">";
      s += "<div class=\"reqName\">";
      s += getName("sn:"+req.getN(), req.getName());
      s += "</div>";
      if(includeContent)
        sContentTable +=("<LI>"+getHref("sn:"+req.getN(), req.getName()));
      else  
        sContentTable +=("<LI>"+getHref("sn:"+req.getN(), req.getName(), sFileName, sTarget));
      s += "<div class=\"reqAttr\">";
      s += "<TABLE BORDER=0>"+cl;
        s += "<TR>"+cl;
          s += "<TD>"+cl;
            s += putInTag(MStringsX.getString("MRequiresHTML.addElement.N"),
                "<FONT class=\"REQ_ID_CAP\">",
                "</FONT>");
          s += "</TD>"+cl;
          s += "<TD>"+cl;
            s += putInTag(""+req.getN(),
                "<FONT class=\"REQ_ID\">",
                "</FONT>");
          s += "</TD>"+cl;
        s += "</TR>"+cl;
        
        s += "<TR>"+cl;
          s += "<TD>"+cl;
            s += putInTag(MStringsX.getString("MRequiresHTML.addElement.ReqType"),
                "<FONT class=\"REQ_TYPE_CAP\">",
                "</FONT>");
          s += "</TD>"+cl;
          s += "<TD>"+cl;
          // When there is no type the cell is still emitted, holding an empty tag, so every table
          // has four rows; priority and status below work the same way.
          String sType ="";
          if(req.getType()!=null)
            sType =req.getType().getName();
            s += putInTag(sType,
                "<FONT class=\"REQ_TYPE\">",
                "</FONT>");
          s += "</TD>"+cl;
        s += "</TR>"+cl;
        
        s += "<TR>"+cl;
          s += "<TD>"+cl;
            s += putInTag(MStringsX.getString("MRequiresHTML.addElement.Priority"),
                "<FONT class=\"REQ_PRIORITY_CAP\">",
                "</FONT>");
          s += "</TD>"+cl;
          s += "<TD>"+cl;
          String sPriority ="";
          if(req.getPriority()!=null)
            sPriority =req.getPriority().getName();
            s += putInTag(sPriority,
                "<FONT class=\"REQ_PRIORITY\">",
                "</FONT>");
          s += "</TD>"+cl;
        s += "</TR>"+cl;
        
        s += "<TR>"+cl;
          s += "<TD>"+cl;
            s += putInTag(MStringsX.getString("MRequiresHTML.addElement.ReqStatus"),
                "<FONT class=\"REQ_STATUS_CAP\">",
                "</FONT>");
          s += "</TD>"+cl;
          s += "<TD>"+cl;
          String sStatus ="";
          if(req.getStatus()!=null)
            sStatus =req.getStatus().getName();
            s += putInTag(sStatus,
                "<FONT class=\"REQ_STATUS\">",
                "</FONT>");
          s += "</TD>"+cl;
        s += "</TR>"+cl;
        
      s += "</TABLE>"+cl;
      s += getFilesHTML(req.getFiles());
      s += getLinksHTML(req.getLinks());
      // The incoming-links list is built from getLinksTo, and each entry still links to getReqTo
      // of the link.
      s += getFromLinksHTML(req.getLinksTo());
      
      s += "</div>";
      
      
      s += "<div class=\"reqDsc\">";
      s += extractBody(req.getDsc())+cl;
      s += "</div>";
      // Each child wraps its own entry in a separate UL; for example, two children yield
      // <UL><LI>first</UL><UL><LI>second</UL>, and any grandchildren nest inside their parent's
      // UL.
      for(int i=0; i<node.getChildren().Count(); i++)
      {
        sContentTable +=("<UL>");
          MTreeNode n = node.getChild(i);
          s += cl + addElement(n);
        sContentTable +=("</UL>");
      }
      s += "</div>";
      
      return s;
    }finally{
      if(MLog.getLevel()>=MLog.start_level){MLog.d_stop("MRequiresHTML","addElement");}
    }  
  }
  
  /**
   * There is no null check on the list here, unlike the link lists; an empty list yields an empty
   * string.
   */
  private String getFilesHTML(MList list)
  {
    if(MLog.getLevel()>=MLog.start_level){MLog.d_start("MRequiresHTML","getFilesHTML");}
    try{
      String s ="";
      if(list.Count()>0)
      {
        s += "<UL>"+MStringsX.getString("MRequiresHTML.getFilesHTML.FileList");
        // The loop walks the list with First and Next and stops at the first null returned.
        for(MFile f = (MFile)list.First(); f!=null ;f = (MFile)list.Next())
        s += "<LI>" + getFileHTML(f) + cl;
        s += "</UL>"+cl;
      }
      return s;  
    }finally{
      if(MLog.getLevel()>=MLog.start_level){MLog.d_stop("MRequiresHTML","getFilesHTML");}
    }
  }
  private String getFileHTML(MFile file)
  {
    if(MLog.getLevel()>=MLog.start_level){MLog.d_start("MRequiresHTML","getFileHTML");}
    try{
      String s ="";
      if(file!=null)
      {
        // The href is the file's path as given, not a URL-encoded one.
        s += "<A HREF=\""+file.getFile().getPath()+"\">"+ file.getName() +"</A>";
      }
      return s;
    }finally{
      if(MLog.getLevel()>=MLog.start_level){MLog.d_stop("MRequiresHTML","getFileHTML");}
    
    }
  }
  private String getLinksHTML(MList list)
  {
    if(MLog.getLevel()>=MLog.start_level){MLog.d_start("MRequiresHTML","getLinks");}
    try{
      String s ="";
      if(list!=null&&list.Count()>0)
      {
        s += "<UL>"+MStringsX.getString("MRequiresHTML.getLinksHTML.FileList")+cl;
        for(MRequireLink rl = (MRequireLink)list.First(); rl!=null ;rl = (MRequireLink)list.Next())
        {
          Require r = rl.getReqTo();
          // The anchor target is the linked requirement's number and the visible text is the
          // link's own name.
          s += "<LI>" + getHref("sn:"+r.getN(), rl.getName()) + cl;
        }
        s += "</UL>"+cl;
      }
      return s;
    }finally{
      if(MLog.getLevel()>=MLog.start_level){MLog.d_stop("MRequiresHTML","getLinks");}
    
    }  
    
  }
  /**
   * Matches getLinksHTML except for the heading key; it logs under the same name, getLinks.
   */
  private String getFromLinksHTML(MList list)
  {
    if(MLog.getLevel()>=MLog.start_level){MLog.d_start("MRequiresHTML","getLinks");}
    try{
      String s ="";
      if(list!=null&&list.Count()>0)
      {
        s += "<UL>"+MStringsX.getString("MRequiresHTML.getFromLinksHTML.List")+cl;
        for(MRequireLink rl = (MRequireLink)list.First(); rl!=null ;rl = (MRequireLink)list.Next())
        {
          Require r = rl.getReqTo();
          s += "<LI>" + getHref("sn:"+r.getN(), rl.getName()) + cl;
        }
        s += "</UL>"+cl;
      }
      return s;
    }finally{
      if(MLog.getLevel()>=MLog.start_level){MLog.d_stop("MRequiresHTML","getLinks");}
    }
  }
  
  public String getContent()
  {
    if(MLog.getLevel()>=MLog.start_level){MLog.d_start("MRequiresHTML","getContent");}
    try{
  
      // Calling this before parsing finishes gives a partial list; later calls see any entries
      // added since.
      return sContentTable + "</UL></div>";
    }finally{
      if(MLog.getLevel()>=MLog.start_level){MLog.d_stop("MRequiresHTML","getContent");}
    }
  }
  
  public String getTytle()
  {
    return tytle;
  }
  
}
