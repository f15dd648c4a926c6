/*
 * Holds a block's video count and category id, hands back the category id as the record id, and
 * prints the count only when it is set.
 */
package com.obvevo.home.ui.reference.knowledge;

import com.rentator.model.Block;

import java.io.Serializable;

public class KnowledgeReferenceData extends Block implements Serializable {
    public String videoCount;
    public String category_id;

    @Override
    public String getRecId() {
        return category_id;
    }

    @Override
    public String toString() {
        if (videoCount != null) {
            return "videoCount:" + videoCount;
        }
        return "";
    }
}
