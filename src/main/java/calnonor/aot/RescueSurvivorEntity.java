/*
 * Defines a survivor for a rescue mission, tied to one owner player and one mission instance.
 * Synced data carries the variant, a carried flag and the owner id, so both sides agree on the
 * survivor's name and on whether it follows a carrier. While carried, the field_9236 branch moves
 * the survivor to the carrier found by the synced owner id. The server side checks that carrier
 * through LeviQuestSystem on each update and removes the survivor when the carrier is invalid. The
 * owner picks the survivor up through interaction, which hands off to
 * LeviQuestSystem.pickUpSurvivor; all mission state is saved under CalnoNor keys.
 */
package calnonor.aot;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3532;

import org.jetbrains.annotations.Nullable;

public final class RescueSurvivorEntity extends class_1646 {
    /**
     * Variant index. It is stored only after passing through method_15340(…, 0, 2), and
     * variantName maps 1 to Clark, 2 to Péricles and any other value to Jarvis.
     */
    private static final class_2940<Integer> DATA_VARIANT =
            class_2945.method_12791(RescueSurvivorEntity.class, class_2943.field_13327);
    /**
     * Carried flag. setCarried writes it and isCarried reads it, so both sides follow the same
     * state.
     */
    private static final class_2940<Boolean> DATA_CARRIED =
            class_2945.method_12791(RescueSurvivorEntity.class, class_2943.field_13323);
    /**
     * The owner id is synced so clients can find the carrier.
     */
    private static final class_2940<Optional<UUID>> DATA_OWNER =
            class_2945.method_12791(RescueSurvivorEntity.class, class_2943.field_13313);

    /**
     * Server-side owner id, null until configureMission or a loaded tag sets it. While it is null,
     * every interaction is refused and the periodic owner check is skipped.
     */
    private UUID ownerUuid;
    /**
     * Mission instance id; it is saved and loaded but only read here through its getter.
     */
    private UUID missionInstanceUuid;
    /**
     * Position that resetToRescueOrigin returns to. It stays class_2338.field_10980 until
     * configureMission or a loaded tag replaces it.
     */
    private class_2338 rescueOrigin = class_2338.field_10980;

    /**
     * The constructor, configureMission and the tag read all repeat the same flag calls, so these
     * settings hold whichever path created the survivor.
     */
    public RescueSurvivorEntity(class_1299<? extends class_1646> type, class_1937 level) {
        super((class_1299) type, level);
        method_5977(true);
        method_5875(true);
        method_5952(false);
        field_5960 = true;
    }

    /**
     * Registers the three synced values with their defaults: variant 0, not carried and no owner.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_VARIANT, 0);
        builder.method_56912(DATA_CARRIED, false);
        builder.method_56912(DATA_OWNER, Optional.empty());
    }

    /**
     * Configures this entity as the survivor of a rescue mission owned by the given player.
     */
    public void configureMission(UUID owner, UUID instance, int variant, class_2338 origin) {
        // The owner is kept in the field and copied into DATA_OWNER; a null owner becomes an empty
        // Optional.
        ownerUuid = owner;
        field_6011.method_12778(DATA_OWNER, Optional.ofNullable(owner));
        missionInstanceUuid = instance;
        // A null origin falls back to the entity's current block position; otherwise
        // origin.method_10062() is stored.
        rescueOrigin = origin == null ? method_24515() : origin.method_10062();
        setSurvivorVariant(variant);
        method_5665(class_2561.method_43470(variantName(variant)));
        // method_5880 receives the opposite of the carried flag, matching what setCarried does.
        method_5880(!isCarried());
        method_5971();
        method_5684(true);
        method_5977(true);
        method_5875(true);
        method_5952(false);
        field_5960 = true;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        // Hold the survivor in place while it waits to be rescued.
        method_18799(class_243.field_1353);
        method_5875(true);
        field_5960 = true;

        // The owner is read from synced data rather than ownerUuid, because the branch below uses
        // the synced copy to find the carrier.
        UUID syncedOwner = field_6011.method_12789(DATA_OWNER).orElse(null);
        // In this branch the survivor follows only the player whose id matches, found by a linear
        // scan of the level's players. The branch then returns, so none of the removal logic below
        // runs there.
        if (method_37908().field_9236 && isCarried() && syncedOwner != null) {
            for (class_1657 player : method_37908().method_18456()) {
                if (syncedOwner.equals(player.method_5667())) {
                    snapToCarrier(player);
                    break;
                }
            }
            return;
        }

        if (!(method_37908() instanceof class_3218 serverLevel)) {
            return;
        }

        // While carried, the carrier must be online, pass method_5805, not be flagged by
        // method_31481, be in this level and still be carrying according to LeviQuestSystem. If
        // any of these fails, the survivor is removed.
        if (isCarried()) {
            class_3222 owner = ownerUuid == null
                    ? null
                    : serverLevel.method_8503().method_3760().method_14602(ownerUuid);
            if (owner == null || !owner.method_5805() || owner.method_31481()
                    || owner.method_51469() != serverLevel
                    || !LeviQuestSystem.isSecondQuestCarrying(owner)) {
                // Without a valid carrier the rescue falls back to the search step and the survivor is removed.
                if (owner != null) {
                    LeviQuestSystem.resetSecondQuestToSearch(owner, false);
                }
                method_31472();
                return;
            }
            snapToCarrier(owner);
            return;
        }

        // When not carried, the owner check runs only on every 20th field_6012 value. The survivor
        // is removed once its online owner no longer has the second quest active or has completed
        // it. If the owner is not found online, the survivor stays.
        if (this.field_6012 % 20 == 0 && ownerUuid != null) {
            class_3222 owner = serverLevel.method_8503().method_3760().method_14602(ownerUuid);
            if (owner != null && (!LeviQuestSystem.isSecondQuestActive(owner) || LeviQuestSystem.isSecondQuestComplete(owner))) {
                method_31472();
            }
        }
    }

    /**
     * Converts the carrier's field_6283 from degrees to radians with the pi/180 factor. It then
     * places the survivor 0.20 blocks back along the (sx, sz) direction and 0.30 above the
     * carrier, with the same yaw and zero pitch.
     */
    private void snapToCarrier(class_1657 owner) {
        float yaw = owner.field_6283;
        float rad = yaw * 0.017453292F;
        double sx = -class_3532.method_15374(rad);
        double sz = class_3532.method_15362(rad);
        method_5814(owner.method_23317() - sx * 0.20, owner.method_23318() + 0.30, owner.method_23321() - sz * 0.20);
        method_36456(yaw);
        method_5847(yaw);
        method_36457(0.0F);
    }

    /**
     * Every path returns field_5812. Only the server side handles the interaction, and only the
     * owner may go on. A carried survivor is ignored, and an owner without Shift gets a hint; only
     * after all these checks does LeviQuestSystem.pickUpSurvivor take over.
     */
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (method_37908().field_9236) {
            return class_1269.field_5812;
        }
        if (!(player instanceof class_3222 serverPlayer)) {
            return class_1269.field_5812;
        }
        if (ownerUuid == null || !ownerUuid.equals(serverPlayer.method_5667())) {
            serverPlayer.method_7353(class_2561.method_43470("§7Este sobrevivente pertence à missão de outro soldado."), true);
            return class_1269.field_5812;
        }
        if (isCarried()) {
            return class_1269.field_5812;
        }
        if (!serverPlayer.method_5715()) {
            serverPlayer.method_7353(class_2561.method_43470("§eSegure Shift + botão direito para carregar " + getSurvivorName() + "."), true);
            return class_1269.field_5812;
        }
        LeviQuestSystem.pickUpSurvivor(serverPlayer, this);
        return class_1269.field_5812;
    }

    /**
     * Sets the synced flag and the opposite method_5880 setting together. This keeps them
     * consistent for configureMission, the tag read and resetToRescueOrigin.
     */
    public void setCarried(boolean carried) {
        field_6011.method_12778(DATA_CARRIED, carried);
        method_5880(!carried);
        method_5875(true);
        field_5960 = true;
    }

    public boolean isCarried() {
        return field_6011.method_12789(DATA_CARRIED);
    }

    /**
     * Clears the carried state first, then moves the survivor to the centre of the origin block (x
     * and z plus 0.5). It ends with the same method_18799 call the update uses to hold the
     * survivor in place.
     */
    public void resetToRescueOrigin() {
        setCarried(false);
        if (rescueOrigin != null) {
            this.method_5859(rescueOrigin.method_10263() + 0.5, rescueOrigin.method_10264(), rescueOrigin.method_10260() + 0.5);
        }
        method_18799(class_243.field_1353);
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }

    public UUID getMissionInstanceUuid() {
        return missionInstanceUuid;
    }

    public class_2338 getRescueOrigin() {
        return rescueOrigin;
    }

    /**
     * Reads the synced variant through the same 0..2 limit as setSurvivorVariant, so a bad stored
     * value still gives a known name.
     */
    public int getSurvivorVariant() {
        return class_3532.method_15340(field_6011.method_12789(DATA_VARIANT), 0, 2);
    }

    public void setSurvivorVariant(int variant) {
        field_6011.method_12778(DATA_VARIANT, class_3532.method_15340(variant, 0, 2));
    }

    public String getSurvivorName() {
        return variantName(getSurvivorVariant());
    }

    public static String variantName(int variant) {
        return switch (class_3532.method_15340(variant, 0, 2)) {
            case 1 -> "Clark";
            case 2 -> "Péricles";
            default -> "Jarvis";
        };
    }

    /**
     * The three sound methods return null.
     */
    protected class_3414 method_5994() {
        return null;
    }

    protected class_3414 method_6011(class_1282 source) {
        return null;
    }

    protected class_3414 method_6002() {
        return null;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public boolean method_5810() {
        return false;
    }

    public void method_5800(class_3218 level, class_1538 lightning) {
        // Ignore lightning strikes.
    }

    /**
     * Owner and mission keys are written only when they are set, and the origin ints only when
     * rescueOrigin is non-null. Variant and carried are always written.
     */
    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        if (ownerUuid != null) {
            tag.method_25927("CalnoNorOwner", ownerUuid);
        }
        if (missionInstanceUuid != null) {
            tag.method_25927("CalnoNorMission", missionInstanceUuid);
        }
        tag.method_10569("CalnoNorVariant", getSurvivorVariant());
        tag.method_10556("CalnoNorCarried", isCarried());
        if (rescueOrigin != null) {
            tag.method_10569("CalnoNorOriginX", rescueOrigin.method_10263());
            tag.method_10569("CalnoNorOriginY", rescueOrigin.method_10264());
            tag.method_10569("CalnoNorOriginZ", rescueOrigin.method_10260());
        }
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        if (tag.method_25928("CalnoNorOwner")) {
            ownerUuid = tag.method_25926("CalnoNorOwner");
        }
        // DATA_OWNER is re-synced from ownerUuid even when the tag had no owner key, so the synced
        // data matches the field after loading.
        field_6011.method_12778(DATA_OWNER, Optional.ofNullable(ownerUuid));
        if (tag.method_25928("CalnoNorMission")) {
            missionInstanceUuid = tag.method_25926("CalnoNorMission");
        }
        // Variant and carried go through their setters, so the 0..2 limit and the method_5880
        // pairing also apply to loaded values.
        setSurvivorVariant(tag.method_10550("CalnoNorVariant"));
        setCarried(tag.method_10577("CalnoNorCarried"));
        // The origin is rebuilt from the three ints every time. Owner and mission, by contrast,
        // keep their previous values when their keys are absent.
        rescueOrigin = new class_2338(
                tag.method_10550("CalnoNorOriginX"),
                tag.method_10550("CalnoNorOriginY"),
                tag.method_10550("CalnoNorOriginZ"));
        // The name and flags are applied again as in configureMission, so a loaded survivor
        // matches a freshly configured one.
        method_5665(class_2561.method_43470(getSurvivorName()));
        method_5971();
        method_5684(true);
        method_5977(true);
        method_5875(true);
        method_5952(false);
        field_5960 = true;
    }

    /**
     * Delegates to super.method_7225 with the same arguments.
     */
    @Nullable
    public class_1296 method_5613(class_3218 level, class_1296 otherParent) {
        return super.method_7225(level, otherParent);
    }
}
