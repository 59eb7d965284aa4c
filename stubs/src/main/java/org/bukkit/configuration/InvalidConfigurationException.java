// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit.configuration;

/** Thrown when a configuration file is not valid. */
public class InvalidConfigurationException extends Exception
{
    public InvalidConfigurationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
