/*
 * Freezes how a player encased in an attack crystal cocoon is drawn. At the start of
 * class_1007.method_4215 it looks up the player's cocoon, saves seven rotation values into fields
 * of the renderer, and overwrites them with the cocoon's yaw and a level pitch; at the return it
 * writes the saved values back. The freezing flag links the two injections, so only a render call
 * that saved values restores them. require = 0 lets the game load even if the target method is not
 * found.
 */
package calnonor.aot.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1007;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.AttackCrystalCocoonEntity;
import calnonor.aot.client.AttackCrystalCocoonClientState;

@Environment(EnvType.CLIENT)
@Mixin(class_1007.class)
public abstract class AttackCrystalCocoonPlayerRendererMixin {
    /**
     * Set at HEAD only when a cocoon was found; the RETURN handler restores only while it is set
     * and then clears it, so renders of players without a cocoon are never modified.
     */
    @Unique private boolean calnonor$freezing;
    /**
     * Saved copies of the player's own rotations; each current value is stored with its Old
     * counterpart so both can be put back exactly.
     */
    @Unique private float calnonor$yRot;
    @Unique private float calnonor$xRot;
    @Unique private float calnonor$xRotOld;
    @Unique private float calnonor$headRot;
    @Unique private float calnonor$headRotOld;
    @Unique private float calnonor$bodyRot;
    @Unique private float calnonor$bodyRotOld;

    @Inject(method = "method_4215(Lnet/minecraft/class_742;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V", at = @At("HEAD"), require = 0)
    private void calnonor$freezeCrystalPlayer(class_742 player, float entityYaw, float partialTick,
                                              class_4587 poseStack, class_4597 buffers, int packedLight,
                                              CallbackInfo ci) {
        // A null result means this player is not encased and renders normally.
        AttackCrystalCocoonEntity cocoon = AttackCrystalCocoonClientState.find(player);
        if (cocoon == null) return;

        calnonor$freezing = true;
        calnonor$yRot = player.method_36454();
        calnonor$xRot = player.method_36455();
        calnonor$xRotOld = player.field_6004;
        calnonor$headRot = player.method_5791();
        calnonor$headRotOld = player.field_6259;
        calnonor$bodyRot = player.field_6283;
        calnonor$bodyRotOld = player.field_6220;

        // Pin every rotation the renderer reads to the cocoon's yaw for this render call.
        float fixedYaw = cocoon.method_36454();
        player.method_36456(fixedYaw);
        // Pitch and its previous value are both zeroed so any blend between them with partialTick
        // still yields a level head.
        player.method_36457(0.0F);
        player.field_6004 = 0.0F;
        player.method_5847(fixedYaw);
        // Head and body current and previous yaws all take the same value, so the model cannot
        // twist or lag relative to the cocoon.
        player.field_6259 = fixedYaw;
        player.field_6283 = fixedYaw;
        player.field_6220 = fixedYaw;
    }

    @Inject(method = "method_4215(Lnet/minecraft/class_742;FFLnet/minecraft/class_4587;Lnet/minecraft/class_4597;I)V", at = @At("RETURN"), require = 0)
    private void calnonor$restoreCrystalCamera(class_742 player, float entityYaw, float partialTick,
                                               class_4587 poseStack, class_4597 buffers, int packedLight,
                                               CallbackInfo ci) {
        if (!calnonor$freezing) return;
        calnonor$freezing = false;
        // Restoring after the draw keeps the frozen angles from leaking into game logic or the
        // camera, which read these same fields.
        player.method_36456(calnonor$yRot);
        player.method_36457(calnonor$xRot);
        player.field_6004 = calnonor$xRotOld;
        player.method_5847(calnonor$headRot);
        player.field_6259 = calnonor$headRotOld;
        player.field_6283 = calnonor$bodyRot;
        player.field_6220 = calnonor$bodyRotOld;
    }
}
