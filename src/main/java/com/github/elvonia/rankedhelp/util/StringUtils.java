/*
 * Static text helpers that translate '&' color codes, fill in PlaceholderAPI placeholders when
 * that plugin is enabled, look up a player's primary group and test strings or maps for null or
 * emptiness.
 */
package com.github.elvonia.rankedhelp.util;

import com.github.elvonia.rankedhelp.RankedHelp;

import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class StringUtils {
    /**
     * Resolved once, when the class loads, and shared by every method that needs the server or
     * chat lookups.
     */
    private static RankedHelp plugin = RankedHelp.getPlugin(RankedHelp.class);


    public static String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static String setPlaceholders(Player player, String setTo) {
        // When PlaceholderAPI is not enabled, its call is skipped and only color codes are
        // translated.
        if (plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            return color(PlaceholderAPI.setPlaceholders(player, setTo));
        }

        return color(setTo);
    }

    public static String getPlayerGroup(Player player) {
        return plugin.getChat().getPrimaryGroup(player);
    }

    public static boolean isNullOrEmpty(String toTest) {
        // A whitespace-only string such as " " has length one, so it is not counted as empty.
        return toTest == null || toTest.length() == 0;
    }

    public static <K, V> boolean isNullOrEmpty(Map<K, V> test) {
        return test == null || test.isEmpty();
    }
}
