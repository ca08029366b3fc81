package it.brinolix.takerabbit.render;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import it.luclab.bunnyrabbit.R;

/**
 * Utility per l'interfaccia utente
 *
 */
public class UiUtils {

	/**
	 * Metodo richiamato per convertire la texture region in drawable
	 * 
	 * @param region texture region
	 * @param tint colore
	 * @return drawable
	 */
	public static Drawable toDrawable(TextureRegion region, Color tint) {
		// A new Sprite is made on every call, so the tint affects only this drawable and not other
		// users of the region.
		Sprite sprite = new Sprite(region);
		sprite.setColor(tint);
		return new SpriteDrawable(sprite);		
	}

	/**
	 * Metodo richiamato per mostrare un toast
	 * 
	 * @param context context
	 * @param text risorsa messaggio
	 * @param length lunghezza visualizzazione
	 */
	public static void showToast(Context context, int text, int length) {
		// context must be an Activity; any other Context fails this cast with ClassCastException.
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_custom_layout, (ViewGroup)((Activity) context).findViewById(R.id.toast_layout_root));
		Toast toast = new Toast(context);
		
		// The inflated layout must contain a TextView with id textView1; it receives the string
		// resource.
		TextView textView = layout.findViewById(R.id.textView1);
		textView.setText(text);
		
		// The toast is shown at the top, 30 pixels down. length should be Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		toast.setGravity(Gravity.TOP, 0, 30);
		toast.setDuration(length);
		toast.setView(layout);
		
		toast.show();
	}
	
}
