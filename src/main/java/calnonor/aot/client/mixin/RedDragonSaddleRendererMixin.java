/*
 * Attaches a DragonSaddleLayer to each red dragon renderer once its constructor finishes, so one
 * saddle layer is added per renderer instance.
 */
package calnonor.aot.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5617;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import calnonor.aot.client.dragon.RedDragonRenderer;
import calnonor.aot.client.saddle.DragonSaddleLayer;

@Environment(EnvType.CLIENT)
@Mixin(value = RedDragonRenderer.class, remap = false)
public abstract class RedDragonSaddleRendererMixin {
	@Inject(method = "<init>", at = @At("TAIL"), require = 1)
	private void saddleLayer(class_5617.class_5618 context, CallbackInfo info) {
		// The cast goes through Object because the mixin class is not a RedDragonRenderer in
		// source; at runtime, this is the renderer being built.
		RedDragonRenderer renderer = (RedDragonRenderer) (Object) this;
		renderer.addRenderLayer(new DragonSaddleLayer(renderer));
	}
}
