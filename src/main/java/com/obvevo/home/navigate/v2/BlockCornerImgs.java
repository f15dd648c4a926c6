/*
 * Serializable holder pairing a corner image's position string with its url.
 */
package com.obvevo.home.navigate.v2;

import java.io.Serializable;

public class BlockCornerImgs implements Serializable{

    public String position;
    public String url;
}
