/*
 * Adds block-level lookups keyed by block id and focus region: current data, next data for a
 * columns-by-rows grid, and the recorded index.
 */
package com.rentator.replaceable;

import com.rentator.replaceable.data.ReplaceContentData;

public interface BlockRecommendInterface extends ReplaceableInterface {
    ReplaceContentData getCurrentBlockData(String blockId, String focusRegion);

    ReplaceContentData getNextBlockData(String blockId, String focusRegion, int columns, int rows);

    int getBlockRecordIndex(String blockId, String focusRegion, int columns, int rows);
}
