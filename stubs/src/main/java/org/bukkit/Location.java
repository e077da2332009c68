// Stand-in for the Bukkit API's Location (stubs/): the stand-in world has no coordinates.
package org.bukkit;

public class Location {}
