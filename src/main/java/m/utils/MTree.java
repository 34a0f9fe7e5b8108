/*
 * Keeps a tree of MTreeNode objects together with a cursor, cur_node, that most operations read or
 * move. Adding methods attach the new node relative to the cursor and then move the cursor onto
 * it, navigation methods move it to the root, parent, a child or a sibling, and removal moves it
 * off a node before detaching that node. Children are found by scanning a parent's child list for
 * the node whose getPos matches the wanted position. Nodes detached through removeNode are
 * collected in a list that callers read with getDeleted and reset with clearDeleted.
 */
package m.utils;

import m.exceptions.M_TREE_EMPTY;
import m.exceptions.M_TREE_NODE_NOT_EXISTS;
import m.exceptions.M_TREE_ROOT_DELETE;
import m.exceptions.M_TREE_ROOT_EXISTS;
import m.log.MLog;

public class MTree {
    private MTreeNode root;
    /**
     * The cursor; protected so subclasses can move it directly, and null until an add or goRoot
     * sets it.
     */
    protected MTreeNode   cur_node;

    // Список удалённых узлов.
    MList deleted = null;

    private void init() {
        root = null;
        cur_node = null;
        deleted = new MList();
    }

    public MTree() {
        init();
    }

    /**
     * Leaves the cursor null; with a null cursor addChild and addSibling install their argument as
     * the new root, so goRoot moves the cursor onto this root first.
     */
    public MTree(MTreeNode root_node) {
        init();
        create_root(root_node);
    }

    private void create_root(MTreeNode root_node) {
        root = root_node;
    }

    /**
     * Because the cursor moves onto each added node, consecutive calls build a chain in which each
     * node is a child of the one added before it.
     */
    public void addChild(MTreeNode value) {
        if (cur_node != null) {
            cur_node.addChild(value);
            cur_node = value;
        } else {
            create_root(value);
            cur_node = value;
        }
    }

    /**
     * Inserts directly after the cursor among its parent's children: with the cursor at position 2
     * the value goes to position 3. The root has no parent, so it cannot get a sibling and
     * M_TREE_ROOT_EXISTS is thrown.
     */
    public void addSibling(MTreeNode value) throws M_TREE_ROOT_EXISTS {
        if (cur_node != null) {
            MTreeNode p = cur_node.getParent();
            if (p == null) {
                throw new M_TREE_ROOT_EXISTS();
            }
            int pos = cur_node.getPos() + 1;
            p.insertChild(value, pos);
            cur_node = value;
        } else {
            create_root(value);
            cur_node = value;
        }
    }
    
    /**
     * Only the node passed in is added to the deleted list, not its descendants. When it is not
     * the cursor, it is removed from its parent by position and the cursor stays where it was.
     */
    public void removeNode(MTreeNode value)throws M_TREE_NODE_NOT_EXISTS, M_TREE_ROOT_DELETE{
        if (checkNodeExists(value)){
            // узел существует
            if (value==root) {
                throw new M_TREE_ROOT_DELETE();
            }
            deleted.Add(value);
            if (value==cur_node) {
                // removeCurNode сам удаляет узел
                removeCurNode();
                return;
            }
            MTreeNode tnParent=value.getParent();
            int iPos=value.getPos();
            tnParent.removeChild(iPos);
        }else{
            throw new M_TREE_NODE_NOT_EXISTS();
        }
    }
    
    /**
     * Removes the cursor node and chooses where the cursor goes first: for children A(0), B(1),
     * C(2) and the cursor on B it moves to A and index 1 is removed; on A it moves to B and index
     * 0 is removed; on an only child it moves to the parent. Unlike removeNode, this does not
     * record the node in the deleted list.
     */
    public void removeCurNode()throws M_TREE_ROOT_DELETE{
	if (MDebug.Level() >= MDebug.start_level) {
	    MDebug.d_start("MTree", "removeCurNode");            
	    if (MDebug.Level() >= MDebug.inside_metod) 
		MDebug.d_inside_method("MTree", "removeCurNode", "in start cur_node=" + cur_node.toString());                    
	}
        if (cur_node==root){
            // Попытка удаления корня
            throw new M_TREE_ROOT_DELETE();
        }        
        // The node is saved before navigation because goSibling and goParent overwrite cur_node,
        // and removal below must use the original node's parent and position.
        MTreeNode tn=cur_node;
        int ip=tn.getPos();
        MTreeNode t=null;
	if (MDebug.Level() >= MDebug.inside_metod) 
	    MDebug.d_inside_method("MTree", "removeCurNode", "ip="+ip);                    
        if (ip>0){
            // Поставим узел на предыдущего ребёнка
            try {
                t=goSibling(ip-1);
		if (MDebug.Level() >= MDebug.inside_metod) {                    
		    if (t!=null)
			MDebug.d_inside_method("MTree", "removeCurNode", "t="+t.toString());                    
		    else
			MDebug.d_inside_method("MTree", "removeCurNode", "t=null");                    
		    MDebug.d_inside_method("MTree", "removeCurNode", "cur_node="+cur_node.toString());                    
		}
            } catch (M_TREE_EMPTY e) {
                e.printStackTrace();
            }
        }else{
	    if (MDebug.Level() >= MDebug.inside_metod) 
		MDebug.d_inside_method("MTree", "removeCurNode", "tn.getParent().getChildren().Count()="+tn.getParent().getChildren().Count());                    
            if (tn.getParent().getChildren().Count()>1){
                // Поставим узел на следующего ребёнка
                    try {
                        t=goSibling(ip+1);
			if (MDebug.Level() >= MDebug.inside_metod) {                    
			    MDebug.d_inside_method("MTree", "removeCurNode", "t="+t.toString());                    
			    MDebug.d_inside_method("MTree", "removeCurNode", "cur_node="+cur_node.toString());                    
			}
                    } catch (M_TREE_EMPTY e) {
                        e.printStackTrace();
                    }
            }else{
                // Поставим узел на родитель
                    try {
                        t=goParent();
                    } catch (M_TREE_EMPTY e) {
                        e.printStackTrace();
                    }
            }
        }
        
        MTreeNode tnParent=tn.getParent();
        tnParent.removeChild(ip);
	if (MDebug.Level() >= MDebug.start_level) {
	    if (MDebug.Level() >= MDebug.inside_metod) 
		MDebug.d_inside_method("MTree", "removeCurNode", "in end cur_node=" + cur_node.toString());                    
	    MDebug.d_stop("MTree", "removeCurNode");
	}
    }    
    /**
     * The node must have a parent, so the root cannot be moved; the cursor and the deleted list
     * are left as they are.
     */
    public void changeParent(MTreeNode node,MTreeNode newParent){
        MTreeNode oldParent=node.getParent();
        oldParent.removeChild(node.getPos());
        newParent.addChild(node);
    }
    
    /**
     * A new list is created, so a list returned earlier by getDeleted keeps its old contents.
     */
    public void clearDeleted(){
        deleted=new MList();
    }
    
    public MTreeNode getCurNode() {
        return cur_node;
    }

    public MTreeNode get_Root() throws M_TREE_EMPTY {
        if (root != null) {
            return root;
        }
        throw (new M_TREE_EMPTY());
    }

    public MTreeNode goRoot() throws M_TREE_EMPTY {
        cur_node = get_Root();
        return cur_node;
    }

    // Переходит к родителю и возвращает его, если он существует
    public MTreeNode goParent() throws M_TREE_EMPTY {
        if (cur_node != null) {
            MTreeNode tn = cur_node.getParent();
            if (tn != null) {
                cur_node = tn;
                return cur_node;
            }
        } else {
            throw (new M_TREE_EMPTY());
        }
        return null;
    }

    /**
     * Moves the cursor to the child of the cursor whose position equals pos; if there is none,
     * returns null and the cursor stays put. d_stop runs in finally, so it is logged even when
     * M_TREE_EMPTY is thrown.
     */
    public MTreeNode goChilde(int pos) throws M_TREE_EMPTY {
	MDebug.d_start("MTree", "goChilde");

	MDebug.d_param("MTree", "goChilde", "pos", ""+pos);
	try {
	    if (cur_node == null) {
                MDebug.d_error("MTree", "goChilde", "M_TREE_EMPTY");
                throw (new M_TREE_EMPTY());
	    }
	    MTreeNode tn = getChild(cur_node, pos);
	    if (tn != null) {
		MDebug.d_inside_method("MTree", "goChilde", "tn="+tn.toString());
		cur_node = tn;
		return cur_node;
	    }
	    else{
		MDebug.d_inside_method("MTree", "goChilde", "tn=null");
	    }
	}
	finally {
	    MDebug.d_stop("MTree", "goChilde");
	}
	return null;
    }
    
    /**
     * Looks up a sibling of node without moving the cursor; node needs a parent because getChild
     * dereferences it.
     */
    public MTreeNode getSibling(MTreeNode node,int pos) throws M_TREE_EMPTY {
	MDebug.d_start("MTree", "getSibling");

	MDebug.d_param("MTree", "getSibling", "pos", ""+pos);
	try{
            return getChild(node.getParent(),pos);
        }
        finally{
            MDebug.d_inside_method("MTree", "getSibling", "cur_node="+cur_node);
            MDebug.d_stop("MTree", "getSibling");
        }
    }

    /**
     * pos is a position under the cursor's parent and may equal the cursor's own position; on the
     * root or with no child at pos the result is null and the cursor is unchanged.
     */
    public MTreeNode goSibling(int pos) throws M_TREE_EMPTY {
        MDebug.d_start("MTree", "goSibling");

        MDebug.d_param("MTree", "goSibling", "pos", ""+pos);
        MDebug.d_inside_method("MTree", "goSibling", "cur_node="+cur_node);
        try{
            if (cur_node == null) {
                MDebug.d_error("MTree", "goSibling", "M_TREE_EMPTY");
                throw (new M_TREE_EMPTY());
            }
            MTreeNode tn = cur_node.getParent();
            MDebug.d_inside_method("MTree", "goSibling", "tn="+tn);
            if (tn != null) {
                MTreeNode tnc=getChild(tn,pos);
                if (tnc!=null){
                        MDebug.d_inside_method("MTree", "goSibling", "tnc="+tnc.toString());
                        cur_node=tnc;
                        return cur_node;

                }
                else{
                        MDebug.d_inside_method("MTree", "goSibling", "tn=null");
                }
            }
            else{
                MDebug.d_inside_method("MTree", "goSibling", "tn=null");
            }
        }
        finally {
            MDebug.d_inside_method("MTree", "goSibling", "cur_node="+cur_node);
            MDebug.d_stop("MTree", "goSibling");
        }
        return null;
    }

    public MTreeNode getParent(MTreeNode value) {
        return value.getParent();
    }

    public MTreeNode getParent() throws M_TREE_EMPTY {
        if (cur_node != null)
            return cur_node.getParent();
        throw (new M_TREE_EMPTY());
    }

    /**
     * Copies the cursor's children into a new list, so changing it does not change the tree; a
     * leaf gives null, not an empty list.
     */
    public MList getChildren() throws M_TREE_EMPTY {
        if (cur_node != null) {
            MTreeNodeIterator l = new MTreeNodeIterator(cur_node.getChildren());
            if (l.count() > 0) {
                MList lr = new MList();
                for (MTreeNode tn=l.first();tn!=null;tn=l.next()) {
                    lr.Add(tn);
                }
                return lr;
            } else
                return null;

        }
        throw (new M_TREE_EMPTY());
    }

    public int getChildCount(MTreeNode parent) {
        return parent.getChildren().Count();
    }

    /**
     * Matches on each child's own getPos instead of indexing the list, so the result reflects the
     * positions the nodes report; null means no child has that position.
     */
    public MTreeNode getChild(MTreeNode parent, int index) {
	MDebug.d_start("MTree", "getChild");

	MDebug.d_param("MTree", "getChild", "parent", parent.toString());
	MDebug.d_param("MTree", "getChild", "index", ""+index);
	try {
	    MList l = parent.getChildren();
	    for (MTreeNode tn = (MTreeNode) l.First(); tn != null; tn = (MTreeNode) l
		    .Next()) {
		int ip = tn.getPos();
		MDebug.d_inside_method("MTree", "getChild", "tn="+tn.toString());
		MDebug.d_inside_method("MTree", "getChild", "tn.pos="+ip);
		if (ip == index) {
		    MDebug.d_return("MTree", "getChild", tn.toString());
		    return tn;

		}
	    }
	    MDebug.d_return("MTree", "getChild", "null");
	    return null;
	}
	finally {
	    MDebug.d_stop("MTree", "getChild");
	}
    }

    /**
     * Compares by identity, not equals, and returns the child's position, or -1 when child is not
     * directly under parent; parent must not be null since its children are read.
     */
    public int getIndexOfChild(MTreeNode parent, MTreeNode child) {
	if (MDebug.Level() >= MDebug.start_level) {
	    MDebug.d_start("MTree", "getIndexOfChild");
	    if (MDebug.Level() >= MDebug.param_level) {
		if (parent != null)
		    MDebug.d_param("MTree", "getIndexOfChild", "parent", parent.toString());
		else
		    MDebug.d_param("MTree", "getIndexOfChild", "parent", "null");
		if (child != null)
		    MDebug.d_param("MTree", "getIndexOfChild", "child", child.toString());
		else
		    MDebug.d_param("MTree", "getIndexOfChild", "child", "null");
	    }
	}
	try {
	    MList l = parent.getChildren();
	    for (MTreeNode tn = (MTreeNode) l.First(); tn != null; tn = (MTreeNode) l
		    .Next()) {
		if (MDebug.Level() >= MDebug.inside_metod) 
		    MDebug.d_inside_method("MTree", "getIndexOfChild", "tn="+tn.toString());
		if (tn == child) {
		    int i = tn.getPos();
		    if (MDebug.Level() >= MDebug.return_level) 
			MDebug.d_return("MTree", "getIndexOfChild", ""+i);
		    return i;
		}
	    }
	    if (MDebug.Level() >= MDebug.return_level) 
		MDebug.d_return("MTree", "getIndexOfChild", "-1");
	    return -1;
	}
	finally {
	    if (MDebug.Level() >= MDebug.start_level) 
		MDebug.d_stop("MTree", "getIndexOfChild");
	}
    }

    /**
     * Walks up through getParent until the root is reached; for a node not under the root the walk
     * runs past the top and a null is inserted as the last step.
     */
    public MList getPathList(MTreeNode value) {
        MList l = new MList();
        MTreeNode tn = value;
        l.Insert(tn);
        while (tn != null && tn != root) {
            tn = tn.getParent();
            l.Insert(tn);
        }
        return l;
    }

    public MTreeNode[] getPath(MTreeNode value) throws M_TREE_EMPTY {
        MList l = getPathList(value);
        MTreeNode[] p = new MTreeNode[l.Count()];
        int i = 0;
        MTreeNode tn = (MTreeNode) l.First();
        // The copy stops at the first null element, so any slots after it stay null.
        while (tn != null) {
            p[i] = tn;
            tn = (MTreeNode) l.Next();
            i++;
        }
        return p;
    }

    public MTreeNode[] getCurPath() throws M_TREE_EMPTY {
        return getPath(cur_node);
    }
    
    /**
     * True only when the first entry of the path list is the root node, which is how removeNode
     * tells a node still attached to this tree from a detached one.
     */
    public boolean checkNodeExists(MTreeNode value){
        MList l = getPathList(value);
        MTreeNode tn=(MTreeNode)l.First();
        if (tn==root){
            return true;
        }else{
            return false;
        }
    }

    /**
     * @return Список удалённых узлов.
     */
    public MList getDeleted() {
        return deleted;
    }

    /**
     * Follows the last child at each level down to a leaf: for a root with children A and B, where
     * B has child C, the result is C. Recursion depth equals the depth of that branch.
     */
    public MTreeNode getLastNode(MTreeNode node){
        MLog.d_start("MTreeIteratorBack", "getLastNode");
        try{
            int ic=node.getChildren().Count();
            if (ic==0) {
                return node;
            }else{
                return getLastNode(node.getChild(ic-1));
            }
        }
        finally{
            MLog.d_stop("MTreeIteratorBack", "getLastNode");
        }
    }
    
    /**
     * Counts each node the iterator yields from the root; an empty tree makes getRoot throw
     * M_TREE_EMPTY, which is logged and turned into 0.
     */
    public int getNodesCount(){
        if (MLog.getLevel()>=MLog.start_level)
            MLog.d_start("MTree", "getNodesCount");
        try{
            MTreeIterator ti=new MTreeIteratorSimple(this);
            MTreeNode tn;
            int i=0;
            for (tn=ti.getRoot();tn!=null;tn=ti.next()){
                i++;
            }
            return i;
        } catch (M_TREE_EMPTY e) {
            MLog.d_error("MTree", "getNodesCount", e);
            return 0;
        } finally{
            if (MLog.getLevel()>=MLog.start_level)
                MLog.d_stop("MTree", "getNodesCount");
        }
    }
}
