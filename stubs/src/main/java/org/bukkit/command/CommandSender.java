// Stand-in for the Bukkit API's CommandSender (stubs/).
package org.bukkit.command;

public interface CommandSender {

  String getName();

  boolean hasPermission(String permission);

  void sendMessage(String message);
}
