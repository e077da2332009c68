// Stand-in for PlaceholderAPI (stubs/): expands the %player_name% placeholder.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public final class PlaceholderAPI {

  public static String setPlaceholders(Player player, String text) {
    return text.replace("%player_name%", player.getName());
  }
}
