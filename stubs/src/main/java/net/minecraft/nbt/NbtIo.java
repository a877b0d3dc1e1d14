// Stand-in for Minecraft's NbtIo: a root compound tag in gzip-compressed binary NBT.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private NbtIo() {}

    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            tag.write(out);
        }
    }

    /**
     * The accounter is ignored; Minecraft's NbtIo counts bytes and depth against it.
     */
    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("Root tag must be a compound tag");
            in.readUTF();
            return (CompoundTag) read(Tag.TAG_COMPOUND, in);
        }
    }

    /**
     * Reads only int, string, list and compound tags and throws on the others, which Minecraft's
     * NbtIo also reads.
     */
    private static Tag read(byte type, DataInput in) throws IOException {
        switch (type) {
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case Tag.TAG_LIST: {
                ListTag list = new ListTag();
                byte elements = in.readByte();
                for (int i = in.readInt(); i > 0; i--) list.add(read(elements, in));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                for (byte next = in.readByte(); next != 0; next = in.readByte()) compound.put(in.readUTF(), read(next, in));
                return compound;
            }
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
