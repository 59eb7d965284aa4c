// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Registers the listeners' @EventHandler methods and runs them by priority, LOWEST first. */
public class PluginManager
{
    private record Handler(EventPriority priority, Listener listener, Method method)
    {
    }

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin)
    {
        for (Method method : listener.getClass().getMethods())
        {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) handlers.add(new Handler(annotation.priority(), listener, method));
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    /** A handler's exception is printed and the next handler still runs, as a server logs it. */
    public void callEvent(Event event)
    {
        for (Handler handler : handlers)
        {
            if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
            try
            {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException exception)
            {
                exception.getCause().printStackTrace();
            } catch (IllegalAccessException exception)
            {
                throw new IllegalStateException(exception);
            }
        }
    }
}
