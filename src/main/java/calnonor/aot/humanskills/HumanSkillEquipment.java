/*
 * Finds a player's ODM gear and thunder-spear ammunition, and reads or changes gas and ammo
 * counts. It covers the daot item types directly and the los_gear items through reflection.
 * OPTIONAL caches, per item class, the reflective Method handles; when they can't be found, each
 * helper falls back to 0 or false. consumeGas checks and spends gas, then syncs the inventory.
 * takeOne removes one spear, trying held mounts before inventory reserves, and returns a Runnable
 * that restores it at most once, or null when nothing could be taken. ammo counts from the same
 * sources.
 */
package calnonor.aot.humanskills;

import daot.BladeItem;
import daot.ODMGearItem;
import daot.OdmHarness;
import daot.ThunderSpearItem;
import daot.addon.Addons;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

public final class HumanSkillEquipment {
  private HumanSkillEquipment() {
  }

  /**
   * Each handle is null when the optional classes or methods could not be looked up.
   */
  private record Api(Method gas, Method consume, Method quadGet, Method quadSet, Method quadLoose,
                     Method bagGet, Method bagSet, Method clearBase) {
  }

  /**
   * ClassValue computes this once per item class and caches it. Classes are loaded through that
   * item class's loader with initialize set to false. Any lookup failure gives an all-null Api, so
   * integer() returns 0 and set() returns false.
   */
  private static final ClassValue<Api> OPTIONAL = new ClassValue<>() {
    @Override
    protected Api computeValue(Class<?> type) {
      try {
        ClassLoader loader = type.getClassLoader();
        var gear = Class.forName("cn.blockforge.royalattire.item.OdmGearItem", false, loader);
        var attire = Class.forName("cn.blockforge.royalattire.RoyalAttire", false, loader);
        return new Api(
            gear.getMethod("getGas", class_1799.class),
            gear.getMethod("consumeGas", class_1799.class, int.class, class_1657.class),
            attire.getMethod("getQuadAmmo", class_1799.class),
            attire.getMethod("setQuadAmmo", class_1799.class, int.class),
            attire.getMethod("quadAmmoOf", class_1799.class),
            attire.getMethod("getStoredSpears", class_1799.class),
            attire.getMethod("setStoredSpears", class_1799.class, int.class),
            attire.getMethod("clearQuadBase", class_1799.class));
      } catch (ReflectiveOperationException ignored) {
        return new Api(null, null, null, null, null, null, null, null);
      }
    }
  };

  /**
   * Null or method_7960 stacks give "", which matches none of the id comparisons below. Otherwise
   * the item's registry id string is used.
   */
  private static String id(class_1799 stack) {
    return stack == null || stack.method_7960()
        ? "" : class_7923.field_41178.method_10221(stack.method_7909()).toString();
  }

  public static boolean optionalGear(class_1799 stack) {
    String id = id(stack);
    return id.equals("los_gear:new_odm_gear")
        || id.equals("los_gear:rusty_odm_gear")
        || id.equals("los_gear:new_odm_uniform");
  }

  private static boolean isGear(class_1799 stack) {
    return stack != null && !stack.method_7960()
        && (stack.method_7909() instanceof ODMGearItem || optionalGear(stack));
  }

  /**
   * The harness gear is checked first, then each stack from method_5661 in iteration order. A null
   * player or no gear gives class_1799.field_8037.
   */
  public static class_1799 gear(class_1657 player) {
    if (player == null) {
      return class_1799.field_8037;
    }

    class_1799 odm = OdmHarness.getGear(player);
    if (isGear(odm)) {
      return odm;
    }

    for (class_1799 stack : player.method_5661()) {
      if (isGear(stack)) {
        return stack;
      }
    }

    return class_1799.field_8037;
  }

  /**
   * A null method or a reflective failure yields 0, and negative results are clamped to 0.
   */
  private static int integer(Method method, class_1799 stack) {
    if (method == null) {
      return 0;
    }
    try {
      return Math.max(0, (Integer) method.invoke(null, stack));
    } catch (ReflectiveOperationException ignored) {
      return 0;
    }
  }

  /**
   * True only when the call completed without a reflective exception.
   */
  private static boolean set(Method method, class_1799 stack, int value) {
    if (method == null) {
      return false;
    }
    try {
      method.invoke(null, stack, value);
      return true;
    } catch (ReflectiveOperationException ignored) {
      return false;
    }
  }

  public static int gas(class_1657 player) {
    return gas(gear(player));
  }

  public static int gas(class_1799 stack) {
    if (!isGear(stack)) {
      return 0;
    }
    if (stack.method_7909() instanceof ODMGearItem) {
      return ODMGearItem.getGas(stack);
    }

    Api api = OPTIONAL.get(stack.method_7909().getClass());
    return integer(api.gas(), stack);
  }

  /**
   * When player.method_7337() holds, any gear passes whatever its gas.
   */
  public static boolean hasGas(class_1799 stack, class_1657 player) {
    return isGear(stack) && (player.method_7337() || gas(stack) > 0);
  }

  public static boolean consumeGas(class_1657 player, int amount) {
    return consumeGas(gear(player), amount, player);
  }

  /**
   * Because && binds tighter, the gas check only applies when method_7337 is false. Gas 5 with
   * amount 8 returns false and leaves the stack untouched; amount 0 passes.
   */
  public static boolean consumeGas(class_1799 stack, int amount, class_1657 player) {
    if (!isGear(stack) || amount < 0 || !player.method_7337() && gas(stack) < amount) {
      return false;
    }

    boolean consumed;
    if (stack.method_7909() instanceof ODMGearItem) {
      consumed = ODMGearItem.consumeGas(stack, amount, player);
    } else {
      // Optional gear whose consumeGas method was not found can never spend gas.
      Method method = OPTIONAL.get(stack.method_7909().getClass()).consume();
      if (method == null) {
        return false;
      }

      try {
        consumed = (Boolean) method.invoke(null, stack, amount, player);
      } catch (ReflectiveOperationException ignored) {
        return false;
      }
    }

    // If the harness holds this very stack object, the method_7972 result is written back into the
    // harness so it carries the changed gas. Sync follows only on success.
    if (consumed) {
      class_1799 harness = OdmHarness.getHarness(player);
      if (!harness.method_7960() && OdmHarness.getGear(harness) == stack) {
        OdmHarness.setGear(harness, stack.method_7972());
      }
      sync(player);
    }
    return consumed;
  }

  public static boolean quad(class_1799 stack) {
    return id(stack).equals("los_gear:quad_thunder_spear");
  }

  private static boolean pistol(class_1799 stack) {
    return id(stack).equals("los_gear:mauser_rifle");
  }

  private static boolean bag(class_1799 stack) {
    return id(stack).equals("los_gear:thunder_spear_bag");
  }

  private static boolean mount(class_1799 stack) {
    // Blades and the mauser rifle are the mounts that can carry spears. There is no null check,
    // because callers pass held stacks.
    return !stack.method_7960()
        && (stack.method_7909() instanceof BladeItem || pistol(stack));
  }

  public static boolean launcher(class_1799 stack) {
    return stack != null && !stack.method_7960()
        && (stack.method_7909() instanceof BladeItem
            || Addons.isVerticalGrip(stack.method_7909())
            || stack.method_7909() instanceof ThunderSpearItem
            || quad(stack)
            || pistol(stack));
  }

  public static boolean hasLauncher(class_1657 player) {
    return launcher(player.method_6047()) || launcher(player.method_6079());
  }

  /**
   * A positive quadGet count is used, capped at 4, so 6 reads as 4. Otherwise the blade's
   * ThunderSpear flag gives 1 or 0.
   */
  private static int mounted(class_1799 stack) {
    if (!mount(stack)) {
      return 0;
    }

    int loose = integer(OPTIONAL.get(stack.method_7909().getClass()).quadGet(), stack);
    if (loose > 0) {
      return Math.min(4, loose);
    }

    return BladeItem.hasThunderSpear(stack) ? 1 : 0;
  }

  /**
   * Inventory slots come first, then method_5661 stacks. The identity set keeps a stack object
   * reachable both ways from being counted twice.
   */
  private static List<class_1799> reserves(class_1657 player) {
    List<class_1799> list = new ArrayList<>();
    Set<class_1799> seen = Collections.newSetFromMap(new IdentityHashMap<>());

    class_1661 inventory = player.method_31548();
    for (int i = 0; i < inventory.method_5439(); i++) {
      class_1799 stack = inventory.method_5438(i);
      if (!stack.method_7960() && seen.add(stack)) {
        list.add(stack);
      }
    }

    for (class_1799 stack : player.method_5661()) {
      if (!stack.method_7960() && seen.add(stack)) {
        list.add(stack);
      }
    }
    return list;
  }

  /**
   * Spear items count their stack size. A quad counts its loose ammo, capped at 4, times its stack
   * size, so loose 3 on a stack of 2 gives 6. A bag's stored count is capped at 9. Everything else
   * counts 0.
   */
  private static int reserveCount(class_1799 stack) {
    if (stack.method_7909() instanceof ThunderSpearItem) {
      return stack.method_7947();
    }

    Api api = OPTIONAL.get(stack.method_7909().getClass());
    if (quad(stack)) {
      return Math.min(4, integer(api.quadLoose(), stack)) * stack.method_7947();
    }
    if (bag(stack)) {
      return Math.min(9, integer(api.bagGet(), stack));
    }
    return 0;
  }

  public static int ammo(class_1657 player) {
    int total = mounted(player.method_6047()) + mounted(player.method_6079());
    for (class_1799 stack : reserves(player)) {
      total += reserveCount(stack);
    }
    return total;
  }

  /**
   * Marks the inventory with method_5431. For a class_3222 player with a non-null field_7498, it
   * also calls method_34252.
   */
  private static void sync(class_1657 player) {
    player.method_31548().method_5431();
    if (player instanceof class_3222 server && server.field_7498 != null) {
      server.field_7498.method_34252();
    }
  }

  /**
   * compareAndSet lets the action run at most once, even if the Runnable is called repeatedly or
   * from several threads.
   */
  private static Runnable once(Runnable action) {
    AtomicBoolean done = new AtomicBoolean();
    return () -> {
      if (done.compareAndSet(false, true)) {
        action.run();
      }
    };
  }

  /**
   * Snapshots count, loose ammo and the field_49628 component before any change, so it must be
   * built before mutating. Running it puts the count back, restores loose ammo only when loose is
   * true, and puts back or removes the component to match the snapshot.
   */
  private static Runnable receipt(
      class_1657 player, class_1799 stack, Api api, boolean loose) {
    int count = stack.method_7947();
    int looseAmmo = integer(api.quadGet(), stack);
    class_9279 data = stack.method_57824(class_9334.field_49628);

    return once(() -> {
      stack.method_7939(count);
      if (loose) {
        set(api.quadSet(), stack, looseAmmo);
      }
      if (data == null) {
        stack.method_57381(class_9334.field_49628);
      } else {
        stack.method_57379(class_9334.field_49628, data);
      }
      sync(player);
    });
  }

  public static Runnable takeOne(class_1657 player) {
    // With field_7477 set nothing is taken, and a no-op undo is returned.
    if (player.method_31549().field_7477) {
      return () -> {
      };
    }

    // The main hand is tried before the offhand.
    for (class_1799 held : new class_1799[]{
        player.method_6047(), player.method_6079()
    }) {
      int available = mounted(held);
      if (available == 0) {
        continue;
      }

      Api api = OPTIONAL.get(held.method_7909().getClass());
      int loose = integer(api.quadGet(), held);
      Runnable undo = receipt(player, held, api, loose > 0);
      // With loose ammo, one is subtracted. If that set fails, the next hand is tried. With no
      // loose ammo, only the flags change.
      if (loose <= 0 || set(api.quadSet(), held, loose - 1)) {
        if (held.method_7909() instanceof BladeItem) {
          // The blade keeps its flag while more than one remains: available 2 gives true, 1 gives
          // false.
          BladeItem.setThunderSpear(held, available > 1);
        } else if (available == 1) {
          class_2487 out = held.method_57825(
              class_9334.field_49628, class_9279.field_49302).method_57461();
          out.method_10556("ThunderSpear", false);
          held.method_57379(class_9334.field_49628, class_9279.method_57456(out));
        }

        // On the last spear the optional clearQuadBase also runs, and its failures are ignored.
        if (available == 1 && api.clearBase() != null) {
          try {
            api.clearBase().invoke(null, held);
          } catch (ReflectiveOperationException ignored) {
          }
        }
        sync(player);
        return undo;
      }
    }

    // Only reached when neither hand gave a spear.
    for (class_1799 stack : reserves(player)) {
      int available = reserveCount(stack);
      if (available == 0) {
        continue;
      }
      Api api = OPTIONAL.get(stack.method_7909().getClass());

      // Bags only change their stored count, so undo just writes back the previous value. A failed
      // set moves on to the next stack.
      if (bag(stack)) {
        if (set(api.bagSet(), stack, available - 1)) {
          sync(player);
          return once(() -> {
            set(api.bagSet(), stack, available);
            sync(player);
          });
        }
        continue;
      }

      Runnable undo = receipt(player, stack, api, quad(stack));
      if (quad(stack)) {
        // Loose 1 becomes 0, so loose is set to 0 and the stack shrinks by one. Undo restores both
        // the count and the loose value.
        int loose = integer(api.quadLoose(), stack) - 1;
        if (loose > 0) {
          if (!set(api.quadSet(), stack, loose)) {
            continue;
          }
        } else {
          if (!set(api.quadSet(), stack, 0)) {
            continue;
          }
          stack.method_7934(1);
        }
      } else {
        stack.method_7934(1);
      }

      sync(player);
      return undo;
    }

    // Null, unlike the no-op Runnable returned under field_7477, means no spear was found
    // anywhere.
    return null;
  }
}
