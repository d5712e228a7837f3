// Stand-in for the base mod's networking (package daot.network): its own payloads, the server handlers of the
// shift, ability, attack and APG-reload keys, shifter stamina, the preshift-then-spawn transformation, and the
// transformation blast. Plain game logic on the stand-in Minecraft, not the real mod.
package daot.network;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1588;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

import daot.AbstractShifterTitanEntity;
import daot.ArmoredTitanEntity;
import daot.AwakenedPowerTracker;
import daot.BloodlineData;
import daot.BloodlineType;
import daot.AttackTitanEntity;
import daot.BeastTitanEntity;
import daot.ColossalTitanEntity;
import daot.DannysAot;
import daot.FemaleTitanEntity;
import daot.ModConfig;
import daot.ModSounds;
import daot.ShifterTitan;
import daot.TitanPowerData;
import daot.TitanPowerType;
import daot.WarhammerTitanEntity;

public final class ModNetworking {
    /** The kinds of shifter titan; the ordinal plus one is the kind sent in TitanSpawnPayload. */
    public enum ShifterType { ATTACK, ARMORED, FEMALE, BEAST, WARHAMMER, COLOSSAL, JAW, CART }

    private static final int PRESHIFT_TICKS = 40;
    private static final class_2960 ACKERMAN_MODIFIER = class_2960.method_60655(DannysAot.MOD_ID, "ackerman");
    private static final Map<UUID, Float> STAMINA = new HashMap<>();
    private static final Map<UUID, String> LAST_STAMINA_SYNC = new HashMap<>();
    private static final Map<UUID, PendingShift> PENDING = new LinkedHashMap<>();
    private static final Map<UUID, Long> APG_READY_AT = new HashMap<>();

    private ModNetworking() {
    }

    // ---- payloads of the base mod's own keys and HUDs ----
    public record TitanShiftPayload(boolean pressed) implements class_8710 {
        public static final class_8710.class_9154<TitanShiftPayload> ID = new class_8710.class_9154<>(id("titan_shift"));
        public static final class_9139<class_9129, TitanShiftPayload> CODEC = class_9139.method_56434(class_9135.field_48547, TitanShiftPayload::pressed, TitanShiftPayload::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    public record TitanAbilityPayload(int ability) implements class_8710 {
        public static final class_8710.class_9154<TitanAbilityPayload> ID = new class_8710.class_9154<>(id("titan_ability"));
        public static final class_9139<class_9129, TitanAbilityPayload> CODEC = class_9139.method_56434(class_9135.field_48550, TitanAbilityPayload::ability, TitanAbilityPayload::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** A carrier's titan power for clients: the power's ordinal, or -1 once the entity lost it. */
    public record PowerSyncPayload(int entityId, int power) implements class_8710 {
        public static final class_8710.class_9154<PowerSyncPayload> ID = new class_8710.class_9154<>(id("power_sync"));
        public static final class_9139<class_9129, PowerSyncPayload> CODEC = class_9139.method_56435(class_9135.field_48550, PowerSyncPayload::entityId, class_9135.field_48550, PowerSyncPayload::power, PowerSyncPayload::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** The rider's stamina, as "current/max/shifter/beast". */
    public record StaminaPayload(String stamina) implements class_8710 {
        public static final class_8710.class_9154<StaminaPayload> ID = new class_8710.class_9154<>(id("stamina"));
        public static final class_9139<class_9129, StaminaPayload> CODEC = class_9139.method_56434(class_9135.field_48554, StaminaPayload::stamina, StaminaPayload::new);
        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    private record PendingShift(ShifterType type, double x, double y, double z, float yaw, int[] ticks) {
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655(DannysAot.MOD_ID, path);
    }

    public static void register() {
        PayloadTypeRegistry.playC2S().register(TitanShiftPayload.ID, TitanShiftPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TitanAbilityPayload.ID, TitanAbilityPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(PowerSyncPayload.ID, PowerSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StaminaPayload.ID, StaminaPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(TitanSpawnPayload.ID, TitanSpawnPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(VillagerTransformPayload.ID, VillagerTransformPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(VillagerTransformSpawnPayload.ID, VillagerTransformSpawnPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ZekesGlowPayload.ID, ZekesGlowPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(AwakenedPowerSyncPayload.ID, AwakenedPowerSyncPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(TitanShiftPayload.ID, (payload, context) ->
                context.server().execute(() -> handleTitanShift(context.player(), context.player().method_51469())));
        ServerPlayNetworking.registerGlobalReceiver(TitanAbilityPayload.ID, (payload, context) ->
                context.server().execute(() -> handleTitanAbility(context.player(), payload.ability())));
    }

    public static void tickServer(MinecraftServer server) {
        tickPendingShifts(server);
        tickShifterStamina(server);
    }

    // ---- shift ----
    /** The shift key: a rider leaves the titan, anyone else shifts into the first titan power they hold. */
    static void handleTitanShift(class_3222 player, class_3218 level) {
        if (player.method_5854() instanceof AbstractShifterTitanEntity<?, ?, ?> titan) {
            titan.startDismounting(player);
            return;
        }
        TitanPowerData data = TitanPowerData.get(level);
        for (TitanPowerType power : TitanPowerType.values()) {
            if (data.playerHoldsPower(player.method_5667(), power)) {
                firePreshiftAndQueueSpawn(player, ShifterType.valueOf(power.name()));
                return;
            }
        }
    }

    /** The lightning and roar of a shift, where the player stands. */
    private static void firePreshiftOnly(class_3222 player, ShifterType type) {
        spawnShiftLightning(player.method_51469(), player.method_23317(), player.method_23318(), player.method_23321());
    }

    /** Preshift now; the titan forms around the player when the preshift ends. */
    private static void firePreshiftAndQueueSpawn(class_3222 player, ShifterType type) {
        if (PENDING.containsKey(player.method_5667()) || player.method_5854() != null) return;
        firePreshiftOnly(player, type);
        PENDING.put(player.method_5667(), new PendingShift(type, player.method_23317(), player.method_23318(),
                player.method_23321(), player.method_36454(), new int[]{PRESHIFT_TICKS}));
    }

    private static void tickPendingShifts(MinecraftServer server) {
        for (Iterator<Map.Entry<UUID, PendingShift>> it = PENDING.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<UUID, PendingShift> entry = it.next();
            class_3222 player = server.method_3760().method_14602(entry.getKey());
            if (player == null || !player.method_5805() || player.method_5854() != null) {
                it.remove();
            } else if (--entry.getValue().ticks()[0] <= 0) {
                it.remove();
                spawnShifterTitan(player, entry.getValue());
            }
        }
    }

    private static void spawnShifterTitan(class_3222 player, PendingShift shift) {
        class_3218 level = player.method_51469();
        class_1299<? extends AbstractShifterTitanEntity<?, ?, ?>> type = switch (shift.type()) {
            case ATTACK -> DannysAot.ATTACK_TITAN;
            case ARMORED -> DannysAot.ARMORED_TITAN;
            case FEMALE -> DannysAot.FEMALE_TITAN;
            case BEAST -> DannysAot.BEAST_TITAN;
            case WARHAMMER -> DannysAot.WARHAMMER_TITAN;
            case COLOSSAL -> DannysAot.COLOSSAL_TITAN;
            case JAW -> DannysAot.TEST_SHIFTER_TITAN;
            case CART -> DannysAot.CART_SHIFTER_TITAN;
        };
        AbstractShifterTitanEntity<?, ?, ?> titan = type.method_5883(level);
        if (titan == null) return;
        titan.method_5808(shift.x(), shift.y(), shift.z(), shift.yaw(), 0.0F);
        titan.setTransformationTicks(PRESHIFT_TICKS);
        level.method_8649(titan);
        titan.onPlayerShift(player);
        level.method_43128(null, shift.x(), shift.y(), shift.z(), ModSounds.ATTACK_TITAN_ROAR, class_3419.field_15251, 3.0F, 1.0F);
        STAMINA.put(player.method_5667(), getMaxStaminaForPlayer(player));
        if (shift.type() == ShifterType.COLOSSAL) {
            triggerTransformationExplosion(level, shift.x(), shift.y(), shift.z(), player, 20.0D, 30.0F, 3.0D);
        }
        TitanSpawnPayload payload = new TitanSpawnPayload(shift.x(), shift.y(), shift.z(), titan.method_5628(), shift.type().ordinal() + 1);
        java.util.Set<class_3222> viewers = new java.util.HashSet<>(PlayerLookup.tracking(level, titan.method_24515()));
        viewers.add(player);
        for (class_3222 viewer : viewers) ServerPlayNetworking.send(viewer, payload);
    }

    public static void spawnShiftLightning(class_3218 level, double x, double y, double z) {
        level.method_14199(class_2398.field_11221, x, y + 1.0D, z, 20, 1.0D, 4.0D, 1.0D, 0.1D);
        level.method_43128(null, x, y, z, ModSounds.TITAN_SHIFT, class_3419.field_15251, 5.0F, 1.0F);
    }

    /** The blast of a titan forming: living things in the radius take damage falling off with distance and are thrown back. */
    private static void triggerTransformationExplosion(class_3218 level, double x, double y, double z, class_3222 source,
            double radius, float maxDamage, double knockback) {
        if (!DannysAot.isShifterExplosionDamageEnabled(level)) return;
        class_243 center = new class_243(x, y, z);
        class_238 area = new class_238(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
        for (class_1309 target : level.method_8390(class_1309.class, area,
                e -> e != source && e != source.method_5854() && e.method_5805())) {
            double distance = target.method_19538().method_1022(center);
            if (distance > radius) continue;
            float falloff = (float) (1.0D - distance / radius);
            target.method_5643(level.method_48963().method_48802(source), maxDamage * falloff);
            class_243 push = target.method_19538().method_1020(center).method_1029().method_1021(knockback * falloff);
            target.method_18799(target.method_18798().method_1019(push));
        }
    }

    // ---- abilities and attacks of a ridden titan ----
    static void handleTitanAbility(class_3222 player, int ability) {
        class_1297 vehicle = player.method_5854();
        if (vehicle instanceof BeastTitanEntity) {
            dispatchBeastRoyalAbility(player, ability);
        } else if (vehicle instanceof AttackTitanEntity titan) {
            titan.triggerAbility(ability);
        } else if (vehicle instanceof ArmoredTitanEntity titan) {
            titan.triggerAbility(ability);
        } else if (vehicle instanceof FemaleTitanEntity titan) {
            titan.triggerAbility(ability);
        } else if (vehicle instanceof WarhammerTitanEntity titan) {
            titan.triggerAbility(ability);
        } else if (vehicle instanceof ColossalTitanEntity titan) {
            titan.triggerAbility(ability);
        }
    }

    private static void dispatchBeastRoyalAbility(class_3222 player, int ability) {
        if (player.method_5854() instanceof BeastTitanEntity beast) beast.triggerAbility(ability);
    }

    /** The founder's command: pure titans near a founder stop hunting. */
    static void handleFounderAbility(class_3222 player, int ability) {
        if (!player.method_5752().contains("founder")) return;
        for (class_1588 titan : player.method_51469().method_8390(class_1588.class, player.method_5829().method_1014(64.0D),
                e -> !(e instanceof ShifterTitan))) {
            titan.method_5980(null);
        }
    }

    static void handleTitanAttack(class_3222 player) {
        class_1297 vehicle = player.method_5854();
        if (vehicle instanceof AttackTitanEntity titan) titan.triggerAttack();
        else if (vehicle instanceof ArmoredTitanEntity titan) titan.triggerAttack();
        else if (vehicle instanceof FemaleTitanEntity titan) titan.triggerAttack();
        else if (vehicle instanceof WarhammerTitanEntity titan) titan.triggerAttack();
        else if (vehicle instanceof BeastTitanEntity titan) titan.triggerAttack();
        else if (vehicle instanceof ColossalTitanEntity titan) titan.triggerAttack();
    }

    /** Reloads the held APG gun: six shots, ready 13 ticks later. */
    static void handleAPGReload(class_3222 player) {
        class_1799 gun = player.method_6047();
        if (gun.method_7909() != DannysAot.APG_GUN) return;
        long now = player.method_37908().method_8510();
        if (APG_READY_AT.getOrDefault(player.method_5667(), 0L) > now) return;
        APG_READY_AT.put(player.method_5667(), now + 13L);
        DannysAot.writeInt(gun, "Ammo", 6);
    }

    // ---- stamina ----
    public static float getStamina(UUID player) {
        return STAMINA.getOrDefault(player, 0.0F);
    }

    /** A negative amount restores stamina. */
    public static void drainStamina(UUID player, float amount) {
        STAMINA.put(player, Math.max(0.0F, getStamina(player) - amount));
    }

    public static float getMaxStaminaForPlayer(class_3222 player) {
        ModConfig config = ModConfig.get();
        class_1297 vehicle = player.method_5854();
        if (vehicle instanceof ArmoredTitanEntity) return config.armoredMaxStamina;
        if (vehicle instanceof FemaleTitanEntity) return config.femaleMaxStamina;
        if (vehicle instanceof BeastTitanEntity) return config.beastMaxStamina;
        if (vehicle instanceof ColossalTitanEntity) return config.colossalMaxStamina;
        return config.attackMaxStamina;
    }

    /**
     * Each tick, players carrying a titan tag ("founder" or a power's tag) and riding a titan regain stamina; while
     * it is under a twentieth of the maximum the exhausted titan takes damage each second. Riders get their stamina
     * when it changes.
     */
    private static void tickShifterStamina(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            UUID id = player.method_5667();
            boolean shifter = player.method_5752().contains("founder");
            for (TitanPowerType power : TitanPowerType.values()) shifter |= player.method_5752().contains(power.getTagName());
            boolean riding = shifter && player.method_5854() instanceof class_1309 && player.method_5854() instanceof ShifterTitan;
            String sync = "";
            if (riding) {
                class_1309 body = (class_1309) player.method_5854();
                float max = getMaxStaminaForPlayer(player);
                float stamina = STAMINA.computeIfAbsent(id, k -> max);
                if (stamina < max * 0.05F && body.field_6012 % 20 == 0) {
                    body.method_5643(player.method_51469().method_48963().method_48830(), 1.0F);
                }
                STAMINA.put(id, Math.min(max, stamina + max * 0.002F));
                sync = (int) getStamina(id) + "/" + (int) max + "/true/" + (body instanceof BeastTitanEntity);
            }
            if (!sync.equals(LAST_STAMINA_SYNC.getOrDefault(id, ""))) {
                LAST_STAMINA_SYNC.put(id, sync);
                ServerPlayNetworking.send(player, new StaminaPayload(sync));
            }
        }
    }

    // ---- awakened Ackerman power ----
    /** The awaken key: an Ackerman switches the awakened power on (when charged) or off. */
    static void handleAwakenToggle(class_3222 player) {
        BloodlineData data = BloodlineData.get(player.method_51469());
        if (data.getBloodline(player.method_5667()) != BloodlineType.ACKERMAN) return;
        AwakenedPowerTracker.ensureTracked(player.method_5667());
        if (AwakenedPowerTracker.isActive(player.method_5667())) AwakenedPowerTracker.deactivate(player);
        else AwakenedPowerTracker.activate(player);
        broadcastAwakenToggle(player, AwakenedPowerTracker.isActive(player.method_5667()));
    }

    public static void broadcastAwakenToggle(class_3222 player, boolean active) {
        ServerPlayNetworking.send(player, new AwakenedPowerSyncPayload(
                AwakenedPowerTracker.getCharge(player.method_5667()), AwakenedPowerTracker.MAX_CHARGE, active));
    }

    /** Ackerman strength: more attack damage and speed. */
    public static void applyAckermanAttributes(class_3222 player) {
        addModifier(player, class_5134.field_23721, 4.0D);
        addModifier(player, class_5134.field_23719, 0.02D);
    }

    public static void removeAckermanAttributes(class_3222 player) {
        for (class_6880<class_1320> attribute : java.util.List.of(class_5134.field_23721, class_5134.field_23719)) {
            class_1324 instance = player.method_5996(attribute);
            if (instance != null) instance.method_6200(ACKERMAN_MODIFIER);
        }
    }

    private static void addModifier(class_3222 player, class_6880<class_1320> attribute, double amount) {
        class_1324 instance = player.method_5996(attribute);
        if (instance != null && !instance.method_6196(ACKERMAN_MODIFIER)) {
            instance.method_26835(new class_1322(ACKERMAN_MODIFIER, amount, class_1322.class_1323.field_6328));
        }
    }
}
