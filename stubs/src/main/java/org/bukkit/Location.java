package org.bukkit;

/**
 * Stand-in for a place in the world; sounds are played at a player's.
 */
public class Location {
}
