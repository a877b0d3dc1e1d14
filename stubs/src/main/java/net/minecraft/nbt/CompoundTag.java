// Stand-in for Minecraft's CompoundTag: named tags; a missing or mistyped one reads as 0, "" or empty.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CompoundTag implements Tag {
    /**
     * Keeps insertion order; Minecraft's CompoundTag is hash-ordered.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public void putInt(String key, int value) { tags.put(key, IntTag.valueOf(value)); }
    public void putString(String key, String value) { tags.put(key, StringTag.valueOf(value)); }
    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }
    /**
     * Only an IntTag counts; Minecraft also reads other numeric tags.
     */
    public int getInt(String key) { return tags.get(key) instanceof IntTag t ? t.getAsInt() : 0; }
    public String getString(String key) { return tags.get(key) instanceof StringTag t ? t.getAsString() : ""; }
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag t && (t.size() == 0 || t.get(0).getId() == type) ? t : new ListTag();
    }

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().getId());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(0);
    }
}
