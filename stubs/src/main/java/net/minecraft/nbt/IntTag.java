// Stand-in for Minecraft's IntTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public record IntTag(int value) implements Tag {
    /**
     * Always a new tag here, where the game reuses cached tags for small values.
     */
    public static IntTag valueOf(int value) { return new IntTag(value); }
    public int getAsInt() { return value; }
    @Override public byte getId() { return TAG_INT; }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(value); }
}
