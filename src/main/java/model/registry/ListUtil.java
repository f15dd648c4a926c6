package model.registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe list checks and new mutable lists (callers append to what they get).
 */
public class ListUtil {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static <T> List<T> newList() {
        return new ArrayList<T>();
    }

    public static <T> List<T> newArrayList() {
        return new ArrayList<T>();
    }

    public static <T> List<T> emptyList() {
        return new ArrayList<T>();
    }

    public static <T> List<T> obtainList() {
        return new ArrayList<T>();
    }
}
