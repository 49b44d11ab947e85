/*
 * A wash intensity, as one of two levels: Normal or High.
 */
package com.obbetia.qingke.view;

public enum WashLevel {
    Normal,
    High
}
