/*
 * Holds one tree node: an MTreeNodeItem, a parent link, the children in an MList and the node's
 * own position among its siblings. Sibling order comes from each child's pos field, not from list
 * order: children are only ever appended, and getChild finds a child by scanning for a matching
 * pos. The insert, remove and move methods shift positions with updatePos so that one parent's
 * children keep running from 0 to count minus 1. Each change of pos or parent calls change() on
 * the item.
 */
package m.utils;

import m.log.MLog;

public class MTreeNode {
  
  public MTreeNode() {
    MDebug.d_start(this.getClass().toString(), "MTreeNode()");
    init();
    MDebug.d_stop(this.getClass().toString(), "MTreeNode()");
  }

  public MTreeNode(MTreeNodeItem value) {
    MDebug.d_start(this.getClass().toString(), "MTreeNode(Object value)");
    init();
    setObject(value);
    MDebug.d_stop(this.getClass().toString(), "MTreeNode(Object value)");
  }

  private void init() {
    MDebug.d_start(this.getClass().toString(), "init()");
    children = new MList();
    pos = 0;
    MDebug.d_stop(this.getClass().toString(), "init()");
  }

  public void setObject(MTreeNodeItem value) {
    MDebug.d_start(this.getClass().toString(), "setObject(Object value)");
    this.obj = value;
    MDebug.d_stop(this.getClass().toString(), "setObject(Object value)");
  }

  public Object getObject() {
    MDebug.d_start(this.getClass().toString(), "getObject()");
    MDebug.d_stop(this.getClass().toString(), "getObject()");
    return this.obj;
  }

  public void setParent(MTreeNode value) {
    MDebug.d_start(this.getClass().toString(), "setParent(MTreeNode value)");
    this.parent = value;
    if (obj != null) obj.change();
    MDebug.d_stop(this.getClass().toString(), "setParent(MTreeNode value)");
  }

  public MTreeNode getParent() {
    MDebug.d_start(this.getClass().toString(), "getParent()");
    try {
      return this.parent;
    } finally {
      MDebug.d_stop(this.getClass().toString(), "getParent()");
    }
  }

  public void addChild(MTreeNode value) {
    MDebug.d_start(this.getClass().toString(), "addChild(MTreeNode value)");
    // The new child's pos is the current count, so it sorts after every existing sibling.
    value.setPos(children.Count());
    value.setParent(this);
    children.Add(value);
    MDebug.d_stop(this.getClass().toString(), "addChild(MTreeNode value)");
  }

  // Removes the child at the given position and shifts the following children up
  public void removeChild(int pos) {
    if (MLog.getLevel() >= MLog.start_level) {
      MLog.d_start("MTreeNode", "removeChild");
      if (MLog.getLevel() >= MLog.param_level)
        MLog.d_param("MTreeNode", "removeChild", "pos", "" + pos);
      if (MLog.getLevel() >= MLog.inside_metod)
        MLog.d_inside_method("MTreeNode", "removeChild", "children.Count()=" + children.Count());
    }
    try {
      // A pos past the end is ignored.
      if (pos >= children.Count()) return;
      MTreeNode tn = getChild(pos);
      if (tn != null) {
        children.Remove(tn);
        // The siblings after the removed one move down: removing pos 1 from 0,1,2 leaves 0,1.
        updatePos(pos, -1);
      }
    }
    finally {
      if (MLog.getLevel() >= MLog.start_level) {
        if (MLog.getLevel() >= MLog.inside_metod)
          MLog.d_inside_method("MTreeNode", "removeChild", "children.Count()=" + children.Count());
        MLog.d_stop("MTreeNode", "removeChild");
      }
    }
  }

  public MList getChildren() {
    MDebug.d_start(this.getClass().toString(), "getChildren()");
    MDebug.d_stop(this.getClass().toString(), "getChildren()");
    return this.children;
  }

  /**
   * A linear scan with the list's First/Next cursor, returning null when no child has that pos.
   */
  public MTreeNode getChild(int pos) {
    MTreeNode tn = (MTreeNode)children.First();
    while (tn != null) {
      if (tn.getPos() == pos)
        return tn;
      tn = (MTreeNode)children.Next();
    }
    return null;
  }

  public void setPos(int value) {
    MDebug.d_start(this.getClass().toString(), "setPos(int value)");
    this.pos = value;
    if (obj != null) obj.change();
    MDebug.d_stop(this.getClass().toString(), "setPos(int value)");
  }

  public int getPos() {
    MDebug.d_start(this.getClass().toString(), "getPos()");
    try {
      return this.pos;
    } finally {
      MDebug.d_stop(this.getClass().toString(), "getPos()");
    }
  }

  /**
   * Adds delta to the pos of every child at or above pos; for example, updatePos(2, 1) on 0,1,2,3
   * gives 0,1,3,4.
   */
  public void updatePos(int pos, int delta) {
    MTreeNode tn = (MTreeNode)children.First();
    int ip;
    while (tn != null) {
      ip = tn.getPos();
      if (ip >= pos)
        tn.setPos(ip + delta);
      tn = (MTreeNode)children.Next();
    }
  }

  /**
   * A pos at or past the end appends the child; otherwise the children from pos onward move up one
   * to free that slot.
   */
  public void insertChild(MTreeNode child, int pos) {
    MDebug.d_start(this.getClass().toString(), "insertChild");
    int ip = pos;
    if (pos >= children.Count()) {
      ip = children.Count();
    } else {
      updatePos(pos, 1);
    }
    child.setPos(ip);
    child.setParent(this);
    children.Add(child);
    MDebug.d_stop(this.getClass().toString(), "insertChild");
  }

  /**
   * Moves the child at from to position to, clamped to the last slot, and shifts the children in
   * between. For example, moving 1 to 3 among 0..4 turns the old 2 and 3 into 1 and 2. The child
   * is fetched before the shifts because getChild looks it up by pos.
   */
  public void moveChild(int from, int to) {
    int ifrom = from;
    int ito = to;
    if (ifrom >= children.Count()) return;
    if (ito >= children.Count()) ito = children.Count() - 1;
    if (ifrom == ito) return;
    MTreeNode tn = getChild(from);
    if (ifrom < ito) {
      updatePos(ifrom + 1, -1);
      updatePos(ito, 1);
    } else {
      updatePos(ito, 1);
      updatePos(ifrom + 1, -1);
    }
    tn.setPos(ito);
  }

  public void moveUp() {
    // Swaps pos with the previous sibling; parent must be set whenever pos is above zero.
    if (this.pos > 0) {
      MTreeNode tn = parent.getChild(pos-1);
      tn.setPos(pos);
      this.setPos(pos-1);
    }
  }

  public void moveDown() {
    MLog.d_start(getClass().getName(), "moveDown");
    try {
      // Swaps pos with the next sibling unless this node is already last.
      if (pos < parent.getChildren().Count() - 1) {
        MTreeNode tn = parent.getChild(pos+1);
        tn.setPos(pos);
        this.setPos(pos+1);
      }
    }
    finally {
      MLog.d_stop(getClass().getName(), "moveDown");
    }
  }

  @Override
  public String toString() {
    if (obj != null)
      return obj.toString();
    else
      return "null";
  }
  
  /**
   * Prints the subtree depth-first, visiting children in list order rather than pos order.
   */
  public void toSystemOut(){
    System.out.println(toString() + " pos=" + this.pos);
    MTreeNode tn = (MTreeNode)children.First();
    while (tn != null) {
      tn.toSystemOut();
      tn = (MTreeNode)children.Next();
    }
  }

  /**
   * The item shown for this node; without it, toString gives "null".
   */
  private MTreeNodeItem obj;
  private MTreeNode parent;
  private MList children;
  /**
   * Index among siblings, 0 for a fresh node.
   */
  private int pos;
}
