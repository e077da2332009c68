/*
 * Handles /rhreload. A sender holding rankedhelp.reload has the plugin's config reloaded from disk
 * and gets a confirmation, while others receive the configured no-permission message. Both
 * branches return true, so Bukkit never prints the usage text.
 */
package com.github.elvonia.rankedhelp.commands;

import com.github.elvonia.rankedhelp.RankedHelp;
import com.github.elvonia.rankedhelp.util.Messages;
import com.github.elvonia.rankedhelp.util.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {

  private RankedHelp plugin;

  public ReloadCommand(RankedHelp plugin) {
    this.plugin = plugin;
    // Only an executor is set, so no tab completion is offered for this command.
    plugin.getCommand("rhreload").setExecutor(this);
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    // Reload command handler
    if (command.getName().equalsIgnoreCase("rhreload")) {
      if (sender.hasPermission("rankedhelp.reload")) {
        plugin.reloadConfig();
        sender.sendMessage(Utils.color("&aPlugin reloaded successfully!"));
      } else {
        Messages.NO_PERMISSION.send(sender);
      }
      return true;
    }
    return true;
  }
}
