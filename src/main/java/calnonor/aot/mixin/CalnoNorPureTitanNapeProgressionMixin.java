/*
 * Intercepts hits on the nape parts of the nine listed non-shifter titan types before the body of
 * method_5643 runs. Each hit goes to CalnoNorPureTitanNapeProgress.intercept, and when that claims
 * the hit the original damage logic is skipped.
 */
package calnonor.aot.mixin;

import daot.ConnieFatherNapeEntity;
import daot.CrawlerTitanNapeEntity;
import daot.FritzTitanNapeEntity;
import daot.OgreTitanNapeEntity;
import daot.SadTitanNapeEntity;
import daot.SmallTitan2NapeEntity;
import daot.SmallTitanNapeEntity;
import daot.TitanNapeEntity;
import daot.YellowTitanNapeEntity;

import net.minecraft.class_1282;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import calnonor.aot.progression.CalnoNorPureTitanNapeProgress;

@Mixin(value = {
        TitanNapeEntity.class,
        SmallTitanNapeEntity.class,
        SmallTitan2NapeEntity.class,
        FritzTitanNapeEntity.class,
        SadTitanNapeEntity.class,
        YellowTitanNapeEntity.class,
        CrawlerTitanNapeEntity.class,
        OgreTitanNapeEntity.class,
        ConnieFatherNapeEntity.class
}, priority = 2300)
public abstract class CalnoNorPureTitanNapeProgressionMixin {

    // With require = 0, a listed class that has no method_5643 of its own just gets no injection
    // instead of failing mixin loading.
    @Inject(method = "method_5643", at = @At("HEAD"), cancellable = true, require = 0)
    private void calnonor$gatePureTitanNape(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if (CalnoNorPureTitanNapeProgress.intercept(this, source)) {
            // The cancelled call returns true, so the caller treats the hit as landed even though
            // the original damage code never ran.
            cir.setReturnValue(true);
        }
    }
}
