package it.brinolix.takerabbit.widget;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * CheckBox
 *
 */
public class SizedCheckBox extends CheckBox {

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
	public SizedCheckBox(String text, Skin skin, String style, float x, float y, float w, float h) {
		super(text, skin, style);
		// x and y are the lower left corner, and the given size replaces the style's preferred
		// size.
		super.setSize(w, h);
		super.setPosition(x, y);
	}

}
