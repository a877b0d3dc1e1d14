// Stand-in for Minecraft's ListTag: tags of one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ListTag implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    /**
     * Accepts mixed types; Minecraft's ListTag refuses a differing type.
     */
    public boolean add(Tag tag) { return tags.add(tag); }
    public int size() { return tags.size(); }
    public Tag get(int index) { return tags.get(index); }
    public CompoundTag getCompound(int index) { return tags.get(index) instanceof CompoundTag c ? c : new CompoundTag(); }
    @Override public byte getId() { return TAG_LIST; }

    @Override public void write(DataOutput out) throws IOException {
        out.writeByte(tags.isEmpty() ? 0 : tags.get(0).getId());
        out.writeInt(tags.size());
        for (Tag tag : tags) tag.write(out);
    }
}
