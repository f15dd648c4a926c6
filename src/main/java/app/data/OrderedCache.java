/*
 * Keeps a hash map for lookup beside three parallel lists that record insertion order, so keys,
 * values and entries can be walked in put order.
 */
package app.data;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderedCache<Key,Value>{
    public HashMap<Key,Value> map = new HashMap<>();
    public ArrayList<Key> keys   = new ArrayList<>();
    public ArrayList<Value> values   = new ArrayList<>();
    public ArrayList<Entry<Key,Value>> entries   = new ArrayList<>();
    public OrderedCache(){}
    public void put(Key k,Value v){
        // Removing first means that re-putting an existing key moves it to the end of the lists
        // instead of adding it twice.
        remove(k);
        map.put(k,v);
        values.add(v);
        keys.add(k);
        entries.add(new Entry<Key, Value>(k,v));

    }
    public void remove(Key k){
        if(map.containsKey(k)){
            Value v = map.get(k);
            values.remove(v);
            map.remove(k);
            // The position must be read before keys.remove so that the Entry at the same index can
            // be dropped too.
            int i = keys.indexOf(k);
            keys.remove(k);
            entries.remove(i);
        }
    }
    public Value get(Key k){
        return map.get(k);
    }

    public static class  Entry<Key,Value>{
        public Key key;
        public Value value;
        public Entry(Key key,Value value){
            this.key = key;
            this.value = value;
        }
    }

}
