/*
 * A bare holder for a list of classify class items, with no logic.
 */
package app.movie.authorclassify;

import com.obvevo.movie.dataloader.classify.ClassifyClassListItemData;

import java.util.List;

public class ClassifyClassList {
    public List<ClassifyClassListItemData> classifyList;
}
