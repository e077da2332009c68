// Stand-in for the Bukkit API's FileConfiguration (stubs/): a YAML file read by dotted path; a file
// that is absent reads as empty.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

  private Object root;

  public FileConfiguration(File file) {
    try (Reader reader = Files.newBufferedReader(file.toPath())) {
      root = new Yaml().load(reader);
    } catch (IOException absent) {
      // nothing to read: every path is unset
    }
  }

  public Object get(String path) {
    Object value = root;
    for (String key : path.split("\\.")) {
      value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
    }
    return value;
  }

  public boolean contains(String path) {
    return get(path) != null;
  }

  public boolean getBoolean(String path) {
    return Boolean.TRUE.equals(get(path));
  }

  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  public List<String> getStringList(String path) {
    List<String> list = new ArrayList<>();
    Object value = get(path);
    // Every item is added here, whereas Bukkit keeps only strings and primitive wrappers.
    if (value instanceof List) {
      ((List<?>) value).forEach(item -> list.add(String.valueOf(item)));
    }
    return list;
  }
}
