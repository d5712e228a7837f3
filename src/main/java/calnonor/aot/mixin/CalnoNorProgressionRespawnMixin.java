/*
 * Copies the mod's saved player state from the old class_3222 to the new one at the end of
 * method_14203. There are twenty-five calls, each taking the old player first and this instance
 * second. They run in the listed order after the original method body. The alive flag is never
 * read, so the same data carries over whatever its value.
 */
package calnonor.aot.mixin;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.FemaleArmoredProgress;
import calnonor.aot.FemalePlatinumProgress;
import calnonor.aot.FoundingTitanProgress;
import calnonor.aot.FourArmsTitanProgress;
import calnonor.aot.LeviQuestSystem;
import calnonor.aot.OriginalTitanProgress;
import calnonor.aot.PlatinumArmoredProgress;
import calnonor.aot.RaidPoints;
import calnonor.aot.CalnoNorFirstTitanInheritance;
import calnonor.aot.CalnoNorTitanExplosionControl;
import calnonor.aot.VulcanUnlockProgress;
import calnonor.aot.WarTridentProgress;
import calnonor.aot.WarhammerMetalProgress;
import calnonor.aot.cosmic.CosmicProgress;
import calnonor.aot.family.CalnoNorFamilySystem;
import calnonor.aot.humanskills.CalnoNorHumanSkillState;
import calnonor.aot.odm.OdmSkinProgress;
import calnonor.aot.profile.CalnoNorPlayerProfileStats;
import calnonor.aot.progression.CalnoNorPlayerProgression;
import calnonor.aot.progression.CalnoNorTitanProgression;
import calnonor.aot.progression.CalnoNorTitanUpgrades;
import calnonor.aot.variant.CalnoNorAttackVariantProgress;
import calnonor.aot.variant.CalnoNorFourArmsVariantProgress;
import calnonor.aot.variant.CalnoNorHeroProgress;
import calnonor.aot.variant.CalnoNorWarhammerVariantProgress;

@Mixin(class_3222.class)
public abstract class CalnoNorProgressionRespawnMixin {
    /**
     * TAIL placement means these copies run after everything the original method copies. With
     * require = 0, a missing target does not block loading, but then none of these copies happen.
     */
    @Inject(method = "method_14203", at = @At("TAIL"), require = 0)
    private void calnonor$copySoldierProgression(class_3222 oldPlayer, boolean alive, CallbackInfo ci) {
        // Soldier progression and family data are copied first.
        CalnoNorPlayerProgression.copyProgressionTags(oldPlayer, (class_3222) (Object) this);
        CalnoNorFamilySystem.copyFamilyTags(oldPlayer, (class_3222) (Object) this);
        // Nine classes, from here through VulcanUnlockProgress, share the copyOwnershipTags entry
        // point.
        OriginalTitanProgress.copyOwnershipTags(oldPlayer, (class_3222) (Object) this);
        WarTridentProgress.copyOwnershipTags(oldPlayer, (class_3222) (Object) this);
        WarhammerMetalProgress.copyOwnershipTags(oldPlayer, (class_3222) (Object) this);
        FoundingTitanProgress.copyOwnershipTags(oldPlayer, (class_3222) (Object) this);
        FourArmsTitanProgress.copyOwnershipTags(oldPlayer, (class_3222) (Object) this);
        PlatinumArmoredProgress.copyOwnershipTags(oldPlayer, (class_3222) (Object) this);
        FemaleArmoredProgress.copyOwnershipTags(oldPlayer, (class_3222) (Object) this);
        FemalePlatinumProgress.copyOwnershipTags(oldPlayer, (class_3222) (Object) this);
        VulcanUnlockProgress.copyOwnershipTags(oldPlayer, (class_3222) (Object) this);
        // The entry point here is named copyTag, in the singular, unlike the plural names around
        // it.
        CalnoNorFirstTitanInheritance.copyTag(oldPlayer, (class_3222) (Object) this);
        LeviQuestSystem.copyQuestTags(oldPlayer, (class_3222) (Object) this);
        CalnoNorHumanSkillState.copyTags(oldPlayer, (class_3222) (Object) this);
        // Attack, Warhammer and Four Arms variant progress are copied before the broader titan
        // progression.
        CalnoNorAttackVariantProgress.copyTags(oldPlayer, (class_3222) (Object) this);
        CalnoNorWarhammerVariantProgress.copyTags(oldPlayer, (class_3222) (Object) this);
        CalnoNorFourArmsVariantProgress.copyTags(oldPlayer, (class_3222) (Object) this);
        CalnoNorTitanProgression.copyTags(oldPlayer, (class_3222) (Object) this);
        CosmicProgress.copyTags(oldPlayer, (class_3222) (Object) this);
        // Player-side hero tags carry over here. The hero variant strings on titan entities live
        // on those entities, not on the player.
        CalnoNorHeroProgress.copyTags(oldPlayer, (class_3222) (Object) this);
        CalnoNorTitanUpgrades.copyTags(oldPlayer, (class_3222) (Object) this);
        CalnoNorPlayerProfileStats.copyTags(oldPlayer, (class_3222) (Object) this);
        // The explosion setting uses copyPreference and raid points use copy. Despite the
        // different names, both take the old player first and then the new one.
        CalnoNorTitanExplosionControl.copyPreference(oldPlayer, (class_3222) (Object) this);
        RaidPoints.copy(oldPlayer, (class_3222) (Object) this);
        // ODM skin progress is the last copy and finishes the method.
        OdmSkinProgress.copyTags(oldPlayer, (class_3222) (Object) this);
    }
}
