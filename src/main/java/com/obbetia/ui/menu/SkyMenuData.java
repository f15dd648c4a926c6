package com.obbetia.ui.menu;

/**
 * One menu row: its title, icon resources (0 = none; corner icon -1 = none) and whether it
 * opens a second menu.
 */
public class SkyMenuData {
    public String itemTitle;
    public int itemIconBg;
    public int itemFocusIcon;
    public int itemUnFocusIcon;
    public int itemCornerIcon = -1;
    public boolean hasSecondMenu;
    /** Set by SkyFirstMenu while the first menu column holds focus. */
    public boolean isLayoutFocus;

    public String getItemTitle() {
        return itemTitle;
    }

    public int getItemIconBg() {
        return itemIconBg;
    }

    public int getItemFocusIcon() {
        return itemFocusIcon;
    }

    public int getItemUnFocusIcon() {
        return itemUnFocusIcon;
    }

    public int getItemCornerIcon() {
        return itemCornerIcon;
    }

    public boolean isHasSecondMenu() {
        return hasSecondMenu;
    }
}
