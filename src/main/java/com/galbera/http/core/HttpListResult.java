/*
 * Response envelope carrying a status code, a message and a list payload.
 */
package com.galbera.http.core;

import java.util.List;

public class HttpListResult<T> {

    public int code = 0;

    public String msg = "";

    public List<T> data;
}
