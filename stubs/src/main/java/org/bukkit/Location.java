/* Stand-in for the server's API: a place in the one world of the stand-in server. */
package org.bukkit;

public record Location(double x, double y, double z) {
}
