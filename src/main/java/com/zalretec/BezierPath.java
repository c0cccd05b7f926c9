/*
 * Moves a point along a curve from a start toward a target. start builds the end point and two
 * side control points, each update advances the parameter pos by 1/num, and the getters read the
 * curve at pos or one step ahead. start must run before update or any getter.
 */
package com.zalretec;

import com.zalretec.Events.Event;
import com.zalretec.Events.EventDispatcher;

public class BezierPath extends EventDispatcher
{
	private Point pos_start;
	private Point pos_left;
	private Point pos_right;
	private float num;
	private float pos = 0.0f;
	private float span = 0.0f;
	private float alfa_speed;

    private final static float LEN_SCALE = 1.3f;
    private final static float MIN_LEN = 400.0f;
    private final static float SPAN_SCALE = 2.0f;
    private final static float NUM_SCALE = 12.0f;
    private final static float ALFA_SCALE = 45.0f;
	
	public void start(float sx, float sy, float ex, float ey)
	{
		pos = 0;
		pos_start = new Point(sx, sy);
		Point vec = (new Point(ex, ey)).sub(pos_start);
		// Example: going from (0,0) to (200,0), 200 * 1.3 = 260 is under 400, so the end is
		// (400,0), with span 200, num 33.3 and alfa_speed 45 + 100/45, about 47.2.
		vec.normalize(vec.len() * LEN_SCALE > MIN_LEN ? vec.len() * LEN_SCALE : MIN_LEN);
		Point mpos = pos_start.add(vec);
		float size = MyMath.dist(pos_start, mpos);
		span = size / SPAN_SCALE;
		num = size / NUM_SCALE;
		alfa_speed = ALFA_SCALE - (size - 500) / ALFA_SCALE;
		
		pos_left = MyMath.getPPdicularPointFromVec(pos_start, mpos, span, true);
		pos_right = MyMath.getPPdicularPointFromVec(pos_start, mpos, span, false);
	}
	
	public void setNum(float num)
	{
		this.num = num;
	}
	
	public void update()
	{
		// pos hits exactly 1 only through the clamp below. With num 33.3 the 34th call clamps it,
		// and the 35th resets it to 0 and fires the done event.
		if (pos == 1)
		{
			pos = 0;
			dispatchEvent(new Event(Event.BEZIER_PATH_DONE));
		}
		else
		{
			pos += 1 / num;
		}
		
		if (pos > 1)
		{
			pos = 1;
		}
	}
	
	public float getPath()
	{
		return pos;
	}
	
	public Point getPosLeft()
	{
		return pos_left;
	}
	
	public Point getPosRight()
	{
		return pos_right;
	}
	
	public float getSpan()
	{
		return span;
	}
	
	public float getAlfaSpeed()
	{
		return alfa_speed;
	}
	
	public Point getBezierPos()
	{
		return MyMath.getBezierPos(pos_start, pos_left, pos_right, pos);
	}
	
	public Point getNextBezierPos()
	{
		return MyMath.getBezierPos(pos_start, pos_left, pos_right, pos + 1 / num);
	}
}
