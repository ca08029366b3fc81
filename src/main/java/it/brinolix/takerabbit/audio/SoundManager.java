package it.brinolix.takerabbit.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * 
 * Gestisce i suoni
 *
 */
public class SoundManager {

	  /**
	   * Every field stays null until loadSounds runs, so a play or release call made earlier
	   * throws NullPointerException.
	   */
	  private Sound clickSound;
	  private Sound missSound;
	  private Sound successSound;
	  private Sound boopSound;
	  private Sound failSound;
	  private Sound explosionSound;
	  private Music natureMusic;
	  
	  /**
	   * Starts false, so all sound effects stay silent until setEnabled(true); the music is not
	   * affected by this flag.
	   */
	  private boolean enabled;

	  /**
	   * Rilascia i suoni
	   */
	public void releaseSounds() {
		clickSound.dispose();
		successSound.dispose();
		failSound.dispose();
		missSound.dispose();
		boopSound.dispose();
		explosionSound.dispose();
		natureMusic.dispose();
	}

	/**
	 * Carica i suoni
	 * 
	 */
	public void loadSounds() {
		clickSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/click.ogg"));
		missSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/miss.ogg"));
		successSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/success.ogg"));
		boopSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/boop.ogg"));
		failSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/fail.ogg"));
		explosionSound = Gdx.audio.newSound(Gdx.files.internal("data/sound/explosionmin.ogg"));
		
		// Music is streamed, not loaded whole, and loops until setMusicPlaying(false) stops it.
		natureMusic = Gdx.audio.newMusic(Gdx.files.internal("data/sound/naturesounds.ogg"));
		natureMusic.setLooping(true);
		natureMusic.setVolume(2.0f);
	}

	/**
	 * Riproduce il suono boop
	 * 
	 */
	public void playBoop() {
		if(enabled){
			boopSound.play();
		}
	}

	/**
	 * Riproduce il suono del click
	 * 
	 */
	public void playClick() {
		if(enabled){
			// The click plays at one fifth of full volume.
			clickSound.play(0.2f);
		}
	}

	/**
	 * Riproduce il suono dell'esplosione
	 * 
	 */
	public void playExplosion() {
		if(enabled){
			// The id names this playing instance, so the volume change applies only to it and not
			// to other explosions still playing.
			long id = explosionSound.play();
			explosionSound.setVolume(id, 4.0f);
		}
	}

	/**
	 * Riproduce il suono del fail
	 * 
	 */
	public void playFail() {
		if(enabled){
			failSound.play();
		}
	}

	/**
	 * Riproduce il suono del successo
	 * 
	 */
	public void playSuccess() {
		if(enabled){
			successSound.play();
		}
	}

	
	/**
	 * Metodo richiamato per riprodurre o meno la musica
	 * 
	 * @param isPlaying true se abilitata
	 */
	public void setMusicPlaying(boolean isPlaying) {
		if(isPlaying){
			natureMusic.play();
		}else{
			natureMusic.stop();
		}
	}
	
	/**
	 * Metodo richiamato per abilitare o meno i suoni
	 * 
	 * @param enable true se abilitati
	 */
	public void setEnabled(boolean enable){
		enabled = enable;
	}
	
}
