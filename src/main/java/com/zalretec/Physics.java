/*
 * Steps falling elements and the thrown banana once per call and tests them for collision.
 * Elements gain gravity, move by their speed and spin by their horizontal speed. They bounce off
 * the floor and the side walls of the camera area, with speed divided by Element.BOUNCE. The
 * banana is placed at bezierPath's current point. slowLevel is shared state that scales gravity,
 * motion and spin until setSlowOff.
 */
package com.zalretec;

public class Physics {
	public static final int BANANA_RADIUS = 25;
	public static final float GRAVITY = 0.4f;
	/**
	 * Factor applied while slow mode is on; 1.0 otherwise.
	 */
	private static final float SLOW_LEVEL = 0.5f;
	private float slowLevel;
	private BezierPath bezierPath;
	public Physics(BezierPath bezierPath) {
		this.bezierPath = bezierPath;
		slowLevel = 1.0f;
	}
	private void updateElem(Element elem) {
		// Speed is updated before position, so the new speed already moves the element this step.
		elem.speed.y += GRAVITY * slowLevel;
		elem.setPos(elem.getX() + elem.speed.x * slowLevel,elem.getY() + elem.speed.y * slowLevel);
		float angle = elem.getRotation();
		// Spin is proportional to horizontal speed; with speed.x 10 and slowLevel 1, the element
		// turns 180·10/62.83 ≈ 28.6 degrees per step.
		angle = (angle + 180.0f * (float)(elem.speed.x * Math.sqrt(slowLevel) / (Math.PI*2*10))) % 360;
		elem.setRotation(angle);
	}
	/**
	 * Banana speed is taken as the gap between the path's current point and where the banana was
	 * last placed. Both objects must be above the bottom edge, and an element already hit never
	 * collides.
	 */
	public boolean bananaCollide(Banana banana, Element elem) {
		Point bananaSpeed = bezierPath.getBezierPos();
		bananaSpeed.x -= banana.getX();
		bananaSpeed.y -= banana.getY();
		return (!elem.isHit() && banana.getY() <= ZalretecActivity.CAMERA_HEIGHT
				&& elem.getY() <= ZalretecActivity.CAMERA_HEIGHT
				&& MyMath.circleObjectsCollide(
						banana.getCenterX(), banana.getCenterY(), bananaSpeed.x, bananaSpeed.y, BANANA_RADIUS,
						elem.getCenterX(), elem.getCenterY(), elem.speed.x, elem.speed.y, Element.RADIUS));
	}
	/**
	 * Handles at most one boundary per call, predicting the next position from the current speed,
	 * and the floor takes priority over the walls. Returns true only when a floor bounce makes
	 * damage() report true, and that skips the motion step. Elements already hit are not moved.
	 */
	public boolean updateElement(Element elem) {
		if(!elem.isHit()) {
			// Offset for scaled elements; scale 0.5 gives minz = RADIUS·0.5.
			float minz = Element.RADIUS * (1 - elem.getScale());
			float posx = elem.getX() + minz + elem.speed.x;
			float posy = elem.getY() + minz + elem.speed.y;
			// Bounces only while moving down, so an element already rising is not flipped back.
			if(posy + elem.getRadius()*2 > ZalretecActivity.CAMERA_HEIGHT && elem.speed.y > 0) { //odbijanie od ziemi
				elem.speed.y = -elem.speed.y / Element.BOUNCE;
				elem.setPos(elem.getX(), ZalretecActivity.CAMERA_HEIGHT - elem.getRadius()*2 - minz);
				if(elem.damage()) {
					return true;
				}
			} else if(posx < 0) { //odbijanie od lewej scianki
				elem.speed.x = -elem.speed.x / Element.BOUNCE;
				elem.setPos(-minz, elem.getY());
			} else if(posx + elem.getRadius()*2 > ZalretecActivity.CAMERA_WIDTH) { //odbijanie od prawej scianki
				elem.speed.x = -elem.speed.x / Element.BOUNCE;
				elem.setPos(ZalretecActivity.CAMERA_WIDTH - elem.getRadius()*2 - minz, elem.getY());
			}
			updateElem(elem);
		}
		return false;
	}
	public void updateBanana(Banana banana) {
		Point bezierPos = bezierPath.getBezierPos();
		banana.setPos(bezierPos.x, bezierPos.y);
		banana.setRotation((banana.getRotation() + bezierPath.getAlfaSpeed()) % 360);
	}
	public void setSlowOn() {
		slowLevel = SLOW_LEVEL;
	}
	public void setSlowOff() {
		slowLevel = 1.0f;
	}
}
