/* Stand-in for the server's API: a colour's string form is its code, the section sign and one letter. */
package org.bukkit;

public enum ChatColor {
	AQUA('b'), RESET('r'), YELLOW('e'), WHITE('f');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
