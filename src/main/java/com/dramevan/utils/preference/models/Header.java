package com.dramevan.utils.preference.models;

/**
 * One preference header read by HeadersFragment: its icon, its title and the class name of the
 * preference fragment it opens.
 */
public class Header {

    /**
     * A drawable resource id: 0 when the XML has no icon, -1 when its icon is not a resource.
     */
    private int icon;
    private String title;
    private String fragment;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFragment() {
        return fragment;
    }

    public void setFragment(String fragment) {
        this.fragment = fragment;
    }
}
