/*
 * Holds one shared action list for the window in a static field, and creates it lazily on the
 * first add or on setting the undo or redo action. undo and redo do nothing until the list exists.
 * Each method wraps its work in start and stop log calls when the log level reaches start_level.
 * The stop call sits in finally, so it runs even if the list throws.
 */
package m.maction;

import javax.swing.Action;

import m.log.MLog;

/** Используем единственный список операций в окне*/
public class MActionListX {
	private static MActionList list = null;
	
	public static void addAction(MAction action)
	{
		if (MLog.getLevel() >= MLog.start_level){MLog.d_start("MActionListX", "addAction");}
		try{
			// Because creation is lazy, the list is built by whichever of addAction, setUndoAction
			// or setRedoAction runs first.
			if (list == null) {list = new MActionList();	};
			list.addAction(action);
		}
		finally{
			if (MLog.getLevel() >= MLog.start_level){MLog.d_stop("MActionListX", "addAction");}
		}
	}

	public static void undo(){
		if (MLog.getLevel() >= MLog.start_level){MLog.d_start("MActionListX", "undo");}
		try{
			if (list != null) {	list.undo();};
		}
		finally{
			if (MLog.getLevel() >= MLog.start_level){MLog.d_stop("MActionListX", "undo");}
		}
	}

	public static void redo(){
		if (MLog.getLevel() >= MLog.start_level){MLog.d_start("MActionListX", "redo");}
		try{
			if (list != null) {	list.redo();};
		}
		finally{
			if (MLog.getLevel() >= MLog.start_level){MLog.d_stop("MActionListX", "redo");}
		}
	}

	/** Задание действия для блокировки при достижении начала или конца*/
	public static void setUndoAction(Action undoAction)
	{
		if (MLog.getLevel() >= MLog.start_level){MLog.d_start("MActionListX", "setUndoAction");}
		try{
			if (list == null) {list = new MActionList();	};
			list.setUndoAction(undoAction);
		}
		finally{
			if (MLog.getLevel() >= MLog.start_level){MLog.d_stop("MActionListX", "setUndoAction");}
		}
	}

	/** Задание действия для блокировки при достижении начала или конца*/
	public static void setRedoAction(Action redoAction)
	{
		if (MLog.getLevel() >= MLog.start_level){MLog.d_start("MActionListX", "setRedoAction");}
		try{
			if (list == null) {list = new MActionList();	};
			list.setRedoAction(redoAction);
		}
		finally{
			if (MLog.getLevel() >= MLog.start_level){MLog.d_stop("MActionListX", "setRedoAction");}
		}
	}
}
