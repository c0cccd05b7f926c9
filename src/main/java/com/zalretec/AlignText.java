/*
 * Text in one shared font that can keep its left edge pinned. The x from the constructor or
 * setPosition is stored in posx, and each change of text, scale or alignment re-runs setText. For
 * ALIGN_LEFT, setText moves x so that scaling leaves the visible left side in place. loadFont must
 * fill the static font and buffer manager before any instance is built.
 */
package com.zalretec;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AlignText extends Text
{
	private static Font font;
	private static BitmapTextureAtlas  fontTexture;
	private static VertexBufferObjectManager vertexBufferObjectManager;
	
	public final static String ALIGN_LEFT = "AlignLeft";
	public final static String ALIGN_CENTER = "AlignCenter";
	
	private float posx;
	
	private String align;

	@Override
	public void setText(CharSequence pText)
	{
	    super.setText(pText);
	    
	    // This equals the unscaled width times (1 - scale) / 2, and when scaled about the centre
	    // the visible left edge sits at x + offset. Example: width 100 at scale 0.5 gives 50 * 0.5
	    // / 1 = 25, so x becomes posx - 25.
	    float offset = getWidthScaled() * (1 - getScaleX()) / (2.0f * getScaleX());
	    if (align == ALIGN_LEFT)
	    {
	    	setX(posx - offset);
	    }
	}
	
	@Override
	public void setScale(float pScale)
    {
        super.setScale(pScale);
        setText(getText());
    }
	
	@Override
	public void setPosition(float pX, float pY)
	{
	    super.setPosition(pX, pY);
	    posx = pX;
	    setText(getText());
	}
	
	public AlignText(float pX, float pY, CharSequence pText, int pCharactersMaximum, String align)
	{
		super(pX, pY, font, pText, pCharactersMaximum, vertexBufferObjectManager);
		setAlign(align);
		posx = pX;
		// setAlign already re-ran setText while posx was still 0, so this call repeats it with the
		// real posx.
		setText(pText);
	}
	
	public AlignText(float pX, float pY, CharSequence pText, String align)
	{
		super(pX, pY, font, pText, vertexBufferObjectManager);
		setAlign(align);
		posx = pX;
		setText(pText);
	}
	
	public void hide()
	{
		setIgnoreUpdate(true);
		setVisible(false);
	}
	
	public void show()
	{
		setIgnoreUpdate(false);
		setVisible(true);
	}
	
	public void setAlign(String align)
	{
		this.align = align;
		setText(getText());
	}
	
	public String getAlign()
	{
		return align;
	}
	
	public static void loadFont(ZalretecActivity zalretecActivity)
	{
		FontFactory.setAssetBasePath("fonts/");
		vertexBufferObjectManager = zalretecActivity.getVertexBufferObjectManager();
		fontTexture = new BitmapTextureAtlas(zalretecActivity.getTextureManager(), 512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		fontTexture.load();
		font = FontFactory.createFromAsset(zalretecActivity.getFontManager(), fontTexture, zalretecActivity.getAssets(), "KOMTITA.TTF", 64, true, 0xFFFFFFFF);
		font.load();
	}
}
