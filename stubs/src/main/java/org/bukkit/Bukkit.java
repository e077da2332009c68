// Stand-in for the Bukkit API's static access to the running server (stubs/).
package org.bukkit;

public final class Bukkit {

  static Server server;

  public static String getVersion() {
    return server.getVersion();
  }
}
