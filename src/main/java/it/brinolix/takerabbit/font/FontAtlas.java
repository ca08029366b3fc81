/*
 * Loads a bitmap font and its page image, then reads a JSON array of glyph rectangles and cuts
 * each out of that page as a separate texture region. The regions end up in a map keyed by each
 * entry's "index" value.
 */
package it.brinolix.takerabbit.font;

import android.annotation.SuppressLint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import it.brinolix.takerabbit.texture.TextureManager;

/**
 * Texture fonte bitmap
 *
 */
public class FontAtlas {
	private BitmapFont font;
	@SuppressLint("UseSparseArrays")
	private HashMap<Integer, TextureRegion> regions = new HashMap<>();
	private TextureRegion fontRegion;

	/**
	 * Costruttore
	 * 
	 * @param manager
	 * @param width
	 * @param height
	 */
	public FontAtlas(TextureManager manager, float width, float height) {
		font = new BitmapFont(Gdx.files.internal("data/fonts/mvboli24.fnt"),
				Gdx.files.internal("data/fonts/mvboli24black.png"), false);
		// The rectangles below are cut from this region, so the JSON x, y, w and h values are
		// relative to the font page image.
		fontRegion = font.getRegion();
		JSONArray fontJson = null;
		try {
			fontJson = new JSONArray(
					Gdx.files.internal("data/fonts/mvboli24.json").readString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TextureRegion region;
		for (int i = 0; i < fontJson.length(); i++)
			try {
				// An entry missing any key is printed and skipped, while the remaining entries
				// still load.
				JSONObject offsets = fontJson.getJSONObject(i);
				region = new TextureRegion(fontRegion, offsets.getInt("x"),
						offsets.getInt("y"), offsets.getInt("w"),
						offsets.getInt("h"));
				// A duplicate index replaces the region stored earlier.
				regions.put(offsets.getInt("index"), region);
			} catch (JSONException e) {
				e.printStackTrace();
			}

	}
}
