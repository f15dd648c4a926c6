/*
 * Assigns each distinct object an index, 0 for the first new one, then 1, and so on, matching
 * objects by identity.
 */
package c.g.d.index;

import android.util.SparseArray;

public class ObjectIndexer {

    public SparseArray<Object> objects = new SparseArray<>();

    public ObjectIndexer() {
    }

    public int getOrAddIndex(Object object) {
        // The array index found equals the key, because keys are added densely from 0 and none are
        // removed here.
        int index = objects.indexOfValue(object);
        if (index == -1) {
            int key = objects.size();
            objects.put(key, object);
            index = key;
        }
        return index;
    }

}
