/*
 * Names a source type plus an id and algo pair in RecAlgorithmInfo.
 */
package com.obvevo.movie.webservice.data;

public class RecFrom {

    public String type;
    public RecAlgorithmInfo info;

    public static class RecAlgorithmInfo {
        public String id;
        public String algo;
    }
}
