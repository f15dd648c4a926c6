/*
 * Paging counters shared by the author and video page types, both starting at zero.
 */
package com.obvevo.home.ui.personal.bririrel.model;

import java.io.Serializable;

public class BririRelData implements Serializable {
    public int total = 0;
    public int page = 0;
}
