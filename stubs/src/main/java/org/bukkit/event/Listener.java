// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.event;

/** Marks a class whose @EventHandler methods the plugin manager registers. */
public interface Listener
{
}
