/*
 * Wraps an MIDP Graphics and a Camera to draw images and image regions either at screen positions
 * or at world positions, which the Camera turns into screen positions with getX and getY. Several
 * world-position methods first test the item's box against the camera rectangle with
 * Util.crashAble and skip drawing when that test fails. setGraphics and setCamera must come first,
 * since drawing goes through g and the camera variants read c.
 */
package tool;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameData;

public class TGraphics implements GameData
{
	public  Graphics g;
	public Camera c;
	public void setGraphics(Graphics g){
		this.g = g;
	}
	public void setCamera(Camera c) {
		this.c = c;
	}

	public void drawRegion(Image image, int x, int y, int w, int h, int trans,
			int X, int Y) {
		// Shifts the top-left anchor (20 is TOP plus LEFT) so that (X, Y) is where the region's
		// original top-left pixel lands after the transform. For trans 3 with w 16 and h 8 at (50,
		// 40), the region fills 34 to 50 across and 32 to 40 down. Codes outside 0 to 7 draw
		// nothing.
		switch (trans) {
		case 0:
			g.drawRegion(image, x, y, w, h, trans, X, Y, 20);
			break;
		case 1:
			g.drawRegion(image, x, y, w, h, trans, X, Y - h, 20);
			break;
		case 2:
			g.drawRegion(image, x, y, w, h, trans, X - w, Y, 20);
			break;
		case 3:
			g.drawRegion(image, x, y, w, h, trans, X - w, Y - h, 20);
			break;
		case 4:
			g.drawRegion(image, x, y, w, h, trans, X, Y, 20);
			break;
		case 5:
			g.drawRegion(image, x, y, w, h, trans, X - h, Y, 20);
			break;
		case 6:
			g.drawRegion(image, x, y, w, h, trans, X, Y - w, 20);
			break;
		case 7:
			g.drawRegion(image, x, y, w, h, trans, X - h, Y - w, 20);
			break;
		}
	}

	/**
	 * 绘制镜像的区域
	 * @param timage 绘制的图片
	 * @param x 绘制的x坐标
	 * @param y 绘制的y坐标
	 * @param w 绘制的宽度
	 * @param h 绘制的高度
	 */
	public void drawRegionInCameraMirror(Image timage, int x, int y, int w,
			int h, int trans, int X, int Y) {
		// Toggles the mirror bit the same way Sprite.drawModule does, but leaves X unchanged.
		if (trans < 4) {
			drawRegionInCamera(timage, x, y, w, h, 
					trans ^ 2, X, Y);
		} else {
			drawRegionInCamera(timage, x, y, w, h,
					trans ^ 1, X, Y);
		}
	}
	
	/**
	 * 绘制在camera中的图片的位置
	 */
	 public void drawImage(
	        Image image,
	        int x,
	        int y,
	        int trans,
	        int anchor)
	    {   g.drawRegion(image, 0, 0, 
            image.getWidth(),image.getHeight()
            , trans, x, y, anchor);
	    }
	/**
	 * 对图片中绘制在camera中的位置的判断
	 */
	public void drawImageInCamera(Image image, int x, int y,
			int trans, int anchor) {
		// Builds the image's world box for the cull test. Unrotated codes use the width across.
		// Trans 5 with anchor 10 (VCENTER plus RIGHT) builds the box leftward from x and centred
		// on y. Other rotated codes swap width and height.
		boolean drawAble = false;
		if (trans < 4) {// 直接判断
			if (Util.crashAble(x, y,
					x + image.getWidth(),
					y + image.getHeight(), c.CameraX, c.CameraY, c.CameraX
							+ c.CameraW, c.CameraY + c.CameraH)) {
				drawAble = true;
			}
		} else if (trans == 5 && anchor == 10) {// 反向绘制
			// x此时是右边的坐标,y是垂直方向的中心
			int left = x - image.getWidth();
			int top = y - (image.getHeight() >> 1);
			int right = x;
			int bottom = y + (image.getHeight() >> 1);
			if (Util.crashAble(left, top, right, bottom,
					c.CameraX,
					c.CameraY, c.CameraX + c.CameraW,
					c.CameraY + c.CameraH)) {
				drawAble = true;
			}
		} else {// 其他反像的需要特殊处理
			if (Util.crashAble(x, y, x + image.getHeight(),
					y + image.getWidth(), c.CameraX, c.CameraY, c.CameraX
							+ c.CameraW, c.CameraY + c.CameraH)) {
				drawAble = true;
			}
		}
		if (drawAble) {
			drawImage(image, c
					.getX(x), c.getY(y), trans, anchor);
		}
	}
	/**
	 * 绘制camera中区域的
	 */
	public void drawRegionInCamera(Image timage, int x, int y, int w, int h,
			int trans, int X, int Y) {
		drawRegion(timage, x, y, w, h, trans, c.getX(X), c.getY(Y));
	}
	
	
	/**
	 * 绘制在camera中真实的位置图片,不算偏移
	 */
	public void drawRegionInCamera1(Image timage, int x, int y, int w, int h,
			int trans, int X, int Y) {
		// X and Y are used directly as screen coordinates, with no camera offset.
		drawRegion(timage, x, y, w, h, trans, X , Y);
	}
	
	/**
	 * 绘制在camera中地图上
	 */
	public void drawRegionInCameraMap(Image timage, int x, int y, int w, int h,
			int trans, int X, int Y) {
		boolean drawAble = false;
		if (trans < 4) {
			if (Util.crashAble(X, Y, X + w, Y + h,
					c.CameraX, c.CameraY, c.CameraX + c.CameraW,
					c.CameraY + c.CameraH)) {
				drawAble = true;
			}
		} else {
			if (Util.crashAble(X, Y, X + h, Y + w,
					c.CameraX, c.CameraY, c.CameraX + c.CameraW,
					c.CameraY + c.CameraH)) {
				drawAble = true;
			}
		}
		if (drawAble) {
			// Unlike drawRegion, this uses anchor 20 with no corner shift, so the transformed
			// region's top-left sits at the camera position of (X, Y) for every transform.
			g.drawRegion(timage, x, y, w, h, trans, c.getX(X), c
					.getY(Y), 20);
		}
	}
}
