/*
 * A count, where the content came from, and a BriefVideoInfo list.
 */
package com.obvevo.movie.webservice.data;

import java.util.List;

public class RecContent {
    public int count;
    public RecFrom data_from;
    public List<BriefVideoInfo> content;
}
