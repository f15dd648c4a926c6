/*
 * Serializable recommendation record: an id, a source, a count and a list of content entries, with
 * a string form for logging.
 */
package com.rentator.replaceable.data;

import java.io.Serializable;
import java.util.List;

public class RecommendData implements Serializable {

    public String id;
    public String source;
    public int count;
    public List<ReplaceContentData> content;
    
    /**
     * Count is not printed; each entry is followed by ", ", and a null list prints as empty
     * brackets.
     */
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("RecommendData={");
        sb.append("id=");
        sb.append(id);
        sb.append(", source=");
        sb.append(source);
        sb.append(", list=[");
        if (content != null) {
            for(ReplaceContentData contentData : content) {
                sb.append(contentData);
                sb.append(", ");
            }
        }
        sb.append("]}");
        return sb.toString();
    }
}
