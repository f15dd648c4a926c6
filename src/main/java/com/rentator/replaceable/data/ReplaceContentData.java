/*
 * Serializable content entry inside a recommendation, holding texts, media info, a video resource,
 * images and an action string, with a string form for logging.
 */
package com.rentator.replaceable.data;

import com.rentator.model.Block;

import java.io.Serializable;

public class ReplaceContentData implements Serializable {

    public String id;
    public String title;
    public String sub_title;
    public Block.BlockMediaInfo media_info;
    public VideoListResource resource;
    public Block.BlockImages imgs;
    public String action;

    /**
     * Prints every field in declaration order; nested objects show through their own toString and
     * null fields print as "null".
     */
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("RecContent=");
        sb.append("(id=");
        sb.append(id);
        sb.append(", title=");
        sb.append(title);
        sb.append(", sub_title=");
        sb.append(sub_title);
        sb.append(",media_info=");
        sb.append(media_info);
        sb.append(", resource=");
        sb.append(resource);
        sb.append(", imgs=");
        sb.append(imgs);
        sb.append(",action=");
        sb.append(action);
        sb.append(")");
        return sb.toString();
    }

}
