/*
 * Plays a sprite-sheet animation centred on a point on the screen. The constructor cuts the
 * texture into a grid of frames and maps the given position from a 1280x720 layout to the real
 * screen size. draw() or drawTo() then add the frame delta to the state time on each call, pick
 * the frame, draw it and set finished once the last frame has passed.
 */
package it.brinolix.takerabbit.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class AnimatedSprite {
	float stateTime;

	int width, height;
	TextureRegion currentFrame;
	TextureRegion[] frames;
	Animation animation;
	SpriteBatch batch;
	public Vector2 position;
	Texture texture;
	boolean looping;
	public boolean finished;
	float referenceWidth = 1280;
	float referenceHeight = 720;
	float scaleX, scaleY;
	
	public AnimatedSprite(Texture texture, int rows, int columns, float x, float y, int width, int height, float delta, boolean looping) {
		this.width = width;
		this.height = height;
		// Only the position is scaled, not width or height: on a 1920-pixel-wide screen scaleX is
		// 1.5, so x = 100 lands at 150.
		scaleX = Gdx.graphics.getWidth() /referenceWidth;
		scaleY = Gdx.graphics.getHeight() /referenceHeight;
		this.position = new Vector2(scaleX * x, scaleY * y);
		this.looping = looping;
		
		this.texture = texture;
        // Cell size is the texture size divided by the grid using integer division, so a 100-pixel
        // texture in 3 columns gives 33-pixel cells and drops the last pixel; frames are copied
        // row by row.
        TextureRegion[][] tmp = TextureRegion.split(texture,
        		this.texture.getWidth() / columns, this.texture.getHeight() / rows);
        frames = new TextureRegion[columns * rows];
        int index = 0;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
            	frames[index++] = tmp[i][j];
            }
        }
        
        this.animation = new Animation<TextureRegion>(0.025f, this.frames);
        this.stateTime = 0f;
	}
	
	/**
	 * Wraps its own batch in begin/end, made on the first draw and freed once a pass has played.
	 * Use drawTo() instead when a batch is already open.
	 */
	public void draw() {
		stateTime += Gdx.graphics.getDeltaTime();
        currentFrame = (TextureRegion) animation.getKeyFrame(stateTime, looping);
        if (batch == null) batch = new SpriteBatch();
        batch.begin(); 
        batch.draw(currentFrame, position.x - (width/2), position.y - (height/2), width, height);
        batch.end();
        // isAnimationFinished ignores the looping flag, so finished is set after the first pass
        // even for looping sprites.
        if (animation.isAnimationFinished(stateTime)) {
            this.finished = true;
            batch.dispose();
            batch = null;
        }
	}
	
	public void drawTo(SpriteBatch batch) {
		stateTime += Gdx.graphics.getDeltaTime();
        currentFrame = (TextureRegion) animation.getKeyFrame(stateTime, looping);
        batch.draw(currentFrame, position.x - (width/2), position.y - (height/2), width, height);
        if (animation.isAnimationFinished(stateTime)) this.finished = true;
	}
	
	/**
	 * Stores the point as given, without the screen scaling the constructor applies.
	 */
	public void setPosition(float x, float y) {
		this.position = new Vector2(x, y);
	}
}
