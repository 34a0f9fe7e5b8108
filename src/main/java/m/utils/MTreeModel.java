/*
 * Adapts the MTree held in the superclass to Swing's TreeModel so a JTree can show and edit it.
 * The query methods cast their Object arguments to MTreeNode and delegate to the superclass. The
 * mutating methods change the tree through the superclass or the nodes, then notify the
 * TreeModelListener instances kept in listenerList. Most events are built with getPath before the
 * change, so they describe parent paths and child indexes as listeners last saw them. The name
 * searches walk the tree with an MTreeIterator that starts at cur_node and match each node's text
 * against a regular expression.
 */
package m.utils;

import java.util.EventListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import m.exceptions.M_TREE_EMPTY;
import m.exceptions.M_TREE_NODE_NOT_EXISTS;
import m.exceptions.M_TREE_ROOT_DELETE;
import m.exceptions.M_TREE_ROOT_EXISTS;
import m.exceptions.M_TREE_ROOT_MOVE;
import m.log.MLog;
import m.message.MMessageX;

public class MTreeModel extends MTree implements TreeModel {

  /**
   * Holds the listeners registered through addTreeModelListener; every notification method reads
   * them from here.
   */
  private EventListenerList listenerList = new EventListenerList();

  //Constructors
  public MTreeModel() {
    super();
    MLog.d_start(getClass().toString(), "MTreeModel()");
    MLog.d_stop(getClass().toString(), "MTreeModel()");
  }

  public MTreeModel(MTreeNode root_node) {
    super(root_node);
    MLog.d_start(getClass().toString(), "MTreeModel(MTreeNode root_node)");
    MLog.d_stop(getClass().toString(), "MTreeModel(MTreeNode root_node)");
  }

  // TreeModel methods
  public Object getRoot() {
    MLog.d_start(getClass().toString(), "getRoot()");
    // An empty tree makes getRoot return null instead of passing M_TREE_EMPTY to Swing.
    try {
      MLog.d_stop(getClass().toString(), "getRoot()");
      if (MLog.getLevel() >= MLog.return_level)
        MLog.d_return(getClass().toString(), "getRoot()", super.get_Root().toString());
      return super.get_Root();
    }
    catch (M_TREE_EMPTY e) {
      MLog.d_stop(getClass().toString(), "getRoot()");
      if (MLog.getLevel() >= MLog.return_level)
        MLog.d_return(getClass().toString(), "getRoot()", "null");
      return null;
    }
    finally {
      MLog.d_stop(getClass().toString(), "getRoot()");
    }
  }

  public void setRoot(MTreeNode value) {
  }

  public Object getChild(Object parent, int index) {
    MLog.d_start(getClass().toString(), "getChild)");
    try {
      MTreeNode tn = (MTreeNode)parent;
      return super.getChild(tn, index);
    }
    finally {
      MLog.d_stop(getClass().toString(), "getChild(Object arg0, int arg1)");
    }
  }

  public int getChildCount(Object parent) {
    MLog.d_start(getClass().toString(), "getChildCount");
    try {
      MTreeNode tn = (MTreeNode)parent;
      int i = super.getChildCount(tn);
      if (MLog.getLevel() >= MLog.return_level)
        MLog.d_return(getClass().toString(), "getChildCount", Integer.toString(i));
      return i;
    }
    finally {
      MLog.d_stop(getClass().toString(), "getChildCount");
    }
  }

  public int getIndexOfChild(Object parent, Object child) {
    MLog.d_start(getClass().toString(), "getIndexOfChild");
    try {
      if (MLog.getLevel() >= MLog.param_level) {
        MLog.d_param(getClass().toString(), "getIndexOfChild", "arg0", parent.toString());
        MLog.d_param(getClass().toString(), "getIndexOfChild", "arg1", child.toString());
      }
      MTreeNode tn = (MTreeNode)parent;
      MTreeNode tn_child = (MTreeNode)child;
      int i = super.getIndexOfChild(tn, tn_child);
      if (MLog.getLevel() >= MLog.return_level)
        MLog.d_return(getClass().toString(), "getIndexOfChild", Integer.toString(i));
      return i;
    }
    finally {
      MLog.d_stop(getClass().toString(), "getIndexOfChild");
    }
  }

  /**
   * A node counts as a leaf exactly when it has no children, so a node that could hold children
   * but has none is shown as a leaf.
   */
  public boolean isLeaf(Object node) {
    MTreeNode tn = (MTreeNode)node;
    if (super.getChildCount(tn) == 0)
      return true;
    else
      return false;
  }

  public void addTreeModelListener(TreeModelListener listener) {
    listenerList.add(TreeModelListener.class, listener);
  }

  public void removeTreeModelListener(TreeModelListener listener) {
    listenerList.remove(TreeModelListener.class, listener);
  }

  public void valueForPathChanged(TreePath path, Object newValue) {
  }

  /**
   * For the root, which has no parent to index into, only its path is sent. Any other node is
   * described by its parent's path, its pos as the child index and the node itself as the child.
   * For example, a node at pos 2 under root→A gives path [root, A], indices {2}, children {node}.
   * It must be called while the node sits where listeners should see it.
   */
  private TreeModelEvent getTreeModelEvent(MTreeNode value) throws M_TREE_EMPTY {
    MLog.d_start("MTreeModel", "getTreeModelEvent");
    try {
      if (value == getRoot())
        return getChangeEvent(value);

      MTreeNode parent = value.getParent();

      MTreeNode[] parent_path = getPath(parent);
      int[] iPos = new int[1];
      iPos[0] = value.getPos();
      return new TreeModelEvent(this, parent_path, iPos, new Object[] { value });
    }
    finally {
      MLog.d_stop("MTreeModel", "getTreeModelEvent");
    }
  }

  /**
   * The event carries only a path, which tells treeStructureChanged listeners to reload everything
   * below the last node of that path.
   */
  public TreeModelEvent getChangeEvent(MTreeNode node) throws M_TREE_EMPTY {
    MTreeNode[] path = getPath(node);

    return new TreeModelEvent(this, path);
  }

  public void nodeChanged(MTreeNode node) {
    MLog.d_start("MTreeModel", "nodeChanged");
    try {
      // The node is found by its parent path and pos; an empty tree only prints the stack trace
      // and fires nothing.
      TreeModelEvent event = getTreeModelEvent(node);
      fireTreeNodesChanged(event);
    }
    catch (M_TREE_EMPTY e) {
      e.printStackTrace();
    }
    finally {
      MLog.d_stop("MTreeModel", "nodeChanged");
    }
  }

  protected void fireTreeNodesChanged(TreeModelEvent event) {
    // A null event is ignored. A NullPointerException from one listener is printed, and the loop
    // goes on with the rest.
    if (event == null) return;
    TreeModelListener tml;
    EventListener[] l = listenerList.getListeners(TreeModelListener.class);
    for (int i = 0; i < l.length; i++) {
      tml = (TreeModelListener)l[i];
      if (tml != null) {
        try {
          tml.treeNodesChanged(event);
        }
        catch (NullPointerException ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  @Override
  public void addChild(MTreeNode value) {
    super.addChild(value);
    // The event is built after super.addChild, so it carries the node's new parent and pos.
    fireTreeNodesInserted(value);
  }

  public void moveNodeDown(MTreeNode node) {
    MLog.d_start(getClass().getName(), "moveNodeDown");
    try {
      // The root (no parent) and the last child cannot move down; the user gets a warning and
      // nothing changes.
      if ((node.getParent() == null) || (node.getPos() == node.getParent().getChildren().Count() - 1)) {
        MMessageX.showWarning("Узел дерева не может быть перемещен");
        return;
      }
      // The parent's path is taken before the swap, and a structure-changed event on the parent
      // then makes listeners reload its children in the new order.
      TreeModelEvent event = getChangeEvent(node.getParent());
      node.moveDown();
      fireTreeStructureChanged(event);
    }
    catch (M_TREE_EMPTY e) {
      e.printStackTrace();
    }
    finally {
      MLog.d_stop(getClass().getName(), "moveNodeDown");
    }
  }

  public void moveNodeUp(MTreeNode node) {
    MLog.d_start(getClass().getName(), "moveNodeUp");
    try {
      // A child at pos 0 is already first, so only the warning is shown.
      if (node.getPos() <= 0) {
        MMessageX.showWarning("Узел дерева не может быть перемещен");
        return;
      }
      TreeModelEvent event = getChangeEvent(node.getParent());
      node.moveUp();
      fireTreeStructureChanged(event);
    }
    catch (M_TREE_EMPTY e) {
      MMessageX.showError(e);
    }
    finally {
      MLog.d_stop(getClass().getName(), "moveNodeUp");
    }
  }

  public void moveNode(MTreeNode node, MTreeNode newParent, int newPos) throws M_TREE_ROOT_MOVE {
    MLog.d_start("MTreeModel", "moveNode");
    MLog.d_param("MTreeModel", "moveNode", "node", node.getObject().toString());
    MLog.d_param("MTreeModel", "moveNode", "newParent", newParent.getObject().toString());
    MLog.d_param("MTreeModel", "moveNode", "newPos", "" + newPos);
    try {
      MTreeNode oldParent = node.getParent();
      // The root has no parent and cannot be moved.
      if (oldParent == null)
        throw new M_TREE_ROOT_MOVE();
      int oldPos = node.getPos();
      MLog.d_inside_method("MTreeModel", "moveNode", "oldPos=" + oldPos);
      MLog.d_inside_method("MTreeModel", "moveNode", "oldParent=" + oldParent.getObject().toString());
      // The same parent and the same position mean there is nothing to do, and no event is fired.
      if ((oldParent == newParent) && (oldPos == newPos)) return;
      // Both parent paths are taken before the tree changes, so each event still points at the
      // parent as it was.
      TreeModelEvent tmeOld = getChangeEvent(oldParent);
      TreeModelEvent tmeNew = null;
      if (oldParent != newParent) {
        tmeNew = getChangeEvent(newParent);
        // removeChild shifts the later siblings down before insertChild frees the slot at newPos
        // in the new parent.
        oldParent.removeChild(oldPos);
        newParent.insertChild(node, newPos);
        fireTreeStructureChanged(tmeOld);
        fireTreeStructureChanged(tmeNew);
      }
      else {
        // Within one parent, newPos is an insertion slot counted with the node still in place, so
        // moving forward subtracts one. For example, with five children, moving pos 1 to newPos 4
        // calls moveChild(1, 3), and the node ends up just before the child that was at 4.
        oldParent.moveChild(oldPos, newPos > oldPos ? newPos - 1 : newPos);
        fireTreeStructureChanged(tmeOld);
      }
    }
    catch (M_TREE_EMPTY e) {
      MLog.d_error("MTreeModel", "moveNode", e);
    }
    finally {
      MLog.d_stop("MTreeModel", "moveNode");
    }
  }

  @Override
  public void changeParent(MTreeNode node, MTreeNode newParent) {
    MLog.d_start(getClass().getName(), "changeParent");
    try {
      MTreeNode oldParent = node.getParent();
      // Events for both parents are made before super.changeParent moves the node, as in moveNode.
      TreeModelEvent eventOld = getChangeEvent(oldParent);
      TreeModelEvent eventNew = getChangeEvent(newParent);
      super.changeParent(node, newParent);
      fireTreeStructureChanged(eventOld);
      fireTreeStructureChanged(eventNew);
    }
    catch (M_TREE_EMPTY e) {
      MMessageX.showError(e);
    }
    finally {
      MLog.d_stop(getClass().getName(), "changeParent");
    }
  }

  /** Вставка узла (например, удалённого) обратно на место pos родителя */
  public void insertNode(MTreeNode parent, MTreeNode node, int pos) {
    MLog.d_start("MTreeModel", "insertNode");
    try {
      // insertChild shifts the siblings at pos and beyond. The node is then taken off the
      // getDeleted() list, and listeners hear of it at its new pos.
      parent.insertChild(node, pos);
      getDeleted().Remove(node);
      fireTreeNodesInserted(node);
    }
    finally {
      MLog.d_stop("MTreeModel", "insertNode");
    }
  }

  @Override
  public void addSibling(MTreeNode value) throws M_TREE_ROOT_EXISTS {
    // If super.addSibling throws M_TREE_ROOT_EXISTS, no listener is notified.
    super.addSibling(value);
    fireTreeNodesInserted(value);
  }

  protected void fireTreeNodesInserted(MTreeNode value) {
    MLog.d_start("MTreeModel", "fireTreeNodesInserted");
    try {
      // A single event per inserted node, indexed by the node's current pos; an empty tree shows
      // an error and fires nothing.
      TreeModelEvent e = getTreeModelEvent(value);

      TreeModelListener tml;
      EventListener[] l = listenerList.getListeners(TreeModelListener.class);
      for (int i = 0; i < l.length; i++) {
        tml = (TreeModelListener)l[i];
        tml.treeNodesInserted(e);
      }
    }
    catch (M_TREE_EMPTY e) {
      MMessageX.showError(e);
    }
    finally {
      MLog.d_stop("MTreeModel", "fireTreeNodesInserted");
    }
  }

  protected void fireTreeStructureChanged(TreeModelEvent event) {
    MLog.d_start(getClass().getName(), "fireTreeStructureChanged");
    try {
      // Every listener gets the same event; a NullPointerException from one is printed and the
      // rest are still called.
      EventListener[] l = listenerList.getListeners(TreeModelListener.class);
      for (int i = 0; i < l.length; i++) {
        try {
          ((TreeModelListener)l[i]).treeStructureChanged(event);
        }
        catch (NullPointerException npe) {
          npe.printStackTrace();
        }
      }
    }
    finally {
      MLog.d_stop(getClass().getName(), "fireTreeStructureChanged");
    }
  }

  @Override
  public void removeNode(MTreeNode value) throws M_TREE_NODE_NOT_EXISTS, M_TREE_ROOT_DELETE {
    MLog.d_start("MTreeModel", "removeNode");
    try {
      // Only a node that checkNodeExists accepts can be removed; any other value throws
      // M_TREE_NODE_NOT_EXISTS.
      if (checkNodeExists(value)) {
        // The event is built before super.removeNode, so it still holds the node's parent path and
        // old pos.
        TreeModelEvent e = getTreeModelEvent(value);
        // о текущем узле слушателям сообщает removeCurNode
        boolean bCur = value == cur_node;
        super.removeNode(value);
        EventListener[] l = listenerList.getListeners(TreeModelListener.class);
        // When the removed node is cur_node, this loop does not run at all.
        for (int i = 0; i < l.length && !bCur; i++) {
          ((TreeModelListener)l[i]).treeNodesRemoved(e);
        }
      }
      else
        throw new M_TREE_NODE_NOT_EXISTS();
    }
    catch (M_TREE_EMPTY e) {
      MMessageX.showError(e);
    }
    finally {
      MLog.d_stop("MTreeModel", "removeNode");
    }
  }

  @Override
  public void removeCurNode() throws M_TREE_ROOT_DELETE {
    if (MLog.getLevel() >= MLog.start_level) {
      MLog.d_start("MTreeModel", "removeCurNode");
      if (MLog.getLevel() >= MLog.inside_metod)
        MLog.d_inside_method("MTreeModel", "removeCurNode", "cur_node=" + cur_node.toString());
    }
    try {
      // The root is refused before the event is built, so the tree stays as it is and no listener
      // is called.
      if (cur_node == super.get_Root())
        throw new M_TREE_ROOT_DELETE();
      // Built before removal, for the same reason as in removeNode.
      TreeModelEvent e = getTreeModelEvent(cur_node);

      super.removeCurNode();

      TreeModelListener tml;
      EventListener[] l = listenerList.getListeners(TreeModelListener.class);
      for (int i = 0; i < l.length; i++) {
        tml = (TreeModelListener)l[i];
        tml.treeNodesRemoved(e);
      }

      if (MLog.getLevel() >= MLog.inside_metod)
        MLog.d_inside_method("MTreeModel", "removeCurNode", "cur_node=" + cur_node.toString());
    }
    catch (M_TREE_EMPTY e) {
      e.printStackTrace();
    }
    finally {
      if (MLog.getLevel() >= MLog.start_level)
        MLog.d_stop("MTreeModel", "removeCurNode");
    }
  }

  public void setActiveNode(MTreeNode value) throws M_TREE_NODE_NOT_EXISTS {
    // Only an existing node becomes cur_node, which is where the name searches start.
    if (checkNodeExists(value))
      cur_node = value;
    else
      throw new M_TREE_NODE_NOT_EXISTS();
  }

  private Boolean matches(Pattern pattern, String str) {
    MLog.d_start("MTreeModel", "matches");
    try {
      Matcher matcher = pattern.matcher(str);
      return matcher.matches();
    }
    finally {
      MLog.d_stop("MTreeModel", "matches");
    }
  }

  public MTreeNode findByNameDown(String pattern, Boolean caseInsensitive) {
    MLog.d_start("MTreeModel", "findByName");
    try {
      // Searches forward from cur_node; an empty tree gives null.
      MTreeIteratorSimple mis = new MTreeIteratorSimple(this);
      return findByName(pattern, caseInsensitive, mis);
    }
    catch (M_TREE_EMPTY e) {
      MLog.d_error("MTreeModel", "findByName", e);
      return null;
    }
    finally {
      MLog.d_stop("MTreeModel", "findByName");
    }
  }

  public MTreeNode findByNameUp(String pattern, Boolean caseInsensitive) {
    MLog.d_start("MTreeModel", "findByNameUp");
    try {
      // The same search, walking backwards with MTreeIteratorBack.
      MTreeIteratorBack mis = new MTreeIteratorBack(this);
      return findByName(pattern, caseInsensitive, mis);
    }
    catch (M_TREE_EMPTY e) {
      MLog.d_error("MTreeModel", "findByNameUp", e);
      return null;
    }
    finally {
      MLog.d_stop("MTreeModel", "findByNameUp");
    }
  }

  /**
   * The pattern must match a node's whole text (Matcher.matches), so finding "abc" inside "xabcx"
   * needs ".*abc.*". The first matching node the iterator yields after being set to cur_node is
   * returned. The result is null when the iterator runs out, the start node is rejected or the
   * pattern is invalid.
   */
  private MTreeNode findByName(String pattern, Boolean caseInsensitive, MTreeIterator iterator) {
    MLog.d_start("MTreeModel", "findByNameUp");
    try {
      Pattern pat = null;
      // UNICODE_CASE is added so that case folding covers non-ASCII letters too, not only A to Z.
      if (caseInsensitive)
        pat = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
      else
        pat = Pattern.compile(pattern);
      MTreeNode tn = null;
      MTreeIterator mis = iterator;
      mis.setStartNode(cur_node);
      tn = mis.next();
      while (tn != null) {
        if (matches(pat, tn.getObject().toString()))
          return tn;
        else
          tn = mis.next();
      }
      return tn;
    }
    catch (M_TREE_NODE_NOT_EXISTS e) {
      MLog.d_error("MTreeModel", "findByNameUp", e);
      return null;
    }
    catch (PatternSyntaxException e) {
      // неверное регулярное выражение ничего не находит
      MLog.d_error("MTreeModel", "findByNameUp", e);
      return null;
    }
    finally {
      MLog.d_stop("MTreeModel", "findByNameUp");
    }
  }

  /**
   * This search starts at the iterator's root rather than cur_node and compares each node's item
   * with equals. It returns null when no node holds obj or when the tree is empty.
   */
  public MTreeNode findNode(Object obj) {
    if (MLog.getLevel() >= MLog.start_level)
      MLog.d_start("MTreeModel", "findNode");
    try {
      MTreeNode tn = null;
      MTreeIterator mis = new MTreeIteratorSimple(this);
      tn = mis.getRoot();
      while (tn != null) {
      if (tn.getObject().equals(obj)) {
          return tn;
        }
        else
          tn = mis.next();
      }
      return tn;
    }
    catch (M_TREE_EMPTY e) {
      MLog.d_error("MTreeModel", "findNode", e);
      MMessageX.showError(e);
      return null;
    }
    finally {
      if (MLog.getLevel() >= MLog.start_level)
        MLog.d_stop("MTreeModel", "findNode");
    }
  }

}
