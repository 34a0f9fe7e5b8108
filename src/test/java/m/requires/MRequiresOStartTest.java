/*
 * Starts the editor and checks that the status, priority and type lists come up non-empty and that
 * the tree's root node holds a Require with type 69 and priority code 10.
 */
package m.requires;

import static org.junit.Assert.*;

import javax.swing.JTree;

import m.req_types.MReqTypeListX;
import m.requires.priority.MReqPriorityDataX;
import m.requires.status.MReqStatusListX;
import m.utils.MTreeNode;

import org.junit.Test;

public class MRequiresOStartTest {
	@Test
	public void editorOpensOnShippedListsWithRootNode() throws Exception {
		MReqiuresFrame f = Editor.start();
		assertTrue(MReqStatusListX.getList().getList().Count() > 0);
		assertTrue(MReqPriorityDataX.getData().getRowCount() > 0);
		assertTrue(MReqTypeListX.getReqTypeList().getList().Count() > 0);
		JTree tree = Editor.find(f.getContentPane(), JTree.class);
		Require root = (Require) ((MTreeNode) tree.getModel().getRoot()).getObject();
		assertEquals(69, root.getType().getN());
		assertEquals(10, root.getPriority().getCode());
		// Disposing the frame releases its window before the next test runs.
		f.dispose();
	}

}
