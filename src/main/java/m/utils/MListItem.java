/*
 * Node of the doubly linked MList, holding one object plus the prev and next links that MList
 * rewires directly.
 */
package m.utils;

class MListItem {
	
	private Object obj;
	private MListItem prev;
	private MListItem next;
	
	public MListItem	(Object object){
		obj = object;
	}
	
	public MListItem Prev(){
		return prev;
	}

	public MListItem Next(){
		return next;
	}

	public Object Obj(){
		return obj;
	}

	public void SetPrev(MListItem prevItem){
		prev = prevItem;
	}

	public void SetNext(MListItem nextItem){
		next = nextItem;
	}
}
