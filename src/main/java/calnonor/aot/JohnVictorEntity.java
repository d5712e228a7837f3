/*
 * A villager subclass that gets a fixed custom name, shown visibly, when it is constructed.
 */
package calnonor.aot;

import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

public final class JohnVictorEntity extends class_1646 {
	public JohnVictorEntity(class_1299<? extends class_1646> entityType, class_1937 level) {
		super(entityType, level);
		this.method_5665(class_2561.method_43470("Milo Harwick"));
		this.method_5880(true);
		this.method_5971();
	}

	/**
	 * Hands child creation to the inherited method_7225, passing the same level and mate. The
	 * result may be null.
	 */
	@Nullable
	@Override
	public class_1296 method_5613(class_3218 serverLevel, class_1296 mate) {
		return super.method_7225(serverLevel, mate);
	}
}
