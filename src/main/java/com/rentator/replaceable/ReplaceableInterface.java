/*
 * Contract for swappable content: callers fetch current or next ReplaceContentData for a block,
 * focus region and list, check whether more exists, read the recorded index, and report clicks and
 * exposures of shown items.
 */
package com.rentator.replaceable;

import com.rentator.replaceable.data.ReplaceContentData;

public interface ReplaceableInterface {
    ReplaceContentData getCurrentReplaceData(String blockId, String focusRegion, String listId);

    ReplaceContentData getNextReplaceData(String blockId, String focusRegion, String listId, int columns, int rows);

    void onRepalceableItemClick(String blockId, String focusRegion, String origIdString);

    void onReplaceableItemExposure(String blockId, String focusRegion, int sourceIndex);

    int getRecordIndex(String blockId, String focusRegion, String origIdString, int columns, int rows);

    boolean hasNextReplaceData(String blockId, String focusRegion, String origIdString, int columns, int rows);
}
