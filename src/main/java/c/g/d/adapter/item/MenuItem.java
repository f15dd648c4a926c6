/*
 * Plain holder for one menu entry: its title, icon and checked state.
 */
package c.g.d.adapter.item;

import android.graphics.drawable.Drawable;

public class MenuItem {

    public String title;
    public Drawable icon;
    public boolean checked;

}
