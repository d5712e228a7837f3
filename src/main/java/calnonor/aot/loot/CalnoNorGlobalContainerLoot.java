/*
 * Adds extra random loot to generated containers whose blocks are class_2281 or class_3708, on top
 * of their own loot table. beforeUnpack records the container's table key and seed in a per-thread
 * map, and the matching afterUnpack consumes that record once the outermost unpack finishes. It
 * then fills only empty slots, using a random source seeded deterministically from the seed,
 * position and table. Callers must pair every beforeUnpack with an afterUnpack on the same thread,
 * or the record stays pending.
 */
package calnonor.aot.loot;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1263;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_2960;
import net.minecraft.class_3708;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_5819;
import net.minecraft.class_7923;
import net.minecraft.class_8934;

public final class CalnoNorGlobalContainerLoot {
    private static final String MOD_ID = "re-legal-aot";
    /**
     * Keyed by identity, so each container instance has its own pending record, and per thread, so
     * concurrent unpacking on different threads never shares state.
     */
    private static final ThreadLocal<Map<class_8934, PendingLoot>> PENDING = ThreadLocal.withInitial(IdentityHashMap::new);

    // Loot pools by rarity; entries whose item ID is not registered produce no stack.
    private static final LootEntry[] COMMON = {entry("minecraft:potato",12,1,4), entry("dannys-aot:blade_component",2,1,2), entry("dannys-aot:apg_cartridge",1,1,2)};
    private static final LootEntry[] UNCOMMON = {entry("dannys-aot:thunder_spear",2,1,1), entry("dannys-aot:iron_bamboo",8,2,6), entry("dannys-aot:empty_syringe",4,1,2), entry("dannys-aot:ultrahard_leather",8,1,4), entry("dannys-aot:odm_wires",8,1,4), entry("dannys-aot:marley_uniform_helmet",3,1,1), entry("dannys-aot:marley_uniform_chestplate",3,1,1), entry("dannys-aot:marley_uniform_leggings",3,1,1), entry("dannys-aot:marley_uniform_boots",3,1,1), entry("dannys-aot:marley_eldian_uniform_helmet",4,1,1), entry("dannys-aot:marley_eldian_uniform_chestplate",4,1,1), entry("dannys-aot:uniform",5,1,1), entry("dannys-aot:marley_armband_eldian",4,1,1), entry("dannys-aot:marley_armband_soldier",4,1,1), entry("dannys-aot:marley_armband_cadet",4,1,1), entry("dannys-aot:marley_armband_warrior",4,1,1)};
    private static final LootEntry[] RARE = {entry("dannys-aot:ice_burst_cluster",1,1,2), entry("dannys-aot:zekes_glasses",1,1,1), entry("dannys-aot:hardened_iron_bamboo",1,1,3), entry("dannys-aot:strws",1,1,2), entry("dannys-aot:flare_gun",1,1,1), entry("dannys-aot:vintage_wine",1,1,2), entry("dannys-aot:iceburst_furnace",1,1,1), entry("dannys-aot:odm_spring",1,1,2), entry("dannys-aot:odm_cyllinder",1,1,2)};
    private static final LootEntry[] VERY_RARE = {entry("dannys-aot:ultrahard_steel_ingot",14,1,2), entry("dannys-aot:blade",3,1,1), entry("dannys-aot:royal_cloak",1,1,1)};
    private static final LootEntry[] SPECIAL = {entry("dannys-aot:odm_gear",1,1,1)};
    /**
     * Rolled separately from the rarity pools, only after normal injection succeeded.
     */
    private static final LootEntry FAMILY_REROLL_BOOK = entry("re-legal-aot:family_reroll_book", 1, 1, 1);

    private CalnoNorGlobalContainerLoot() {}

    public static void beforeUnpack(class_8934 container) {
        if (container == null) return;
        Map<class_8934, PendingLoot> pending = PENDING.get();
        PendingLoot existing = pending.get(container);
        // A re-entrant unpack of a container already pending only deepens the nesting count, so
        // loot is injected once, after the outermost call.
        if (existing != null) { existing.depth++; return; }
        class_5321<class_52> table = container.method_54869();
        if (table == null || !isSupportedGeneratedContainer(container)) return;
        // This mod's own loot tables receive no extra loot.
        if (MOD_ID.equals(table.method_29177().method_12836())) return;
        // The table key and seed are captured here because afterUnpack needs them to seed its
        // rolls.
        pending.put(container, new PendingLoot(table, container.method_54870()));
    }

    public static void afterUnpack(class_8934 container) {
        if (container == null) return;
        Map<class_8934, PendingLoot> pending = PENDING.get();
        PendingLoot state = pending.get(container);
        if (state == null) return;
        // Nested calls only unwind the count; injection happens when depth reaches zero.
        if (--state.depth > 0) return;
        pending.remove(container);
        // Drops the thread's map once nothing is pending, so idle threads keep no map.
        if (pending.isEmpty()) PENDING.remove();
        class_1263 inventory = container;
        injectIntoFreeSlots(container, inventory, state);
    }

    private static boolean isSupportedGeneratedContainer(class_8934 container) {
        class_1937 level = container.method_10997();
        // A null level or one with field_9236 set is rejected before the block is looked up.
        if (level == null || level.field_9236) return false;
        class_2248 block = level.method_8320(container.method_11016()).method_26204();
        return block instanceof class_2281 || block instanceof class_3708;
    }

    private static void injectIntoFreeSlots(class_8934 source, class_1263 inventory, PendingLoot state) {
        List<Integer> free = new ArrayList<>();
        // Collects empty slots up front; injected stacks only ever go into these, never over
        // existing loot.
        for (int slot = 0; slot < inventory.method_5439(); slot++) if (inventory.method_5438(slot).method_7960()) free.add(slot);
        if (free.isEmpty()) return;
        class_1937 level = source.method_10997();
        // The same seed, position and table always give the same rolls, so a container's extra
        // loot is reproducible.
        long mixedSeed = state.seed() ^ source.method_11016().method_10063() ^ ((long) state.table().method_29177().hashCode() << 32) ^ 0x52454c4547414c4cL;
        // Keeps the seed nonzero by swapping a zero mix for the constant itself.
        if (mixedSeed == 0L) mixedSeed = 0x52454c4547414c4cL;
        class_5819 random = class_5819.method_43049(mixedSeed);
        class_2248 block = level.method_8320(source.method_11016()).method_26204();
        boolean chest = block instanceof class_2281;
        // class_2281 blocks get a 72% chance and 1–3 rolls, other supported blocks 62% and 1–2
        // rolls; a failed chance check adds nothing, not even a book.
        float injectionChance = chest ? 0.72F : 0.62F;
        if (random.method_43057() >= injectionChance) return;
        int rolls = chest ? 1 + random.method_43048(3) : 1 + random.method_43048(2);
        // Stops early once free slots run out; a roll that yields an empty stack still uses up one
        // of the rolls.
        for (int rolled = 0; rolled < rolls && !free.isEmpty(); rolled++) {
            class_1799 stack = rollValidatedLoot(random);
            if (!stack.method_7960()) putInRandomFreeSlot(inventory, free, stack, random);
        }
        // Re-roll books are much rarer than ordinary loot and only added when injection itself succeeds.
        float rerollChance = chest ? 0.0175F : 0.01F;
        // The book needs a free slot left after regular loot: a 1.75% chance for class_2281
        // blocks, 1% otherwise.
        if (!free.isEmpty() && random.method_43057() < rerollChance) {
            class_1799 book = makeStack(FAMILY_REROLL_BOOK, random);
            if (!book.method_7960()) putInRandomFreeSlot(inventory, free, book, random);
        }
    }

    private static class_1799 rollValidatedLoot(class_5819 random) {
        // Out of 1000: 0–619 common (62%), 620–869 uncommon (25%), 870–969 rare (10%), 970–996
        // very rare (2.7%), 997–999 special (0.3%).
        int rarity = random.method_43048(1000); LootEntry[] pool = rarity < 620 ? COMMON : rarity < 870 ? UNCOMMON : rarity < 970 ? RARE : rarity < 997 ? VERY_RARE : SPECIAL;
        return makeStack(weightedPick(pool, random), random);
    }

    /**
     * Weights below 1 count as 1. Example for COMMON: total 15, so pick 0–11 gives potato, 12–13
     * blade_component, 14 apg_cartridge; the last entry is also the fallback.
     */
    private static LootEntry weightedPick(LootEntry[] entries, class_5819 random) {
        int total = 0; for (LootEntry entry : entries) total += Math.max(1, entry.weight());
        int pick = random.method_43048(Math.max(1, total));
        for (LootEntry entry : entries) { pick -= Math.max(1, entry.weight()); if (pick < 0) return entry; }
        return entries[entries.length - 1];
    }

    private static class_1799 makeStack(LootEntry entry, class_5819 random) {
        // An unparsable ID, or one the registry resolves to class_1802.field_8162, yields an empty
        // stack, which callers skip.
        class_2960 id = class_2960.method_12829(entry.itemId()); if (id == null) return class_1799.field_8037;
        class_1792 item = class_7923.field_41178.method_10223(id); if (item == class_1802.field_8162) return class_1799.field_8037;
        // Min is raised to at least 1 and max to at least min. Example: iron_bamboo 2..6 gives 2
        // plus a draw below 5, so 2 to 6.
        int min = Math.max(1, entry.minCount()), max = Math.max(min, entry.maxCount()); int count = min + (max > min ? random.method_43048(max - min + 1) : 0);
        return new class_1799(item, count);
    }

    private static void putInRandomFreeSlot(class_1263 inventory, List<Integer> free, class_1799 stack, class_5819 random) {
        // Removes by index from the free list, so later stacks can never land in the same slot.
        int selected = random.method_43048(free.size()); int slot = free.remove(selected); inventory.method_5447(slot, stack);
    }

    private static LootEntry entry(String id, int weight, int min, int max) { return new LootEntry(id, weight, min, max); }
    private record LootEntry(String itemId, int weight, int minCount, int maxCount) {}
    /**
     * Depth starts at 1 for the outer unpack and is incremented by each nested beforeUnpack.
     */
    private static final class PendingLoot { private final class_5321<class_52> table; private final long seed; private int depth = 1; private PendingLoot(class_5321<class_52> table, long seed) { this.table = table; this.seed = seed; } private class_5321<class_52> table() { return table; } private long seed() { return seed; } }
}
