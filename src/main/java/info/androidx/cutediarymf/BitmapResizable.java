/*
 * Wraps a bitmap for scaled drawing. The original is kept unchanged, and a scaled and optionally
 * rotated copy is derived from it. A drawable over that copy reports the size and draws at a given
 * or stored position. The bounds of the last draw are kept for getRect.
 */
package info.androidx.cutediarymf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

/**
 * 独自処理でBitmapを扱いやすくするクラス
 */
public class BitmapResizable {

	protected Bitmap bitmap;
	protected Bitmap bitmapResize;
	protected BitmapDrawable bitmapDrawAbel;
	protected int x=0;
	protected int y=0;
	/**
	 * Bounds of the latest draw call; null until draw has run.
	 */
	protected Rect rect;

	public Rect getRect() {
		return rect;
	}

	/**
	 * コンストラクタ
	 */
	public BitmapResizable(Bitmap bmp){
		bitmap = bmp;
		bitmapResize = bitmap;
		bitmapDrawAbel = new BitmapDrawable(bitmapResize);
	}
	public int getX() {
		return x;
	}
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	/**
	 * Replaces only the source: size and drawing keep using the previous resized copy until resize
	 * is called.
	 */
	public void setBitmap(Bitmap bitmap){
		this.bitmap = bitmap;
	}
	public Bitmap getBitmapResize(){
		return this.bitmapResize;
	}
	/**
	 * 画像の横幅を返す。
	 * @return
	 */
	public int getWidth(){
		return this.bitmapDrawAbel.getIntrinsicWidth();
	}
	/**
	 * 画像の高さを返す。
	 * @return
	 */
	public int getHeight(){
		return this.bitmapDrawAbel.getIntrinsicHeight();
	}


	/**
	 * 複数セルの画像の場合、長方形でセルを切り出す。
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return
	 */
	public BitmapResizable createCell(int x, int y, int width, int height) {
		// Cuts from the resized copy, so the coordinates are in resized pixels, and the cell
		// becomes the new object's original.
		Bitmap newbitmap = Bitmap.createBitmap(this.bitmapResize, x, y, width, height); 
	  	return new BitmapResizable(newbitmap);
	}


	/**
	 * 画像を任意のサイズに縮尺する。
	 * 多極的にリサイズを行うと画像が劣化するので、縮小の場合
	 * かならずオリジナルの画像から縮小すること。
	 * @param width
	 * @param height
	 */
	public void resize(float width, float height) {
		this.resize(width, height, 0);
	}
	public void resize(float width, float height, int angle) {

		Matrix mtx = new Matrix();
		// Scale factors come from the original each time, so repeated calls do not compound.
		// Rotation by angle degrees is applied after scaling.
		mtx.postScale(width/this.bitmap.getWidth(),height/this.bitmap.getHeight());
		mtx.postRotate(angle);
        this.bitmapResize = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), mtx, true);
		this.bitmapDrawAbel = new BitmapDrawable(this.bitmapResize);
	}
	
	
	/**
	 * 画像をある横幅または高さに合わせてリサイズ。
	 *
	 * 元画像のワークサイズから完成サイズへの変換。
	 *@param widthby 横幅基準サイズ
	 *@param heightby 高さ基準サイズ。
	 */
	public void autoResize(float widthby, float heightby) {

		float oldWidth = this.bitmap.getWidth();
		float oldHeight = this.bitmap.getHeight();
		float scale=1;

		// Fits to the height when the target box is wider than it is tall, otherwise to the width,
		// and keeps the aspect ratio. A 200x100 original with a 300x150 box gets scale 1.5 and
		// becomes 300x150.
		if (widthby>heightby) {
			scale  = heightby/oldHeight ;
		}
		else {
			scale  = widthby/oldWidth;
		}
		float newWidth = oldWidth * scale;
		float newHeight = oldHeight * scale;
		this.resize(newWidth, newHeight);
	}

	/**
	 * 画像を指定した座標に描画。
	 * このメソッドは、所定の方眼の中にリサイズ済みの画像を描画するときに利用。
	 * @param left
	 * @param top
	 */
	public void draw(int left, int top, Canvas canvas) {
		// The bounds are stored before drawing, so getRect reflects this call.
		rect = new Rect(left,top,left + bitmapDrawAbel.getIntrinsicWidth(),top + bitmapDrawAbel.getIntrinsicHeight());
        bitmapDrawAbel.setBounds(rect);
        bitmapDrawAbel.draw(canvas);
	}
	public void draw(Canvas canvas) {
		rect = new Rect(x,y,x + bitmapDrawAbel.getIntrinsicWidth(),y + bitmapDrawAbel.getIntrinsicHeight());
        bitmapDrawAbel.setBounds(rect);
        bitmapDrawAbel.draw(canvas);
	}
	
}
