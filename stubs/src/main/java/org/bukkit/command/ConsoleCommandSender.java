// Stand-in for the Bukkit API's console sender (stubs/): holds every permission, prints what it is sent.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {

  @Override
  public String getName() {
    return "CONSOLE";
  }

  @Override
  public boolean hasPermission(String permission) {
    return true;
  }

  @Override
  public void sendMessage(String message) {
    System.out.println(message);
  }
}
