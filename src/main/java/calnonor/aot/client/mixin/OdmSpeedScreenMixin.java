/*
 * Adds an ODM speed button to the progression screen footer and a modal OdmSpeedPanel that sends
 * the chosen percent with ClientPlayNetworking. The cursor captured in renderCareerTree is reused
 * when renderFooter draws the button, and clicking it opens a panel seeded from
 * OdmSpeedClientState.percent(). While calnonor$odmPanel is non-null, the panel is drawn on top
 * each frame and takes every click, key, drag and release. The footer text is also narrowed and
 * rescaled.
 */
package calnonor.aot.client.mixin;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import calnonor.aot.client.CalnoNorClientI18n;
import calnonor.aot.client.gui.CalnoNorProgressionScreen;
import calnonor.aot.client.odm.OdmSpeedClientState;
import calnonor.aot.client.odm.OdmSpeedPanel;
import calnonor.aot.client.odm.OdmSpeedUi;
import calnonor.aot.odm.OdmSpeedPayload;
import calnonor.aot.progression.CalnoNorProgressionCatalog;

@Mixin(value = CalnoNorProgressionScreen.class, remap = false)
public abstract class OdmSpeedScreenMixin extends class_437 {
    /**
     * Non-null only while the modal is open; every input handler here checks it.
     */
    @Unique
    private OdmSpeedPanel calnonor$odmPanel;
    /**
     * Last cursor position given to renderCareerTree, kept because renderFooter receives no mouse
     * arguments.
     */
    @Unique
    private float calnonor$odmMouseX;
    @Unique
    private float calnonor$odmMouseY;

    /**
     * Exists only so the class can extend class_437 and call its super methods.
     */
    protected OdmSpeedScreenMixin() {
        super(class_2561.method_43470(""));
    }

    @Shadow
    private CalnoNorProgressionCatalog.Division currentDivision() {
        throw new AssertionError();
    }

    @Unique
    private boolean calnonor$odmSupported() {
        // Both opening the panel and sending from it require that OdmSpeedPayload can be sent;
        // drawButton is also told the result.
        return ClientPlayNetworking.canSend(OdmSpeedPayload.TYPE);
    }

    @Inject(method = "renderCareerTree", at = @At("HEAD"), require = 1)
    private void calnonor$odmCursor(class_332 graphics, CalnoNorProgressionCatalog.Division division,
            float mouseX, float mouseY, CallbackInfo info) {
        calnonor$odmMouseX = mouseX;
        calnonor$odmMouseY = mouseY;
    }

    @Inject(method = "renderFooter", at = @At("RETURN"), require = 1)
    private void calnonor$odmButton(class_332 graphics, CalnoNorProgressionCatalog.Division division,
            CalnoNorProgressionCatalog.Skill skill, CallbackInfo info) {
        OdmSpeedUi.drawButton(graphics, field_22793, calnonor$odmMouseX, calnonor$odmMouseY,
                calnonor$odmSupported());
    }

    /**
     * Caps drawWrapped's argument index 4 at 1020; smaller values pass through.
     */
    @ModifyArg(method = "renderFooter", at = @At(value = "INVOKE",
            target = "Lcalnonor/aot/client/gui/CalnoNorProgressionScreen;drawWrapped(Lnet/minecraft/class_332;Ljava/lang/String;IIIFII)V"), index = 4)
    private int calnonor$odmDescriptionWidth(int width) {
        return Math.min(width, 1020);
    }

    @ModifyArg(method = "renderFooter", at = @At(value = "INVOKE",
            target = "Lcalnonor/aot/client/gui/CalnoNorProgressionScreen;centered(Lnet/minecraft/class_332;Ljava/lang/String;IIFI)V"), index = 2)
    private int calnonor$odmNotesColumn(int column) {
        // Every centered call in renderFooter gets its x forced to 660.
        return 660;
    }

    // Shrinks the text scale so the localized notes fit within 1000 units
    @ModifyArg(method = "renderFooter", at = @At(value = "INVOKE",
            target = "Lcalnonor/aot/client/gui/CalnoNorProgressionScreen;centered(Lnet/minecraft/class_332;Ljava/lang/String;IIFI)V"), index = 4)
    private float calnonor$odmNotesWidth(class_332 graphics, String text, int x, int y, float scale,
            int color) {
        // Example: notes 800 wide give 1000 / 880 ≈ 1.14, so a scale of 1.0 is kept; notes 1000
        // wide give about 0.91, which wins. Max(1, …) prevents division by zero on empty text.
        return Math.min(scale, 1000.0F
                / (Math.max(1, field_22793.method_1727(CalnoNorClientI18n.localize(text))) * 1.1F));
    }

    // Shrinks the text scale so the localized title fits within 1020 units
    @ModifyArg(method = "renderFooter", at = @At(value = "INVOKE",
            target = "Lcalnonor/aot/client/gui/CalnoNorProgressionScreen;text(Lnet/minecraft/class_332;Ljava/lang/String;IIFI)V"), index = 4)
    private float calnonor$odmTitleWidth(class_332 graphics, String text, int x, int y, float scale,
            int color) {
        // A 1020-wide title at scale 1.0 drops to 1/1.1 ≈ 0.91.
        return Math.min(scale, 1020.0F
                / (Math.max(1, field_22793.method_1727(CalnoNorClientI18n.localize(text))) * 1.1F));
    }

    @Inject(method = "method_25394", at = @At("TAIL"), require = 1)
    private void calnonor$odmModal(class_332 graphics, int mouseX, int mouseY, float delta,
            CallbackInfo info) {
        if (calnonor$odmPanel == null) {
            return;
        }
        OdmSpeedUi.View view = OdmSpeedUi.view(field_22789, field_22790);
        // The matrix is pushed and shifted to z 100, so the modal draws over the finished screen;
        // the pop restores the transform.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_22904(view.ox(), view.oy(), 100);
        graphics.method_51448().method_22905((float) view.scale(), (float) view.scale(), 1f);
        OdmSpeedUi.drawModal(graphics, field_22793, calnonor$odmPanel, view.x(mouseX),
                view.y(mouseY));
        graphics.method_51448().method_22909();
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true, require = 1)
    private void calnonor$odmClick(double mouseX, double mouseY, int button,
            CallbackInfoReturnable<Boolean> returnable) {
        OdmSpeedUi.View view = OdmSpeedUi.view(field_22789, field_22790);
        double x = view.x(mouseX);
        double y = view.y(mouseY);
        // An open panel swallows every click, outside it or not, for any button.
        if (calnonor$odmPanel != null) {
            calnonor$odmAction(calnonor$odmPanel.click(x, y, button));
            returnable.setReturnValue(true);
            return;
        }
        // Opening needs a left click on the button, a division other than NONE, and a sendable
        // payload; otherwise the original handler runs.
        if (button != 0
                || currentDivision() == CalnoNorProgressionCatalog.Division.NONE
                || !OdmSpeedUi.button(x, y)
                || !calnonor$odmSupported()) {
            return;
        }
        calnonor$odmPanel = new OdmSpeedPanel(OdmSpeedClientState.percent());
        returnable.setReturnValue(true);
    }

    @Unique
    private void calnonor$odmAction(int action) {
        // Action 1 closes even when sending is no longer possible. Values other than 1 or 2 keep
        // the panel open.
        if (action == 1) {
            if (calnonor$odmSupported()) {
                ClientPlayNetworking.send(new OdmSpeedPayload(calnonor$odmPanel.percent()));
            }
            calnonor$odmPanel = null;
        } else if (action == 2) {
            calnonor$odmPanel = null;
        }
    }

    @Override
    public boolean method_25404(int key, int scanCode, int modifiers) {
        // With no panel open, this falls back to class_437's handling; otherwise the key goes to
        // the panel and is reported handled.
        if (calnonor$odmPanel == null) {
            return super.method_25404(key, scanCode, modifiers);
        }
        calnonor$odmAction(calnonor$odmPanel.key(key));
        return true;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dx, double dy) {
        if (calnonor$odmPanel == null) {
            return super.method_25403(mouseX, mouseY, button, dx, dy);
        }
        // Only button 0 passes the mapped x to drag, but the event is swallowed for every button.
        if (button == 0) {
            calnonor$odmPanel.drag(OdmSpeedUi.view(field_22789, field_22790).x(mouseX));
        }
        return true;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (calnonor$odmPanel == null) {
            return super.method_25406(mouseX, mouseY, button);
        }
        calnonor$odmPanel.release();
        return true;
    }
}
