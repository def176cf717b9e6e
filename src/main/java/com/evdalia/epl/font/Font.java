package com.evdalia.epl.font;

/**
 * One stored font choice; type holds the font number as a string.
 */
public class Font {
    private int id;
    private String type;

    public Font(int id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
