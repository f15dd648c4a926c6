/*
 * Base for request objects; getRequestId keys their cached pages and their waiting ranges.
 */
package com.obvevo.movie.dataloader.base;

import com.obvevo.home.ipc.JObject;

public abstract class AbsNRequestData extends JObject {
    public abstract String getRequestId();
}
