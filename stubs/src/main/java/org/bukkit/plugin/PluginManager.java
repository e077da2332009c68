// Stand-in for the Bukkit API's PluginManager (stubs/): the loaded plug-ins, which are enabled, and the
// @EventHandler methods of their listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

  private final List<Plugin> plugins = new ArrayList<>();
  private final Set<Plugin> enabled = new HashSet<>();
  private final Map<Listener, Plugin> listeners = new ConcurrentHashMap<>();

  public void addPlugin(Plugin plugin) {
    plugins.add(plugin);
  }

  public Plugin getPlugin(String name) {
    return plugins.stream().filter(plugin -> plugin.getName().equals(name)).findFirst().orElse(null);
  }

  public Plugin[] getPlugins() {
    return plugins.toArray(new Plugin[0]);
  }

  public boolean isPluginEnabled(String name) {
    return enabled.contains(getPlugin(name));
  }

  public void enablePlugin(Plugin plugin) {
    enabled.add(plugin);
    plugin.onEnable();
  }

  public void disablePlugin(Plugin plugin) {
    // Listeners stay registered here and are only skipped while disabled; Bukkit unregisters them
    // on disable.
    if (enabled.remove(plugin)) {
      plugin.onDisable();
    }
  }

  public void registerEvents(Listener listener, Plugin plugin) {
    listeners.put(listener, plugin);
  }

  /** Calls each handler that takes this event, of the listeners of enabled plug-ins. */
  public void callEvent(Object event) throws ReflectiveOperationException {
    for (Map.Entry<Listener, Plugin> entry : listeners.entrySet()) {
      for (Method method : entry.getKey().getClass().getMethods()) {
        if (method.isAnnotationPresent(EventHandler.class)
            && method.getParameterTypes()[0].isInstance(event)
            && enabled.contains(entry.getValue())) {
          method.setAccessible(true);
          // A handler's exception comes out wrapped in InvocationTargetException; Bukkit's
          // callEvent logs it and goes on.
          method.invoke(entry.getKey(), event);
        }
      }
    }
  }
}
