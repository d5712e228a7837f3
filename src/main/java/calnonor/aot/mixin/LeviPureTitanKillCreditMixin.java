/*
 * Passes every damage call on the listed pure titan types to quest and progression tracking. The
 * hook sits at the head of method_5643 and cancels nothing, so each tracker sees the call before
 * the original body decides whether damage applies. It also sees calls the original later rejects.
 * Five trackers run in sequence: pure-titan damage for LeviQuestSystem and
 * CalnoNorTitanProgression, mission targets, the recorded final damage, and the Quest 8 final-wave
 * callback.
 */
package calnonor.aot.mixin;

import daot.ConnieFatherEntity;
import daot.CrawlerTitanEntity;
import daot.FritzTitanEntity;
import daot.OgreTitanEntity;
import daot.SadTitanEntity;
import daot.SmallTitan2Entity;
import daot.SmallTitanEntity;
import daot.TitanEntity;
import daot.YellowTitanEntity;

import net.minecraft.class_1282;
import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.LeviQuest8Manager;
import calnonor.aot.LeviQuestSystem;
import calnonor.aot.progression.CalnoNorTitanProgression;

@Mixin(value = {TitanEntity.class, SmallTitanEntity.class, SmallTitan2Entity.class, FritzTitanEntity.class, SadTitanEntity.class, YellowTitanEntity.class, ConnieFatherEntity.class, CrawlerTitanEntity.class, OgreTitanEntity.class}, priority = 2400)
public abstract class LeviPureTitanKillCreditMixin {
    // With require = 0, a failed injection into a target's method_5643 does not stop loading.
    @Inject(method = "method_5643", at = @At("HEAD"), require = 0)
    private void calnonor$creditLeviQuestBeforeDannyDeath(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        class_1309 self = (class_1309)(Object)this;
        LeviQuestSystem.notePureTitanDamage(self, source);
        CalnoNorTitanProgression.notePureTitanDamage(self, source);
        LeviQuestSystem.noteMissionTargetDamage(self, source);
        LeviQuestSystem.recordDannyFinalPureTitanDamage(self, source, amount);
        // Only the entity and amount go to the Quest 8 manager; the source is not passed.
        LeviQuest8Manager.onDannyFinalWaveDamage(self, amount);
    }
}
