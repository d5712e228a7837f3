/*
 * Adds a hero variant id to each Attack titan entity, stored as a String, and exposes it through
 * CalnoNorHeroEntityAccess. The key gets an empty starting value in method_5693 and is read and
 * written through method_5841. The setter keeps only catalog ids whose base is "attack".
 * CalnoNorHeroProgress.bind receives the entity and the player before the entity's own
 * onPlayerShift body runs.
 */
package calnonor.aot.mixin;

import daot.AttackTitanEntity;

import net.minecraft.class_1657;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.variant.CalnoNorHeroCatalog;
import calnonor.aot.variant.CalnoNorHeroEntityAccess;
import calnonor.aot.variant.CalnoNorHeroProgress;

@Mixin(value = AttackTitanEntity.class)
public abstract class CalnoNorHeroAttackStateMixin implements CalnoNorHeroEntityAccess {
    @Unique
    private static final class_2940<String> CALNONOR_HERO_ATTACK = class_2945.method_12791(AttackTitanEntity.class, class_2943.field_13326);

    @Inject(method = "method_5693", at = @At("TAIL"))
    private void calnonor$defineHeroAttack(class_2945.class_9222 builder, CallbackInfo ci) {
        builder.method_56912(CALNONOR_HERO_ATTACK, "");
    }

    /**
     * remap = false because onPlayerShift is the target mod's own method, so it is matched by its
     * literal name.
     */
    @Inject(method = "onPlayerShift", at = @At("HEAD"), remap = false)
    private void calnonor$bindHeroAttack(class_1657 player, CallbackInfo ci) {
        CalnoNorHeroProgress.bind((AttackTitanEntity) (Object) this, player);
    }

    @Override public String calnonor$getHeroVariant() { return ((AttackTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_HERO_ATTACK); }
    @Override public void calnonor$setHeroVariant(String id) {
        // Anything else, including a valid id whose base is "beast", is stored as an empty string.
        String valid = CalnoNorHeroCatalog.valid(id) && "attack".equals(CalnoNorHeroCatalog.base(id)) ? id : "";
        ((AttackTitanEntity) (Object) this).method_5841().method_12778(CALNONOR_HERO_ATTACK, valid);
    }
    @Override public String calnonor$heroBase() { return "attack"; }
}
