/*
 * Block subclass holding only the id of the author it refers to.
 */
package com.obvevo.home.ui.personal.data;

import com.rentator.model.Block;

public class PersonalReference extends Block {

    public String authorId;
}
