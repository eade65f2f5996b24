/*
 * Immutable side-menu row: the constructor sets three fields once and the getters return them
 * unchanged.
 */
package com.zenlenor.admtrafic.model;

/**
 * One row of the side menu: its title, its icon and the icon shown while the row is selected.
 */
public class MenuItem {
    private String title;
    private int iconResId;
    private int activeIconResId;

    /**
     * Nothing is checked; both ints are taken as resource ids and stored as given.
     */
    public MenuItem(String title, int iconResId, int activeIconResId) {
        this.title = title;
        this.iconResId = iconResId;
        this.activeIconResId = activeIconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getActiveIconResId() {
        return activeIconResId;
    }
}
