/*
 * Holds a project's requirement tree, created with a root Require, and passes add and remove calls
 * for it to MTree, each value wrapped in a new MTreeNode.
 */
package m.requires;

import java.io.File;

import m.exceptions.M_TREE_ROOT_DELETE;
import m.exceptions.M_TREE_ROOT_EXISTS;
import m.utils.MTree;
import m.utils.MTreeNode;

public class RequireProject {
	/** Наименование проекта.*/
	private String name;
	/** Описание проекта.*/
	private String dsc;

	/** Дерево требований.*/
	private MTree requires;

	/** Файл для загрузки проекта.*/
	private File file;

	/** Следующий id для требования.*/
	private int curId;

	public RequireProject() {
		Require root = new Require();
		// curId starts at 0 and getNextId post-increments it, so the root gets number 0 and curId
		// becomes 1.
		root.setN(getNextId());
		requires = new MTree(new MTreeNode(root));
	}

	private int getNextId() {
		return curId++;
	}

	public MTree getTree() {
		return requires;
	}

	public Require getRequire() {
		// Throws ClassCastException if the current node holds something other than a Require.
		return (Require)requires.getCurNode().getObject();
	}

	public void addChild(Require value) {
		requires.addChild(new MTreeNode(value));
	}

	public void addSibling(Require value) throws M_TREE_ROOT_EXISTS {
		requires.addSibling(new MTreeNode(value));
	}

	public void removeCurrReq() throws M_TREE_ROOT_DELETE {
		requires.removeCurNode();
	}
}
