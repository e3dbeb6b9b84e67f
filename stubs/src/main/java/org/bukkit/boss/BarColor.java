package org.bukkit.boss;

/**
 * Stand-in for the colours a boss bar can have.
 */
public enum BarColor {
    PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
}
