// Stand-in for the Bukkit API, written for this project: no registry here serves it.
package org.bukkit;

/** Chat formatting codes; only the colour the plug-in names. */
public enum ChatColor
{
    GREEN('a');

    private final char code;

    ChatColor(char code)
    {
        this.code = code;
    }

    @Override
    public String toString()
    {
        return "\u00a7" + code;
    }

    /** altChar before a colour or format code becomes the section sign and the code in lower case. */
    public static String translateAlternateColorCodes(char altChar, String text)
    {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++)
        {
            if (chars[i] == altChar && "0123456789abcdefklmnor".indexOf(Character.toLowerCase(chars[i + 1])) >= 0)
            {
                chars[i] = '\u00a7';
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
