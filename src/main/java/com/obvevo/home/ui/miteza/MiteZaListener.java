/*
 * Receives the set of category ids chosen when the selection is confirmed.
 */
package com.obvevo.home.ui.miteza;

import java.util.Set;

public interface MiteZaListener {
	void complete(Set<Integer> selectedCategories);
}
