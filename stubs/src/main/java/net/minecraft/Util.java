// Stand-in for Minecraft's Util: the stand-in clock, which the client moves 50 ms a tick.
package net.minecraft;

public final class Util {
    private Util() {}

    public static long millis;

    public static long getMillis() { return millis; }
}
