package org.bukkit.plugin;

/**
 * Stand-in for a loaded plug-in, as tasks and listeners name their owner.
 */
public interface Plugin {
}
