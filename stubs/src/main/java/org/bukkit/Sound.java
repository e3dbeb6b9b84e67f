package org.bukkit;

/**
 * Stand-in for Bukkit's sounds: the ones the shipped files name.
 */
public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_PLAYER_LEVELUP, UI_BUTTON_CLICK
}
