/*
 * Data source descriptor: a type string plus an info object holding an id and an algo string.
 */
package com.obvevo.home.navigate.v2;

public class DataFrom {
    public static class DataFromInfo {
        public String id;
        public String algo;
    }
    public String type;
    public DataFromInfo info;
}
