/*
 * Abstract base for saving and loading a requirement tree, plus static lookups that walk an MTree
 * for the node, or its Require payload, whose getN() equals a given number. findRequire delegates
 * to findNode, and both wrap their work in MLog start and stop calls.
 */
package m.requires;

import m.exceptions.M_TREE_EMPTY;
import m.log.MLog;
import m.utils.MTree;
import m.utils.MTreeIterator;
import m.utils.MTreeIteratorSimple;
import m.utils.MTreeModel;
import m.utils.MTreeNode;

public abstract class MRequiresData 
{
  abstract public void save(final MTree tree) ;
  abstract public void saveAs(final MTree tree) ;
  abstract public MTreeModel load() ;
  
  public static Require findRequire(int r_n, MTree tree_)
  {
    MLog.d_start("MRequiresData", "findRequire");
    try{
      Require r = null;
      MTreeNode tn = findNode(r_n, tree_);
      // When no node matches, findNode returns null, and so does this method.
      if(tn!=null)
      {
        r = (Require)tn.getObject();
      }
      return r;
      
    }finally{
      MLog.d_stop("MRequiresData", "findRequire");
    }
  }
  
  public static MTreeNode findNode(int r_n, MTree tree_)
  {
    MLog.d_start("MRequiresData", "findNode");
    try{
      MTreeIterator ti = new MTreeIteratorSimple(tree_);
      
      
      for(MTreeNode tn = ti.getRoot();tn!=null ; tn=ti.next())
      {
        // Every node object is cast to Require, and the first match in iteration order is
        // returned.
        if(((Require)tn.getObject()).getN()==r_n)
          return tn;   
      }
      return null;
      
    }catch(M_TREE_EMPTY e)
    {
      // An empty tree raises M_TREE_EMPTY, which is printed and yields null, the same result as no
      // match.
      e.printStackTrace();
      return null;
    }finally{
      MLog.d_stop("MRequiresData", "findNode");
    }
  }
  
}
