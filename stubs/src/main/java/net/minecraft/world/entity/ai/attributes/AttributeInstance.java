// Stand-in for Minecraft: one entity's value of an attribute (no modifiers in the stand-in).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private double base;

    public AttributeInstance(Attribute attribute, double base) {
        this.attribute = attribute;
        this.base = base;
    }

    public Attribute getAttribute() { return attribute; }
    public double m_22115_() { return base; }
    public void m_22100_(double value) { base = value; }
    public double getValue() { return attribute.sanitize(base); }
}
