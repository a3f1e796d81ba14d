/*
 * Grid node with row, column, f, g and h values, a parent link and eight child slots.
 */
package tool;

class MGE_Node {
   int col;
   int f;
   int g;
   int h;
   MGE_Node parent;
   int row;
   MGE_Node[] child = new MGE_Node[8];
}
