/*
 * Spawns server-side particles for the titan's skills: an aura on the body, a flash at strike
 * points, and a ring burst for blasts. ENERGY is a two-colour dust particle of size 1.8.
 */
package calnonor.aot.skill;

import daot.FemaleTitanEntity;

import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_5743;

import org.joml.Vector3f;

public final class CosmicFemaleEffects {
	public static final class_5743 ENERGY=new class_5743(new Vector3f(.15F,.85F,1),new Vector3f(.7F,.1F,1),1.8F);

	private CosmicFemaleEffects() {}

	public static void body(class_3218 level,FemaleTitanEntity boss,long tick,boolean mobile) {
		// Emits only on ticks divisible by 3.
		if(tick%3!=0)return;
		double height=boss.method_5829().field_1325-boss.method_23318();
		// Particles centre at 62% of the body height. The count is 8 while mobile and 12
		// otherwise, with vertical spread 20% of the height.
		level.method_14199(ENERGY,boss.method_23317(),boss.method_23318()+height*.62,boss.method_23321(),mobile?8:12,1.2,height*.2,1.2,.03);
	}

	public static void strike(class_3218 level,class_243 point) {
		level.method_14199(class_2398.field_11240,point.field_1352,point.field_1351,point.field_1350,12,.6,.8,.6,.1);
		level.method_14199(ENERGY,point.field_1352,point.field_1351,point.field_1350,20,1,1,1,.04);
	}

	public static void burst(class_3218 level,class_243 point,float range) {
		level.method_14199(class_2398.field_17909,point.field_1352,point.field_1351,point.field_1350,1,0,0,0,0);
		// Blasts with range above 5 get 40 particles, others 8, spread horizontally by a quarter
		// of the range.
		level.method_14199(class_2398.field_29644,point.field_1352,point.field_1351+.3,point.field_1350,range>5?40:8,range*.25,.7,range*.25,.08);
		// Ring of energy particles around the blast centre.
		for(int i=0,points=range>5?40:12;i<points;i++) {
			// Ring radius is 0.8 of the range: range 3 gives 2.4 with 12 points 30° apart.
			double angle=Math.PI*2*i/points;
			level.method_14199(ENERGY,point.field_1352+Math.cos(angle)*range*.8,point.field_1351+.2,point.field_1350+Math.sin(angle)*range*.8,1,.05,.05,.05,.02);
		}
	}
}
