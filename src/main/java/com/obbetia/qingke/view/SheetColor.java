/*
 * Two sheet item colours, each stored as a hex colour string.
 */
package com.obbetia.qingke.view;

public enum SheetColor {
    Blue("#037BFF"),
    Red("#FD4A2E");

    private String hexColor;

    SheetColor(String hexColor) {
        this.hexColor = hexColor;
    }

    public String getHexColor() {
        return hexColor;
    }
}
