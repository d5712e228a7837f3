/*
 * Provides the ray-casts the Cosmic Jaw skills share: a loaded-chunk check along a segment, a
 * short vertical ground probe, the pounce landing point, line of sight from the titan to a target,
 * and the mouth position. Each method that ray-casts first runs loaded on its segment and returns
 * null or false when any sampled chunk is not loaded.
 */
package calnonor.aot.skill;

import daot.TestShifterTitanEntity;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/** Aim and terrain ray-casts for The Cosmic Jaw. */
public final class CosmicJawAim {
   private CosmicJawAim(){}

   public static boolean loaded(class_3218 world, class_243 from, class_243 to){
      // Samples at most every 8 blocks, both ends included: a 20-block segment gives 3 steps and
      // checks points at 0, 6.67, 13.33 and 20; a zero-length segment checks the same point twice.
      int steps=Math.max(1,(int)Math.ceil(from.method_1022(to)/8));
      for(int i=0;i<=steps;i++)if(!world.method_22340(class_2338.method_49638(from.method_1019(to.method_1020(from).method_1021((double)i/steps))))) return false;
      return true;
   }

   public static class_243 ground(class_3218 world, class_1297 subject, class_243 centre, double rise, double fall){
      class_243 a=centre.method_1031(0,rise,0), b=centre.method_1031(0,-fall,0);
      if(!loaded(world,a,b)) return null;
      class_3965 hit=world.method_17742(new class_3959(a,b,class_3959.class_3960.field_17558,class_3959.class_242.field_1348,subject));
      // A block hit is returned 0.04 above the surface point; anything else gives null.
      return hit.method_17783()==class_239.class_240.field_1332?hit.method_17784().method_1031(0,.04,0):null;
   }

   public static class_243 landing(class_3222 player, TestShifterTitanEntity titan){
      // Casts 48 blocks from the player's eye along the look direction.
      class_3218 world=player.method_51469(); class_243 eye=player.method_33571(), far=eye.method_1019(player.method_5828(1).method_1029().method_1021(48));
      if(!loaded(world,eye,far)) return null;
      class_3965 aim=world.method_17742(new class_3959(eye,far,class_3959.class_3960.field_17558,class_3959.class_242.field_1348,player));
      // Without a block hit, the desired point is POUNCE_RANGE ahead of the titan along the
      // player's yaw.
      class_243 desired=aim.method_17783()==class_239.class_240.field_1332?aim.method_17784():titan.method_19538().method_1019(CosmicJawSkills.heading(player.method_36454()).method_1021(CosmicJawSkills.POUNCE_RANGE));
      class_243 planar=desired.method_1020(titan.method_19538());
      // A farther point is pulled to POUNCE_RANGE horizontally from the titan, keeping its height.
      if(Math.hypot(planar.field_1352,planar.field_1350)>CosmicJawSkills.POUNCE_RANGE){class_243 flat=new class_243(planar.field_1352,0,planar.field_1350).method_1029().method_1021(CosmicJawSkills.POUNCE_RANGE);desired=new class_243(titan.method_23317()+flat.field_1352,desired.field_1351,titan.method_23321()+flat.field_1350);}
      // Ground is searched from 4 above to 48 below the desired point.
      class_243 landed=ground(world,titan,desired,4,48);
      // The landing is rejected if it is more than 14 above or 48 below the titan, or if the path
      // from the titan to it crosses an unloaded chunk.
      return landed!=null&&landed.field_1351-titan.method_23318()<=14&&titan.method_23318()-landed.field_1351<=48&&loaded(world,titan.method_19538(),landed)?landed:null;
   }

   public static boolean visible(class_3218 world, TestShifterTitanEntity titan, class_1309 target){
      class_243 from=titan.method_5829().method_1005(), to=CosmicJawSkills.nearest(target.method_5829(),from);
      if(!loaded(world,from,to)) return false;
      class_3965 r=world.method_17742(new class_3959(from,to,class_3959.class_3960.field_17558,class_3959.class_242.field_1348,titan));
      // Visible when the ray hits no block, or the block hit is no nearer than the target point,
      // allowing 0.05 of squared distance.
      return r.method_17783()!=class_239.class_240.field_1332||(from.method_1025(r.method_17784())+.05>=from.method_1025(to));
   }

   public static class_243 mouth(TestShifterTitanEntity titan, float yaw){
      double h=titan.method_5829().field_1325-titan.method_23318();
      // The mouth sits at 0.52 of the box height above the feet and 1.1 blocks ahead along the
      // yaw.
      return titan.method_19538().method_1031(0,h*.52,0).method_1019(CosmicJawSkills.heading(yaw).method_1021(1.1));
   }
}
