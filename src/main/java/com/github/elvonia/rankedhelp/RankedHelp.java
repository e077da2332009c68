/*
 * Runs the plugin's startup and shutdown. It needs a Vault Chat provider: if none is found it logs
 * the problem, disables itself and returns early. Otherwise it registers metrics, logs whether
 * PlaceholderAPI is enabled and saves the default config. It then wires the help and reload
 * command handlers and, when configured, the command-manipulation listener. The Chat provider is
 * kept in a field that other classes read through getChat.
 */
package com.github.elvonia.rankedhelp;

import com.github.elvonia.rankedhelp.commands.HelpCommand;
import com.github.elvonia.rankedhelp.commands.ReloadCommand;
import com.github.elvonia.rankedhelp.commands.manipulated.ManipulateEvent;
import com.github.elvonia.rankedhelp.util.UpdateChecker;
import com.github.elvonia.rankedhelp.util.Utils;
import com.github.elvonia.rankedhelp.util.bukkit.Metrics;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class RankedHelp extends JavaPlugin {

  /**
   * Set only by setupChat, so it stays null if Vault or a Chat service was missing at enable time.
   */
  private Chat chat = null;

  @Override
  public void onEnable() {
    // The early return after disablePlugin keeps commands, listeners and metrics from being set up
    // without a Chat provider.
    if (!setupChat()) {
      getLogger()
          .severe(
              "Vault or Vault provider (such as LP, PEX, etc.) cannot be found! Please install one of these!");
      getLogger().severe("Plugin disabled!");
      getServer().getPluginManager().disablePlugin(this);
      return;
    } else {
      getLogger().info("Hooked into Vault successfully!");
    }
    setupMetrics();
    if (getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
      getLogger().info("PlaceholderAPI found!");
    } else {
      getLogger().warning("PlaceholderAPI cannot be found! You cannot use his cool placeholders!");
    }
    // Runs before the command handlers and the flags read below, so the config file exists on disk
    // on first start.
    saveDefaultConfig();
    new HelpCommand(this);
    new ReloadCommand(this);
    manipulatedCommands();
    getServer()
        .getConsoleSender()
        .sendMessage(
            Utils.color(
                "" //
                    + "\n&3  _____  _    _ "
                    + "\n&3 |  __ \\| |  | |"
                    + "\n&3 | |__) | |__| |   Developer: &9ExampleDev"
                    + "\n&3 |  _  /|  __  |   &2Stable version: &6"
                    + getDescription().getVersion()
                    + "\n&3 | | \\ \\| |  | |   Plugin running on "
                    + getEnvironment()
                    + " version &9"
                    + getServer().getVersion()
                    + "\n&3 |_|  \\_\\_|  |_|\n"));
    // The update check runs only when the config enables it, after every command has been
    // registered.
    if (getConfig().getBoolean("update-check")) {
      new UpdateChecker(this, 61919, "rankedhelp.updatenotify").fetch();
    }
  }

  @Override
  public void onDisable() {
    getLogger().info("Plugin disabled!");
  }

  /**
   * Succeeds only when the Vault plugin is present, a Chat service is registered and that
   * registration yields a non-null provider.
   */
  private boolean setupChat() {
    if (getServer().getPluginManager().getPlugin("Vault") == null) {
      return false;
    }
    RegisteredServiceProvider<Chat> rsp = getServer().getServicesManager().getRegistration(Chat.class);
    if (rsp == null) {
      return false;
    }
    chat = rsp.getProvider();
    return chat != null;
  }

  private void manipulatedCommands() {
   if (getConfig().getBoolean("manipulate-bukkit-commands")) {
        getServer().getPluginManager().registerEvents(new ManipulateEvent(this), this);
    }
  }

  public Chat getChat() {
    return chat;
  }

  private void setupMetrics() {
    Metrics metrics = new Metrics(this);
    // Each server reports a single slice, "Yes" or "No", based on getPlugin, which finds
    // PlaceholderAPI even when it is loaded but not enabled.
    metrics.addCustomChart(new Metrics.AdvancedPie("using_placeholderapi", () -> {
      Map<String, Integer> map = new HashMap<>();
      if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
        map.put("Yes", 1);
      } else {
        map.put("No", 1);
      }
      return map;
    }));
  }

    /**
     * Probes for marker classes from most to least specific; Paper also ships Spigot's classes, so
     * testing Spigot first would label a Paper server as Spigot.
     */
    private String getEnvironment() {
    try {
      Class.forName("com.destroystokyo.paper.PaperConfig");
      return "Paper";
    } catch (final ClassNotFoundException exc) {
      try {
        Class.forName("org.spigotmc.SpigotConfig");
        return "Spigot";
      } catch (final ClassNotFoundException exc1) {
        return "CraftBukkit";
      }
    }
  }

}
