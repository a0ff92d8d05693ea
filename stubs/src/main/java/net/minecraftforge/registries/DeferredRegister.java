// Stand-in for Forge: collects a mod's entries and registers them when the registry fills.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> entry = new RegistryObject<>(new ResourceLocation(modid, name), registry);
        // Forge throws here on a duplicate name, or once RegisterEvent has run; this stub checks
        // neither.
        entries.put(widen(entry), supplier);
        return entry;
    }

    /** From then on, each RegisterEvent for this registry on the bus runs the suppliers in order. */
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, this::onRegister);
    }

    public Collection<RegistryObject<T>> getEntries() {
        return Collections.unmodifiableSet(entries.keySet());
    }

    private void onRegister(RegisterEvent event) {
        if (!event.getRegistryKey().equals(registry.getRegistryKey())) return;
        entries.forEach((entry, supplier) -> event.register(registry.getRegistryKey(), entry.getId(), supplier::get));
    }

    @SuppressWarnings("unchecked")
    private RegistryObject<T> widen(RegistryObject<? extends T> entry) {
        return (RegistryObject<T>) (RegistryObject<?>) entry;
    }
}
