// Stand-in for the Bukkit API's Player (stubs/): what a player is sent, or hears, prints as "[NAME] ...".
package org.bukkit.entity;

import java.util.Set;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

  private final String name;
  private final Set<String> permissions;

  public Player(String name, Set<String> permissions) {
    this.name = name;
    this.permissions = permissions;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean hasPermission(String permission) {
    // Only names in the given set count here; Bukkit also grants by op status and permission
    // defaults.
    return permissions.contains(permission);
  }

  @Override
  public void sendMessage(String message) {
    System.out.println("[" + name + "] " + message);
  }

  public Location getLocation() {
    return new Location();
  }

  public void playSound(Location location, Sound sound, float volume, float pitch) {
    System.out.println("[" + name + "] sound " + sound);
  }
}
