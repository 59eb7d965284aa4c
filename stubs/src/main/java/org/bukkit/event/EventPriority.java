// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.event;

/** The order in which handlers run: LOWEST first, MONITOR last. */
public enum EventPriority
{
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
