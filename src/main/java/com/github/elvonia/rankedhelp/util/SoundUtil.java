package com.github.elvonia.rankedhelp.util;

import com.github.elvonia.rankedhelp.exceptions.InvalidSoundException;
import com.github.elvonia.rankedhelp.exceptions.SoundNullException;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class SoundUtil {

	private static List<String> sounds;
	/**
	 * Read once when the class loads; the version checks below are substring tests on this text.
	 */
	private static String serverVersion = Bukkit.getVersion();

	static {
		sounds = new ArrayList<>();
		sounds.add("note pling");
		sounds.add("level up");
		sounds.add("villager yes");
	}

	/**
	 * A null or empty name throws before anything plays; a known name plays and returns, while an
	 * unknown one throws only after nothing was played.
	 */
	public static void playWrapped(Player player, String sound) {
		if (Utils.isNullOrEmpty(sound)) {
			String reason = "The sound cannot be empty";
			throw new SoundNullException(reason);
		}
		if (sound.equalsIgnoreCase("note pling")) {
			if (isLegacy()) {
				play(player, "NOTE_PLING");
			}
			// isBetween is true for any version not matched by the other two checks, so exactly
			// one branch plays.
			if (isBetween()) {
				play(player, "BLOCK_NOTE_PLING");
			}
			if (is1_13AndUp()) {
				play(player, "BLOCK_NOTE_BLOCK_PLING");
			}
		} else if (sound.equalsIgnoreCase("level up")) {
			if (isLegacy()) {
				play(player, "LEVEL_UP");
			}
			if (isBetween()) {
				play(player, "ENTITY_PLAYER_LEVELUP");
			}
			if (is1_13AndUp()) {
				play(player, "ENTITY_PLAYER_LEVELUP");
			}
		} else if (sound.equalsIgnoreCase("villager yes")) {
			if (isLegacy()) {
				play(player, "VILLAGER_YES");
			}
			if (isBetween()) {
				play(player, "ENTITY_VILLAGER_YES");
			}
			if (is1_13AndUp()) {
				play(player, "ENTITY_VILLAGER_YES");
			}
		}
		// Matching ignores case, as the branches above do.
		if (!sounds.contains(sound.toLowerCase())) {
			String reason = "Invalid sound " + sound;
			throw new InvalidSoundException(reason);
		}
	}

	private static boolean isLegacy() {
		return serverVersion.contains("1.8");
	}

	private static boolean isBetween() {
		return !isLegacy() && !is1_13AndUp();
	}

	private static boolean is1_13AndUp() {
		return serverVersion.contains("1.13") || serverVersion.contains("1.14");
	}

	private static void play(Player player, String sound) {
		// Sound.valueOf throws IllegalArgumentException if the running server lacks that constant.
		player.playSound(player.getLocation(), Sound.valueOf(sound), 1.0f, 1.0f);
	}
}
