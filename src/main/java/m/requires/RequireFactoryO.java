/*
 * Numbers new empty Require objects from a counter and logs entry, exit and parameters of every
 * method through MLog. The tree constructor seeds id with the largest number found in the tree,
 * and nextID pre-increments it, so numbers continue after the existing ones; without a tree they
 * start at 1.
 */
package m.requires;

import m.exceptions.M_TREE_EMPTY;
import m.log.MLog;
import m.utils.MTree;
import m.utils.MTreeIterator;
import m.utils.MTreeIteratorSimple;
import m.utils.MTreeNode;

public class RequireFactoryO extends RequireFactory {
	/** Последний присвоенный требованию идентификатор.*/
	private int id;
	
	// Для предотвращения коллизий id.
	private MTree tree;
	
	/**
	 * Создать новое пустое требование и присвоить ему новый уникальный идентификатор.
	 */
	public Require createEmptyRequire() {
		MLog.d_start("RequireFactoryO", "createRequire");
		Require req = null;
		try {
			req = new Require();
			req.setN(nextID());
			return req;
		} finally {
			if (req != null) MLog.d_param("RequireFactoryO", "createRequire", "return", req.toString());
			else MLog.d_param("RequireFactoryO", "createRequire", "return", "null");
			MLog.d_stop("RequireFactoryO", "createRequire");
		}
	}
	
	/**
	 * Создать новое пустое требование с заданным родителем.
	 * @param parent - родитель требования.
	 */
	public Require createEmptyRequire(Require parent) {
		MLog.d_start("RequireFactoryO", "createRequire");
		if (parent != null) MLog.d_param("RequireFactoryO", "createRequire", "parent", parent.toString());
		else MLog.d_param("RequireFactoryO", "createRequire", "parent", "null");
		Require req = null;
		try {
			// Delegates to the no-argument method, so the parent only appears in the log and does
			// not affect the number.
			req = createEmptyRequire();
			return req;
		} finally {
			if (req != null) MLog.d_param("RequireFactoryO", "createRequire", "return", req.toString());
			else MLog.d_param("RequireFactoryO", "createRequire", "return", "null");
			MLog.d_stop("RequireFactoryO", "createRequire");
		}
	}
	
	public RequireFactoryO() {
		id = 0;
	}
	
	public RequireFactoryO(MTree tree) {
		MLog.d_start("RequireFactoryO", "RequireFactoryO");
		try {
			id = 0;
			this.tree = tree;
			findMaxId();
		} finally {
			MLog.d_stop("RequireFactoryO", "RequireFactoryO");
		}
	}
	
	// Найти в дереве наибольший номер требования.
	private void findMaxId() {
		MLog.d_start("RequireFactoryO", "findMaxId");
		try {
			if (tree != null) {
				// Пробежим по всем требованиям, чтобы найти максимальный num_req
				try {
				    MTreeIterator ti = new MTreeIteratorSimple(tree);
				    MTreeNode tn;
				
				    tn = ti.getRoot();
		    	if (tn != null) {
					// Walks nodes from the root via next() until it returns null.
					for (; tn != null; tn = ti.next()) {
						try {
							Require rq = (Require)tn.getObject();
							int n = rq.getN();
							if (n > id) id = n;						
						} catch (ClassCastException e) {
							// A node holding something other than a Require is reported and
							// skipped; the scan goes on.
							e.printStackTrace();
						}					
					}
		    	}
				} catch (M_TREE_EMPTY e) {
					// An empty tree leaves numbering to start again from 1.
					id = 0;
				}
			}
		} finally {
			MLog.d_stop("RequireFactoryO", "findMaxId");
		}
	}
		
	private int nextID() {
		MLog.d_start("RequireFactoryO", "nextID");
		try {
			// Pre-increment: with id 7 this returns 8 and stores 8, so the next call gets 9.
			return ++id;
		} finally {
			MLog.d_stop("RequireFactoryO", "nextID");
		}
	}
}
