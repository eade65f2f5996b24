/*
 * Immutable holder for one instruction entry: the constructor fills all five fields and only
 * getters follow.
 */
package com.zenlenor.admtrafic.model;

/**
 * One emergency instruction shown by InstrotuctionUrgenceFragment: title, drawable id, subtitle,
 * step label, and whether it is the intro item.
 */
public class InstructionItem {
    private String title;
    private int icon;
    private String subtitle;
    private String step;
    private boolean intro;

    /**
     * Arguments are stored as given, without checks, so null strings come back unchanged from the
     * getters.
     */
    public InstructionItem(String title, int icon, String subtitle, String step, boolean intro) {
        this.title = title;
        this.icon = icon;
        this.subtitle = subtitle;
        this.step = step;
        this.intro = intro;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getStep() {
        return step;
    }

    /**
     * True only for an entry built with intro set.
     */
    public boolean isIntro() {
        return intro;
    }
}
