/*
 * Makes each skill node show the level needed under the current ODM difficulty mode instead of its
 * raw minLevel. Every minLevel() call in renderNode is redirected to
 * OdmDifficultyBalance.requiredLevel with OdmDifficultyClientState.mode(), which
 * OdmDifficultyClientMixin keeps synced.
 */
package calnonor.aot.client.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import calnonor.aot.client.gui.CalnoNorProgressionScreen;
import calnonor.aot.odm.OdmDifficultyBalance;
import calnonor.aot.odm.OdmDifficultyClientState;
import calnonor.aot.progression.CalnoNorProgressionCatalog;

@Mixin(value = CalnoNorProgressionScreen.class, remap = false)
public abstract class OdmDifficultyScreenMixin {
    @Redirect(method = "renderNode", at = @At(value = "INVOKE",
            target = "Lcalnonor/aot/progression/CalnoNorProgressionCatalog$Skill;minLevel()I"))
    private int calnonor$odmDisplayedLevel(CalnoNorProgressionCatalog.Skill skill) {
        return OdmDifficultyBalance.requiredLevel(skill, OdmDifficultyClientState.mode());
    }
}
