/*
 * Holds a tree and a cursor node for walking it. The constructor puts the cursor on the root,
 * getRoot or setStartNode move it before a walk, and subclasses advance it in next().
 */
package m.utils;

import m.exceptions.M_TREE_EMPTY;
import m.exceptions.M_TREE_NODE_NOT_EXISTS;
import m.log.MLog;

public abstract class MTreeIterator{

    protected MTree tree;
    protected MTreeNode cur_node;
    
    public MTreeIterator(MTree tree)throws M_TREE_EMPTY{
        this.tree=tree;
        cur_node=this.tree.get_Root();
    }
    
    public MTreeNode getRoot(){
        // Cleared first so that an empty tree leaves the cursor null and returns null, rather than
        // keeping the old position.
        cur_node=null;
        try {
            cur_node=tree.get_Root();
        } catch (M_TREE_EMPTY e) {
            e.printStackTrace();
        }
        return cur_node;
    }    
    public void setStartNode(MTreeNode node)throws M_TREE_NODE_NOT_EXISTS{
        MLog.d_start("MTreeIterator", "setStartNode");
        try{
            // The cursor moves only when the tree confirms the node exists. Otherwise the thrown
            // exception leaves it unchanged.
            if (tree.checkNodeExists(node))
                    cur_node=node;
            else
                    throw new M_TREE_NODE_NOT_EXISTS();
        }
        finally{
            MLog.d_stop("MTreeIterator", "setStartNode");
        }
    }
    abstract public MTreeNode next();
}
