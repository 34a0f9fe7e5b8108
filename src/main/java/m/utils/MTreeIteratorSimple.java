/*
 * Walks the tree forward in pre-order. next() descends to the first child if there is one.
 * Otherwise it moves to the next sibling of the cursor, or of its nearest ancestor that has one,
 * and returns null when none remains.
 */
package m.utils;

import m.exceptions.M_TREE_EMPTY;

public class MTreeIteratorSimple extends MTreeIterator{

    public MTreeIteratorSimple(MTree tree) throws M_TREE_EMPTY {
        super(tree);
    }

    @Override
    public MTreeNode next() {
        if (cur_node.getChildren().Count()>0){
            cur_node=cur_node.getChild(0);
            return cur_node;
        }else{
            MTreeNode pn=cur_node.getParent();
            if (pn!=null){
                cur_node=next(pn,cur_node);
                return cur_node;
            }else{
                return null;
            }                
        }
    }
    
    // Следующий сосед prevNode, а если его нет - поднимается к предкам
    private MTreeNode next(MTreeNode ascedNode,MTreeNode prevNode){
        int p=prevNode.getPos();
        // For root R with children A (which holds A1) and B, leaving A1 finds no position 1 under
        // A, then finds position 1 under R and returns B.
        if (ascedNode.getChildren().Count()>p+1){
            return ascedNode.getChild(p+1);
        }else{
            MTreeNode ap=ascedNode.getParent();
            if (ap!=null){
                return next(ap, ascedNode);
            }else{
                return null;
            }
        }
    }
}
