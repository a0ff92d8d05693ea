// Stand-in for Forge: when a key mapping may fire.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();
}
