/*
 * Doubly linked list of objects with one cursor; the navigation methods move the cursor and return
 * the object under it, or null when there is no such item. Add appends at the tail, Insert puts a
 * node before the cursor and moves the cursor onto it, and Remove unlinks the cursor node and
 * shifts the cursor to a neighbour. Callers therefore position the cursor with First, Last, Next,
 * Prev or setCursor before inserting or removing.
 */
package m.utils;

public class MList {
	
	private int count;
	private MListItem item;
	private MListItem first;
	private MListItem last;
	// constructor
	public MList(){
		item = null;
		first = null;
		last = null;
		count = 0;
	}
	
	public Object Obj(){
		if (item != null)
			return item.Obj();
		else
			return null;
	}
	
	public Object Next(){
		if (item != null)
		{
			if (item.Next() != null)
			{
				item = item.Next();
				return item.Obj();
			}
			// At the tail the cursor stays on the last item.
			return null;
		}
		return null;
	}

	public Object Prev(){
		if (item != null) {
			if (item.Prev() != null)
			{
				item = item.Prev();
				return item.Obj();
			}
		}
		return null;
	}
	
	public Object First(){
		if (first != null)
		{
			item = first;
			return item.Obj();
		}
		return null;
	}

	public Object Last(){
		if (last != null){
			item = last;
			return item.Obj();
		}
		return null;
	}
	
	public void Add(Object object){
		MListItem i = new MListItem(object);
		if (count > 0){
			i.SetPrev(last);
			last.SetNext(i);
			last = i;
		}else{
			item = i;
			first = i;
			last = i;
		}
		count++;
	}
	
	public void Remove(){
		if (item != null){
			if (item.Prev() != null){
				if (item.Next() != null){
					item.Prev().SetNext(item.Next());
					item.Next().SetPrev(item.Prev());
					count--;
					// Removing an interior node moves the cursor back: with A, B, C and the cursor
					// on B, the list becomes A, C with the cursor on A.
					item = item.Prev();
				}else{
					last = item.Prev();
					item = last;
					item.SetNext(null);
					count--;
				}
			}else{
				if (item.Next() != null){
					first = item.Next();
					item = first;
					item.SetPrev(null);
					count--;
				}else{
					first = null;
					item = null;
					last = null;
					count--;
				}
			}
		}
	}

	public void Remove(Object value){
		if (setCursor(value)){
			Remove();
		}
	}
	/**
	 * Установить курсор на данный объект
	 * (полностью соответствующий объект)
	 * @param value - объект
	 * @return true в случае найденного объекта
	 */
	public boolean setCursor(Object value){
		MListItem i = first;
		while (i != null){
			// Matches by identity, not equals, and stops at the first match from the head.
			if (i.Obj() == value){
				item = i;
				return true;
			}
			i = i.Next();
		}
		return false;
	}
	
	public int Count(){
		return count;
	}
	
	public void Insert(Object object){
		MListItem i = new MListItem(object);
		if (count > 0){
			i.SetPrev(item.Prev());
			i.SetNext(item);
			if (item.Prev() != null)
				item.Prev().SetNext(i);
			item.SetPrev(i);
			if (first == item)
				first = i;
			item = i;
		}else{
			item = i;
			first = i;
			last = i;
		}
		count++;
	}
	
}
