/*
 * Holds one animated actor: a position in x and y plus a height z, a facing, a current frame
 * index, and the module and frame tables that draw turns into image regions through the Camera.
 * Each module is five shorts (image index, source x, source y, width, height), and each frame
 * lists pieces of four shorts (module, transform, x offset, y offset). setA and setC read four
 * shorts per frame from att_b and bea_b to place the attack box and the body box in world
 * coordinates, mirrored when the sprite faces left.
 */
package tool;

import javax.microedition.lcdui.Image;

public class Sprite {
	public Image[] image;
	public short[] modules;
	public short[][] frames;

	public short[] att_b;
	public short[] bea_b;

	public int x, y, z;
	public int frame;
	public int loop = 0;

	public boolean face; // true代表朝向右
	public byte id;
	
	public int cl ;	// 碰撞检测的区域坐标
	public int ct ;
	public int cr;
	public int cb;
	public int al;	// 攻击碰撞区域的坐标
	public int at;
	public int ar;
	public int ab;
	
	public int cz;	// 碰撞检测的区域高度
	public int az;
	
	public boolean aAble;
	public boolean cAble;
	public boolean shadowAble;
	public boolean isDrawSprite;

	public void setSprite(Image[] image, short[] modules, short[][] frames,
			short[] att, short[] bea) {
		this.image = image;
		this.modules = modules;
		this.att_b = att;
		this.bea_b = bea;
		this.frames = frames;
		
		Util.clear();
	}

	public void setPosition(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void setImage(Image[] image) {
		this.image = image;
	}

	public void setModules(short[] modules) {
		this.modules = modules;
	}

	public void setAtt(short[] att) {
		this.att_b = att;
	}

	public void setBea(short[] bea) {
		this.bea_b = bea;
	}

	public void setFrames(short[][] frames) {
		this.frames = frames;
	}

	public void drawModule(Camera c, int i, int trans, int X, int xd, int Y,
			boolean face) {
		int img = modules[i * 5];
		int x = modules[i * 5 + 1];
		int y = modules[i * 5 + 2];
		int w = modules[i * 5 + 3];
		int h = modules[i * 5 + 4];
		if (face) {
			if (c.drawAble(X + xd, Y, w, h, trans)) {
				c.tg.drawRegion(image[img], x, y, w, h, trans, c.getX(X + xd),
						c.getY(Y));
			}
		} else {
			// Facing left mirrors the piece about X: its offset is subtracted and the mirror bit
			// of the transform is toggled, with 2 for codes below 4 and 1 for rotated codes (0
			// becomes 2, 5 becomes 4). With trans 2, TGraphics.drawRegion treats the point as the
			// right edge, so xd 10 and width 20 at X 100 span 70 to 90, the mirror of 110 to 130.
			if (trans < 4) {
				if (c.drawAble(X - xd, Y, w, h, trans ^ 2)) {
					c.tg.drawRegion(image[img], x, y, w, h, trans ^ 2, c
							.getX(X - xd), c.getY(Y));
				}
			} else {
				if (c.drawAble(X - xd, Y, w, h, trans ^ 1)) {
					c.tg.drawRegion(image[img], x, y, w, h, trans ^ 1, c
							.getX(X - xd), c.getY(Y));
				}
			}
		}
	}

	public void draw(Camera c) {
		if (this.frame > -1) {
			
			try {
				// Shifting the length right by two gives the piece count; each piece's Y is y plus
				// z plus its own offset.
				for (int i = 0; i < this.frames[this.frame].length >> 2; i++) {
					drawModule(c, this.frames[frame][i * 4], this.frames[frame][i * 4 + 1],
							this.x, this.frames[frame][i * 4 + 2], this.z + this.y
									+ this.frames[frame][i * 4 + 3], this.face);
					
				
					}
			}catch(Exception e ) {
				// Any failure while drawing, such as a frame index past the table, is logged with
				// the id and frame and then ignored.
				System.out.println("id = "+this.id);
				System.out.println("frames的长度 = "+this.frames.length);
				System.out.println("frame = "+this.frame);
				
			}
		}
	
	}

	public void setA() {
		if (this.frame > -1) {
			// A frame whose four attack offsets are all zero has no attack box, and every box
			// field is then zeroed.
			if (this.att_b[this.frame * 4] != 0
					|| this.att_b[this.frame * 4 + 1] != 0
					|| this.att_b[this.frame * 4 + 2] != 0
					|| this.att_b[this.frame * 4 + 3] != 0) {
				if (this.face) {
					al = this.x + this.att_b[this.frame * 4];
					ar = this.x + this.att_b[this.frame * 4 + 2];
				} else {
					// Facing left negates and swaps the horizontal offsets: offsets 5 and 25 at x
					// 100 give al 75 and ar 95.
					al = this.x - this.att_b[this.frame * 4 + 2];
					ar = this.x - this.att_b[this.frame * 4];
				}
				at = this.att_b[this.frame * 4 + 1]
						+ (this.z + this.y);
				ab = this.att_b[this.frame * 4 + 3]
						+ (this.z + this.y);
				// The attack depth az is 20 for id 0 or below, 50 for id 1, and 10 otherwise.
				if(id<1){
					az = 20;
				}else if (id < 2) {
					az = 50;
				}else{
					az = 10;
				}
				aAble = true;
			} else {
				aAble = false;
			}
		} else {
			aAble = false;
		}
		if (!aAble) {
			al = 0;
			ar = 0;
			ab = 0;
			at = 0;
			az = 0;
		}
	}

	public void drawA(Camera c) {
		c.tg.g.setColor(0xFF0000);
		c.tg.g.drawRect(c.getX(al), c.getY(at), ar
				- al, ab - at);
	}

	public void setC() {
		if (this.frame > -1) {
			if (this.bea_b[this.frame * 4] != 0
					|| this.bea_b[this.frame * 4 + 1] != 0
					|| this.bea_b[this.frame * 4 + 2] != 0
					|| this.bea_b[this.frame * 4 + 3] != 0) {
				// Only shadowAble is set here; when a body box exists, cAble keeps whatever value
				// it had, and it is cleared only when there is no box.
				shadowAble = true;
				if (this.face) {
					cl = this.x + this.bea_b[this.frame * 4];
					cr = this.x + this.bea_b[this.frame * 4 + 2];
				} else {
					cl = this.x - this.bea_b[this.frame * 4 + 2];
					cr = this.x - this.bea_b[this.frame * 4];
				}
				ct = this.bea_b[this.frame * 4 + 1]
						+ (this.z + this.y);
				cb = this.bea_b[this.frame * 4 + 3]
						+ (this.z + this.y);
				cz = 10;
				
			} else {
				cAble = false;
				shadowAble = false;
			}
		} else {
			cAble = false;
			shadowAble = false;
		}
	}

	public void drawC(Camera c) {
		c.tg.g.setColor(0x00FF00);
		c.tg.g.drawRect(c.getX(cl), c.getY(ct), cr
				- cl, cb - ct);

	}

	public void drawPosition(Camera c) {
		c.tg.g.setColor(0xFFFFFF);
		c.tg.g.drawLine(c.CameraXInScreen, this.y - c.CameraY, c.CameraW,
				this.y - c.CameraY);
		c.tg.g.drawLine(this.x - c.CameraX, c.CameraYInScreen, this.x
				- c.CameraX, c.CameraH);
	}

}
