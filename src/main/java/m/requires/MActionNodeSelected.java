/*
 * Records a change of the selected tree node so it can be replayed or reverted by moving focus
 * through the requirements frame. The constructor stores the frame, both nodes and the tree. redo
 * focuses the new node and undo focuses the old one, each followed by a repaint.
 */
package m.requires;

import javax.swing.JTree;

import m.log.MLog;
import m.maction.MAction;
import m.utils.MTreeNode;

public class MActionNodeSelected extends MAction {
	private MTreeNode oldSelectedNode = null;
	private MTreeNode newSelectedNode = null;
	private MReqiuresFrame requiresFrame = null;
	private JTree tree = null;

	public MActionNodeSelected(MReqiuresFrame requiresFrame,
			MTreeNode oldSelectedNode, MTreeNode newSelectedNode,
			JTree tree) {
		if (MLog.getLevel() >= MLog.start_level) {
			MLog.d_start("MActionNodeSelected", "MActionNodeSelected");
		}
		try {
			this.requiresFrame = requiresFrame;
			this.oldSelectedNode = oldSelectedNode;
			this.newSelectedNode = newSelectedNode;
			this.tree = tree;
		} finally {
			if (MLog.getLevel() >= MLog.start_level) {
				MLog.d_stop("MActionNodeSelected", "MActionNodeSelected");
			}
		}
	}

	@Override
	public void redo() {
		if (MLog.getLevel() >= MLog.start_level) {
			MLog.d_start("MActionNodeSelected", "redo");
		}
		try {
			// The tree is not null-checked here, so any caller that passes a frame must also pass
			// a tree. newSelectedNode is passed to setFocus even when it is null.
			if (requiresFrame != null) {
				requiresFrame.setFocus(newSelectedNode);
				tree.repaint();
			}
		} finally {
			if (MLog.getLevel() >= MLog.start_level) {
				MLog.d_stop("MActionNodeSelected", "redo");
			}
		}
	}

	@Override
	public void undo() {
		if (MLog.getLevel() >= MLog.start_level) {
			MLog.d_start("MActionNodeSelected", "undo");
		}
		try {
			// Undo does nothing when no earlier selection was recorded.
			if (requiresFrame != null && oldSelectedNode != null) {
				requiresFrame.setFocus(oldSelectedNode);
				tree.repaint();
			}
		} finally {
			if (MLog.getLevel() >= MLog.start_level) {
				MLog.d_stop("MActionNodeSelected", "undo");
			}
		}
	}

}
