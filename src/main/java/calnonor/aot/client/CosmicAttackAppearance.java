/*
 * Decides how the cosmic attack titan looks on the client: which skill texture it uses, and
 * whether the two stellar gauntlet bones show and at what scale. A thread-local holds the titan
 * being rendered. It is set with push and restored with pop, so code that receives only a
 * hardening mode can still get the cosmic texture through currentTexture.
 */
package calnonor.aot.client;

import daot.AttackTitanEntity;
import daot.TestShifterTitanEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

import calnonor.aot.OriginalTitanEntity;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.skill.CosmicAttackSkills;
import calnonor.aot.skill.CosmicAttackState;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

@Environment(EnvType.CLIENT)
public final class CosmicAttackAppearance {
   public static final class_2960 MODEL = class_2960.method_60655("re-legal-aot", "geo/cosmic/attack_skills.geo.json");
   public static final class_2960 ANIMATIONS = class_2960.method_60655("re-legal-aot", "animations/cosmic/attack_skills.animation.json");
   public static final String[] BONES = new String[]{"stellar_gauntlet_r", "stellar_gauntlet_l"};
   /**
    * Held per thread. A nested render saves the outer titan through push and hands it back to pop,
    * so the outer titan is not lost.
    */
   private static final ThreadLocal<AttackTitanEntity> RENDERING = new ThreadLocal();

   private CosmicAttackAppearance() {
   }

   /**
    * Test shifter titans and original titans never count as cosmic, whatever their progress
    * reports.
    */
   public static boolean cosmic(AttackTitanEntity entity) {
      return !(entity instanceof TestShifterTitanEntity) && !(entity instanceof OriginalTitanEntity) && CosmicProgress.clientIsCosmic(entity);
   }

   public static class_2960 texture(AttackTitanEntity entity) {
      return texture(entity.getDisplayedHardeningMode());
   }

   /**
    * Mode 1 selects hardened hands, 2 selects hardened feet, and any other value the base texture.
    */
   public static class_2960 texture(int mode) {
      String skill = switch(mode) {
         case 1 -> "attacktitan2_hardened_hands";
         case 2 -> "attacktitan2_hardened_feet";
         default -> "attacktitan2";
      };
      return class_2960.method_60655("re-legal-aot", "textures/entity/cosmic/attack/skills/" + skill + ".png");
   }

   /**
    * Returns the previous entity. The caller must pass it to pop after rendering so the outer
    * value comes back.
    */
   public static AttackTitanEntity push(AttackTitanEntity entity) {
      AttackTitanEntity previous = RENDERING.get();
      RENDERING.set(entity);
      return previous;
   }

   /**
    * A null previous value clears the slot instead of storing null.
    */
   public static void pop(AttackTitanEntity entity) {
      if (entity == null) {
         RENDERING.remove();
      } else {
         RENDERING.set(entity);
      }
   }

   /**
    * Returns null when no titan is being rendered or the titan is not cosmic, so the caller can
    * fall back to its normal texture.
    */
   public static class_2960 currentTexture(int mode) {
      AttackTitanEntity entity = RENDERING.get();
      return entity != null && cosmic(entity) ? texture(mode) : null;
   }

   /**
    * Checks every ancestor, not only the direct parent, so a gauntlet under any hidden bone stays
    * hidden.
    */
   private static boolean parentHidden(GeoBone bone) {
      GeoBone parent = bone.getParent();

      while(parent != null) {
         if (parent.isHidden()) {
            return true;
         }

         parent = parent.getParent();
      }

      return false;
   }

   public static void update(GeoModel<AttackTitanEntity> model, AttackTitanEntity entity) {
      boolean furious = CosmicAttackState.furious(entity);
      boolean star = CosmicAttackState.active(entity);
      CosmicAttackState state = entity instanceof CosmicAttackState ? (CosmicAttackState)entity : null;

      for(int i = 0; i < BONES.length; ++i) {
         GeoBone bone = model.getAnimationProcessor().getBone(BONES[i]);
         if (bone != null) {
            // Shown only for a cosmic titan in fury or star mode whose ancestors are all visible.
            bone.setHidden(!cosmic(entity) || !furious && !star || parentHidden(bone));
            float scale = 1.02F;
            if (furious) {
               // Fury grows both gauntlets with the charge. A charge of 50 gives 1.02 + 0.14 =
               // 1.16.
               scale += (float)state.calnonor$furyCharge() * 0.0028F;
            }

            // Star mode applies only to BONES[0] and replaces any fury scale. Phase 1 derives the
            // charge from ticks since the star began, and other phases use the stored charge. A
            // charge of 1 gives 1.12 + 0.55 = 1.67.
            if (star && i == 0) {
               scale = 1.12F
                  + (
                        state.calnonor$starPhase() == 1
                           ? CosmicAttackSkills.charge(entity.method_37908().method_8510() - state.calnonor$starSince())
                           : state.calnonor$starCharge()
                     )
                     * 0.55F;
            }

            // During a fury smash attack outside star mode, the scale is not applied, so the bone
            // keeps whatever scale it already has.
            if (!furious || !state.calnonor$furySmash() || !entity.isTitanAttacking() || star) {
               bone.updateScale(scale, scale, scale);
            }
         }
      }
   }
}
