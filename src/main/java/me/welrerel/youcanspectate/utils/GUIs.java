/*
 * Builds the whitelist chest menus and opens them for a player. Each inventory gets a GUIHolder of
 * its kind, so the menu type travels with it. Item materials, names and lore all come from message
 * keys under gui, with & color codes converted by translate. The main menu shows the enabled state
 * and how many players can be added or removed. The add and remove menus hold one head per
 * eligible online player, and return true instead of opening when no head was placed.
 */
package me.welrerel.youcanspectate.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.welrerel.youcanspectate.YouCanSpectate;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class GUIs {

    private YouCanSpectate plugin;

    public GUIs(YouCanSpectate plugin) {
        this.plugin = plugin;
    }

    public void openMainMenu(Player p) {
        // Three rows of nine slots; the four items go into slots 10, 12, 14 and 16 of the middle
        // row.
        Inventory inv = Bukkit.createInventory(new GUIHolder(GUIHolder.Type.MAIN), 27, translate(plugin.getMessages().getString("gui.whitelist.title")));

        // Whitelist enabled item
        boolean enabled = plugin.getWhitelist().isEnabled();
        // Material.valueOf throws IllegalArgumentException unless the configured text exactly
        // matches a Material constant name; the enabled flag picks which of the two keys is read.
        ItemStack wl_enabled = new ItemStack(enabled ? Material.valueOf(plugin.getMessages().getString("gui.whitelist.enabled.material")) : Material.valueOf(plugin.getMessages().getString("gui.whitelist.disabled.material")));
        ItemMeta wl_enabled_meta = wl_enabled.getItemMeta();

        // getItemMeta can return null, for example for AIR, so name and lore are only set when
        // meta exists.
        if (wl_enabled_meta != null) {
            wl_enabled_meta.setDisplayName(enabled ? translate(plugin.getMessages().getString("gui.whitelist.enabled.display-name")) : ChatColor.GREEN + translate(plugin.getMessages().getString("gui.whitelist.disabled.display-name")));

            List<String> lore = new ArrayList<>();
            lore.add(enabled ? translate(plugin.getMessages().getString("gui.whitelist.enabled.lore")) : ChatColor.GREEN + translate(plugin.getMessages().getString("gui.whitelist.disabled.lore")));
            wl_enabled_meta.setLore(lore);
        }

        wl_enabled.setItemMeta(wl_enabled_meta);
        inv.setItem(10, wl_enabled);

        // Add to whitelist item
        ItemStack add = new ItemStack(Material.valueOf(plugin.getMessages().getString("gui.whitelist.add.material")));
        ItemMeta add_meta = add.getItemMeta();

        if (add_meta != null) {
            add_meta.setDisplayName(translate(plugin.getMessages().getString("gui.whitelist.add.display-name")));

            List<String> lore = new ArrayList<>();
            lore.add(translate(plugin.getMessages().getString("gui.whitelist.add.lore")));

            // Counts online players not yet listed, the same players the add menu would show; with
            // 3 online and 1 listed, %amount% becomes 2.
            int canAdd = 0;
            for (Player pl : Bukkit.getOnlinePlayers()) {
                if (!plugin.getWhitelist().isWhitelisted(pl)) {
                    canAdd++;
                }
            }
            lore.add(canAdd > 0 ? translate(plugin.getMessages().getString("gui.whitelist.add.players-to-add")).replaceAll("%amount%", String.valueOf(canAdd)) : translate(plugin.getMessages().getString("gui.whitelist.add.no-players-to-add")));

            add_meta.setLore(lore);
        }

        add.setItemMeta(add_meta);
        inv.setItem(12, add);

        // Remove from whitelist item
        ItemStack remove = new ItemStack(Material.valueOf(plugin.getMessages().getString("gui.whitelist.remove.material")));
        ItemMeta remove_meta = remove.getItemMeta();

        if (remove_meta != null) {
            remove_meta.setDisplayName(translate(plugin.getMessages().getString("gui.whitelist.remove.display-name")));

            List<String> lore = new ArrayList<>();
            lore.add(translate(plugin.getMessages().getString("gui.whitelist.remove.lore")));
            // Uses the stored entry count, offline players included, so this number can be larger
            // than the number of heads the remove menu shows.
            int whitelisted = plugin.getWhitelist().getSize();
            lore.add(whitelisted > 0 ? translate(plugin.getMessages().getString("gui.whitelist.remove.players-to-remove")).replaceAll("%amount%", String.valueOf(whitelisted)) : translate(plugin.getMessages().getString("gui.whitelist.remove.no-players-to-remove")));
            remove_meta.setLore(lore);
        }

        remove.setItemMeta(remove_meta);
        inv.setItem(14, remove);

        // Reload item
        ItemStack reload = new ItemStack(Material.valueOf(plugin.getMessages().getString("gui.whitelist.reload.material")));
        ItemMeta reload_meta = reload.getItemMeta();

        if (reload_meta != null) {
            reload_meta.setDisplayName(translate(plugin.getMessages().getString("gui.whitelist.reload.display-name")));

            List<String> lore = new ArrayList<>();
            lore.add(translate(plugin.getMessages().getString("gui.whitelist.reload.lore")));
            reload_meta.setLore(lore);
            reload_meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
        }

        reload.setItemMeta(reload_meta);
        inv.setItem(16, reload);

        p.openInventory(inv);
    }

    /**
     * Returns true without opening anything when no head was added, so the caller can report that
     * nobody is left to add; otherwise it opens the menu and returns false.
     */
    public boolean openAddMenu(Player p) {
        // Chest sizes must be multiples of 9 up to 54, so 10 online players give 18 slots and more
        // than 54 give 54, the first 54 heads.
        Inventory inv = Bukkit.createInventory(new GUIHolder(GUIHolder.Type.ADD), Math.min(round(Bukkit.getOnlinePlayers().size(), 9), 54), translate(plugin.getMessages().getString("gui.add.title")));

        for (Player pl : Bukkit.getOnlinePlayers()) {

            // Listed players get no head, so the chest, sized from every online player, can end
            // with empty slots.
            if (plugin.getWhitelist().isWhitelisted(pl)) continue;

            ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta skull_meta = (SkullMeta) skull.getItemMeta();

            if (skull_meta != null) {
                skull_meta.setOwningPlayer(pl);
                skull_meta.setDisplayName(translate(plugin.getMessages().getString("gui.add.player.display-name")).replaceAll("%player%", pl.getName()));

                List<String> lore = new ArrayList<>();
                lore.add(translate(plugin.getMessages().getString("gui.add.player.lore")));
                skull_meta.setLore(lore);
            }

            skull.setItemMeta(skull_meta);
            // addItem fills the first free slot, so heads pack from slot 0 in online-player order;
            // once every slot is taken, further heads are not placed.
            inv.addItem(skull);
        }

        // Slot 0 is the first slot addItem fills, so if it is still empty no head went in; a full
        // chest reports -1, not 0, and still opens.
        if (inv.firstEmpty() == 0) {
            return true;
        }

        p.openInventory(inv);
        return false;
    }

    /**
     * Returns true without opening anything when the list is empty or none of its players is
     * online; otherwise it opens the menu and returns false.
     */
    public boolean openRemoveMenu(Player p) {
        int whitelisted = plugin.getWhitelist().getSize();

        if (whitelisted == 0) {
            return true;
        }

        // Sized from all stored entries, so 12 entries give 18 slots even if some of those players
        // are offline, and more than 54 give the largest chest, 54.
        Inventory inv = Bukkit.createInventory(new GUIHolder(GUIHolder.Type.REMOVE), Math.min(round(whitelisted, 9), 54), translate(plugin.getMessages().getString("gui.remove.title")));

        for (String uuid : plugin.getWhitelist().getWhitelisted()) {
            // UUID.fromString throws IllegalArgumentException for a stored entry that is not in
            // UUID form, which ends the whole loop.
            Player pl = Bukkit.getPlayer(UUID.fromString(uuid));

            // Offline players are skipped
            if (pl == null) {
                continue;
            }

            if (!plugin.getWhitelist().isWhitelisted(pl)) continue;

            ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta skull_meta = (SkullMeta) skull.getItemMeta();

            if (skull_meta != null) {
                skull_meta.setOwningPlayer(pl);
                skull_meta.setDisplayName(translate(plugin.getMessages().getString("gui.remove.player.display-name")).replaceAll("%player%", pl.getName()));

                List<String> lore = new ArrayList<>();
                lore.add(translate(plugin.getMessages().getString("gui.remove.player.lore")));
                skull_meta.setLore(lore);
            }

            skull.setItemMeta(skull_meta);
            inv.addItem(skull);
        }

        // As in openAddMenu, an empty slot 0 here means no listed player was online.
        if (inv.firstEmpty() == 0) {
            return true;
        }

        p.openInventory(inv);
        return false;
    }

    // ROUND NUMBER UP TO MULTIPLE
    private int round(double num, int multiple) {
        // Divides as double before ceil so a partial row counts as a full one: 10 players give
        // 10/9 = 1.11, ceil 2, times 9 = 18; 9 gives exactly 9, and 0 gives 0.
        return (int) ((Math.ceil(num / multiple) * multiple));
    }

    private String translate(String message) {
        // Turns each & followed by a color or format code into the section-sign form Bukkit uses
        // for colored text.
        return ChatColor.translateAlternateColorCodes('&', message);
    }

}
