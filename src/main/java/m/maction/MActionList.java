package m.maction;

import javax.swing.Action;

import m.log.MLog;

/**
 * Массив действий для реализации undo и redo
 * */
public class MActionList {
	/** Тек. позиция в списке*/
	private MAction curAction = null;
	/** Элемент, предшествующий первому. Используется для сброса без разрушения всех действий, попросту, для сокращения*/
	private MAction first = null;
	/** Используется для установки/снятия активности действий*/
	private Action aUndo = null;
	/** Используется для установки/снятия активности действий*/
	private Action aRedo = null;
	/** Методы undo и redo не должны рекурсивно вызываться самими себя или друг друга*/
	private boolean bInUR = false;
	
	/** Фиктивное действие (no-op) для начала списка */
	private class MStubAction extends MAction {
		public void redo(){
		
		}
		public void undo(){

		}
	}
	
	public MActionList(){
		if (MLog.getLevel() >= MLog.start_level){MLog.d_start("MActionList", "MActionList");}
		try{
			this.first = new MStubAction();
			this.curAction = this.first;
		}
		finally{
			if (MLog.getLevel() >= MLog.start_level){MLog.d_stop("MActionList", "MActionList");}
		}

	}
	
	/** Добавить действие в список, удалив все отмененные. Вызов действия !*/
	public void addAction(MAction action)
	{
		if (MLog.getLevel() >= MLog.start_level){MLog.d_start("MActionList", "addAction");}
		try{
			action.redo();
			if (!this.bInUR){
				this.curAction.setNext(action);
				action.setPrev(this.curAction);
				this.curAction = action;
				this.refreshActions();
			}
		}

		finally{
			if (MLog.getLevel() >= MLog.start_level){MLog.d_stop("MActionList", "addAction");}
		}
	}

	/** Заблокировать элементы меню, если их выполнять нельзя*/
	private void refreshActions()
	{
		if (this.aRedo != null) {this.aRedo.setEnabled(this.curAction.getNext() != null);}
		if (this.aUndo != null) {this.aUndo.setEnabled(this.curAction != this.first);}
	}
	
	public void undo(){
		if (MLog.getLevel() >= MLog.start_level){MLog.d_start("MActionList", "undo");}
		boolean b = !this.bInUR;
		try{
			if (b) {this.bInUR = true;}
			if (this.curAction != this.first) {
				this.curAction.undo();
				this.curAction = this.curAction.getPrev();
				this.refreshActions();
			}
		}
		finally{
			if (b) {this.bInUR = false;}
			if (MLog.getLevel() >= MLog.start_level){MLog.d_stop("MActionList", "undo");}
		}
	}
	
	public void redo(){
		if (MLog.getLevel() >= MLog.start_level){MLog.d_start("MActionList", "redo");}
		boolean b = !this.bInUR;
		try{
			if (b) {this.bInUR = true;}
			if (this.curAction != null) {
				if (this.curAction.getNext() != null) {			
					this.curAction.getNext().redo();
					this.curAction = this.curAction.getNext();
				}
				this.refreshActions();
			}
		}
		finally{
			if (b) {this.bInUR = false;}
			if (MLog.getLevel() >= MLog.start_level){MLog.d_stop("MActionList", "redo");}
		}
	}
	
	/** Задание действия для блокировки при достижении начала или конца*/
	public void setRedoAction(Action redo)
	{
		this.aRedo = redo;
		this.refreshActions();
	}

	/** Задание действия для блокировки при достижении начала или конца*/
	public void setUndoAction(Action undo)
	{
		this.aUndo = undo;
		this.refreshActions();
	}

}
