/*
 * Renders each requirement node in a JTree with one composite icon built from the requirement's
 * type, status and priority icons. On every call it builds three MComplexLineIcon objects and
 * installs them as the leaf, open and closed icons. It then delegates to DefaultTreeCellRenderer,
 * which picks one of the three from the expanded and leaf flags. The renderer returns itself, so
 * the icons set for one row are replaced when the next row is drawn.
 */
package m.requires;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import m.icon.MComplexLineIcon;
import m.log.MLog;
import m.req_types.MReqType;
import m.requires.priority.MReqPriority;
import m.requires.status.MReqStatus;
import m.utils.MTreeModel;
import m.utils.MTreeNode;

public class MRequireTreeCellRenderer extends DefaultTreeCellRenderer
{ 
  private JTree tree = null;
  /**
   * Loaded from ReqUser.gif, a path resolved against the working directory; the local ic inside
   * the priority block shadows this field.
   */
  Icon ic = null;
  public MRequireTreeCellRenderer(JTree tree_)
  {
    ic = new ImageIcon("ReqUser.gif");
  
    tree = tree_;
  }
  public Component getTreeCellRendererComponent(
                        JTree  tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) 
  { 
    if(MLog.getLevel()>=MLog.start_level){MLog.d_start("MRequireTreeCellRenderer", "getTreeCellRendererComponent");}
    try{
      // The value must be an MTreeNode holding a Require; anything else raises ClassCastException,
      // and the finally block still logs the stop.
      MTreeNode mtn = (MTreeNode)value;
      Require rq = (Require)mtn.getObject();
      MReqType rt = rq.getType();
      // The order of the addIcon calls below sets the order of the sub-icons: type first, then
      // status, then priority.
      MComplexLineIcon icLeaf = new MComplexLineIcon();
      MComplexLineIcon icOpen = new MComplexLineIcon();
      MComplexLineIcon icClose = new MComplexLineIcon();
      
      if(MLog.getLevel()>=MLog.inside_metod)
      {  
         MLog.d_inside_method("MRequireTreeCellRenderer", "getTreeCellRendererComponent", "rq.getName()=" + rq.getName()); 
         MLog.d_inside_method("MRequireTreeCellRenderer", "getTreeCellRendererComponent", "rq.getName()=" + rq.getName()); 
      }  
      // A requirement with no type gets no type icon, and the status and priority icons then come
      // first.
      if(rt!=null)
      {
        icLeaf.addIcon(rt.getLeafIcon());
        icOpen.addIcon(rt.getOpenIcon());
        icClose.addIcon(rt.getClosedIcon());
      }


      MReqStatus status = rq.getStatus();
      if(status!=null)
      {
        icLeaf.addIcon(status.getIcon());
        icOpen.addIcon(status.getIcon());
        icClose.addIcon(status.getIcon());
      }
      MReqPriority priority = rq.getPriority();
      // Priority is checked twice, for the object and for its icon, so a priority without an icon
      // adds nothing.
      if(priority!=null)
      {
        Icon ic = priority.getIcon();
        if(ic!=null)
        {
          icLeaf.addIcon(ic);
          icOpen.addIcon(ic);
          icClose.addIcon(ic);
        }  
      }
      setLeafIcon(icLeaf);
      setOpenIcon(icOpen);
      setClosedIcon(icClose);
      
      
      // Selection is taken from the model's current node, not from the tree's selection state
      MTreeModel mod = (MTreeModel)tree.getModel();
      // This is a reference comparison, and the result is passed as both sel and hasFocus, so the
      // current node gets the selection colour and focus border while the sel argument is ignored.
      boolean bIsSelected = (mtn==mod.getCurNode()); 
      super.getTreeCellRendererComponent(
                          tree, value, bIsSelected, expanded, leaf, row, bIsSelected);
      return this;
    }finally{
      if(MLog.getLevel()>=MLog.start_level){MLog.d_stop("MRequireTreeCellRenderer", "getTreeCellRendererComponent");}
    }                      
  }
}
