/*
 * Plain fields describing one effect: position, facing, kind, type, loop state.
 */
package main;

public class Effect {
    boolean cyc;
    byte effectLoop;
    boolean face;
    byte kind;
    byte type;
    int x;
    int y;
    int z;
}
