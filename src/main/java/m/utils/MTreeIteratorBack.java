/*
 * Walks the tree backwards in pre-order. Each next() moves the cursor to the node visited just
 * before it and returns it, or returns null once the cursor is on the root.
 */
package m.utils;

import m.exceptions.M_TREE_EMPTY;
import m.log.MLog;

public class MTreeIteratorBack extends MTreeIterator{

    public MTreeIteratorBack(MTree tree) throws M_TREE_EMPTY {
        super(tree);
    }

    @Override
    public MTreeNode next() {
        MLog.d_start("MTreeIteratorBack", "next");
        try{
            if (cur_node==tree.get_Root()) {
                // Это корень
                return null;
            }else{
                MTreeNode parent = cur_node.getParent();
                if (parent==null){
                    MLog.d_error("MTreeIteratorBack", "next", "Нет родительского узла, хотя должен быть");
                    return null;
                }
                // A node with an earlier sibling (for example, the child at position 1) steps to
                // tree.getLastNode of the child at position 0. A first child steps up to its
                // parent.
                if (cur_node.getPos()>0){
                    cur_node=tree.getLastNode(parent.getChild(cur_node.getPos()-1));
                    return cur_node;
                }else{
                    cur_node=parent;
                    return cur_node;
                }        
            }
        } catch (M_TREE_EMPTY e) {
            //tree.get_Root() сообщило об ошибке
            return null;
        } finally{
            // Runs on every exit, including the early null returns, so each d_start call is paired
            // with a d_stop.
            MLog.d_stop("MTreeIteratorBack", "next");            
        }
    }
}
