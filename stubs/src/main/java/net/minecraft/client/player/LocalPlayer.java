// Stand-in for Minecraft's LocalPlayer: a living player standing at -4.5 65 0.5, facing north.
package net.minecraft.client.player;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;

public class LocalPlayer {
    private final double x = -4.5, y = 65, z = 0.5;
    private float yRot = 180;
    /** The last action-bar message. */
    public Component overlayMessage;

    public boolean isAlive() { return true; }
    public double getX() { return x; }
    public double getEyeY() { return y + 1.62; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public Direction getDirection() { return Direction.fromYRot(yRot); }

    /**
     * A message not meant for the action bar is dropped; Minecraft's player adds it to chat.
     */
    public void displayClientMessage(Component message, boolean actionBar) { if (actionBar) overlayMessage = message; }
}
