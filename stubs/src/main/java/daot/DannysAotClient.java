// Stand-in for the base mod's client initializer (package daot): its key bindings (titan shift, shifter
// abilities 1-9), the receivers of its server payloads, its entity renderers, its HUDs and its per-tick key handling.
package daot;

import org.lwjgl.glfw.GLFW;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import daot.network.ModNetworking;
import daot.network.TitanSpawnPayload;

public class DannysAotClient implements ClientModInitializer {
    public static class_304 TITAN_SHIFT_KEY;
    public static class_304 SHIFTER_ABILITY_1_KEY, SHIFTER_ABILITY_2_KEY, SHIFTER_ABILITY_3_KEY, SHIFTER_ABILITY_4_KEY,
            SHIFTER_ABILITY_5_KEY, SHIFTER_ABILITY_6_KEY, SHIFTER_ABILITY_7_KEY, SHIFTER_ABILITY_8_KEY, SHIFTER_ABILITY_9_KEY;

    @Override
    public void onInitializeClient() {
        TITAN_SHIFT_KEY = key("titan_shift", GLFW.GLFW_KEY_G);
        class_304[] abilities = new class_304[9];
        for (int i = 0; i < 9; i++) abilities[i] = key("shifter_ability_" + (i + 1), GLFW.GLFW_KEY_1 + i);
        SHIFTER_ABILITY_1_KEY = abilities[0];
        SHIFTER_ABILITY_2_KEY = abilities[1];
        SHIFTER_ABILITY_3_KEY = abilities[2];
        SHIFTER_ABILITY_4_KEY = abilities[3];
        SHIFTER_ABILITY_5_KEY = abilities[4];
        SHIFTER_ABILITY_6_KEY = abilities[5];
        SHIFTER_ABILITY_7_KEY = abilities[6];
        SHIFTER_ABILITY_8_KEY = abilities[7];
        SHIFTER_ABILITY_9_KEY = abilities[8];

        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.PowerSyncPayload.ID, (payload, context) ->
                PoweredVillagerParticleHandler.update(payload.entityId(), payload.power()));
        ClientPlayNetworking.registerGlobalReceiver(ModNetworking.StaminaPayload.ID, (payload, context) -> {
            String[] parts = payload.stamina().split("/");
            if (parts.length < 4) ShifterStaminaHUD.clearStamina();
            else ShifterStaminaHUD.updateStamina(Float.parseFloat(parts[0]), Float.parseFloat(parts[1]),
                    Boolean.parseBoolean(parts[2]), Boolean.parseBoolean(parts[3]));
        });
        ClientPlayNetworking.registerGlobalReceiver(TitanSpawnPayload.ID, (payload, context) ->
                TitanShiftHandler.onTitanSpawned(context.client(), payload.entityId()));

        EntityRendererRegistry.register(DannysAot.ATTACK_TITAN, AttackTitanRenderer::new);
        EntityRendererRegistry.register(DannysAot.ARMORED_TITAN, ArmoredTitanRenderer::new);
        EntityRendererRegistry.register(DannysAot.FEMALE_TITAN, FemaleTitanRenderer::new);
        EntityRendererRegistry.register(DannysAot.COLOSSAL_TITAN, ColossalTitanRenderer::new);
        EntityRendererRegistry.register(DannysAot.WARHAMMER_TITAN, WarhammerTitanRenderer::new);
        EntityRendererRegistry.register(DannysAot.TEST_SHIFTER_TITAN, TestShifterTitanRenderer::new);
        EntityRendererRegistry.register(DannysAot.CART_SHIFTER_TITAN, CartShifterTitanRenderer::new);
        EntityRendererRegistry.register(DannysAot.SMALL_TITAN, SmallTitanRenderer::new);
        EntityRendererRegistry.register(DannysAot.FEMALE_CRYSTAL_SHELL, FemaleCrystalShellRenderer::new);
        EntityRendererRegistry.register(DannysAot.THUNDER_SPEAR, ThunderSpearEntityRenderer::new);
        ShifterAbilityHUD.register();
        ShifterStaminaHUD.register();
        ShifterHealthHUD.register();
        ClientTickEvents.END_CLIENT_TICK.register(client -> tick(client, abilities));
    }

    private static class_304 key(String name, int code) {
        return KeyBindingHelper.registerKeyBinding(new class_304("key.dannys-aot." + name, class_3675.class_307.field_1668, code, "category.dannys-aot"));
    }

    /** The shift key always goes to the server; ability keys act only while the player rides a shifter titan; presses at other times are dropped. */
    private static void tick(class_310 client, class_304[] abilities) {
        boolean riding = client.field_1724 != null && client.field_1724.method_5854() instanceof ShifterTitan;
        while (TITAN_SHIFT_KEY.method_1436()) TitanShiftHandler.onTitanShiftKeyPressed();
        for (int i = 0; i < abilities.length; i++) {
            while (abilities[i].method_1436()) {
                if (riding) ClientPlayNetworking.send(new ModNetworking.TitanAbilityPayload(i + 1));
            }
        }
        TitanShiftHandler.tick();
        ShifterCameraZoom.tick(riding);
    }
}
