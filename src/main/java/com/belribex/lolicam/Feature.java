package com.belribex.lolicam;

/**
 * One pro feature: its icon, its title and its description.
 */
public class Feature {
    public final int icon;
    public final String title;
    public final String description;

    public Feature(int icon, String title, String description) {
        this.icon = icon;
        this.title = title;
        this.description = description;
    }
}
