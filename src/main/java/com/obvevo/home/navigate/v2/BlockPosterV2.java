/*
 * Serializable holder for a single poster image url, used as the poster in BlockImgs.
 */
package com.obvevo.home.navigate.v2;

import java.io.Serializable;

public class BlockPosterV2 implements Serializable{

    public String url;

}
