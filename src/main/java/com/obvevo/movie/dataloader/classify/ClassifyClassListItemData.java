/*
 * Category entry parsed as a JObject: id, name, filter value, background, recId and a list of
 * filter tags, each pairing a filter value with a tag name.
 */
package com.obvevo.movie.dataloader.classify;

import com.obvevo.home.ipc.JObject;

import java.util.List;

public class ClassifyClassListItemData extends JObject {

    public String categoryId;
    public String categoryName;
    public String filterValue;
    public String background;
    public String recId;
    public List<ClassifyFilter> tags;

    public static class ClassifyFilter extends JObject {
        public String filterValue;
        public String tagName;
    }

}
