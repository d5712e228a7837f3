/*
 * Controls the cosmic_scythe bone on the warhammer titan's GeckoLib model each time
 * updateVisibility runs. The bone and its children are shown while the cosmic effect is active,
 * the titan holds its hammer, or attack 11 is playing. Its Y rotation is recomputed from zero on
 * every call from the current attack and the astral phase.
 */
package calnonor.aot.client;

import daot.WarhammerTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.skill.CosmicWarhammerState;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicWarhammerScythe {
    public static final class_2960 MODEL = class_2960.method_60655("re-legal-aot", "geo/cosmic/warhammer_scythe.geo.json");
    public static final class_2960 TEXTURE = class_2960.method_60655("re-legal-aot",
            "textures/entity/cosmic/warhammer/warhammer_scythe.png");

    private CosmicWarhammerScythe() {
    }

    public static void updateVisibility(GeoModel<WarhammerTitanEntity> model, WarhammerTitanEntity entity) {
        GeoBone scythe = model.getAnimationProcessor().getBone("cosmic_scythe");
        // Models without a cosmic_scythe bone are left untouched.
        if (scythe == null) {
            return;
        }

        boolean activeEffect = CosmicWarhammerState.active(entity);
        // Hidden only when all three fail. Example: no active effect and no hammer, but attacking
        // with attack 11, gives hidden false, so the scythe appears for that attack alone.
        boolean hidden = !activeEffect
                && !entity.hasHammer()
                && (!entity.isTitanAttacking() || entity.getAttackNumber() != 11);
        scythe.setHidden(hidden);
        scythe.setChildrenHidden(hidden);

        float manualRotation = 0.0F;
        if (entity.isTitanAttacking()) {
            // Attack 3 turns the scythe by -90° and attack 16 by -180°. Any other attack, or not
            // attacking, leaves 0, so a rotation never carries over from an earlier call.
            manualRotation = switch (entity.getAttackNumber()) {
                case 3 -> (float) -(Math.PI / 2.0);
                case 16 -> (float) -Math.PI;
                default -> 0.0F;
            };
        }

        // Checked after the attack switch, so astral phase 1 overrides any attack rotation with
        // -90°. The cast relies on the entity implementing CosmicWarhammerState and is only
        // reached when active(entity) is true.
        if (activeEffect && ((CosmicWarhammerState) entity).calnonor$astralPhase() == 1) {
            manualRotation = (float) -(Math.PI / 2.0);
        }
        scythe.setRotY(manualRotation);
    }
}
