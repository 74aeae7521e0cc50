/* Stand-in for the server's API: handlers run in this order, HIGHEST last. */
package org.bukkit.event;

public enum EventPriority {
	NORMAL, HIGHEST
}
