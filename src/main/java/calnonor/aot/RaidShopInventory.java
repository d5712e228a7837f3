/*
 * Delivers shop purchases into a player inventory with rollback. canFit estimates room in the main
 * slots plus the offhand. purchase runs that check, snapshots every slot, inserts the bundles and
 * then calls the charge callback. Any failure before the charge succeeds restores the snapshot.
 */
package calnonor.aot;

import java.util.function.BooleanSupplier;

import net.minecraft.class_1661;
import net.minecraft.class_1799;

public final class RaidShopInventory {
    public enum Purchase { PURCHASED, INVENTORY_FULL, INSUFFICIENT_POINTS }
    private RaidShopInventory() {}

    /**
     * Checks whether the given number of bundles (1 to 10) fits into the main inventory
     * slots and the offhand slot.
     */
    public static boolean canFit(class_1661 inventory, class_1799 bundle, int bundles) {
        // Rejects null or empty bundles and counts outside 1 to 10. remaining is a long so the
        // product of the counts cannot overflow.
        if (inventory == null || bundle == null || bundle.method_7960() || bundles < 1 || bundles > 10) return false;
        long remaining = (long) bundles * bundle.method_7947();
        for (class_1799 existing : inventory.field_7547) {
            // An empty slot takes a full stack of the bundle's item, an occupied one only what it
            // can merge. E.g. 3 bundles of 16 need 48: a slot holding 60 of the same item covers
            // 4, and an empty slot covers 64 and ends the check.
            remaining -= existing.method_7960() ? inventory.method_58350(bundle) : mergeCapacity(inventory, existing, bundle);
            if (remaining <= 0L) return true;
        }
        // Slot 40 is the offhand slot.
        return remaining <= mergeCapacity(inventory, inventory.method_5438(40), bundle);
    }

    private static int mergeCapacity(class_1661 inventory, class_1799 existing, class_1799 bundle) {
        // Nothing merges when the bundle is damaged, the existing stack isn't stackable, or the
        // items or components differ. Otherwise the room is the slot's max count minus its current
        // count, never below 0.
        return bundle.method_7986() || !existing.method_7946() || !class_1799.method_31577(existing, bundle) ? 0 : Math.max(0, inventory.method_58350(existing) - existing.method_7947());
    }

    /**
     * Inserts all bundles and then charges; if delivery or the charge fails, the previous
     * inventory contents are restored.
     */
    public static Purchase purchase(class_1661 inventory, class_1799 bundle, int bundles, BooleanSupplier charge) {
        if (!canFit(inventory, bundle, bundles)) return Purchase.INVENTORY_FULL;
        // Copies every slot; the finally block restores these copies unless committed is set.
        class_1799[] before = new class_1799[inventory.method_5439()];
        for (int i = 0; i < before.length; i++) before[i] = inventory.method_5438(i).method_7972();
        boolean committed = false;
        try {
            for (int i = 0; i < bundles; i++) {
                class_1799 delivered = bundle.method_7972();
                inventory.method_7394(delivered);
                // Leftover items after insertion mean the room estimate was too high, so the
                // purchase stops and the finally block rolls back.
                if (!delivered.method_7960()) return Purchase.INVENTORY_FULL;
            }
            // charge runs only after all items are placed. A false result or a thrown exception
            // leaves committed false, so the delivered items are taken back out.
            if (!charge.getAsBoolean()) return Purchase.INSUFFICIENT_POINTS;
            committed = true;
            inventory.method_5431();
            return Purchase.PURCHASED;
        } finally {
            if (!committed) {
                for (int i = 0; i < before.length; i++) inventory.method_5447(i, before[i]);
                inventory.method_5431();
            }
        }
    }
}
