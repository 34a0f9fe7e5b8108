/*
 * Abstract undoable action that doubles as a node of a doubly linked history through prev and next
 * links, both null until set.
 */
package m.maction;

public abstract class MAction {
	/** Сделать действие*/
	public abstract void redo();
	/** Отменить действие*/
	public abstract void undo();
	
	
	private MAction prev = null;
	private MAction next = null;

	public MAction getNext() {
		return next;
	}

	public void setNext(MAction next) {
		this.next = next;
	}

	public MAction getPrev() {
		return prev;
	}


	public void setPrev(MAction prev) {
		this.prev = prev;
	}
	
}
