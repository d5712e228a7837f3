/*
 * Builds procedural geometry for five numbered skill effects and an impact burst, and sends it out
 * as coloured quads through a Sink callback. draw is the entry point. It checks the scene's age
 * and axis, wraps the sink so that quads with a zero alpha byte are dropped, and hands off to one
 * emitter chosen by skill id. It then adds the impact burst, scaled about the impact point. The
 * emitters read bone positions from the Pose and combine the shared ring, tube and ember
 * primitives, which build a local basis with side() and radial(). glow is a separate helper that
 * returns a 0..1 intensity from skill, age, phase and power.
 */
package calnonor.aot.client.dragon;

import java.util.Locale;

/**
 * Procedural geometry for the Red Dragon skill effects.
 *
 * <p>The emitters build flames, embers, pressure rings and impact rings from the posed rig
 * and push them to a {@link Sink} as coloured quads.  Scene scales are clamped to 1x..1.5x.</p>
 */
public final class RedDragonSkillMesh {
    /** Immutable 3D point/vector used by the skill mesh emitters. */
    public record P(double x, double y, double z) {
        public P add(P other) { return new P(x + other.x, y + other.y, z + other.z); }
        public P mul(double scale) { return new P(x * scale, y * scale, z * scale); }
        /**
         * Implemented as adding the vector scaled by -1.
         */
        public P sub(P other) { return add(other.mul(-1.0)); }
        public double dot(P other) { return x * other.x + y * other.y + z * other.z; }
        public P cross(P other) {
            return new P(y * other.z - z * other.y,
                         z * other.x - x * other.z,
                         x * other.y - y * other.x);
        }
        public double length() { return Math.sqrt(dot(this)); }
        /**
         * Any vector shorter than 1e-8 becomes the up vector instead of being divided by a
         * near-zero length, so a degenerate direction still yields a usable axis.
         */
        public P unit() { double n = length(); return n < 1.0e-8 ? new P(0.0, 1.0, 0.0) : mul(1.0 / n); }
        public boolean finite() { return Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z); }
    }

    /** Supplies skeleton-local coordinates for model bones. */
    public interface Pose {
        P point(String bone, double ox, double oy, double oz, double partialTick);
        /**
         * The emitters here pass offsets of 0, or multiples of 1.15 for the tail strips.
         */
        P joint(String bone, double offset);
    }

    /** Render-ready state for one skill effect. */
    public record Scene(int skill, double age, double time, int heat, double power,
                        Pose pose, P axis, double range, double impactAge, P impact,
                        P normal, boolean detailed, double scale,
                        double impactScale) {
        /**
         * Convenience form that leaves both scales at 1.0.
         */
        public Scene(int skill, double age, double time, int heat, double power,
                     Pose pose, P axis, double range, double impactAge, P impact,
                     P normal, boolean detailed) {
            this(skill, age, time, heat, power, pose, axis, range, impactAge,
                    impact, normal, detailed, 1.0, 1.0);
        }

        public Scene(int skill, double age, double time, int heat, double power,
                     Pose pose, P axis, double range, double impactAge, P impact,
                     P normal, boolean detailed, double scale, double impactScale) {
            this.skill = skill;
            this.age = age;
            this.time = time;
            this.heat = heat;
            this.power = power;
            this.pose = pose;
            this.axis = axis;
            this.range = range;
            this.impactAge = impactAge;
            this.impact = impact;
            this.normal = normal;
            this.detailed = detailed;
            // Non-finite input falls back to 1.0 and other values are held within 1..1.5, e.g. 2.0
            // becomes 1.5, 0.5 becomes 1.0 and NaN becomes 1.0.
            this.scale = Double.isFinite(scale)
                    ? Math.max(1.0, Math.min(1.5, scale)) : 1.0;
            this.impactScale = Double.isFinite(impactScale)
                    ? Math.max(1.0, Math.min(1.5, impactScale)) : 1.0;
        }
    }

    @FunctionalInterface
    public interface Sink { void quad(P a, P b, P c, P d, int argb); }

    private static final P UP = new P(0.0, 1.0, 0.0);

    private RedDragonSkillMesh() {}

    /**
     * smooth is the smoothstep curve 3t²−2t³ on the clamped input, e.g. 0.25 gives 0.15625, 0.5
     * gives 0.5 and anything at or above 1 gives 1.
     */
    private static double clamp(double value) { return Math.max(0.0, Math.min(1.0, value)); }; private static double smooth(double d) { double t=clamp(d); return t*t*(3.0-2.0*t); }
    /**
     * Alpha is clamped, scaled to 0..255 and truncated into the top byte, e.g. 0.5 becomes 127
     * (0x7F); the rgb argument fills the low 24 bits.
     */
    private static int color(int rgb, double alpha) { return ((int) (clamp(alpha) * 255.0) << 24) | rgb; }
    private static P side(P direction) {
        // The X axis is used as reference when the direction is nearly vertical, because a cross
        // product with UP would then be close to zero.
        P reference = Math.abs(direction.y) > 0.90 ? new P(1.0, 0.0, 0.0) : UP;
        return direction.cross(reference).unit();
    }
    private static P radial(P a, P b, double angle) { return a.mul(Math.cos(angle)).add(b.mul(Math.sin(angle))); }
    /**
     * Draws an arc from phase over span radians, split into segments. Each segment makes a flat
     * band from radius−tube to radius+tube, with the outer edge lifted 0.35·tube along the axis,
     * plus an outer wall dropping 0.65·tube at 65% alpha. Tiny radii or near-invisible alpha skip
     * the work.
     */
    private static void ring(Sink sink, P center, P axis, double radius, double tube,
                             double phase, double span, int rgb, double alpha, int segments) {
        if (radius < 0.01 || alpha < 0.005) return;
        P a=side(axis), b=axis.cross(a).unit();
        for(int i=0;i<segments;i++){
            double t0=phase+span*i/segments,t1=phase+span*(i+1)/segments;
            P c0=radial(a,b,t0),c1=radial(a,b,t1);
            P i0=center.add(c0.mul(radius-tube)),i1=center.add(c1.mul(radius-tube));
            P o0=center.add(c0.mul(radius+tube)).add(axis.mul(tube*0.35)),o1=center.add(c1.mul(radius+tube)).add(axis.mul(tube*0.35));
            sink.quad(i0,i1,o1,o0,color(rgb,alpha));
            sink.quad(o0,o1,o1.add(axis.mul(-tube*0.65)),o0.add(axis.mul(-tube*0.65)),color(rgb,alpha*0.65));
        }
    }

    /**
     * Emits a sided frustum from radius r0 at p0 to r1 at p1, with its seams rotated by roll; r1
     * of zero closes it into a cone.
     */
    private static void tube(Sink sink, P p0, P p1, double r0, double r1, int rgb, double alpha,
                             int sides, double roll) {
        P axis=p1.sub(p0).unit(),a=side(axis),b=axis.cross(a).unit();
        for(int i=0;i<sides;i++){
            double t0=Math.PI*2*i/sides+roll,t1=Math.PI*2*(i+1)/sides+roll;
            P c0=radial(a,b,t0),c1=radial(a,b,t1);
            sink.quad(p0.add(c0.mul(r0)),p0.add(c1.mul(r0)),p1.add(c1.mul(r1)),p1.add(c0.mul(r1)),color(rgb,alpha));
        }
    }

    /**
     * A four-sided double pyramid. The front faces meet at a tip length along the axis in rgb, and
     * the back faces meet at a tail 0.35·length behind in a fixed darker colour.
     */
    private static void ember(Sink sink, P center, P axis, double radius, double length, int rgb, double alpha) {
        P a=side(axis),b=axis.cross(a).unit(),tip=center.add(axis.mul(length)),tail=center.sub(axis.mul(length*0.35));
        for(int i=0;i<4;i++){
            P c0=center.add(radial(a,b,i*Math.PI/2.0).mul(radius)),c1=center.add(radial(a,b,(i+1)*Math.PI/2.0).mul(radius));
            sink.quad(c0,c1,tip,tip,color(rgb,alpha)); sink.quad(c1,c0,tail,tail,color(0xCF4826,alpha));
        }
    }

    public static double glow(int skillId, double age, int phase, double power) {
        // The phase term gives 0.67 at phase 3; skills 5, 1 and 2 can raise it with age envelopes,
        // e.g. skill 5 at age 20 gives 0.95.
        double phaseGlow=(phase/3.0)*0.67;
        if(skillId==5) phaseGlow=Math.max(phaseGlow,smooth(age/10.0)*smooth((40.0-age)/5.0)*0.95);
        if(skillId==1) phaseGlow=Math.max(phaseGlow,smooth(age/9.0)*smooth((60.0-age)/6.0)*0.80);
        if(skillId==2) phaseGlow=Math.max(phaseGlow,smooth(age/10.0)*0.40);
        // power only ripples the result between 90% and 100% through a sine.
        return clamp(phaseGlow*(0.90+0.10*Math.sin(power*0.22)));
    }

    public static void draw(Scene scene, Sink sink) {
        if(!Double.isFinite(scene.age)||!scene.axis.finite()||scene.age<0) return;
        // color() truncates alpha below 1/255 to a zero top byte, so such quads are filtered out
        // here.
        Sink transparent=(a,b,c,d,color)->{ if((color>>>24)>0) sink.quad(a,b,c,d,color); };
        switch(scene.skill){
            case 1 -> breath(scene, transparent);
            case 2 -> dive(scene, transparent);
            case 3 -> tail(scene, transparent);
            case 4 -> gale(scene, transparent);
            case 5 -> furnace(scene, transparent);
            default -> {}
        }
        // The impact burst is independent of the skill id and lasts 24 ticks.
        if(scene.impactAge>=0&&scene.impactAge<24&&scene.impact.finite()&&scene.normal.finite()) {
            // Every corner is pushed out from the impact point by impactScale, e.g. with 1.5 a
            // corner 2 units away ends 3 units away.
            impact(scene, (a,b,c,d,color)->transparent.quad(scene.impact.add(a.sub(scene.impact).mul(scene.impactScale)),
                    scene.impact.add(b.sub(scene.impact).mul(scene.impactScale)),
                    scene.impact.add(c.sub(scene.impact).mul(scene.impactScale)),
                    scene.impact.add(d.sub(scene.impact).mul(scene.impactScale)),color));
        }
    }

    private static void breath(Scene s, Sink o) {
        double a=s.age; if(a>=60) return;
        P source=s.pose.point("cabeca_wyvern",0,10.1,-8.0,0);
        P direction=s.axis.unit(); int seg=s.detailed?12:8;
        // During the first 12 ticks only a charging ember at the head is drawn, growing with q.
        if(a<12) {
            double q=smooth(a/12.0);
            ember(o,source,direction,(0.18+.42*q)*s.scale,(0.45+0.50*q)*s.scale,0xFFD89B,q*0.90);
            return;
        }
        // Flame length is capped at 22·scale and at range, then grows in over ages 11..16, e.g.
        // age 13.5 gives smooth(0.5)=0.5 of full length; fade starts at age 54.
        double fade=smooth((60-a)/6.0), length=Math.min(22.0*s.scale,Math.max(0,s.range))*smooth((a-11)/5.0);
        if(length<0.05) return;
        P z=side(direction),y=direction.cross(z).unit();
        int rows=s.detailed?15:9;
        for(int pass=0;pass<2;pass++){
            // Pass 0 is the outer sheath and pass 1 a core at 0.49 radius, paler when power
            // exceeds 1.4.
            double radius=(pass==0?1.0:0.49)*s.scale;
            for(int row=0;row<rows;row++)for(int side=0;side<seg;side++){
                double v0=(double)row/rows,v1=(double)(row+1)/rows,t0=side*Math.PI*2/seg,t1=(side+1)*Math.PI*2/seg;
                // The outer colour's green byte waves around 0x6C by up to 32, so it stays within
                // 0x4C..0x8C.
                int color=pass==1?(s.power>1.4?0xFFF4BF:0xFFD36E):(0xFF0000|((int)(0x6C+32*Math.sin(side*0.6-row*0.7+s.time*0.16))<<8)|0x18);
                o.quad(flame(source,direction,z,y,v0,t0,length,radius,s.time),flame(source,direction,z,y,v0,t1,length,radius,s.time),
                       flame(source,direction,z,y,v1,t1,length,radius,s.time),flame(source,direction,z,y,v1,t0,length,radius,s.time),
                       color(color,fade*(pass==0?0.69:0.92)*smooth((1-v0)*9)));
            }
        }
        for(int i=0;i<(s.detailed?7:4);i++){
            // Each ember's position f cycles over 0.30..0.87 of the flame with time, offset per
            // index by 0.173.
            double f=(0.30+(s.time*0.04+i*0.173)%1.0*0.57);
            P r=radial(z,y,i*2.40+s.time*0.03); P center=source.add(direction.mul(length*f)).add(r.mul((0.30+f*3.7)*s.scale));
            ember(o,center,direction.add(r.mul(0.22)).unit(),(0.25+f*0.35)*s.scale,Math.min(length*(1-f),2.9*s.scale),i%2==0?0xFFAB35:0xFF6720,fade*0.78);
        }
    }
    /**
     * Maps a length fraction v and an angle to a flame surface point. The radius grows from 0.38
     * and pinches to zero at v=1 through (1−v^3.5), is wobbled by two sine waves, and shrinks for
     * flames shorter than 6. Beyond v=0.6 the tip is pulled back by up to 8% of the length.
     */
    private static P flame(P o, P d, P z, P y, double v, double ang, double len, double spread, double p) {
        double wobble=1+0.22*Math.sin(ang*3-v*16+p*0.38)+0.13*Math.sin(ang*5+v*23-p*0.63);
        double radius=(0.38+5.6*Math.pow(v,0.85))*(1-Math.pow(v,3.5))*spread*wobble*Math.min(1,len/6.0);
        P base=o.add(d.mul(v*len-len*0.08*smooth((v-0.6)/0.4)*(1+Math.sin(ang*3-p*0.2))*0.5));
        return base.add(radial(z,y,ang+0.15*Math.sin(v*9-p*0.19)).mul(radius));
    }

    private static void tail(Scene s, Sink o) {
        // Active from age 5 to 29, fading in over 4 ticks and out over 5.
        double a=s.age; if(a<5||a>29) return; double fade=smooth((a-5)/4.0)*smooth((29-a)/5.0); int seg=s.detailed?6:3;
        // Each strip joins consecutive tail bones, from cauda_04 up to cauda_12, across joint
        // offsets that step by 1.15.
        for(int i=0;i<seg;i++) for(int c=4;c<12;c++) {
            P c0=s.pose.joint(String.format(Locale.ROOT,"cauda_%02d",c),i*1.15);
            P c1=s.pose.joint(String.format(Locale.ROOT,"cauda_%02d",c+1),i*1.15);
            P c2=s.pose.joint(String.format(Locale.ROOT,"cauda_%02d",c+1),(i+1)*1.15); P c3=s.pose.joint(String.format(Locale.ROOT,"cauda_%02d",c),(i+1)*1.15);
            // Alpha falls with the strip index and rises toward the tail tip, e.g. c=4 gives 0.125
            // of the base and c=11 gives 1.0.
            double edge=fade*0.64*(1-i/(double)seg)*((c-3)/8.0);
            int color=i<2?0xFFB350:0xE64125;
            o.quad(c0,c1,c2,c3,color(color,edge));
            // Second shell, offset above and below the tail strip.
            o.quad(c0.add(UP.mul(0.23*s.scale)),c1.add(UP.mul(0.23*s.scale)),c2.sub(UP.mul(0.23*s.scale)),c3.sub(UP.mul(0.23*s.scale)),color(0xFF722E,edge*0.55));
            // Only the first strip gets a bright tube along the bone chain.
            if(i==0) tube(o,c0,c1,0.12*s.scale,0.09*s.scale,0xFFE0A0,fade*0.90,5,s.time*0.02);
        }
        // Larger dragons get a wide halo along the tail.
        if(s.scale>1.0){
            // These tubes span cauda_01 to cauda_12 at a 1.8·scale radius and low alpha.
            for(int i=1;i<12;i++) tube(o,s.pose.joint(String.format(Locale.ROOT,"cauda_%02d",i),0),s.pose.joint(
                String.format(Locale.ROOT,"cauda_%02d",i+1),0),1.8*s.scale,1.8*s.scale,0xFF823B,fade*0.17,s.detailed?8:4,s.time*0.04);
        }
        // The tip ember points from cauda_11 toward cauda_12.
        P tip=s.pose.joint("cauda_12",0); ember(o,tip,tip.sub(s.pose.joint("cauda_11",0)).unit(),0.32*s.scale,0.90*s.scale,0xFFE2A0,fade*0.95);
    }

    private static void gale(Scene s, Sink o) {
        double a=s.age; if(a<7||a>=32) return; P direction=s.axis.unit();
        P origin=s.pose.point("corpo_alongado",0,5.7,-1.0,0);
        for(int i=0;i<4;i++) {
            // Four rings launch at ages 10, 14, 18 and 22, and each lives 12 ticks.
            double age=a-(10+i*4); if(age<0||age>12) continue;
            // Rings travel 1.7·scale per tick and vanish once past range, e.g. ring 1 at age 20
            // has travelled 10.2 at scale 1.
            double travel=age*1.7*s.scale; if(travel>s.range) continue; P center=origin.add(direction.mul(travel));
            double fade=smooth(age/2.0)*smooth((12-age)/3.0)*smooth((32-a)/3.0);
            // Three arcs of 1.55 rad, spaced about a third of a turn apart, widen by 0.28 per unit
            // travelled.
            for(int j=0;j<3;j++) ring(o,center,direction,1.5*s.scale+0.28*travel,(0.18+i*0.08)*s.scale,s.time*0.035+j*2.094,1.55,0xB5EFFF,fade*0.83,s.detailed?10:5);
        }
        // flap peaks at age 19.5. Each wing tip gets three tapering streaks stepped 1.6·scale
        // along the direction and tilted up 0.6·scale.
        for(String side:new String[]{"direita","esquerda"}){P tip=s.pose.joint("dedos_asa_"+side,0);double flap=Math.sin(Math.PI*clamp((a-7)/25.0));for(int i=0;i<3;i++){P base=tip.add(direction.mul(i*1.6*s.scale));tube(o,base,base.add(direction.mul(3.4*s.scale)).add(UP.mul(0.6*s.scale)),0.13*s.scale,0.015*s.scale,0xDDFAFF,flap*0.65,4,i);}}
    }

    private static void dive(Scene s, Sink o) {
        // Active from age 4 to 52, fading in over 7 ticks and out over 4.
        double a=s.age; if(a<4||a>=52) return; P direction=s.axis.unit();
        s.pose.point("corpo_alongado",0,5.0,0,0); double fade=smooth((a-4)/7.0)*smooth((52-a)/4.0);
        P head=s.pose.point("cabeca_wyvern",0,10.1,-8.0,0);
        // Each ring cycles t with time, sliding back from the head by up to 8·scale, widening from
        // 0.8 to 3.8·scale and fading as t grows.
        for(int i=0;i<3;i++){double t=(s.time*0.075+i/3.0)%1.0;ring(o,head.sub(direction.mul((1+t*7)*s.scale)),direction,(0.8+t*3)*s.scale,0.13*s.scale,s.time*0.02+i,5.340707511102648,i==0?0xFFE4A5:0xFF7840,fade*(1-t)*0.80,s.detailed?28:16);}
        // Zero end radius makes cones trailing backward 6.8..9.2·scale from both wing tips and
        // cauda_09.
        for(String bone:new String[]{"dedos_asa_direita","dedos_asa_esquerda","cauda_09"}){P p=s.pose.joint(bone,0);tube(o,p,p.sub(direction.mul((8.0+Math.sin(s.time*0.2)*1.2)*s.scale)),0.24*s.scale,0,0xFFAC58,fade*0.72,s.detailed?6:4,s.time*0.04);}
        ember(o,head,direction,0.55*s.scale,1.10*s.scale,0xFFE3AC,fade*0.85);
    }

    private static void furnace(Scene s, Sink o) {
        // Active below age 40, fading in over 7 ticks and out over 6.
        double a=s.age; if(a>=40) return; P core=s.pose.point("corpo_alongado",0,5.5,0,0); double fade=smooth(a/7.0)*smooth((40-a)/6.0);
        // Three rings rise along UP from −0.9 to 2.1 around the core every 17 ticks, swelling to
        // radius 2.1 midway; their size ignores scale.
        for(int i=0;i<3;i++){double t=(a/17.0+i/3.0)%1.0;ring(o,core.add(UP.mul(t*3-0.9)),UP,1.5+0.6*Math.sin(t*Math.PI),0.075,s.time*0.045+i*2.10,4.39822971502571,0xFF9E42,fade*(1-t)*0.80,s.detailed?22:12);}
    }

    private static void impact(Scene s, Sink o) {
        // t normalises impact age to 0..1 and j decays alpha from 1 to 0. z is the surface normal,
        // x and y span the surface, and c is lifted 0.09 off it.
        double t=s.impactAge/24.0, j=Math.pow(1-t,1.3); P z=s.normal.unit(),x=side(z),y=z.cross(x).unit(),c=s.impact.add(z.mul(0.09));
        for(int i=0;i<3;i++){
            // Rings start 2 ticks apart and each expands over 17 ticks from radius 0.6 to 7.0
            // while thinning.
            double p=clamp((s.impactAge-i*2)/17.0); if(p<=0||p>=1) continue;
            ring(o,c.add(z.mul(0.08*i)),z,0.6+6.4*smooth(p),0.24*(1-p)+0.045,i*0.4,Math.PI*2,i==0?0xFFB153:0xFFE3AE,j*0.85,s.detailed?48:24);
        }
        // Sparks spread around by an index-based angle, move outward from 0.7 to 4.5 and arc up
        // and back down along the normal; their widths shrink to zero as t reaches 1.
        int sparks=s.detailed?14:8; for(int i=0;i<sparks;i++){P r=radial(x,y,i*2.39996),start=c.add(r.mul(0.7+3.8*t)).add(z.mul(Math.max(0,Math.sin(Math.PI*t)*(2.8+i%3*0.9))));ember(o,start,z.add(r.mul(0.5)).unit(),(0.13+i%3*0.060)*(1-t),0.50+i%4*0.18,i%3==0?0xFFA358:0x584341,j*0.92);
        // The first eight sparks also get a thin radial streak 0.09 wide.
        if(i<8)o.quad(c.add(r.mul(1.2)).sub(x.mul(0.045)),c.add(r.mul(2.3+i*0.23)).sub(x.mul(0.045)),c.add(r.mul(2.3+i*0.23)).add(x.mul(0.045)),c.add(r.mul(1.2)).add(x.mul(0.045)),color(0xFF8C39,j*0.75));}
        // For the first 12 ticks a crown of spikes rises, with q at full height until age 6 and
        // reaching zero at age 12; each spike reuses its peak as two corners.
        if(s.impactAge<12){double q=smooth((12-s.impactAge)/6.0);int seg=s.detailed?12:8;for(int i=0;i<seg;i++){double r0=Math.PI*2*i/seg,r1=Math.PI*2*(i+1)/seg,radius=1.2+s.impactAge*0.22;P a=radial(x,y,r0),b=radial(x,y,r1),m=radial(x,y,(r0+r1)*0.5),peak=c.add(m.mul(radius+0.7)).add(z.mul((2.3+i%3*0.55)*q));o.quad(c.add(a.mul(radius)),c.add(b.mul(radius)),peak,peak,color(i%2==0?0xFFC46A:0xFF7636,q*0.65));}}
    }
}
