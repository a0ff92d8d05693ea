// Stand-in for Forge: creates and records the network channels.
package net.minecraftforge.network;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version,
            Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        if (CHANNELS.containsKey(name)) throw new IllegalArgumentException("Channel already exists: " + name);
        SimpleChannel channel = new SimpleChannel(name, version, clientAccepted, serverAccepted);
        CHANNELS.put(name, channel);
        return channel;
    }

    /** Every channel made so far, by name. */
    public static Map<ResourceLocation, SimpleChannel> channels() {
        return Collections.unmodifiableMap(CHANNELS);
    }

    private NetworkRegistry() {}
}
