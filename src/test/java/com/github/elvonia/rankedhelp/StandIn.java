package com.github.elvonia.rankedhelp;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The stand-in server of stubs/, in a process of its own, with the built jar in its plugins/ folder. */
final class StandIn {

  /**
   * Each instance gets a fresh folder under target, so no two servers share a config or plug-ins.
   */
  final Path dir = Files.createTempDirectory(Path.of("target"), "server");
  final Path config = dir.resolve("plugins/RankedHelp/config.yml");
  /** Where the update check looks: by default a port of this machine where nothing listens. */
  String updateUrl = "http://127.0.0.1:1/?resource=";
  private BufferedReader out;
  private PrintWriter in;

  StandIn() throws IOException {
    Files.createDirectories(config.getParent());
    // This needs the packaged jar. Files.copy throws if it is absent, so these tests run only
    // after packaging.
    Files.copy(Path.of("target/RankedHelp.jar"), dir.resolve("plugins/RankedHelp.jar"));
  }

  static void shows(String output, String... texts) {
    for (String text : texts) {
      // The message carries the whole output, to show what came instead.
      assertTrue(output.contains(text), "no \"" + text + "\" in:\n" + output);
    }
  }

  /** Writes config.yml, as a server owner does before a start or a /rhreload. */
  StandIn config(String yaml) throws IOException {
    Files.writeString(config, yaml);
    return this;
  }

  StandIn start(String... options) throws IOException {
    // The class path holds the stub classes and their lib jars. The java launcher expands each "*"
    // to the jars in that folder.
    String stubs = Path.of("stubs/target").toAbsolutePath() + File.separator;
    List<String> command = new ArrayList<>(List.of("java", "-Dfile.encoding=UTF-8",
        "-Drankedhelp.update-url=" + updateUrl, "-cp", stubs + "*" + File.pathSeparator + stubs + "lib/*",
        "standin.Main"));
    command.addAll(List.of(options));
    // Errors are merged into the output, so whatever goes to stderr, such as log lines by default,
    // is read in the same stream.
    Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
    // UTF-8 is used both ways, matching -Dfile.encoding, so § reads back intact. The writer
    // flushes each line.
    out = new BufferedReader(new InputStreamReader(process.getInputStream(), UTF_8));
    in = new PrintWriter(process.getOutputStream(), true, UTF_8);
    return this;
  }

  /** Types the lines and returns what the server prints until a line holds {@code until}, or ends. */
  String read(String until, String... lines) throws IOException {
    for (String line : lines) {
      in.println(line);
    }
    StringBuilder seen = new StringBuilder();
    // The loop also ends at the end of the stream, so an until that never comes returns all output
    // once the server ends.
    for (String line; (line = out.readLine()) != null; ) {
      seen.append(line).append('\n');
      if (line.contains(until)) {
        break;
      }
    }
    return seen.toString();
  }

  /** Types the lines and returns what they print, up to the console's answer to a last, unknown command. */
  String type(String... lines) throws IOException {
    // "/mark" is unknown, so the console's reply to it marks that the lines typed before it have
    // had their turn.
    return read("Unknown command /mark", append(lines, "console mark"));
  }

  /** Types the lines and "stop", and returns all that the server prints until it ends. */
  String stop(String... lines) throws IOException {
    // No printed line holds "\0", so this reads until the server ends.
    return read("\0", append(lines, "stop"));
  }

  private static String[] append(String[] lines, String last) {
    List<String> all = new ArrayList<>(List.of(lines));
    all.add(last);
    return all.toArray(new String[0]);
  }
}
