// Stand-in for the base mod's ODM blade (package daot): a blade stack with a loaded/dull/empty state and an
// optional thunder spear, kept in the stack's custom data.
package daot;

import net.minecraft.class_1309;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BladeItem extends class_1792 implements GeoItem {
    public enum BladeState { EMPTY, LOADED, DULL }

    static final int SHARPNESS = 50;
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public BladeItem(class_1792.class_1793 settings) {
        super(settings);
    }

    public static void reloadBlade(class_1799 stack) {
        DannysAot.writeInt(stack, "Sharpness", SHARPNESS);
    }

    public static void initializeEmpty(class_1799 stack) {
        DannysAot.writeInt(stack, "Sharpness", 0);
    }

    public static BladeState getBladeState(class_1799 stack) {
        int sharpness = DannysAot.readInt(stack, "Sharpness");
        return sharpness <= 0 ? BladeState.EMPTY : sharpness < SHARPNESS / 5 ? BladeState.DULL : BladeState.LOADED;
    }

    /** What the hand shows: a spear in place of the blade when one is attached. */
    public static BladeState getVisualBladeState(class_1799 stack) {
        return hasThunderSpear(stack) ? BladeState.LOADED : getBladeState(stack);
    }

    public static boolean hasThunderSpear(class_1799 stack) {
        return DannysAot.readInt(stack, "ThunderSpear") > 0;
    }

    public static void setThunderSpear(class_1799 stack, boolean attached) {
        DannysAot.writeInt(stack, "ThunderSpear", attached ? 1 : 0);
    }

    /** Wear taken by a hit on an Ogre titan's hide: twice the requested wear. */
    public static int adjustWearForOgre(class_1309 user, int requested) {
        return requested * 2;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
