// Stand-in for the Bukkit API's PluginDescriptionFile (stubs/): a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {

  private final Map<String, Object> yaml;

  public PluginDescriptionFile(InputStream stream) {
    // A missing name, main or version passes here; Bukkit throws InvalidDescriptionException.
    yaml = new Yaml().load(stream);
  }

  public String getName() {
    return (String) yaml.get("name");
  }

  public String getVersion() {
    return String.valueOf(yaml.get("version"));
  }

  public String getMain() {
    return (String) yaml.get("main");
  }

  @SuppressWarnings("unchecked")
  public Map<String, Map<String, Object>> getCommands() {
    Object commands = yaml.get("commands");
    return commands == null ? new HashMap<>() : (Map<String, Map<String, Object>>) commands;
  }
}
