/*
 * Response for a like request: code, message and a boolean result.
 */
package com.obvevo.movie.data;

import java.io.Serializable;

public class LikeData implements Serializable {
    public String code;
    public String msg;
    public boolean data;
}
