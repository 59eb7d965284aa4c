// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit;

/** The sound that config.yml names. */
public enum Sound
{
    UI_BUTTON_CLICK
}
