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
	 * Read once when the class loads; the version checks below look for "1.x" in this text, not
	 * as part of a longer number such as 1.21.8.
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
			throw new SoundNullException("The sound cannot be empty");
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
			throw new InvalidSoundException("Invalid sound " + sound);
		}
	}

	private static boolean isLegacy() {
		return serverVersion.matches(".*(?<![\\d.])1\\.8(?!\\d).*");
	}

	private static boolean isBetween() {
		return !isLegacy() && !is1_13AndUp();
	}

	private static boolean is1_13AndUp() {
		// Any version that is neither 1.8 nor 1.9 to 1.12, as each later release names its sounds
		// this way.
		return !isLegacy() && !serverVersion.matches(".*(?<![\\d.])1\\.(9|1[0-2])(?!\\d).*");
	}

	private static void play(Player player, String sound) {
		// Sound.valueOf throws IllegalArgumentException if the running server lacks that constant.
		player.playSound(player.getLocation(), Sound.valueOf(sound), 1.0f, 1.0f);
	}
}
