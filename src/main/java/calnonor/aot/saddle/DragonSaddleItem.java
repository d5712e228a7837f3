/*
 * Defines the saddle item, which stacks to one and hands all equip logic to DragonSaddles. Using
 * it on an entity passes the player, target and stack to DragonSaddles.interact. Using it with no
 * target only sends a server-side hint and returns the stack unchanged. Rendering goes through the
 * static clientRenderer hook, and no animation controllers are registered.
 */
package calnonor.aot.saddle;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

import calnonor.aot.dragon.RedDragonEntity;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Saddle item that is equipped onto a Red Dragon. */
public final class DragonSaddleItem extends class_1792 implements GeoItem {
    /**
     * GeckoLib animation state is kept per item instance and returned by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /** Supplies the renderer; left null where no client renderer is set. */
    public static Consumer<Consumer<GeoRenderProvider>> clientRenderer;

    public DragonSaddleItem() {
        super(new class_1792.class_1793().method_7889(1));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (!world.method_8608()) {
            // The hint depends on what the user is riding: a rider of a RedDragonEntity gets
            // other_player, and anyone else gets own_dragon. The client stays silent, so the
            // message is sent only once.
            DragonSaddles.message(user, user.method_5854() instanceof RedDragonEntity ? "other_player" : "own_dragon");
        }
        return class_1271.method_22431(stack);
    }

    @Override
    public class_1269 method_7847(class_1799 stack, class_1657 player, class_1309 entity, class_1268 hand) {
        // Saddle use on an entity also reaches interact through the UseEntityCallback registered
        // in DragonSaddles.
        return DragonSaddles.interact(player, entity, stack);
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltip, class_1836 type) {
        // Both tooltip lines are translation keys, resolved when the tooltip is shown.
        tooltip.add(class_2561.method_43471("tooltip.calnonor.dragon_saddle.equip"));
        tooltip.add(class_2561.method_43471("tooltip.calnonor.dragon_saddle.remove"));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {}

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        // If no hook has been assigned, the consumer receives no renderer.
        if (clientRenderer != null) clientRenderer.accept(consumer);
    }
}
