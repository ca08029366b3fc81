package it.brinolix.takerabbit.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import it.brinolix.takerabbit.texture.TextureManager;

/**
 * Testo composto da glifi
 * 
 *
 */
public class TextStrip extends Actor {

	private float scale;
	private TextureManager assets;
	private Drawable[] glyphs;
	private String text;
	private float glyphWidth;
	private float glyphHeight;
	private Color tint;
	private OrthographicCamera camera;
	private boolean showCursor;
	private Image cursor;
	private float posX, posY;
	/**
	 * setVisible changes only this flag, so the actor stays on the stage and only the glyph
	 * drawing is skipped.
	 */
	private boolean visible;

	/**
	 * Costruttore
	 * 
	 * @param camera
	 * @param assets
	 * @param color
	 */
	public TextStrip(OrthographicCamera camera, TextureManager assets,
			Color color) {
		this.assets = assets;
		this.camera = camera;
		this.visible = true;
		this.tint = color;
	}

	/**
	 * Builds one tinted drawable per character. The text must not be empty, and every glyph is
	 * sized from the first one, so all glyphs get the same width.
	 */
	private void buildGlyphs() {
		glyphs = new Drawable[text.length()];
		for (int i = 0; i < text.length() - 1; i++) {
			String chr = text.substring(i, i + 1);
			glyphs[i] = UiUtils.toDrawable(
					assets.getFranklinRegion(charCode(chr)), tint);
		}
		glyphs[text.length() - 1] = UiUtils.toDrawable(assets
				.getFranklinRegion(charCode(text.substring(text.length() - 1))),
				tint);
		glyphHeight = ScreenUnits.screenToWorldX(camera,
				glyphs[0].getMinHeight());
		glyphWidth = ScreenUnits
				.screenToWorldX(camera, glyphs[0].getMinWidth());
	}

	/**
	 * Only the first UTF-16 unit of str is used.
	 */
	private static int charCode(String str) {
		return str.charAt(0);
	}

	/**
	 * Metodo richiamato per imposta le dimensioni del testo
	 * 
	 * @param x
	 * @param y
	 * @param scale
	 * @param text
	 */
	public void setLayout(float x, float y, float scale, String text) {
		this.posX = x;
		this.posY = y;
		this.scale = scale;
		this.text = text;
		// The glyphs are rebuilt on every call, so setLayout or setText must run before the first
		// draw.
		buildGlyphs();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
        float glyphHeight = this.glyphHeight * scale;
        float glyphWidth = this.glyphWidth * scale;
        // The strip is centered on posX. For example, 4 glyphs 10 wide give x = -20, so the first
        // one is drawn from posX - 20.
        float x = -(text.length() * glyphWidth) / 2;
        float y = this.posY - glyphHeight / 2;
        char textChars[] = text.toCharArray();
        if (visible) {
            for (int i = 0; i < textChars.length; i++) {
                glyphs[i].draw(batch, posX + x, y, glyphWidth, glyphHeight);
                x += glyphWidth;
            }

            if (showCursor) {
                cursor.setSize(glyphWidth, glyphWidth);
                cursor.setPosition(posX + x, posY);
                cursor.draw(batch, parentAlpha);
            }
        }
	}

	/**
	 * Metodo richiamato per impostare il testo
	 * 
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
		buildGlyphs();
	}

	/**
	 * Metodo richiamato per impostare se il testo è visibile
	 * 
	 * @param visible true se visibile
	 */
	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

}
