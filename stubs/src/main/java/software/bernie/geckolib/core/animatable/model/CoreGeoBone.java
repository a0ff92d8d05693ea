// Stand-in for GeckoLib: a posable bone (rotations in radians, positions in model pixels).
package software.bernie.geckolib.core.animatable.model;

public interface CoreGeoBone {
    String getName();

    CoreGeoBone getParent();

    float getPosX();
    float getPosY();
    float getPosZ();
    void setPosX(float x);
    void setPosY(float y);
    void setPosZ(float z);

    float getRotX();
    float getRotY();
    float getRotZ();
    void setRotX(float x);
    void setRotY(float y);
    void setRotZ(float z);
}
