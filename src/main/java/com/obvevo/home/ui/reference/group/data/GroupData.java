/*
 * Panel subclass holding focus settings, a panel id and an optional list of serializable sub-panel
 * records; strings default to empty, the list to null.
 */
package com.obvevo.home.ui.reference.group.data;

import com.rentator.model.Panel;

import java.io.Serializable;
import java.util.List;

public class GroupData  extends Panel {

	public String focus_config = "";

	public String focus_shape = "";

	public String panel_id = "";

	public List<SubPanel> sub_panels = null;
	public static class SubPanel implements Serializable{

		public String panel_id ;

		public String panel_title ;

		public String panel_is_focus ;

		public String extra ;
	}
}
