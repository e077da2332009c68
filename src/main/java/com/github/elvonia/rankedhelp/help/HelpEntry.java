package com.github.elvonia.rankedhelp.help;

/**
 * One line of a help list: a command's usage and what it does.
 */
public class HelpEntry {

	private String description;
	private String usage;

	/**
	 * Note the order: description comes first and usage second, the reverse of how a help line
	 * shows them.
	 */
	public HelpEntry(String description, String usage) {
		this.description = description;
		this.usage = usage;
	}

	public String getDescription() {
		return description;
	}

	public String getUsage() {
		return usage;
	}
}
