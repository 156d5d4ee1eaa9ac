package com.renvonex.middleware.dialog;

import java.io.Serializable;

/** An entry of a select dialog: its title and position. */
public class DlgSelectBean implements Serializable {
    private final String title;
    private final int index;

    public DlgSelectBean(String title, int index) {
        this.title = title;
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }
}
