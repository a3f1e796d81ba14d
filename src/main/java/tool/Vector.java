/*
 * Keeps a growable list of Object references in a public array, with a public count of the slots
 * in use, so the elements occupy indexes 0 to length-1. Appends grow the array one slot at a time,
 * while addItem refuses to add once the array is full. Inserts and removals shift the tail of the
 * array with System.arraycopy. Lookups match a null argument against null slots and any other
 * argument with equals.
 */
package tool;

public class Vector {
	public Object[] object;
	public int length;

	public Vector(){
		this(1);
	}

	public Vector(int initCap){
		this.object = new Object[initCap];
		this.length = 0;
	}

	public boolean contains(Object obj){
		return this.indexOf(obj,0)!=-1;
	}

	public Object elementAt(int idx){
		if(idx>=this.length||idx<0)
			throw new ArrayIndexOutOfBoundsException(idx);
		return this.object[idx];
	}

	public void addElement(Object obj){
		if(this.length>=this.object.length)
			this.enlarge();
		this.object[this.length++] = obj;
	}

	// Adds only if there is free capacity; never grows the array.
	public boolean addItem(Object obj){
		if(this.length>=this.object.length)
			return false;
		this.object[this.length++] = obj;
		return true;
	}

	public void insertElementAt(Object obj,int idx){
		if(idx>this.length||idx<0)
			throw new ArrayIndexOutOfBoundsException(idx);
		if(this.length>=this.object.length)
			this.enlarge(this.length+1);
		System.arraycopy(this.object, idx, this.object, idx+1, this.length-idx);
		this.length++;
		this.object[idx] = obj;
	}

	public void setElementAt(Object obj,int idx){
		if(idx>=this.length||idx<0)
			throw new ArrayIndexOutOfBoundsException(idx);
		this.object[idx] = obj;
	}

	public void removeElementAt(int idx){
		if(idx>=this.length||idx<0)
			throw new ArrayIndexOutOfBoundsException(idx);
		// The count drops before the copy, so length-idx is then the number of elements after idx;
		// e.g. length 5 and idx 1 moves slots 2..4 down to 1..3 and then clears slot 4.
		System.arraycopy(this.object, idx+1, this.object, idx, --this.length-idx);
		this.object[this.length] = null;
	}

	/**
	 * Removes only the first match and does nothing if no element matches.
	 */
	public void removeElement(Object obj){
		if(obj==null){
			for(int i=0;i<this.length;i++)
				if(this.object[i]==null){
					System.arraycopy(this.object, i+1, this.object, i, --this.length-i);
					this.object[this.length] = null;
					return;
				}
		}else{
			for(int i=0;i<this.length;i++)
				if(obj.equals(this.object[i])){
					System.arraycopy(this.object, i+1, this.object, i, --this.length-i);
					this.object[this.length] = null;
					return;
				}
		}
	}

	public void removeAllElements(){
		for(int i=this.length;--i>=0;)
			this.object[i] = null;
		this.length = 0;
	}

	public int indexOf(Object obj){
		return this.indexOf(obj,0);
	}

	/**
	 * Searching starts at idx; a start at or past length returns -1 without scanning.
	 */
	public int indexOf(Object obj,int idx){
		if(obj==null){
			for(int i=idx;i<this.length;i++)
				if(this.object[i]==null)
					return i;
		}else{
			for(int i=idx;i<this.length;i++)
				if(obj.equals(this.object[i]))
					return i;
		}
		return -1;
	}

	// Returns the capacity of the backing array, not the element count.
	public int size(){
		return this.object.length;
	}

	public int residualSpace(){
		return this.object.length-this.length;
	}

	public Object[] toArray(){
		Object[] ret;
		// When the array is exactly full, the backing array itself is returned, so writes to the
		// result change this vector.
		if(this.length==this.object.length)
			ret = this.object;
		else{
			ret = new Object[this.length];
			System.arraycopy(this.object, 0, ret, 0, this.length);
		}
		return ret;
	}

	private void enlarge(){
		// Grows by a single slot, so each addElement call on a full vector copies the whole array.
		Object[] newarray = new Object[this.object.length+1];
		System.arraycopy(this.object, 0, newarray, 0, this.object.length);
		this.object = null;
		this.object = newarray;
	}

	/**
	 * The new length must be at least the current capacity, because every existing slot is copied
	 * into the new array.
	 */
	public void enlarge(int length){
		Object[] newarray = new Object[length];
		System.arraycopy(this.object, 0, newarray, 0, this.object.length);
		this.object = null;
		this.object = newarray;
	}
}
