/*
 * Holds one preset row; the static levels array keeps the custom preset's five band levels.
 */
package new_music;

class Equalizerbean {
     Short id;
	 String name;
	 boolean isselect;
	 public static short[] levels = new short[5];
}
