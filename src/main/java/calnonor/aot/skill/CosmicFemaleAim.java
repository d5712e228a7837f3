/*
 * Finds target points for the titan's skills by casting rays against blocks and entities. aim
 * follows the player's view, ground drops a point onto the terrain below it, and visible checks
 * for a clear line from the boss to a target.
 */
package calnonor.aot.skill;

import daot.FemaleTitanEntity;

import java.util.Optional;

import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public final class CosmicFemaleAim {
	private CosmicFemaleAim() {}

	// Point the player looks at: the first block hit within 48 blocks, or the nearer enemy along that ray.
	public static class_243 aim(class_3222 player, FemaleTitanEntity boss) {
		class_3218 level=player.method_51469();
		// The look vector is normalized and scaled by 48, so the ray always ends 48 blocks from
		// the eye, whatever the pitch.
		class_243 eye=player.method_33571(), end=eye.method_1019(player.method_5828(1F).method_1029().method_1021(48));
		class_3965 block=level.method_17742(new class_3959(eye,end,class_3959.class_3960.field_17558,class_3959.class_242.field_1348,player));
		// On a block miss the ray end is used instead, so aim never returns null.
		class_243 selected=block.method_17783()==class_239.class_240.field_1332?block.method_17784():end;
		double distance=eye.method_1025(selected);
		int checks=0;
		// Candidates come from a box spanning eye to selected point, grown by 1 and filtered by
		// CosmicFemaleCombat.enemy. At most MAX_TARGETS (128) are examined.
		for(class_1309 target:level.method_8390(class_1309.class,new class_238(eye,selected).method_1014(1),entity->CosmicFemaleCombat.enemy(player,boss,entity))) {
			if(checks++>=CosmicFemaleSkills.MAX_TARGETS)break;
			Optional<class_243> hit=target.method_5829().method_1014(.1).method_992(eye,selected);
			// Squared distances are compared. Only a strictly nearer hit on an entity box (grown
			// by 0.1) replaces the point, so the closest enemy along the ray wins.
			if(hit.isPresent()&&eye.method_1025(hit.get())<distance) {
				distance=eye.method_1025(hit.get());
				selected=hit.get();
			}
		}
		return selected;
	}

	/**
	 * Returns null if the block at position is not loaded, or if a downward ray from 4 above to 32
	 * below finds no block. Otherwise it returns the hit lifted by 0.04; for y=70 the ray runs
	 * from 74 to 38.
	 */
	public static class_243 ground(class_3218 level,FemaleTitanEntity boss,class_243 position) {
		if(!level.method_22340(class_2338.method_49638(position)))return null;
		class_3965 result=level.method_17742(new class_3959(position.method_1031(0,4,0),position.method_1031(0,-32,0),class_3959.class_3960.field_17558,class_3959.class_242.field_1348,boss));
		return result.method_17783()==class_239.class_240.field_1332?result.method_17784().method_1031(0,.04,0):null;
	}

	public static boolean visible(class_3218 level,FemaleTitanEntity boss,class_1309 target) {
		class_243 origin=boss.method_5829().method_1005(),point=CosmicFemaleSkills.nearest(target.method_5829(),origin);
		class_3965 result=level.method_17742(new class_3959(origin,point,class_3959.class_3960.field_17558,class_3959.class_242.field_1348,boss));
		// The target counts as visible if no block is hit, or if the block lies at least as far as
		// the target's nearest box point. The 0.05 slack is added to squared distances.
		return result.method_17783()!=class_239.class_240.field_1332||origin.method_1025(result.method_17784())+.05>=origin.method_1025(point);
	}
}
