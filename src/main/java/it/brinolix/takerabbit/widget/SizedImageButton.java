package it.brinolix.takerabbit.widget;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * ImageButton
 *
 */
public class SizedImageButton extends ImageButton {

	/**
	 * Costruttore
	 * 
	 * @param skin skin
	 * @param styleName nome stile
	 * @param x posizione x
	 * @param y posizione y
	 * @param w width
	 * @param h height
	 */
	public SizedImageButton(Skin skin, String styleName, float x, float y, float w, float h) {
		super(skin, styleName);
		
		super.setSize(w, h);
		// x and y are the button center: with x 100 and w 40, the left edge is at 80.
		super.setPosition(x - (w/2), y- (h/2));
	}

}
