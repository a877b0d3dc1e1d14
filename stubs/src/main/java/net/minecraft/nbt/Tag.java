// Stand-in for Minecraft's NBT Tag: a node of the tag tree, written in the game's binary form.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_INT = 3;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;

    byte getId();
    void write(DataOutput out) throws IOException;
}
