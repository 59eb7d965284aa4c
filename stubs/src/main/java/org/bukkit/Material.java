// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit;

/** The item types of the plug-in's menus. */
public enum Material
{
    PLAYER_HEAD, LIME_DYE, GRAY_DYE, BOOK, BARRIER, FLOWER_BANNER_PATTERN
}
