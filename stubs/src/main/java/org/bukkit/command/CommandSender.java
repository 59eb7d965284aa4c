// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.command;

public interface CommandSender
{
    void sendMessage(String message);
}
