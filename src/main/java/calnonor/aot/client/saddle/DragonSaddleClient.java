/*
 * Installs a GeckoLib render provider on DragonSaddleItem when the client starts, so the saddle
 * item is drawn with SaddleItemModel. That model returns one fixed geometry, texture and animation
 * resource whatever item instance it is given.
 */
package calnonor.aot.client.saddle;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_756;

import calnonor.aot.saddle.DragonSaddleItem;
import calnonor.aot.saddle.DragonSaddles;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoItemRenderer;

@Environment(EnvType.CLIENT)
public final class DragonSaddleClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// The consumer is handed a single provider instance, and its renderer field is shared by
		// every later call on that provider.
		DragonSaddleItem.clientRenderer = consumer -> consumer.accept(new GeoRenderProvider() {
			private GeoItemRenderer<DragonSaddleItem> renderer;

			// The item renderer is created lazily on first use.
			@Override
			public class_756 getGeoItemRenderer() {
				if (renderer == null) {
					renderer = new GeoItemRenderer<>(new SaddleItemModel());
				}
				return renderer;
			}
		});
	}

	/**
	 * Each of the three getters ignores its item argument, so every DragonSaddleItem renders
	 * identically.
	 */
	public static final class SaddleItemModel extends GeoModel<DragonSaddleItem> {
		@Override
		public class_2960 getModelResource(DragonSaddleItem item) {
			return DragonSaddles.id("geo/red_dragon_saddle_item.geo.json");
		}

		@Override
		public class_2960 getTextureResource(DragonSaddleItem item) {
			return DragonSaddles.id("textures/item/red_dragon_saddle.png");
		}

		@Override
		public class_2960 getAnimationResource(DragonSaddleItem item) {
			return DragonSaddles.id("animations/red_dragon_saddle.animation.json");
		}
	}
}
