package it.brinolix.takerabbit.widget;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/**
 * Gruppo di immagini
 *
 */
public class ImageGroup extends WidgetGroup {

	private float width, height, originX;

	/**
	 * Costruttore
	 * 
	 * @param x posizione x
	 * @param y posizione y
	 * @param w width
	 * @param h height
	 */
	public ImageGroup(float x, float y, float w, float h) {
		super();
		super.setSize(w, h);
		super.setPosition(x, y);
		width = w;
		height = h;
	}

	/**
	 * Metodo per aggiungere un immagine al gruppo
	 * 
	 * @param r immagine
	 */
	public void addImage(TextureRegion r) {
		Actor image = new Image(r);
		image.setSize(width, height);
		// This uses the base origin, not the overrides: with origin 0 and w 40 the image x is -20,
		// which centers the image on the group's lower left corner.
		image.setPosition(super.getOriginX() - (width / 2), super.getOriginY() - (height / 2));
		addActor(image);
	}

	/**
	 * Reports the origin shifted half the size left; originX only keeps the last value returned.
	 */
	@Override
	public float getOriginX() {
		originX = super.getOriginX() - (width / 2);
		return originX;
	}

	@Override
	public float getOriginY() {
		return super.getOriginY() - (height / 2);
	}

}
