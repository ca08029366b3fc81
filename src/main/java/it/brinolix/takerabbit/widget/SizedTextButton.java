package it.brinolix.takerabbit.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * Button testuale
 *
 */
public class SizedTextButton extends TextButton {

	/**
	 * Costruttore
	 * 
	 * @param text testo
	 * @param skin skin
	 * @param style nome stile
	 * @param x posizione x
	 * @param y posizione y
	 * @param w width
	 * @param h height
	 */
	public SizedTextButton(String text, Skin skin, String style, float x, float y, float w, float h) {
		super(text, skin, style);
			
		super.setSize(w, h);
		// x and y are the lower left corner, and the given size replaces the style's preferred
		// size.
		super.setPosition(x, y);
		
	}

}
