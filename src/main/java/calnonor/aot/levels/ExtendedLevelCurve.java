/*
 * Extends a thirty-entry level threshold table to one hundred entries, each new gap 500 larger
 * than the previous one.
 */
package calnonor.aot.levels;

import java.util.Arrays;

public final class ExtendedLevelCurve {
   private ExtendedLevelCurve() {}
public static int[] extend(int[] source) {
      if (source.length != 30) throw new IllegalStateException("Expected the original thirty level thresholds");
      int[] thresholds = Arrays.copyOf(source, 100);
      int increment = source[29] - source[28];
      // Example: if the last original gap is 1000, level 30 adds 1500 and level 31 adds 2000;
      // addExact throws on int overflow.
      for (int level = 30; level < thresholds.length; level++) { increment = Math.addExact(increment, 500); thresholds[level] = Math.addExact(thresholds[level - 1], increment);}
      return thresholds;
   }
}
