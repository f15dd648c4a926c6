/*
 * Serializable holder of an author's review total and three percentage figures, with no behaviour
 * of its own.
 */
package com.obvevo.home.ui.reference.relate.data;

import java.io.Serializable;

public class AuthorEvaluateData implements Serializable {
    public int boringPercent;
    public int likePercent;
    public int interestingPercent;
    public int totalReview;
}
