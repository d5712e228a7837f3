/*
 * Adds a tick count to ColossalTitanEntity, stored through method_5841() and exposed via
 * CosmicOrbitalState, and clamped to 0 to 401 on every write. For rendering it turns the stored
 * count into a fractional value that advances smoothly between changes, using the world time at
 * which it last saw the count change.
 */
package calnonor.aot.mixin;

import daot.ColossalTitanEntity;

import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.skill.CosmicOrbitalState;

@Mixin(value = ColossalTitanEntity.class, remap = false)
public abstract class CosmicOrbitalStateMixin implements CosmicOrbitalState {
    @Unique
    private static final class_2940<Integer> CALNONOR_ORBITAL_AGE = class_2945.method_12791(ColossalTitanEntity.class, class_2943.field_13327);
    @Unique
    private int calnonor$orbitalSeen;
    @Unique
    private long calnonor$orbitalSyncAt;

    @Inject(method = "method_5693", at = @At("TAIL"))
    private void calnonor$defineOrbitalAge(class_2945.class_9222 builder, CallbackInfo info) {
        builder.method_56912(CALNONOR_ORBITAL_AGE, 0);
    }

    @Override
    public int calnonor$getOrbitalTicks() {
        return ((ColossalTitanEntity) (Object) this).method_5841().method_12789(CALNONOR_ORBITAL_AGE);
    }

    /**
     * Clamps before storing: 500 is stored as 401, and -3 as 0.
     */
    @Override
    public void calnonor$setOrbitalTicks(int ticks) {
        ((ColossalTitanEntity) (Object) this).method_5841().method_12778(CALNONOR_ORBITAL_AGE, Math.max(0, Math.min(401, ticks)));
    }

    @Override
    public float calnonor$getOrbitalRenderTicks(float partialTicks) {
        ColossalTitanEntity entity = (ColossalTitanEntity) (Object) this;
        int ticks = this.calnonor$getOrbitalTicks();
        long time = entity.method_37908().method_8510();
        // Remember when the synced value last changed to interpolate between updates
        if (ticks != this.calnonor$orbitalSeen) {
            this.calnonor$orbitalSeen = ticks;
            this.calnonor$orbitalSyncAt = time;
        }
        if (ticks <= 0) {
            return 0.0F;
        }
        // Example with field_9236 true: ticks 10, time minus the sync time 1, and partialTicks 0.5
        // give 9 + 1.5 = 10.5. The added part stays within 0 to 2 and the result never exceeds
        // 400; when field_9236 is false, the result is ticks - 1.
        return Math.min(400.0F, ticks - 1 + (entity.method_37908().field_9236 ? Math.max(0.0F, Math.min(2.0F, time - this.calnonor$orbitalSyncAt + partialTicks)) : 0.0F));
    }
}
