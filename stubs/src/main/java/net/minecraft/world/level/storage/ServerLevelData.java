// Stand-in for Minecraft: a server level's clock and weather, settable.
package net.minecraft.world.level.storage;

public class ServerLevelData implements LevelData {
    private long gameTime, dayTime;
    private boolean raining;

    @Override public long m_6793_() { return gameTime; }
    @Override public long m_6792_() { return dayTime; }
    @Override public boolean isRaining() { return raining; }
    public void m_6253_(long time) { gameTime = time; }
    public void m_6247_(long time) { dayTime = time; }
    public void setRaining(boolean raining) { this.raining = raining; }
}
