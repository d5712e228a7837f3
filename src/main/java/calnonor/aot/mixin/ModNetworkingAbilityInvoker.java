/*
 * Exposes ModNetworking's static handleTitanAbility and dispatchBeastRoyalAbility to other code as
 * Mixin invokers. The AssertionError bodies never run once Mixin applies, because Mixin replaces
 * them with calls to the target methods.
 */
package calnonor.aot.mixin;

import daot.network.ModNetworking;

import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ModNetworking.class)
public interface ModNetworkingAbilityInvoker {
    @Invoker("handleTitanAbility")
    static void calnonor$invokeHandleTitanAbility(class_3222 player, int ability) {
        throw new AssertionError();
    }

    @Invoker("dispatchBeastRoyalAbility")
    static void calnonor$invokeBeastRoyalAbility(class_3222 player, int ability) {
        throw new AssertionError();
    }
}
