/*
 * Builds a small tree of Require nodes in MTreeModel, then removes the active node with a listener
 * attached and checks the children, the removal event and where the next child goes.
 */
package m.utils;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import m.requires.Editor;
import m.requires.Require;

import org.junit.Test;

public class MTreeModelTest {
	/**
	 * Wraps a new Require with the given name in a tree node.
	 */
	MTreeNode node(String name) {
		Require r = new Require();
		r.setName(name);
		return new MTreeNode(r);
	}

	@Test
	public void addAndRemoveTheCurrentNode() throws Exception {
		Editor.strings();
		MTreeModel m = new MTreeModel();
		MTreeNode root = node("root"), a = node("a"), b = node("b");
		// второй узел в пустое дерево - дочерний корня, корень остается
		m.addChild(root);
		m.addChild(a);
		// addSibling puts b beside a, so root ends with two children.
		m.addSibling(b);
		assertSame(root, m.get_Root());
		assertEquals(2, root.getChildren().Count());
		List<TreeModelEvent> removed = new ArrayList<TreeModelEvent>();
		m.addTreeModelListener(new TreeModelListener() {
			public void treeNodesChanged(TreeModelEvent e) { }
			public void treeNodesInserted(TreeModelEvent e) { }
			public void treeNodesRemoved(TreeModelEvent e) { removed.add(e); }
			public void treeStructureChanged(TreeModelEvent e) { }
		});
		// текущий узел удаляется один раз, сосед остается
		m.setActiveNode(a);
		m.removeNode(a);
		assertEquals(1, root.getChildren().Count());
		assertSame(b, root.getChild(0));
		assertEquals(1, removed.size());
		// The event lists only the removed node a.
		assertArrayEquals(new Object[] { a }, removed.get(0).getChildren());
		// узел без объекта добавляется
		m.addChild(new MTreeNode());
		// After a is gone the new child lands under b, the remaining node.
		assertEquals(1, b.getChildren().Count());
	}
}
