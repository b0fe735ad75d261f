package info.androidx.cutediarymf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

/**
 * Plays the alarm sound of a notice (FuncApp.mSelectSoundUri, or the default notification sound
 * when it is empty) on the music stream. The music volume is set to the level of the alarm
 * volume while it plays; the level before is kept in FuncApp.mAlermOldVolume and set back when
 * the sound ends (and again when the alarm is opened on the main screen).
 */
public class SoundTask extends AsyncTask<Void, Void, Void> {
	/** The longest a sound is played, in ms. */
	private static final long MAXPLAY = 30000;

	private Context mContext;

	public SoundTask(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	@Override
	protected Void doInBackground(Void... params) {
		AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		MediaPlayer mp = null;
		boolean changed = false;
		try {
			Uri uri = null;
			if (FuncApp.mSelectSoundUri != null && !FuncApp.mSelectSoundUri.equals("")) {
				uri = Uri.parse(FuncApp.mSelectSoundUri);
			}
			if (uri == null) {
				uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			}
			if (uri == null) {
				return null;
			}

			if (am != null) {
				FuncApp.mAlermOldVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
				int alarmMax = Math.max(1, am.getStreamMaxVolume(AudioManager.STREAM_ALARM));
				int volume = am.getStreamVolume(AudioManager.STREAM_ALARM)
						* am.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / alarmMax;
				am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
				changed = true;
			}

			mp = new MediaPlayer();
			mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mp.setDataSource(mContext, uri);
			mp.prepare();
			mp.start();
			long end = System.currentTimeMillis() + MAXPLAY;
			while (mp.isPlaying() && System.currentTimeMillis() < end && !isCancelled()) {
				Thread.sleep(200);
			}
		} catch (Exception e) {
			Log.e("SoundTask", "Exception", e);
		} finally {
			if (mp != null) {
				try {
					mp.stop();
				} catch (Exception e) {
				}
				mp.release();
			}
			if (changed) {
				try {
					am.setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermOldVolume, 0);
				} catch (Exception e) {
				}
			}
		}
		return null;
	}
}
