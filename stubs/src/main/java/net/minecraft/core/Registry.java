// Stand-in for Minecraft's Registry: entries by id, both ways.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public <V extends T> V register(ResourceLocation id, V value) { byId.put(id, value); keys.put(value, id); return value; }
    /**
     * Unknown ids give null; Minecraft's block and item registries give air.
     */
    public T get(ResourceLocation id) { return byId.get(id); }
    public ResourceLocation getKey(T value) { return keys.get(value); }
    public HolderGetter<T> asLookup() { return id -> Optional.ofNullable(byId.get(id)); }
}
