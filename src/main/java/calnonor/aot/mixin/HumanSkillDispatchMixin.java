/*
 * Splices HumanSkillExtensions into CalnoNorHumanSkillSystem. useSlot is intercepted at its head:
 * slots holding an extension skill run through HumanSkillExtensions.useSlot, and setting a return
 * value skips the original body. The four shadowed maps act as per-player busy markers for the
 * built-in dashes and spins, so built-in and extension skills refuse each other while either is
 * active. tick, forget and shutdown call the matching extension method after the system's own
 * body.
 */
package calnonor.aot.mixin;

import java.util.Map;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.humanskills.HumanSkillExtensions;
import calnonor.aot.humanskills.CalnoNorHumanSkillState;
import calnonor.aot.humanskills.CalnoNorHumanSkillSystem;

@Mixin(value = CalnoNorHumanSkillSystem.class, remap = false)
public abstract class HumanSkillDispatchMixin {
  /**
   * Only containsKey is used on these maps, so their value types are left as wildcards.
   */
  @Shadow(remap = false) @Final private static Map<UUID, ?> NAPE_DASHES;
  @Shadow(remap = false) @Final private static Map<UUID, ?> TENDON_DASHES;
  @Shadow(remap = false) @Final private static Map<UUID, ?> SPINS;
  @Shadow(remap = false) @Final private static Map<UUID, ?> ACKERMAN_SPINS;

  @Inject(method = "useSlot", at = @At("HEAD"), cancellable = true, require = 1)
  private static void calnonor$newHumanSlot(class_3222 player, int slot,
      CallbackInfoReturnable<Boolean> cir) {
    // For a null player or a slot outside 0 to 8, nothing is set and the original useSlot runs
    // unchanged.
    if (player == null || slot < 0 || slot >= 9) return;
    if (HumanSkillExtensions.owns(CalnoNorHumanSkillState.getSlot(player, slot))) {
      UUID id = player.method_5667();
      // If the player's UUID is in any built-in dash or spin map, the extension skill is refused
      // with a notice and a false result.
      if (NAPE_DASHES.containsKey(id) || TENDON_DASHES.containsKey(id)
          || SPINS.containsKey(id) || ACKERMAN_SPINS.containsKey(id)) {
        HumanSkillExtensions.notice(player, "extension_busy");
        cir.setReturnValue(false);
        return;
      }
      // The extension's own result becomes useSlot's result, and the original body does not run.
      cir.setReturnValue(HumanSkillExtensions.useSlot(player, slot));
    } else if (HumanSkillExtensions.busy(player.method_5667())) {
      HumanSkillExtensions.notice(player, "extension_busy");
      cir.setReturnValue(false);
    }
  }

  @Inject(method = "tick", at = @At("TAIL"), require = 1)
  private static void calnonor$newHumanTick(MinecraftServer server, CallbackInfo ignored) {
    HumanSkillExtensions.tick(server);
  }

  @Inject(method = "forget", at = @At("TAIL"), require = 1)
  private static void calnonor$newHumanForget(UUID id, CallbackInfo ignored) {
    HumanSkillExtensions.forget(id);
  }

  @Inject(method = "shutdown", at = @At("TAIL"), require = 1)
  private static void calnonor$newHumanShutdown(CallbackInfo ignored) {
    HumanSkillExtensions.shutdown();
  }
}
