/*
 * Turns a MySprite into a push button that dispatches BUTTON_CLICKED. init registers the sprite as
 * a scene touch area with a handler that grows it to 1.2 on press, then shrinks it back and fires
 * the event on a release while still pressed. Dragging outside or a cancelled touch shrinks it
 * back without a click. hide and lock make the handler ignore touches, load must precede init, and
 * remove undoes init's registration.
 */
package com.zalretec;

import android.content.Context;

import com.zalretec.Events.ButtonAction;
import com.zalretec.Events.ButtonEvent;
import com.zalretec.Events.EventDispatcher;
import com.zalretec.Events.EventHandler;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Button extends EventDispatcher
{
	public EventHandler eventHandler;
	private MySprite sprite = new MySprite();
	
	private boolean isDown = false;
	
	private boolean isLock = false;
	
	private Scene scene;
	
	public Button()
	{
		
	}
	
	/**
	 * Stored so that the no-argument addEventListener and removeEventListener can register and
	 * unregister this same handler.
	 */
	public void setEventHandler(EventHandler evtHandl)
	{
		eventHandler = evtHandl;
	}
	
	public void addEventListener()
	{
		addEventListener(eventHandler);
	}
	
	public void removeEventListener()
	{
		removeEventListener(eventHandler);
	}

	public void load(BuildableBitmapTextureAtlas buildableBitmapTextureAtlas, Context context, String path)
	{
		sprite.load(buildableBitmapTextureAtlas, context, path);
	}
	
	public void init(final Point position, final Scene scene, Entity layer, VertexBufferObjectManager vertexBufferObjectManager)
	{
		this.scene = scene;
		
		// A reused button starts unlocked again on every init.
		isLock = false;
				
		sprite.initButton(position, layer, vertexBufferObjectManager, new ButtonAction()
		{
			@Override
			public boolean touchAction(TouchEvent pSceneTouchEvent)
			{
				// Returning false leaves the touch unhandled, so it can reach the scene listener.
				if (isLock) return false;
				
				final Point touchPos = new Point(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
				
				if (pSceneTouchEvent.isActionDown())
				{
					buttonDown();
				}
				else if (pSceneTouchEvent.isActionUp())
				{
					buttonUp();
				}
				else if (pSceneTouchEvent.isActionMove())
				{
					// With binding on action down, moves keep coming here after the finger leaves
					// the sprite, so the bounds check decides when the press is abandoned.
					if (isDown)
					{
						if (!isInside(touchPos))
						{
							buttonOut();
						}
					}
				}
				else if (pSceneTouchEvent.isActionCancel())
				{
					// A cancelled touch ends the press without a click.
					buttonOut();
				}
				return true;
			}
		});
		
		
		
		scene.registerTouchArea(sprite.sprite);
	}
	
	public void remove()
	{
		if (sprite != null)
		{
			// Unregistered first so that no touch reaches the sprite after it is removed.
			scene.unregisterTouchArea(sprite.sprite);
			sprite.remove();
		}	
	}
	
	public void hide()
	{
		sprite.hide();
		lock();
	}
	
	public void show()
	{
		sprite.show();
		unlock();
	}
	
	private boolean isInside(Point pos)
	{
		// Edges count as inside.
		return (pos.x >= sprite.getX() && pos.x <= sprite.getX() + sprite.getWidth() &&
				pos.y >= sprite.getY() && pos.y <= sprite.getY() + sprite.getHeight()); 
	}
	
	private void buttonOut()
	{
		if (isDown) // in case this function will be called many times before touch up
		{
			sprite.moveScale(1.0f, 0.1f);
			isDown = false;
		}
	}
	
	private void buttonDown()
	{
		sprite.moveScale(1.2f, 0.1f);
		isDown = true;
	}
	
	private void buttonUp()
	{
		if (isDown) // in case this function will be called many times before touch down
		{
			sprite.moveScale(1.0f, 0.1f);
			isDown = false;
			// Example: press, drag out so isDown is cleared, then release inside; buttonUp finds
			// isDown false and sends no click.
			dispatchEvent(new ButtonEvent(ButtonEvent.BUTTON_CLICKED));
		}
	}

	public void lock()
	{
		isLock = true;
	}
	
	public void unlock()
	{
		isLock = false;
	}
	
	public void moveBackIn(Point targetPos, float time, float wait)
	{
		sprite.moveBackIn(targetPos, time, wait);
	}
	
	public void moveBackIn(Point targetPos, float time)
	{
		sprite.moveBackIn(targetPos, time);
	}
	
	public void moveBack(Point targetPos, float time, float wait)
	{
		sprite.moveBack(targetPos, time, wait);
	}
	
	public void moveBack(Point targetPos, float time)
	{
		sprite.moveBack(targetPos, time);
	}
	
	public void move(Point targetPos, float time)
	{
		sprite.move(targetPos, time);
	}
	
	public float getWidth()
	{
		return sprite.getWidth();
	}

	public float getHeight()
	{
		return sprite.getHeight();
	}
}
