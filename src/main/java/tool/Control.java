/*
 * Turns raw key codes and touch points into game-key bit flags and holds them in static state for
 * the game loop to read. Input callbacks OR flags into the pending down, up and held masks. GetKey
 * then copies those masks into the current ones and clears the pending down and up masks, so a
 * press or release is seen for exactly one frame. The held mask stays set until a release.
 * IsKeyDown, IsKeyUp and IsKeyHold read only the current masks, so GetKey must run once per frame
 * before they are queried.
 */
package tool;

import main.GameData;

public class Control implements GameData {
   /**
    * Counts IsKeyHold calls while a key is held, and this single counter is shared by every key;
    * keyPressed, clearKeyCode and KeyStateDestroy reset it.
    */
   private static int keyCount;
   /**
    * Level mask: a bit is set on press and cleared on release, so it stays set across frames while
    * the key is down.
    */
   public static int KeyState = 0;
   /**
    * Edge masks: bits build up between frames and are cleared by GetKey after being copied.
    */
   private static int KeyDownState = 0;
   private static int KeyUpState = 0;
   /**
    * Snapshots taken by GetKey; all query methods read these and never the pending masks.
    */
   private static int CurKeyState = 0;
   private static int CurKeyDownState = 0;
   private static int CurKeyUpState = 0;
   /**
    * When false, every gated input callback wipes the pending state instead of recording the
    * event.
    */
   public static boolean KeyEnable = true;
   /**
    * The first index is the group passed as z to the touch lookup; each row is {x, y, width,
    * height, code}, where the first four values form the hit rectangle read by getkey and the
    * fifth is the code returned on a hit.
    */
   public static int[][][] pointerArea = new int[][][]{{{0, 330, 60, 30, 65536}, {580, 330, 60, 30, 131072}}, {{0, 0, 640, 360, 32}}, {{0, 330, 60, 30, 65536}}, {{580, 330, 60, 30, 131072}}, {{245, 102, 150, 30, 0}, {245, 138, 150, 30, 1}, {245, 176, 150, 30, 2}, {245, 210, 150, 30, 3}, {245, 246, 150, 30, 4}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}, {210, 25, 39, 39, 512}, {310, 25, 39, 39, 8}, {400, 25, 39, 39, 128}}, {{205, 170, 70, 40, 65536}, {365, 170, 70, 40, 131072}}, {{292, 11, 43, 50, -1}, {343, 11, 43, 50, -2}, {393, 11, 43, 50, -3}, {445, 11, 43, 50, -4}, {495, 11, 43, 50, -5}, {545, 11, 43, 50, -6}, {599, 11, 56, 59, 131072}}, {{229, 297, 187, 48, 327712}, {184, 297, 45, 48, 16400}, {410, 297, 45, 48, 32832}, {280, 13, 39, 39, 2}, {380, 11, 39, 39, 8}, {480, 12, 39, 39, 128}}, {{240, 190, 40, 40, 65536}, {350, 190, 40, 40, 131072}}, {{220, 84, 40, 36, 0}, {220, 121, 40, 36, 1}, {220, 158, 40, 36, 2}, {220, 195, 40, 36, 3}, {232, 35, 85, 30, 16400}, {323, 35, 85, 30, 32832}, {202, 29, 27, 33, 16400}, {408, 29, 27, 33, 32832}, {300, 61, 42, 27, 4100}, {300, 226, 42, 27, 8448}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}, {{586, 0, 55, 55, 131072}, {587, 176, 45, 47, 512}, {532, 200, 45, 47, 8}, {487, 248, 45, 47, 2}, {477, 309, 45, 47, 128}, {562, 268, 70, 70, 32}}, {{586, 0, 55, 55, 131072}}, {{242, 90, 154, 32, 0}, {242, 133, 154, 32, 1}, {242, 177, 154, 32, 2}, {242, 221, 154, 32, 3}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}, {{235, 90, 39, 36, 0}, {278, 90, 39, 36, 1}, {321, 90, 39, 36, 2}, {364, 90, 39, 36, 3}, {235, 130, 39, 36, 4}, {278, 130, 39, 36, 5}, {321, 130, 39, 36, 6}, {364, 130, 39, 36, 7}, {235, 172, 39, 36, 8}, {278, 172, 39, 36, 9}, {321, 172, 39, 36, 10}, {364, 172, 39, 36, 11}, {300, 61, 42, 27, 4100}, {202, 127, 28, 38, 16400}, {300, 208, 42, 27, 8448}, {412, 127, 28, 38, 32832}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}, {{251, 106, 36, 33, 0}, {251, 145, 36, 33, 1}, {251, 183, 36, 33, 2}, {212, 157, 18, 18, 16400}, {412, 157, 18, 18, 32832}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}, {{308, 179, 33, 25, 16400}, {362, 179, 33, 25, 32832}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}, {{202, 29, 27, 33, 16400}, {408, 29, 27, 33, 32832}, {232, 35, 85, 30, 0}, {323, 35, 85, 30, 1}, {380, 310, 60, 30, 131072}}, {{225, 112, 195, 36, 0}, {225, 152, 195, 36, 1}, {225, 193, 195, 36, 2}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}, {{259, 177, 33, 33, 0}, {310, 177, 70, 33, 1}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}, {{202, 29, 27, 33, 16400}, {408, 29, 27, 33, 32832}, {310, 72, 27, 24, 4100}, {310, 290, 27, 24, 8448}, {227, 34, 61, 30, 0}, {290, 34, 61, 30, 1}, {352, 34, 61, 30, 2}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}, {{244, 96, 149, 26, 0}, {244, 135, 149, 26, 1}, {244, 174, 149, 26, 2}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}, {{245, 86, 148, 29, 0}, {245, 116, 148, 29, 1}, {245, 146, 148, 29, 2}, {245, 176, 148, 29, 3}, {245, 206, 148, 29, 4}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}, {310, 55, 30, 30, 4100}, {310, 235, 30, 30, 8448}}, {{245, 115, 148, 29, 0}, {245, 155, 148, 29, 1}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}, {{246, 104, 43, 37, 0}, {246, 144, 43, 37, 1}, {246, 184, 43, 37, 2}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}, {{246, 318, 157, 44, 1}}, {{246, 111, 148, 28, 0}, {246, 141, 148, 28, 1}, {246, 171, 148, 28, 2}, {246, 201, 148, 28, 3}, {246, 231, 148, 28, 4}, {252, 34, 67, 32, 16400}, {325, 34, 67, 32, 32832}, {310, 72, 27, 24, 4100}, {310, 290, 27, 24, 8448}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}, {{417, 168, 24, 29, 32832}, {200, 168, 24, 29, 16400}, {310, 72, 27, 24, 4100}, {310, 290, 27, 24, 8448}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}, {{306, 161, 27, 37, 16400}, {349, 161, 27, 37, 32832}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}, {{251, 106, 36, 33, 0}, {251, 145, 36, 33, 1}, {251, 183, 36, 33, 2}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}, {{225, 180, 70, 40, 0}, {345, 180, 70, 40, 1}, {380, 310, 60, 30, 131072}}, {{200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}, {{225, 180, 70, 40, 0}, {345, 180, 70, 40, 1}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}, {{549, 250, 68, 68, 32}}, {{239, 190, 54, 46, 65536}, {343, 190, 54, 46, 131072}}, {{550, 300, 90, 60, 131072}}, {{225, 180, 70, 40, 0}, {345, 180, 70, 40, 1}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}, {{245, 16, 43, 50, -1}, {296, 11, 43, 50, -2}, {346, 11, 43, 50, -3}, {399, 11, 43, 50, -4}, {449, 11, 43, 50, -5}, {500, 11, 43, 50, -6}, {550, 11, 43, 50, 1}, {599, 11, 56, 59, 131072}, {587, 176, 45, 47, 512}, {532, 200, 45, 47, 8}, {487, 248, 45, 47, 2}, {477, 309, 45, 47, 128}, {562, 268, 70, 70, 32}}, {{310, 72, 27, 24, 4100}, {310, 290, 27, 24, 8448}, {200, 310, 60, 30, 65536}, {380, 310, 60, 30, 131072}}};

   /**
    * Several raw codes can map to the same game key, and any code not listed returns 0, which
    * leaves the masks unchanged when it is ORed in. The default label sits mid-switch, but every
    * case ends with break, so its position does not matter.
    */
   public static final int GetKeyValue(int keyCode) {
      int Code = 0;
      switch(keyCode) {
      case -22:
      case -7:
      case 22:
         Code = GAME_KEY_B;
         break;
      case -21:
      case -6:
      case 21:
         Code = GAME_KEY_A;
         break;
      case -20:
      case -5:
      case 20:
         Code = GAME_KEY_C;
         break;
      case -4:
      case 5:
         Code = GAME_KEY_RIGHT;
         break;
      case -3:
      case 2:
         Code = GAME_KEY_LEFT;
         break;
      case -2:
      case 6:
         Code = GAME_KEY_DOWN;
         break;
      case -1:
      case 1:
         Code = GAME_KEY_UP;
         break;
      default:
         break;
      // Codes 35, 42 and 48 to 57 are the character codes of '#', '*' and the digits '0' to '9'.
      case 35:
         Code = GAME_KEY_POUND;
         break;
      case 42:
         Code = GAME_KEY_STAR;
         break;
      case 48:
         Code = GAME_KEY_0;
         break;
      case 49:
         Code = GAME_KEY_1;
         break;
      case 50:
         Code = GAME_KEY_2;
         break;
      case 51:
         Code = GAME_KEY_3;
         break;
      case 52:
         Code = GAME_KEY_4;
         break;
      case 53:
         Code = GAME_KEY_5;
         break;
      case 54:
         Code = GAME_KEY_6;
         break;
      case 55:
         Code = GAME_KEY_7;
         break;
      case 56:
         Code = GAME_KEY_8;
         break;
      case 57:
         Code = GAME_KEY_9;
      }

      return Code;
   }

   /**
    * Clears only the pending masks and the hold counter; the current snapshots still answer
    * queries until the next GetKey.
    */
   public static final void KeyStateDestroy() {
      KeyState = 0;
      KeyDownState = 0;
      KeyUpState = 0;
      keyCount = 0;
   }

   /**
    * Only the edge masks are cleared, so a key still held reads as held next frame but not as
    * newly pressed.
    */
   public static final void GetKey() {
      CurKeyDownState = KeyDownState;
      CurKeyState = KeyState;
      CurKeyUpState = KeyUpState;
      KeyDownState = 0;
      KeyUpState = 0;
   }

   /**
    * Unlike KeyStateDestroy, this also clears the snapshots, so queries made later in the same
    * frame see no input.
    */
   public static final void ClearKey() {
      KeyStateDestroy();
      CurKeyDownState = 0;
      CurKeyState = 0;
      CurKeyUpState = 0;
      keyCount = 0;
   }

   public static final boolean IsKeyDown(int TheKey) {
      return (CurKeyDownState & TheKey) != 0;
   }

   public static final boolean IsKeyUp(int TheKey) {
      return (CurKeyUpState & TheKey) != 0;
   }

   /**
    * Returns true only after the key has been held for more than count calls. Example with count
    * 3: the first three calls raise keyCount to 1, 2 and 3 and return false, and the fourth
    * returns true. Because the counter is shared, checking two held keys in one frame advances it
    * twice. Releasing the key does not reset the counter, but the next press does.
    */
   public static final boolean IsKeyHold(int TheKey, int count) {
      boolean press = false;
      if ((CurKeyState & TheKey) != 0) {
         if (keyCount < count) {
            ++keyCount;
         } else {
            press = true;
         }
      } else {
         press = false;
      }

      return press;
   }

   public static final boolean IsKeyHold(int TheKey) {
      return (CurKeyState & TheKey) != 0;
   }

   public static final void keyPressed(int keyCode) {
      if (!KeyEnable) {
         KeyStateDestroy();
      } else {
         // Resetting the counter on each new press makes IsKeyHold wait count calls again.
         keyCount = 0;
         int Code = GetKeyValue(keyCode);
         KeyDownState |= Code;
         KeyState |= Code;
      }
   }

   public static final void keyReleased(int keyCode) {
      if (!KeyEnable) {
         KeyStateDestroy();
      } else {
         int Code = GetKeyValue(keyCode);
         KeyUpState |= Code;
         KeyState &= ~Code;
      }
   }

   /**
    * Takes game-key bits directly, with no mapping, and records them even when KeyEnable is false.
    */
   public static void eventKeyPressed(int key) {
      KeyDownState |= key;
      KeyState |= key;
   }

   public static void eventKeyReleased(int key) {
      KeyUpState |= key;
      KeyState &= ~key;
   }

   /**
    * z chooses the group of rectangles in pointerArea, so the caller must pass a valid group
    * index.
    */
   public static final void pointerPressed(int x, int y, int z) {
      if (!KeyEnable) {
         KeyStateDestroy();
      } else {
         int Code = GetKeyValue(x, y, z);
         KeyDownState |= Code;
         KeyState |= Code;
      }
   }

   public static final void pointerReleased(int x, int y, int z) {
      if (!KeyEnable) {
         KeyStateDestroy();
      } else {
         int Code = GetKeyValue(x, y, z);
         KeyUpState |= Code;
         KeyState &= ~Code;
         // After clearing the released code, every held bit is dropped, including bits set by
         // physical keys, so any pointer release ends all holds.
         KeyState = 0;
      }
   }

   /**
    * Same as eventKeyPressed but honours KeyEnable.
    */
   public static final void setKeyCode(int key) {
      if (!KeyEnable) {
         KeyStateDestroy();
      } else {
         KeyDownState |= key;
         KeyState |= key;
      }
   }

   /**
    * The inequalities are strict, so edge pixels miss. For {0, 330, 60, 30}, x must be 1 to 59 and
    * y must be 331 to 359.
    */
   public static final boolean getkey(int[] area, int x, int y) {
      return x > area[0] && x < area[0] + area[2] && y > area[1] && y < area[1] + area[3];
   }

   /**
    * Scans the chosen group in order and returns the fifth value of the first rectangle that
    * contains the point, so where rectangles overlap, the earlier row wins. Example: z = 0 and
    * (30, 340) falls inside {0, 330, 60, 30, 65536}, so the result is 65536. A point outside every
    * rectangle returns 0.
    */
   private static final int GetKeyValue(int x, int y, int z) {
      int key = 0;

      for(int i = 0; i < pointerArea[z].length; ++i) {
         if (getkey(pointerArea[z][i], x, y)) {
            key = pointerArea[z][i][4];
            break;
         }

         key = 0;
      }

      return key;
   }

   /**
    * Behaves as a release of the given bits and also resets the hold counter.
    */
   public static final void clearKeyCode(int key) {
      if (!KeyEnable) {
         KeyStateDestroy();
      } else {
         KeyUpState |= key;
         KeyState &= ~key;
         keyCount = 0;
      }
   }
}
