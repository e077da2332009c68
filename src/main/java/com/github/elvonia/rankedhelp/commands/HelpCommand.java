/*
 * Serves /help in two modes. If the first argument names a loaded plugin, it lists that plugin's
 * declared commands. Otherwise it lists the lines configured under "<group>-help" for the player's
 * permission group. Both modes build HelpEntry lists and page them six per page through
 * HelpPaginator. Each reply sends a header message, the page's entries and then a hint naming the
 * next page. Tab completion rebuilds the same paginators to suggest plugin names and valid page
 * numbers, and console senders get a fixed reply instead of help.
 */
package com.github.elvonia.rankedhelp.commands;

import com.github.elvonia.rankedhelp.RankedHelp;
import com.github.elvonia.rankedhelp.help.HelpEntry;
import com.github.elvonia.rankedhelp.help.HelpPaginator;
import com.github.elvonia.rankedhelp.util.Messages;
import com.github.elvonia.rankedhelp.util.SoundUtil;
import com.github.elvonia.rankedhelp.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class HelpCommand implements TabExecutor {

  /**
   * Source of the config, logger and plugin manager for every lookup in this class.
   */
  private RankedHelp plugin;

  /**
   * Registers this object as both executor and tab completer for "help", which must be declared in
   * the plugin descriptor or getCommand returns null.
   */
  public HelpCommand(RankedHelp plugin) {
    this.plugin = plugin;
    plugin.getCommand("help").setExecutor(this);
    plugin.getCommand("help").setTabCompleter(this);
  }

  /**
   * Fills %name% (and %rank%, with the same value), %page% and %maxPages% in a configured message
   * before sending it.
   */
  private void configReplaceMessage(
      Player sender, Messages message, String name, int page, int max) {
    // The name is the plugin name in plugin mode and the player's group in group mode;
    // NO_MORE_HELP calls pass 0 for both page numbers.
    Map<String, String> replacements = new HashMap<>();
    replacements.put("%name%", name);
    replacements.put("%rank%", name);
    replacements.put("%page%", Integer.toString(page));
    replacements.put("%maxPages%", Integer.toString(max));
    message.send(sender, replacements);
    replacements.clear();
  }

  /**
   * Player-specific placeholders and colors are resolved through Utils.setPlaceholders before the
   * line reaches the player.
   */
  private void placeholderedMessage(Player player, String message) {
    player.sendMessage(Utils.setPlaceholders(player, message));
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    // Console senders get fixed replies and no help; returning true stops Bukkit from printing the
    // usage text.
    if (!(sender instanceof Player)) {
      plugin.getLogger().info("You!");
      sender.sendMessage("CONSOLE: Me?");
      plugin.getLogger().info("Yes you!");
      sender.sendMessage("CONSOLE: What?");
      plugin.getLogger().warning("You should use \"?\" here to get help!!!!11!!!");
      sender.sendMessage("CONSOLE: Ok man, just don't be angry.");
      return true;
    }
    // Commands help handler

    // register vars
    Player player = (Player) sender;

    // parsing args
    if (args.length >= 1 && plugin.getServer().getPluginManager().getPlugin(args[0]) != null) {
      Plugin foundPlugin = plugin.getServer().getPluginManager().getPlugin(args[0]);
      if (player.hasPermission("rankedhelp.plugin-help")) {

        Map<String, Map<String, Object>> pluginCommands =
            foundPlugin.getDescription().getCommands();
        if (!Utils.isNullOrEmpty(pluginCommands)) {
          List<HelpEntry> entries = new ArrayList<>();
          pluginCommands.forEach(
              (name, params) -> {
                // A descriptor entry named "spawn" with usage "/<command> [player]" becomes usage
                // "spawn [player]"; with no usage the name alone is used, and the slash is added
                // when the line is rendered.
                Object descriptionParam = params.get("description");
                String description =
                    descriptionParam == null ? "No description provided" : (String) descriptionParam;
                Object usageParam = params.get("usage");
                String usageRaw = usageParam == null ? name : (String) usageParam;
                String usage =
                    usageRaw.contains("/<command>") ? usageRaw.replace("/<command>", name) : usageRaw;
                entries.add(new HelpEntry(description, usage));
              });
          // Six entries per page, the same size used in group mode and in tab completion so
          // suggested page numbers match.
          HelpPaginator paginator = new HelpPaginator(entries, 6);

          // page number
          int page = 0;

          if (args.length >= 2) {
            try {
              // Pages are 1-based for the user, so "2" becomes index 1; if parsing fails the error
              // is sent and page stays 0, showing the first page anyway.
              page = Integer.parseInt(args[1]) - 1;
            } catch (NumberFormatException exc) {
              Messages.INVALID_PAGE_NUMBER.send(player, "%invalidated%", args[1]);
            }
          }
          List<HelpEntry> sentEntries;

          // A page index the paginator rejects ends the reply with NO_MORE_HELP and no header or
          // entries.
          try {
            sentEntries = paginator.getPage(page);
          } catch (IndexOutOfBoundsException exc) {
            configReplaceMessage(player, Messages.NO_MORE_HELP, foundPlugin.getName(), 0, 0);
            return true;
          }
          configReplaceMessage(
              player,
              Messages.HELP_FOUND,
              foundPlugin.getName(),
              page + 1,
              paginator.pageCount());
          sentEntries.forEach(
              entry ->
                  placeholderedMessage(
                      player, "&a/" + entry.getUsage() + "&7: &6" + entry.getDescription()));
          int nextPageNumber;
          try {
            // Probes the following page: a null or thrown result gives 0, meaning there is no next
            // page, otherwise the 1-based number is page + 2, e.g. viewing index 0 hints at page
            // 2.
            nextPageNumber = paginator.getPage(page + 1) == null ? 0 : page + 2;
          } catch (IndexOutOfBoundsException exc) {
            nextPageNumber = 0;
          }
          if (nextPageNumber == 0) {
            placeholderedMessage(player, "&eNo more help provided :/");
          } else {
            placeholderedMessage(
                player, "&9Type /help " + foundPlugin.getName() + " " + nextPageNumber + " for next page");
          }
        } else {
          // Reached when the plugin exists but declares no commands, so it is reported with the
          // not-found message.
          Messages.PLUGIN_NOT_FOUND.send(player, "%name%", foundPlugin.getName());
        }
      } else {
        Messages.NO_PERMISSION.send(player);
      }
      // Plugin mode returns here, before playSound, so only group help plays the configured sound.
      return true;
    } else if (args.length >= 1
        && plugin.getServer().getPluginManager().getPlugin(args[0]) == null
        && !isInteger(args[0])) {
      // A first argument that is neither a plugin name nor an integer is reported as an unknown
      // plugin, with backslashes stripped before it is echoed back.
      String escapedArgs = args[0].replace("\\", "").replace("\\\\", "");
      Messages.PLUGIN_NOT_FOUND.send(player, "%name%", escapedArgs);
      return true;
    }
    // Group mode handles no arguments or a numeric first argument; group "vip" reads the list
    // "vip-help", and a missing key yields an empty list.
    String playerRank = Utils.getPlayerGroup(player);

    List<String> messages = plugin.getConfig().getStringList(playerRank + "-help");

    List<HelpEntry> helpEntries = new ArrayList<>();
    // Configured lines become entries with an empty description and are later sent unchanged apart
    // from placeholder resolution.
    messages.forEach(usage -> helpEntries.add(new HelpEntry("", usage)));

    HelpPaginator paginator = new HelpPaginator(helpEntries, 6);

    // page number
    int page = 0;

    if (args.length > 0) {
      try {
        // In group mode the page number is the first argument, so "/help 3" asks for index 2.
        page = Integer.parseInt(args[0]) - 1;
      } catch (NumberFormatException exc) {
        Messages.INVALID_PAGE_NUMBER.send(player, "%invalidated%", args[1]);
      }
    }

    List<HelpEntry> sentEntries;

    try {
      sentEntries = paginator.getPage(page);
    } catch (IndexOutOfBoundsException exc) {
      configReplaceMessage(player, Messages.NO_MORE_HELP, playerRank, 0, 0);
      return true;
    }
    configReplaceMessage(
        player, Messages.HELP_FOUND, playerRank, page + 1, paginator.pageCount());
    sentEntries.forEach(entry -> placeholderedMessage(player, entry.getUsage()));

    int nextPageNumber;
    try {
      nextPageNumber = paginator.getPage(page + 1) == null ? 0 : page + 2;
    } catch (IndexOutOfBoundsException exc) {
      nextPageNumber = 0;
    }

    if (nextPageNumber == 0) {
      placeholderedMessage(player, "&eNo more help provided :/");
    } else {
      // Unlike plugin mode, the hint carries no plugin name because the page is the first argument
      // here.
      placeholderedMessage(player, "&9Type /help " + nextPageNumber + " for next page");
    }

    playSound(player);
    return true;
  }

  /**
   * Plays only when sound.enable is true, passing the name from sound.get to
   * SoundUtil.playWrapped.
   */
  private void playSound(Player player) {
    if (plugin.getConfig().getBoolean("sound.enable")) {
      String sound = plugin.getConfig().getString("sound.get");
      SoundUtil.playWrapped(player, sound);
    }
  }

  @Override
  public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
    // With plugin-help permission, the first argument offers every plugin name, plus the player's
    // own group page numbers for players. The second argument offers page numbers for the named
    // plugin.
    if (sender.hasPermission("rankedhelp.plugin-help")) {
      if (args.length == 1) {
        if (sender instanceof Player) {
          List<String> matches = new ArrayList<>();
          Arrays.stream(plugin.getServer().getPluginManager().getPlugins())
              .forEach(pl -> matches.add(pl.getName()));
          Player player = (Player) sender;
          String playerGroup = Utils.getPlayerGroup(player);
          List<String> playerHelp = plugin.getConfig().getStringList(playerGroup + "-help");
          List<HelpEntry> helpEntries = new ArrayList<>();
          playerHelp.forEach(line -> helpEntries.add(new HelpEntry("", line)));
          HelpPaginator paginator = new HelpPaginator(helpEntries, 6);
          // Suggestions run from 1 to the page count.
          for (int start = 1; start <= paginator.pageCount(); start++) {
            matches.add(Integer.toString(start));
          }
          // Case-insensitive prefix match, so typing "es" keeps both "Essentials" and
          // "essentialschat".
          return matches.stream()
              .filter(match -> match.toLowerCase().startsWith(args[0].toLowerCase()))
              .collect(Collectors.toList());
        } else {
          List<String> matches = new ArrayList<>();
          Arrays.stream(plugin.getServer().getPluginManager().getPlugins())
              .forEach(pl -> matches.add(pl.getName()));
          return matches.stream()
              .filter(match -> match.toLowerCase().startsWith(args[0].toLowerCase()))
              .collect(Collectors.toList());
        }
      } else if (args.length == 2) {
        // The entries are rebuilt exactly as onCommand builds them, only so the page count, and
        // thus the suggested numbers, match what /help would accept.
        Plugin foundPlugin = plugin.getServer().getPluginManager().getPlugin(args[0]); 
        if (foundPlugin != null) {
        Map<String, Map<String, Object>> commands = foundPlugin.getDescription()
            .getCommands();
        if (!Utils.isNullOrEmpty(commands)) {
          List<String> matches = new ArrayList<>();
          List<HelpEntry> entries = new ArrayList<>();
          commands.forEach(
              (name, params) -> {
                Object descriptionParam = params.get("description");
                String description =
                    descriptionParam == null ? "No description provided" : (String) descriptionParam;
                Object usageParam = params.get("usage");
                String usageRaw = usageParam == null ? name : (String) usageParam;
                String usage =
                    usageRaw.contains("/<command>") ? usageRaw.replace("/<command>", name) : usageRaw;
                entries.add(new HelpEntry(description, usage));
              });
          HelpPaginator paginator = new HelpPaginator(entries, 6);
        for (int start = 1; start <= paginator.pageCount(); start++) {
          matches.add(Integer.toString(start));
        }
        return matches
                .stream()
                .filter(match -> match.toLowerCase().startsWith(args[1].toLowerCase()))
                .collect(Collectors.toList());
        } else {
          // A plugin with no declared commands, an unknown plugin name or any third argument gets
          // no suggestions.
          return Collections.emptyList();
        }
        } else {
          return Collections.emptyList();
        }
      } else {
						return Collections.emptyList();
				}
    } else {
      // Without permission, only players get suggestions, and those are just the page numbers of
      // their group help.
      if (args.length == 1) {
        if (sender instanceof Player) {
          List<String> matches = new ArrayList<>();
          Player player = (Player) sender;
		  String playerGroup = Utils.getPlayerGroup(player);
		  List<String> playerHelp = plugin.getConfig().getStringList(playerGroup + "-help");
          List<HelpEntry> helpEntries = new ArrayList<>();
          playerHelp.forEach(line -> helpEntries.add(new HelpEntry("", line)));
          HelpPaginator paginator = new HelpPaginator(helpEntries, 6);
          for (int start = 1; start <= paginator.pageCount(); start++) {
            matches.add(Integer.toString(start));
          }
          return matches.stream()
              .filter(match -> match.toLowerCase().startsWith(args[0].toLowerCase()))
              .collect(Collectors.toList());
        } else {
          // Returning null makes Bukkit fall back to its default completion of online player
          // names.
          return null;
        }
      } else {
        return Collections.emptyList();
      }
    }
  }

  /**
   * True for any string Integer.parseInt accepts, including negatives like "-3"; digits beyond the
   * int range give false.
   */
  private boolean isInteger(String arg) {
    try {
      Integer.parseInt(arg);
      return true;
    } catch (NumberFormatException exc) {
      return false;
    }
  }
}
