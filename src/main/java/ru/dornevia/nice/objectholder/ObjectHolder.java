package ru.dornevia.nice.objectholder;

import android.util.SparseArray;

import java.lang.ref.SoftReference;

import ru.dornevia.nice.NiceManager;

/**
 * Simple object holder. Uses {@link SparseArray} with {@link SoftReference} values under the hood.
 * The objects will be deleted (assigned to null) automatically on low memory situations.<br />
 * <br />
 * Note, that a pair of a key and a value can be deleted only if 'get' is called again
 * after corresponding object has been deleted<br />
 *
 */
public class ObjectHolder {
	
	/**
	 * Keyed by caller-supplied ints; values are held softly, so the GC may clear them under memory
	 * pressure.
	 */
	private final SparseArray<SoftReference<Object>> mArray;
	
	//CONSTRUCTOR

	public ObjectHolder() {
		mArray = new SparseArray<>();
	}

	/**
	 * Returns the shared instance owned by NiceManager.
	 */
	public static ObjectHolder get() {
		return NiceManager.getInstance().getObjectHolder();
	}

	//PUBLIC METHODS

    @SuppressWarnings("unchecked")
	public <T> T get(int hashCode) {
    	Object object = null;
    	
    	SoftReference<Object> reference = mArray.get(hashCode);
    	if (reference != null) {
    		object = reference.get();
    		
    		if (object == null) {
    			// A cleared reference's slot is removed only here, when it is looked up.
    			mArray.remove(hashCode);
    		}
    	}
    	
    	return (T) object;
    }
    
	public void put(int hashCode, Object object) {
		SoftReference<Object> reference = new SoftReference<>(object);
		
		// Putting under an existing key replaces the previous reference.
		mArray.put(hashCode, reference);
	}
    
}
