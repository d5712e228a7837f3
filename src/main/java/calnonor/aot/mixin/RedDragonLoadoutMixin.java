/*
 * Makes titan loadouts support red dragon keys and seeds dragon skills into a player's loadout
 * once. A command tag marks that the seeding ran. The seeding adds the tag and the key's
 * loadout-init tag to the player. It then places each catalog skill not already slotted into the
 * first blank slot of the nine. Flight is placed only if the loadout was not initialized on entry.
 * This runs before the original `ensureInitialized`.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.dragon.RedDragonCatalog;
import calnonor.aot.skill.CalnoNorTitanLoadout;

@Mixin(value = CalnoNorTitanLoadout.class, remap = false)
public abstract class RedDragonLoadoutMixin {

    /**
     * Once a player carries this tag, the seeding step returns immediately for every dragon key.
     */
    private static final String MIGRATED = "calnonor_dragon_skills_152";

    @Inject(method = "supports", at = @At("HEAD"), cancellable = true, require = 1)
    private static void dragonSupport(String titanKey, CallbackInfoReturnable<Boolean> cir) {
        if (RedDragonCatalog.dragon(titanKey)) cir.setReturnValue(true);
    }

    @Inject(method = "ensureInitialized", at = @At("HEAD"), require = 1)
    private static void dragonDefault(class_3222 player, String titanKey, CallbackInfo ci) {
        if (player == null || !RedDragonCatalog.dragon(titanKey)
                || player.method_5752().contains(MIGRATED)) return;
        // This is read before the tags are added on the next line, so it reflects the state on
        // entry.
        boolean fresh = !CalnoNorTitanLoadout.isInitialized(player, titanKey);
        player.method_5780(MIGRATED); player.method_5780("calnonor_loadout_init:" + titanKey);
        // Flight is only placed into a loadout that was not initialized before.
        for (String skill : RedDragonCatalog.IDS) {
            // For example, a fresh empty loadout receives every dragon skill in catalog order in
            // slots 0, 1, 2 and so on. A loadout that already existed gets the missing non-flight
            // skills only.
            if ((fresh || !"red_dragon.flight".equals(skill))
                    && CalnoNorTitanLoadout.findSkillSlot(player, titanKey, skill) < 0) {
                // Only the first blank slot is used. If all nine slots are filled, the skill is
                // not added.
                for (int i = 0; i < 9; i++) {
                    if (CalnoNorTitanLoadout.getSlot(player, titanKey, i).isBlank()) {
                        CalnoNorTitanLoadout.setSlot(player, titanKey, i, skill);
                        break;
                    }
                }
            }
        }
    }
}
