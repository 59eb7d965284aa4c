// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.event;

/** Base of the events; the stand-in keeps the cancelled flag here for the cancellable ones. */
public abstract class Event
{
    private boolean cancelled;

    public boolean isCancelled()
    {
        return cancelled;
    }

    public void setCancelled(boolean cancel)
    {
        cancelled = cancel;
    }
}
