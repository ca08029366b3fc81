package it.brinolix.takerabbit.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

/**
 * Finestra
 *
 */
public class SizedWindow extends Window {

	/**
	 * Costruttore
	 * 
	 * @param title titolo
	 * @param skin skin
	 * @param style nome stile
	 * @param x posizione x
	 * @param y posizione y
	 * @param w width
	 * @param h height
	 */
	public SizedWindow(String title, Skin skin, String style, float x, float y, float w, float h) {
		super(title, skin, style);
		super.setSize(w, h);
		// x and y are the window center: with x 200 and w 100, the left edge is at 150.
		super.setPosition(x - (w/2), y - (h/2));
	}

}
