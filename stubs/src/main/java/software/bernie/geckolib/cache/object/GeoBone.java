// Stand-in for GeckoLib: a bone of a baked model with its rest and current pose.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class GeoBone implements CoreGeoBone {
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    /** Pivot in model pixels; rest rotation in radians. */
    private final float pivotX, pivotY, pivotZ, restRotX, restRotY, restRotZ;
    private GeoBone parent;
    private float posX, posY, posZ, rotX, rotY, rotZ;

    public GeoBone(String name, float[] pivot, float[] restRotation) {
        this.name = name;
        pivotX = pivot[0];
        pivotY = pivot[1];
        pivotZ = pivot[2];
        restRotX = restRotation[0];
        restRotY = restRotation[1];
        restRotZ = restRotation[2];
        resetToRest();
    }

    void attach(GeoBone child) {
        child.parent = this;
        children.add(child);
    }

    @Override public String getName() { return name; }
    @Override public GeoBone getParent() { return parent; }
    public List<GeoBone> getChildren() { return Collections.unmodifiableList(children); }

    @Override public float getPosX() { return posX; }
    @Override public float getPosY() { return posY; }
    @Override public float getPosZ() { return posZ; }
    @Override public void setPosX(float x) { posX = x; }
    @Override public void setPosY(float y) { posY = y; }
    @Override public void setPosZ(float z) { posZ = z; }

    @Override public float getRotX() { return rotX; }
    @Override public float getRotY() { return rotY; }
    @Override public float getRotZ() { return rotZ; }
    @Override public void setRotX(float x) { rotX = x; }
    @Override public void setRotY(float y) { rotY = y; }
    @Override public void setRotZ(float z) { rotZ = z; }

    public void resetToRest() {
        posX = posY = posZ = 0.0F;
        rotX = restRotX;
        rotY = restRotY;
        rotZ = restRotZ;
    }

    /** Poses the bone at its rest pose plus offsets: rotation x, y, z (radians), position x, y, z. */
    public void setAnimated(float[] offsets) {
        rotX = restRotX + offsets[0];
        rotY = restRotY + offsets[1];
        rotZ = restRotZ + offsets[2];
        posX = offsets[3];
        posY = offsets[4];
        posZ = offsets[5];
    }

    /** Applies this bone's own transform: its position, then its rotation about its pivot. */
    public void transform(PoseStack pose) {
        pose.m_252880_(posX / 16.0F, posY / 16.0F, posZ / 16.0F);
        pose.m_252880_(pivotX / 16.0F, pivotY / 16.0F, pivotZ / 16.0F);
        pose.m_252781_(Axis.f_252403_.rotation(rotZ));
        pose.m_252781_(Axis.YP.rotation(rotY));
        pose.m_252781_(Axis.XP.rotation(rotX));
        // GeckoLib also scales the bone at this point, before moving back from the pivot. This
        // stub has no scale.
        pose.m_252880_(-pivotX / 16.0F, -pivotY / 16.0F, -pivotZ / 16.0F);
    }

    /** Applies the transforms of every ancestor and this bone, then moves to this bone's pivot. */
    public void moveToBone(PoseStack pose) {
        applyChain(pose);
        pose.m_252880_(pivotX / 16.0F, pivotY / 16.0F, pivotZ / 16.0F);
    }

    private void applyChain(PoseStack pose) {
        if (parent != null) parent.applyChain(pose);
        transform(pose);
    }
}
