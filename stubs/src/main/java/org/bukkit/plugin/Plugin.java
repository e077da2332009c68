// Stand-in for the Bukkit API's Plugin (stubs/).
package org.bukkit.plugin;

public interface Plugin {

  String getName();

  PluginDescriptionFile getDescription();

  void onEnable();

  void onDisable();
}
