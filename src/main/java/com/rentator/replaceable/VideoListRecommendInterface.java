/*
 * Adds the same lookups as the block variant, keyed by list id and focus region, for video list
 * items.
 */
package com.rentator.replaceable;

import com.rentator.replaceable.data.ReplaceContentData;

public interface VideoListRecommendInterface extends ReplaceableInterface {
    ReplaceContentData getCurrentVideoListItemData(String listId, String focusRegion);

    ReplaceContentData getNextVideoListItemData(String listId, String focusRegion, int columns, int rows);

    int getVideoListRecordIndex(String listId, String focusRegion, int columns, int rows);
}
