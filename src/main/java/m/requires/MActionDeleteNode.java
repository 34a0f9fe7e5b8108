/*
 * An undoable tree edit: redo removes a node from its parent through the requirements frame, and
 * undo reinserts it at the recorded position. The constructor only stores references. Both
 * directions delegate to the frame and repaint the tree only when a tree was given.
 */
package m.requires;

import javax.swing.JTree;

import m.log.MLog;
import m.maction.MAction;
import m.utils.MTreeNode;

public class MActionDeleteNode extends MAction {
	private MTreeNode node = null;
	private MTreeNode parent = null;
	/**
	 * -1 means no position was recorded. In that case undo skips reinsertion, but redo still
	 * removes the node.
	 */
	private int pos = -1;
	private MReqiuresFrame requiresFrame = null;
	private JTree tree = null;

	public MActionDeleteNode(MTreeNode node, MTreeNode parent, int pos,
			MReqiuresFrame requiresFrame, JTree tree) {
		if (MLog.getLevel() >= MLog.start_level) {
			MLog.d_start("MActionDeleteNode", "MActionDeleteNode");
		}
		try {
			this.node = node;
			this.parent = parent;
			this.pos = pos;
			this.requiresFrame = requiresFrame;
			this.tree = tree;
		} finally {
			if (MLog.getLevel() >= MLog.start_level) {
				MLog.d_stop("MActionDeleteNode", "MActionDeleteNode");
			}
		}
	}

	@Override
	public void redo() {
		if (MLog.getLevel() >= MLog.start_level) {
			MLog.d_start("MActionDeleteNode", "redo");
		}
		try {
			// The tree is optional here, while the node, the parent and the frame are all
			// required.
			if (node != null && parent != null && requiresFrame != null) {
				requiresFrame.removeNode(node, parent);
				if (tree != null) {
					tree.repaint();
				}
			}
		} finally {
			if (MLog.getLevel() >= MLog.start_level) {
				MLog.d_stop("MActionDeleteNode", "redo");
			}
		}
	}

	@Override
	public void undo() {
		if (MLog.getLevel() >= MLog.start_level) {
			MLog.d_start("MActionDeleteNode", "undo");
		}
		try {
			if (node != null && parent != null && pos >= 0
					&& requiresFrame != null) {
				// insertNode takes the parent first, while removeNode takes the node first, so
				// keep this argument order.
				requiresFrame.insertNode(parent, node, pos);
				if (tree != null) {
					tree.repaint();
				}
			}
		} finally {
			if (MLog.getLevel() >= MLog.start_level) {
				MLog.d_stop("MActionDeleteNode", "undo");
			}
		}
	}

}
