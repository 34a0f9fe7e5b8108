/*
 * Creates empty Require objects numbered from a per-instance counter; when built with a tree, the
 * counter first takes the largest number already in the tree, so new numbers follow it.
 */
package m.requires;

import m.exceptions.M_TREE_EMPTY;
import m.log.MLog;
import m.utils.MTree;
import m.utils.MTreeIterator;
import m.utils.MTreeIteratorSimple;
import m.utils.MTreeNode;

/**
 * 
 * Фабрика присваивающая требованию уникальный номер.
 *
 */
public class RequireFactoryA extends RequireFactory {
	private int id = 0;
	private MTree tree;
	
	public Require createEmptyRequire() {
		MLog.d_start("RequireFactory", "createRequire");
		Require req = null;
		try {
			req = new Require();
			req.setN(nextID());
			return req;
		} finally {
			// Runs even if construction throws, so req may still be null here.
			if (req != null) MLog.d_param("RequireFactory", "createRequire", "return", req.toString());
			else MLog.d_param("RequireFactory", "createRequire", "return", "null");
			MLog.d_stop("RequireFactory", "createRequire");
		}
	}
	
	/**
	 * The parent is not used; the result is numbered exactly as by the no-argument method.
	 */
	public Require createEmptyRequire(Require parent) {
		return createEmptyRequire();
	}
	
	public RequireFactoryA() {
	}
	
	public RequireFactoryA(MTree tree) {
		this.tree = tree;
		findMaxId();
	}
		
	// Найти в дереве наибольший номер требования.
	private void findMaxId() {
		if (tree != null) {
			// Пробежим по всем требованиям, чтобы найти максимальный num_req
			try {
			    MTreeIterator ti = new MTreeIteratorSimple(tree);
			    MTreeNode tn;
			
			    tn = ti.getRoot();
	    	if (tn != null) {
				for (; tn != null; tn = ti.next()) {
					try {
						Require rq = (Require)tn.getObject();
						int n = rq.getN();
						// Keeps the maximum, e.g. numbers 3, 7, 5 leave id at 7 and the next
						// created Require gets 8.
						if (n > id) id = n;						
					} catch (ClassCastException e) {
						e.printStackTrace();
					}					
				}
	    	}
			} catch (M_TREE_EMPTY e) {
				id = 0;
			}
		}		
	}
		
	private int nextID() {
		return ++id;
	}
}
