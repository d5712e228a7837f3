// Stand-in for Fabric API's ServerLivingEntityEvents, fired by the stand-in living entity's damage
// handling: ALLOW_DEATH before a death (the first false cancels it), AFTER_DEATH once it happened.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

public final class ServerLivingEntityEvents {
    private ServerLivingEntityEvents() {}

    public static final Event<AllowDeath> ALLOW_DEATH = EventFactory.createArrayBacked(AllowDeath.class, callbacks -> (entity, source, amount) -> {
        for (AllowDeath callback : callbacks) {
            if (!callback.allowDeath(entity, source, amount)) return false;
        }
        return true;
    });
    public static final Event<AfterDeath> AFTER_DEATH = EventFactory.createArrayBacked(AfterDeath.class, callbacks -> (entity, source) -> {
        for (AfterDeath callback : callbacks) callback.afterDeath(entity, source);
    });

    @FunctionalInterface
    public interface AllowDeath {
        boolean allowDeath(class_1309 entity, class_1282 damageSource, float damageAmount);
    }

    @FunctionalInterface
    public interface AfterDeath {
        void afterDeath(class_1309 entity, class_1282 damageSource);
    }
}
