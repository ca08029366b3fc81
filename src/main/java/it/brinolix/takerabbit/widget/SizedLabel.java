package it.brinolix.takerabbit.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Label
 *
 */
public class SizedLabel extends Label {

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
	 * @param alignment allineamento
	 */
	public SizedLabel(CharSequence text, Skin skin, String style, float x, float y, float w, float h, int alignment) {
		super(text, skin, style);
		// Only the height is forced; the width stays the one computed from the text, and the
		// alignment shifts below use it.
		super.setHeight(h);
		// 1: centro, 2: sinistra, 3: destra; altri valori non impostano la posizione
		switch(alignment) {
		case 1:
			// With width 60, x 100 puts the left edge at 70.
			x -= getWidth()/2;
			break;
		case 2:
			break;
		case 3:
			x -= getWidth();
			break;
		default:
			return;
		}
		super.setPosition(x, y);
	}

	@Override
	public void setText(CharSequence text) {
		super.setText(text);
	}
	
	
}
