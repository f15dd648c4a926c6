/*
 * Serializable pair of an author account id and its follow flag.
 */
package com.obvevo.movie.dataloader.classify;

import java.io.Serializable;

public class AuthorMutiFollowQueryItemData implements Serializable {
    public String authorAccountId;
    public boolean follow;
}
