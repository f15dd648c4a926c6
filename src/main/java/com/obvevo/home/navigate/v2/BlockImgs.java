/*
 * Serializable image bundle for a block: one poster plus a list of corner icons.
 */
package com.obvevo.home.navigate.v2;

import java.io.Serializable;
import java.util.List;

public class BlockImgs implements Serializable{

    public BlockPosterV2 poster;

    public List<BlockCornerImgs> icon;


}
