package it.brinolix.takerabbit.widget;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * Button con antirimbalzo sul tap
 *
 */
public class DebouncedButton extends Button {
	/**
	 * This is static, so the 100 ms debounce is shared by every instance: a tap on one button
	 * blocks taps on all the others for that time.
	 */
	private static long lastTapTime;
	private float bottom, top, left, right;

	/**
	 * costruttore
	 * 
	 * @param skin skin
	 * @param styleName nome stile
	 * @param x posizione x
	 * @param y posizione y
	 * @param w width
	 * @param h height
	 */
	public DebouncedButton(Skin skin, String styleName, float x, float y, float w, float h) {
		super();
		setSkin(skin);
		setStyle(skin.get(styleName, ButtonStyle.class));
		// The preferred size from the style is replaced by w and h below.
		setSize(getPrefWidth(), getPrefHeight());
		left = x;
		bottom = y;
		right = x + w;
		top = y + h;
		super.setSize(w, h);
		super.setPosition(x, y);
	}

	/**
	 * Metodo richiamato per conoscere se il point è dentro il perimetro del
	 * button
	 * 
	 * @param point punto
	 * @return true se success
	 */
	public boolean isTapped(Vector3 point) {
		float pointX = point.x, pointY = point.y;
		// The bounds are exclusive, so a point exactly on an edge is not a tap. They are fixed at
		// construction, and the point must use the same units as x, y, w and h.
		if (pointX > left && pointX < right && pointY > bottom
				&& pointY < top
				&& TimeUtils.millis() - lastTapTime > 100) {
			// The time is updated only on a hit, so misses never restart the debounce.
			lastTapTime = TimeUtils.millis();
			return true;
		}
		return false;
	}

	/**
	 * Metodo richiamato per fare il fire del touchDown event
	 */
	public void fireTouchDown() {
		InputEvent event = new InputEvent();
		event.setType(InputEvent.Type.touchDown);
		fire(event);
	}

	/**
	 * Metodo richiamato per fare il fire del touchUp event
	 */
	public void fireTouchUp() {
		InputEvent event = new InputEvent();
		event.setType(InputEvent.Type.touchUp);
		fire(event);
	}
}
