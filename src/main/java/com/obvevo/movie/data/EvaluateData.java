/*
 * Response with a code and message, whose data holds three evaluation strings: interest, learned
 * and bore.
 */
package com.obvevo.movie.data;

import com.obvevo.home.ipc.JObject;

public class EvaluateData extends JObject {
    public String code;
    public EvaluateMessage data;
    public String msg;

    public static class EvaluateMessage extends JObject {
        public String interest;
        public String learned;
        public String bore;
    }
}
