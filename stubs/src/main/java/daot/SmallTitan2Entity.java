// Stand-in for the base mod's SmallTitan2Entity: a small pure titan of the stand-in Minecraft (see AbstractPureTitanEntity)
// whose nape and eye hitboxes are respawned after a cooldown when lost, and which carries the texture variant it is given.
package daot;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1588;
import net.minecraft.class_1937;

public class SmallTitan2Entity extends AbstractPureTitanEntity {
    private int hitboxRespawnCooldown;
    private int textureVariant;

    public SmallTitan2Entity(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    public class_1297 getNapeEntity() { return napeEntity; }
    public void setTextureVariant(int variant) { textureVariant = variant; }

    public void triggerEyeHurt() { hurtEyes(100); }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return super.method_5643(source, amount);
    }

    /** Lost hitbox parts come back once the respawn cooldown has run out. */
    @Override
    public void method_5773() {
        super.method_5773();
        if (method_37908().field_9236 || isDead() || --hitboxRespawnCooldown > 0) return;
        hitboxRespawnCooldown = 200;
        if (napeEntity == null || napeEntity.method_31481()) {
            SmallTitan2NapeEntity nape = new SmallTitan2NapeEntity(DannysAot.SMALL_TITAN_2_NAPE, method_37908());
            nape.setParentTitan(this);
            napeEntity = placePart(nape);
            method_37908().method_8649(napeEntity);
        }
        if (eyeEntity == null || eyeEntity.method_31481()) {
            SmallTitan2EyeEntity eye = new SmallTitan2EyeEntity(DannysAot.SMALL_TITAN_2_EYE, method_37908());
            eye.setParentTitan(this);
            eyeEntity = placePart(eye);
            method_37908().method_8649(eyeEntity);
        }
    }
}
