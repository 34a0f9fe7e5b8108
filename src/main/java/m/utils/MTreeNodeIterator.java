/*
 * Returns the list's tree nodes in order of their getPos value, rescanning the whole list on each
 * call.
 */
package m.utils;

public class MTreeNodeIterator {
  public MTreeNodeIterator(MList value) {
    this.list = value;
  }

  public MTreeNode first() {
    MTreeNode tn = (MTreeNode)list.First();
    while (tn != null) {
      if (tn.getPos() == 0) {
        this.pos = 0;
        return tn;
      }
      tn = (MTreeNode)list.Next();
    }
    return null;
  }

  public MTreeNode next() {
    // Seeks position pos+1, so a gap in the numbering (e.g. 0,1,3) ends iteration after 1 with
    // null.
    int ip = this.pos + 1;
    MTreeNode tn = (MTreeNode)list.First();
    while (tn != null) {
      if (tn.getPos() == ip) {
        this.pos = ip;
        return tn;
      }
      tn = (MTreeNode)list.Next();
    }
    return null;
  }

  public int count() {
    return this.list.Count();
  }

  private MList list = null;
  private int pos = -1;
}
