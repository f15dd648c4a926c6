/*
 * Response model that adds returncode and returnmsg string fields to HttpResult.
 */
package com.obvevo.home.license.http;

import com.galbera.http.core.HttpResult;

public class SNMHttpResult extends HttpResult {

    public String returncode;
    public String returnmsg;


}
