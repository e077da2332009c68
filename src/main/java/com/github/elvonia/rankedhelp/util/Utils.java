/*
 * Static helpers used by the listener and Messages: '&' color translation, PlaceholderAPI
 * expansion when that plugin is enabled, primary group lookup, and null-or-empty tests.
 */
package com.github.elvonia.rankedhelp.util;

import com.github.elvonia.rankedhelp.RankedHelp;

import java.util.Map;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Utils {

	private static RankedHelp plugin = RankedHelp.getPlugin(RankedHelp.class);

	public static String color(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}
	public static String setPlaceholders(Player player, String setTo) {
		// This is checked on every call, and either way the text comes back color-translated.
		if (plugin.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
			return color(PlaceholderAPI.setPlaceholders(player, setTo));
		}
		return color(setTo);
	}
	public static String getPlayerGroup(Player player) {
		return plugin.getChat().getPrimaryGroup(player);
	}
	/**
	 * A whitespace-only string counts as not empty.
	 */
	public static boolean isNullOrEmpty(String toTest) {
		return toTest == null || toTest.length() == 0;
	}
	public static <K, V> boolean isNullOrEmpty(Map<K, V> test) {
		return test == null || test.isEmpty();
	}
}
