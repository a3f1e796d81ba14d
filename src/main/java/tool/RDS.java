/*
 * Fixed-capacity int stack. Top indexes the last value pushed and is -1 when the stack is empty.
 * Push on a full stack and Pop on an empty one print a message instead of throwing, and Pop then
 * returns -10.
 */
package tool;

public class RDS {
   public int Top = -1;
   int stackSize;
   public int[] stackData;

   public RDS(int StackSize) {
      this.stackSize = StackSize;
      this.stackData = new int[this.stackSize];
   }

   public void Push(int Value) {
      if (this.Top >= this.stackSize - 1) {
         System.out.println("堆栈已满");
      } else {
         ++this.Top;
         this.stackData[this.Top] = Value;
      }
   }

   /**
    * Zeroes and drops n values from the top; n must not exceed Top + 1.
    */
   public void removeElement(int n) {
      for(int i = 0; i < n; ++i) {
         this.stackData[this.Top] = 0;
         --this.Top;
      }

   }

   public int Pop() {
      int i;
      if (this.Top < 0) {
         System.out.println("堆栈已空");
         i = -10;
      } else {
         i = this.stackData[this.Top];
         --this.Top;
      }

      return i;
   }

   /**
    * Resets only Top; old values stay in stackData until they are overwritten.
    */
   public void clearStack() {
      this.Top = -1;
   }
}
