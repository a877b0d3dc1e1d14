// Stand-in for Minecraft's ItemStack: an item, a count and components, saved to and parsed from NBT.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private final int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    public boolean isEmpty() { return item == null || count <= 0; }
    public Item getItem() { return item; }
    public int getCount() { return count; }
    /**
     * Always 64; Minecraft reads the item's max stack size.
     */
    public int getMaxStackSize() { return 64; }

    @SuppressWarnings("unchecked") public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }
    public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }

    public Component getHoverName() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return name != null ? name : Component.translatable(item.getDescriptionId());
    }

    public ItemStack copyWithCount(int newCount) {
        ItemStack copy = new ItemStack(item, newCount);
        copy.components.putAll(components);
        return copy;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.item == b.item && a.components.equals(b.components); }

    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        // Only the custom name is saved, as its resolved string; Minecraft saves each changed
        // component through its codec.
        Component name = get(DataComponents.CUSTOM_NAME);
        if (name != null) {
            CompoundTag saved = new CompoundTag();
            saved.putString(DataComponents.CUSTOM_NAME.name(), name.getString());
            tag.put("components", saved);
        }
        return tag;
    }

    /** Empty when the tag names no known item. */
    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        if (!(tag instanceof CompoundTag compound)) return Optional.empty();
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(compound.getString("id")));
        if (item == null || compound.getInt("count") <= 0) return Optional.empty();
        ItemStack stack = new ItemStack(item, compound.getInt("count"));
        CompoundTag saved = compound.getCompound("components");
        if (saved.contains(DataComponents.CUSTOM_NAME.name())) stack.set(DataComponents.CUSTOM_NAME, Component.literal(saved.getString(DataComponents.CUSTOM_NAME.name())));
        return Optional.of(stack);
    }
}
