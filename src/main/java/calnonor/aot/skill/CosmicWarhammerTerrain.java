/*
 * Carves a crescent's path through blocks by walking the segment a→b in parts of at most 0.4 and
 * sampling the curved front at each part. Cut reports where the sweep ended, whether it stopped
 * early, how many blocks it broke, and whether it reached a position failing method_22340.
 */
package calnonor.aot.skill;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public final class CosmicWarhammerTerrain {
    public record Cut(class_243 end, boolean stopped, int broken, boolean unloaded) {}
    private CosmicWarhammerTerrain(){}
    public static Cut cut(class_3218 world,class_1297 actor,class_243 a,class_243 b,int budget){
        // A 2.5-long step yields ceil(6.25)=7 parts, and a zero-length one still gets 1. seen
        // spans the whole call, so each block position is examined once.
        class_243 full=b.method_1020(a);int parts=Math.max(1,(int)Math.ceil(full.method_1033()/.4));Set<class_2338> seen=new HashSet<>();int broken=0;
        for(int part=1;part<=parts;part++){class_243 seg=full.method_1021((double)part/parts);class_243 centre=a.method_1019(seg);List<class_2338> breach=new ArrayList<>();
            // Samples 23 offsets from -5.5 to 5.5 at three heights for each part.
            for(double t=-CosmicWarhammerSkills.HALF_WIDTH;t<=CosmicWarhammerSkills.HALF_WIDTH+.01;t+=.5)for(double y:new double[]{-.4,0,.4}){
                class_243 off=CosmicWarhammerSkills.curve(full,t);class_243 p=centre.method_1019(off).method_1031(0,y,0);class_2338 pos=class_2338.method_49637(p.field_1352,p.field_1351,p.field_1350);
                if(!seen.add(pos))continue;if(!world.method_22340(pos))return new Cut(a.method_1019(full.method_1021((double)(part-1)/parts)),true,broken,true);
                class_2680 st=world.method_8320(pos);if(st.method_26215())continue;
                // A negative method_26214, a method_9520 of 600 or more, or reaching min(96,
                // budget) total blocks ends the sweep at the previous part, leaving that part's
                // queued blocks standing.
                if(st.method_26214(world,pos)<0||st.method_26204().method_9520()>=600||broken+breach.size()>=Math.min(96,budget))return new Cut(a.method_1019(full.method_1021((double)(part-1)/parts)),true,broken,false);
                breach.add(pos);
            }
            // Blocks are broken only after the whole part passes its checks. If one break fails,
            // the end falls back to the previous part, and only blocks actually broken are
            // counted.
            for(class_2338 pos:breach){if(!world.method_8651(pos,false,actor)) return new Cut(a.method_1019(full.method_1021((double)(part-1)/parts)),true,broken,false);broken++;}
        }
        return new Cut(b,false,broken,false);
    }
}
