package org.bukkit.boss;

/**
 * Stand-in for the styles a boss bar can have.
 */
public enum BarStyle {
    SOLID, SEGMENTED_6, SEGMENTED_10, SEGMENTED_12, SEGMENTED_20
}
