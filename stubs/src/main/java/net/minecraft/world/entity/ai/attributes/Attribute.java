// Stand-in for Minecraft: an attribute kind with its default and range.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String id;
    private final double defaultValue, min, max;

    public Attribute(String id, double defaultValue, double min, double max) {
        this.id = id;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public String id() { return id; }
    public double getDefaultValue() { return defaultValue; }
    /**
     * A NaN value stays NaN in this stub, whereas Minecraft's ranged attribute turns it into the
     * minimum.
     */
    public double sanitize(double value) { return Math.max(min, Math.min(max, value)); }
}
