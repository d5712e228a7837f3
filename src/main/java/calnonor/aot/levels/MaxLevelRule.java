/*
 * Registers an integer game rule for the level cap, clamped to 40–100 with default 40, and
 * re-syncs progression to every online player when the rule changes. On the server the cap is read
 * from the rule. On the client it comes from a cached value, which is parsed out of a
 * semicolon-separated state string that append builds on the server side with a "max_level="
 * entry.
 */
package calnonor.aot.levels;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleFactory;
import net.fabricmc.fabric.api.gamerule.v1.GameRuleRegistry;
import net.minecraft.class_1657;
import net.minecraft.class_1928;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import calnonor.aot.network.CalnoNorProgressionNetworking;

public final class MaxLevelRule implements ModInitializer {
   public static final int MIN = 40, MAX = 100, DEFAULT = 40;
   public static final String STATE = "max_level=";
   /**
    * Registration runs during static initialisation of this class, and the rule's change callback
    * pushes a full resync through syncPlayers.
    */
   public static final class_1928.class_4313<class_1928.class_4312> KEY = GameRuleRegistry.register("calnonorMaxLevel", class_1928.class_5198.field_24100, GameRuleFactory.createIntRule(DEFAULT, MIN, MAX, (s, l) -> syncPlayers(s)));
   private static volatile int clientLimit = DEFAULT;
   @Override public void onInitialize() {}
   public static int normalize(int value) { return Math.max(MIN, Math.min(MAX, value)); }
   /**
    * A null player or level falls back to DEFAULT; client-side levels (method_8608 true) use the
    * synced cache instead of reading the rule.
    */
   public static int limit(class_1657 player) { if (player == null || player.method_37908() == null) return DEFAULT; if (player.method_37908().method_8608()) return clientLimit; return normalize(player.method_37908().method_8450().method_8356(KEY)); }
   public static String append(String state, class_1657 player) { return (state == null ? "" : state) + ";" + STATE + limit(player); }
   public static int clientLimit() { return clientLimit; }
   public static void resetClient() { clientLimit = DEFAULT; }
   /**
    * Resets first, so a null state, a missing entry, an unparsable number or an out-of-range value
    * all leave the default; only the first "max_level=" part is read. Example: "a;max_level=55"
    * gives 55, "max_level=120" stays 40.
    */
   public static void syncClient(String state) { resetClient(); if (state == null) return; for (String part : state.split(";", -1)) if (part.startsWith(STATE)) { try { int value = Integer.parseInt(part.substring(STATE.length())); if (value >= MIN && value <= MAX) clientLimit = value; } catch (NumberFormatException ignored) {} return; } }
   public static void syncPlayers(MinecraftServer server) { if (server == null || server.method_3760() == null) return; for (class_3222 player : server.method_3760().method_14571()) CalnoNorProgressionNetworking.sync(player, false); }
}
