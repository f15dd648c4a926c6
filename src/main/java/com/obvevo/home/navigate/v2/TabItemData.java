/*
 * Serializable, cloneable tab model that sorts by tab_index and prints its main fields.
 */
package com.obvevo.home.navigate.v2;

import java.io.Serializable;

public class TabItemData implements Serializable, Comparable<TabItemData>,Cloneable{

	public int tab_id;
	public int tab_index;
	public String tab_type;
	public String title;
	public int is_focus;
	/**
	 * Defaults to -1 when nothing sets it.
	 */
	public int parentId = -1;
	public TabExtra extra;

	public static class TabExtra implements Serializable{
		public String category_id;
		public String rec_id;
	}

	@Override
	public int compareTo(TabItemData tabItemData) {
		// Ascending by tab_index: 2 against 5 gives -3, so tab 2 sorts first.
		return tab_index-tabItemData.tab_index;
	}

	@Override
	public Object clone(){
		try {
			return (TabItemData) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return this;
		}
	}

	public TabItemData copyData(){
		return (TabItemData) this.clone();
	}

	@Override
	public String toString() {
		// extra prints through TabExtra's default toString, since TabExtra overrides none.
		return "tab_id=" + tab_id +
				", tab_index=" + tab_index +
				", tab_type=" + tab_type +
				", title=" + title +
				", extra=" + extra;
	}
}
