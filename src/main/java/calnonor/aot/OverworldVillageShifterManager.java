/*
 * Assigns Titan powers to adult Overworld villagers as they load, groups them under a village key
 * so each village holds at most two carriers with distinct powers, and keeps that mapping in a
 * tab-separated file in the world folder. onEntityLoad is the entry point: villagers already
 * tagged as carriers are checked against TitanPowerData, and any other villager gets a power from
 * choosePower if its village has a free slot. afterDeath and release free a slot, and shutdown
 * writes the state and drops it from memory. State is cached per server in STATES and loaded from
 * disk on first use by state(); methods that change slots call save right away.
 */
package calnonor.aot;

import daot.TitanPowerData;
import daot.TitanPowerHelper;
import daot.TitanPowerType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3449;
import net.minecraft.class_5218;
import net.minecraft.class_7045;
import net.minecraft.server.MinecraftServer;

/**
 * Persists Overworld villager shifters per nearby village instead of one row per NPC.
 * Each village holds at most two shifters, and a village never gets the same power twice.
 */
public final class OverworldVillageShifterManager {

	/**
	 * Entity tag that marks a carrier; onEntityLoad sends tagged villagers to reconciliation, and
	 * afterDeath uses it to decide whether to release a slot.
	 */
	public static final String TAG_VILLAGE_SHIFTER = "calnonor_overworld_village_shifter";

	/**
	 * The carrier's village key is stored as a second tag, this prefix plus the key, for example
	 * "calnonor_overworld_village_key:structure:12:-4"; readPrefix reads it back.
	 */
	private static final String TAG_VILLAGE_KEY_PREFIX = "calnonor_overworld_village_key:";
	private static final String SAVE_FILE = "calnonor_overworld_village_shifters.tsv";
	private static final int MAX_SHIFTERS_PER_VILLAGE = 2;

	/**
	 * Filled lazily by state() and emptied per server by shutdown(), which saves the entry before
	 * it is dropped.
	 */
	private static final Map<MinecraftServer, State> STATES = new HashMap<>();

	private OverworldVillageShifterManager() {}

	public static void onEntityLoad(class_1297 entity, class_3218 level) {
		// Only Overworld villagers of exactly the field_6077 entity type are handled, and only if
		// method_5805 holds and method_6109 does not.
		if (!class_1937.field_25179.equals(level.method_27983())) return;
		if (!(entity instanceof class_1646 villager) || villager.method_5864() != class_1299.field_6077
				|| !villager.method_5805() || villager.method_6109()) return;

		TitanPowerData data = TitanPowerData.get(level);
		String taggedKey = readPrefix(villager, TAG_VILLAGE_KEY_PREFIX);
		// A tagged carrier is reconciled instead of being rolled again, so reloading a chunk never
		// changes its power.
		if (villager.method_5752().contains(TAG_VILLAGE_SHIFTER)) {
			reconcileTaggedCarrier(level, villager, taggedKey, data);
			return;
		}
		// A villager that already holds a power from elsewhere is left alone and takes no slot.
		if (data.getPower(villager.method_5667()) != null) return;
		if (!level.method_19500(villager.method_24515())) return;

		String villageKey = villageKey(level, villager.method_24515());
		if (villageKey == null) return;
		State state = state(level.method_8503());
		// The record is created before the cap check; if no power is assigned it stays empty, and
		// save writes no rows for it.
		VillageRecord record = state.villages.computeIfAbsent(villageKey, ignored -> new VillageRecord());
		// Pruning first lets dead or replaced carriers that are currently loaded give up their
		// slot before the count is compared with the cap.
		pruneInvalidLoadedReservations(level, record);
		if (record.slots.size() >= MAX_SHIFTERS_PER_VILLAGE) return;

		TitanPowerType power = choosePower(level, record, villager.method_5667());
		if (power == null) return;
		// The power is registered and broadcast, the identity is applied, both tags are added, and
		// then the slot is recorded and saved, so file and tags agree at the end.
		data.setPower(villager.method_5667(), power);
		TitanPowerHelper.broadcastPowerAdd(level, villager.method_5628(), power);
		HumanShifterIdentity.apply(villager, power);
		villager.method_5971();
		villager.method_5780(TAG_VILLAGE_SHIFTER);
		villager.method_5780(TAG_VILLAGE_KEY_PREFIX + villageKey);
		record.slots.put(villager.method_5667(), power.name());
		save(level.method_8503(), state);
		CalnoNorAot.LOGGER.info("[re-legal-aot] Overworld village {} assigned carrier {}/{}: {} ({})",
				villageKey, record.slots.size(), MAX_SHIFTERS_PER_VILLAGE,
				HumanShifterIdentity.characterName(power), power);
	}

	public static boolean isVillageShifter(class_1297 entity) {
		return entity != null && entity.method_5752().contains(TAG_VILLAGE_SHIFTER);
	}

	public static void afterDeath(class_1309 entity, class_1282 source) {
		if (!(entity instanceof class_1646 villager) || !isVillageShifter(villager)) return;
		if (!(villager.method_37908() instanceof class_3218 level)
				|| !class_1937.field_25179.equals(level.method_27983())) return;
		release(level, villager);
	}

	/**
	 * With a key tag, only that village's record is touched; without one, every village is scanned
	 * and the UUID is removed wherever it appears. Records left empty are removed, and the file is
	 * rewritten only if a slot was actually removed.
	 */
	public static void release(class_3218 level, class_1646 villager) {
		State state = state(level.method_8503());
		String key = readPrefix(villager, TAG_VILLAGE_KEY_PREFIX);
		boolean changed = false;
		if (key != null) {
			VillageRecord record = state.villages.get(key);
			if (record != null) {
				changed = record.slots.remove(villager.method_5667()) != null;
				if (record.slots.isEmpty()) state.villages.remove(key);
			}
		} else {
			for (Iterator<Map.Entry<String, VillageRecord>> it = state.villages.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, VillageRecord> entry = it.next();
				if (entry.getValue().slots.remove(villager.method_5667()) != null) changed = true;
				if (entry.getValue().slots.isEmpty()) it.remove();
			}
		}
		if (changed) save(level.method_8503(), state);
	}

	public static void shutdown(MinecraftServer server) {
		// Removing before saving means the next state() call for this server reloads from disk.
		State state = STATES.remove(server);
		if (state != null) save(server, state);
	}

	/**
	 * Has three outcomes: the carrier is stripped because its power is gone or a player now holds
	 * it; it is stripped because its village is already full; or it is kept, re-recorded if
	 * needed, and has its identity applied again.
	 */
	private static void reconcileTaggedCarrier(class_3218 level, class_1646 villager, String key, TitanPowerData data) {
		TitanPowerType power = data.getPower(villager.method_5667());
		if (power == null) {
			release(level, villager);
			clearVillageTags(villager);
			clearHumanIdentity(villager);
			return;
		}
		// A player now holds the same power, so the villager's copy is removed and the removal is
		// broadcast before the slot is freed.
		if (data.playerHasPower(power)) {
			data.removePower(villager.method_5667());
			TitanPowerHelper.broadcastPowerRemoval(level, villager.method_5628());
			release(level, villager);
			clearVillageTags(villager);
			clearHumanIdentity(villager);
			return;
		}

		// A carrier that lost its key tag gets a key from its current position; if none is found
		// it returns without reapplying the identity.
		if (key == null) {
			key = villageKey(level, villager.method_24515());
			if (key == null) return;
			villager.method_5780(TAG_VILLAGE_KEY_PREFIX + key);
		}
		State state = state(level.method_8503());
		VillageRecord record = state.villages.computeIfAbsent(key, ignored -> new VillageRecord());
		// Covers carriers missing from the record, for example after the file was lost or load
		// dropped the row because of the cap; they are added back only if a slot is free.
		if (!record.slots.containsKey(villager.method_5667())) {
			if (record.slots.size() >= MAX_SHIFTERS_PER_VILLAGE) {
				// Two carriers are already recorded for this village; remove the extra grant
				// instead of exceeding the per-village cap.
				data.removePower(villager.method_5667());
				TitanPowerHelper.broadcastPowerRemoval(level, villager.method_5628());
				clearVillageTags(villager);
				clearHumanIdentity(villager);
				return;
			}
			record.slots.put(villager.method_5667(), power.name());
			save(level.method_8503(), state);
		}
		HumanShifterIdentity.apply(villager, power);
	}

	/**
	 * Excludes powers already recorded in this village and powers a player holds; stored names
	 * that are not TitanPowerType constants are ignored. Returns null when nothing is left.
	 */
	private static TitanPowerType choosePower(class_3218 level, VillageRecord record, UUID villagerUuid) {
		TitanPowerData data = TitanPowerData.get(level);
		Set<TitanPowerType> usedHere = EnumSet.noneOf(TitanPowerType.class);
		for (String raw : record.slots.values()) {
			try {
				usedHere.add(TitanPowerType.valueOf(raw));
			} catch (IllegalArgumentException ignored) {
			}
		}
		List<TitanPowerType> available = new ArrayList<>();
		for (TitanPowerType power : TitanPowerType.values()) {
			if (!usedHere.contains(power) && !data.playerHasPower(power)) available.add(power);
		}
		if (available.isEmpty()) return null;
		// The seed depends only on the villager UUID and level.method_8412(), so the same villager
		// with the same available list always gets the same power.
		long seed = villagerUuid.getMostSignificantBits()
				^ villagerUuid.getLeastSignificantBits()
				^ level.method_8412();
		// floorMod keeps the index non-negative: with 3 available powers and a hash of -7,
		// floorMod gives 2, whereas % would give -1.
		int index = Math.floorMod(Long.hashCode(seed), available.size());
		return available.get(index);
	}

	/**
	 * Prefers the structure start's chunk coordinates, so all villagers of one structure share a
	 * key. Otherwise, if method_19500 holds, it falls back to 128-block grid cells: position (-5,
	 * 64, 300) gives "poi:-1:2".
	 */
	private static String villageKey(class_3218 level, class_2338 pos) {
		class_3449 start = findVillageStart(level, pos);
		if (start != null && start.method_16657()) {
			class_1923 chunk = start.method_34000();
			return "structure:" + chunk.field_9181 + ":" + chunk.field_9180;
		}
		if (!level.method_19500(pos)) return null;
		int gx = Math.floorDiv(pos.method_10263(), 128);
		int gz = Math.floorDiv(pos.method_10260(), 128);
		return "poi:" + gx + ":" + gz;
	}

	/**
	 * Probes a 7×7 grid of offsets up to 48 blocks away in steps of 16 (49 lookups, the origin
	 * first), and returns the first start that passes method_16657, which need not be the nearest
	 * one.
	 */
	private static class_3449 findVillageStart(class_3218 level, class_2338 origin) {
		int[] offsets = {0, 16, -16, 32, -32, 48, -48};
		for (int dx : offsets) {
			for (int dz : offsets) {
				class_3449 start = level.method_27056().method_57560(
						origin.method_10069(dx, 0, dz), class_7045.field_37045);
				if (start != null && start.method_16657()) return start;
			}
		}
		return null;
	}

	/**
	 * Only entities that are currently loaded can be judged: a UUID the level cannot find keeps
	 * its slot, while a dead entity or a non-villager under that UUID loses it.
	 */
	private static void pruneInvalidLoadedReservations(class_3218 level, VillageRecord record) {
		boolean changed = false;
		for (Iterator<Map.Entry<UUID, String>> it = record.slots.entrySet().iterator(); it.hasNext();) {
			Map.Entry<UUID, String> slot = it.next();
			class_1297 entity = level.method_14190(slot.getKey());
			if (entity != null && (!entity.method_5805() || !(entity instanceof class_1646))) {
				it.remove();
				changed = true;
			}
		}
		if (changed) save(level.method_8503(), state(level.method_8503()));
	}

	private static void clearVillageTags(class_1646 villager) {
		villager.method_5738(TAG_VILLAGE_SHIFTER);
		// The matching tags are collected into a list first, so the tag set is not changed while
		// it is being streamed.
		villager.method_5752().stream().filter(tag -> tag.startsWith(TAG_VILLAGE_KEY_PREFIX))
				.toList().forEach(villager::method_5738);
	}

	private static void clearHumanIdentity(class_1646 villager) {
		// Only villagers carrying this tag are reset, so a villager with no applied identity keeps
		// its name settings.
		if (!villager.method_5752().contains("calnonor_human_shifter_npc")) return;
		villager.method_5738("calnonor_human_shifter_npc");
		villager.method_5665(null);
		villager.method_5880(false);
	}

	/**
	 * Returns the rest of the first tag that starts with the prefix, or null if no tag matches.
	 */
	private static String readPrefix(class_1297 entity, String prefix) {
		for (String tag : entity.method_5752()) {
			if (tag.startsWith(prefix)) return tag.substring(prefix.length());
		}
		return null;
	}

	private static State state(MinecraftServer server) {
		return STATES.computeIfAbsent(server, OverworldVillageShifterManager::load);
	}

	private static Path path(MinecraftServer server) {
		return server.method_27050(class_5218.field_24188).resolve(SAVE_FILE);
	}

	/**
	 * Rows with fewer than three fields or a bad UUID are skipped. The per-village cap is enforced
	 * here, so extra rows are dropped at the next save. On a read error the state starts empty and
	 * is never saved, so the file is not rewritten from it.
	 */
	private static State load(MinecraftServer server) {
		State state = new State();
		Path file = path(server);
		// A missing file gives an empty state that can still be saved, unlike the unreadable case.
		if (!Files.isRegularFile(file)) return state;
		try {
			for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				if (line.isBlank() || line.startsWith("#")) continue;
				// Splits on tab characters; fields after the third are ignored.
				String[] parts = line.split("\\t");
				if (parts.length < 3) continue;
				UUID uuid;
				try {
					uuid = UUID.fromString(parts[1]);
				} catch (IllegalArgumentException ignored) {
					continue;
				}
				VillageRecord record = state.villages.computeIfAbsent(parts[0], ignored -> new VillageRecord());
				// The cap is kept in file order, so the first two rows of a village win.
				if (record.slots.size() < MAX_SHIFTERS_PER_VILLAGE) record.slots.put(uuid, parts[2]);
			}
		} catch (IOException e) {
			state.unreadable = true;
			CalnoNorAot.LOGGER.warn("[re-legal-aot] Could not read Overworld village shifter data: {}", e.getMessage());
		}
		return state;
	}

	private static void save(MinecraftServer server, State state) {
		if (state.unreadable) return;
		// The header line starts with "#", so load skips it.
		StringBuilder out = new StringBuilder("# village\tuuid\tpower\n");
		for (Map.Entry<String, VillageRecord> village : state.villages.entrySet()) {
			for (Map.Entry<UUID, String> slot : village.getValue().slots.entrySet()) {
				out.append(village.getKey()).append('\t').append(slot.getKey())
						.append('\t').append(slot.getValue()).append('\n');
			}
		}
		try {
			// Rewrites the whole file from memory each time, in HashMap iteration order.
			Files.writeString(path(server), out.toString(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			CalnoNorAot.LOGGER.warn("[re-legal-aot] Could not save Overworld village shifter data: {}", e.getMessage());
		}
	}

	private static final class State {
		final Map<String, VillageRecord> villages = new HashMap<>();
		/**
		 * Set only by load on a read error; save checks it and writes nothing.
		 */
		boolean unreadable;
	}

	private static final class VillageRecord {
		/**
		 * Maps carrier UUID to the power's enum name, kept as a string so that unknown names
		 * survive a load and save round trip.
		 */
		final Map<UUID, String> slots = new HashMap<>();
	}
}
