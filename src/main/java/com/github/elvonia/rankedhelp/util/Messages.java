/*
 * Enum of chat messages, each holding a config path and default text. The constructor swaps in the
 * configured value when the path exists, so the plugin config must be readable when this enum is
 * first used. A config list becomes several lines, while a single string replaces the default line
 * already color-translated. The send variants color or expand placeholders through Utils, and some
 * also replace one key or a map of keys: HELP_FOUND sent with %rank% and admin yields "admin's
 * commands: " after color code 9.
 */
package com.github.elvonia.rankedhelp.util;

import com.github.elvonia.rankedhelp.RankedHelp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Stream;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public enum Messages {
	
	NO_PERMISSION("messages.no-permission", "&cLol no"),
	HELP_FOUND("messages.help-found", "&9%rank%'s commands: "),
	NO_MORE_HELP("messages.no-more-help", "&cNo more help was provided for rank %rank%"),
	INVALID_PAGE_NUMBER("messages.invalid-page-number", "&cInvalid page number %invalidated%"),
	PLUGIN_NOT_FOUND("messages.plugin-not-found", "&cNo help for %name%");
	
	private String[] messages;
	
	Messages(String path, String... messages) {
		this.messages = messages;
		FileConfiguration config = RankedHelp.getPlugin(RankedHelp.class).getConfig();
		if (config.contains(path)) {
			if (isList(config, path)) {
				setMessages(config.getStringList(path).toArray(new String[0]));
			} else {
				setMessages(color(config.getString(path)));
			}
		}
	}
	
	private boolean isMultiLined() {
		return messages.length > 1;
	}
	private void setMessages(String[] messages) {
		this.messages = messages;
	}
	private void setMessages(String messages) {
		// Overwrites the first default line in place. This is only reached when the value is not a
		// list, and each constant has its own array.
		this.messages[0] = messages;
	}
	private boolean isList(FileConfiguration file, String path) {
		return isList(file.get(path));
	}
	private boolean isList(Object object) {
		// Only an ArrayList counts as a list; any other value is read with getString.
		return object instanceof ArrayList;
	}
	private String color(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}
	public void send(CommandSender sender) {
		if (isMultiLined()) {
			Arrays.stream(messages).map(this::color).forEach(sender::sendMessage);
		} else {
			sender.sendMessage(color(messages[0]));
		}
	}
	public void send(Player sender, String key, String value) {
		if (isMultiLined()) {
			// Placeholders and colors are applied before the key is replaced, so color codes
			// inside value stay untranslated.
			Arrays.stream(messages)
					.map(s -> Utils.setPlaceholders(sender, s))
					.map(s -> s.replace(key, value))
					.forEach(sender::sendMessage);
		} else {
			String placeholdered = Utils.setPlaceholders(sender, messages[0]);
			sender.sendMessage(placeholdered.replace(key, value));
		}
	}
	public void send(Player player) {
		if (isMultiLined()) {
			Arrays.stream(messages)
					.map(str -> Utils.setPlaceholders(player, str))
					.forEach(player::sendMessage);
		} else {
			player.sendMessage(Utils.setPlaceholders(player, messages[0]));
		}
	}
	public void send(Player player, Map<String, String> replaces) {
		if (isMultiLined()) {
			Stream<String> stream = Arrays.stream(messages).map(s -> Utils.setPlaceholders(player, s));
			for (Map.Entry<String, String> entry : replaces.entrySet()) {
				stream = stream.map(s -> s.replace(entry.getKey(), entry.getValue()));
			}
			stream.forEach(player::sendMessage);
		} else {
			// Here the replacements happen before placeholder expansion and coloring, the reverse
			// of the multi-line branch. Replacement values are therefore colored only for
			// single-line messages.
			String message = messages[0];
			for (Map.Entry<String, String> entry : replaces.entrySet()) {
				message = message.replace(entry.getKey(), entry.getValue());
			}
			player.sendMessage(Utils.setPlaceholders(player, message));
		}
	}
}
