package info.app.common;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.widget.ImageView;

import com.online.library.util.LogUtils;
import com.online.library.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import info.quatavel.edw.R;

/**
 * Voice messages: records one AAC file at a time on the microphone (MediaRecorder) and plays one
 * clip at a time (MediaPlayer), a file path or a URL. stop() ends whichever of the two is running.
 */
public class AudioPlayer {

    /** Told when a clip has played to its end, or could not be played. */
    public interface PlayCallback {
        void onFinish();
    }

    private static AudioPlayer instance;

    private MediaRecorder recorder;
    private FileOutputStream recordOut;
    private String recordPath;
    private MediaPlayer player;
    private PlayCallback playCallback;

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    /** Starts recording into path (its folder is made); a recording already running is stopped first. */
    public void start(String path) {
        stopRecording();
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            recordOut = new FileOutputStream(file);
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordOut.getFD());
            recorder.prepare();
            recorder.start();
            recordPath = path;
        } catch (Exception e) {
            LogUtils.e("AudioPlayer", "record failed: " + e);
            releaseRecorder();
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /** Ends the recording (the file stays) and any playback. */
    public void stop() {
        stopRecording();
        stopPlayback();
    }

    /** Ends the recording and deletes its file. */
    public void cancelRecording() {
        String path = recordPath;
        stopRecording();
        if (path != null) new File(path).delete();
    }

    private void stopRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped right after start: nothing was recorded
            }
        }
        releaseRecorder();
    }

    private void releaseRecorder() {
        if (recorder != null) recorder.release();
        recorder = null;
        recordPath = null;
        if (recordOut != null) {
            try {
                recordOut.close();
            } catch (Exception ignored) {
            }
            recordOut = null;
        }
    }

    public boolean isPlaying() {
        return player != null;
    }

    /** Plays url (a URL or a file path), ending any clip still playing; callback hears the end. */
    public void play(String url, PlayCallback callback) {
        stopPlayback();
        playCallback = callback;
        player = new MediaPlayer();
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> stopPlayback());
        player.setOnErrorListener((mp, what, extra) -> {
            stopPlayback();
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.e("AudioPlayer", "play failed: " + e);
            stopPlayback();
        }
    }

    /** As play(), with the incoming sound wave animated on wave while it plays. */
    public void playWithWave(String url, ImageView wave, Context context, PlayCallback callback) {
        List<Drawable> frames = new ArrayList<>();
        frames.add(context.getDrawable(R.drawable.sound_wave_left1));
        frames.add(context.getDrawable(R.drawable.sound_wave_left2));
        frames.add(context.getDrawable(R.drawable.sound_wave_left3));
        AnimationDrawable animation = Util.getFrameAnim(frames, true, 200);
        wave.setImageDrawable(animation);
        animation.start();
        play(url, () -> {
            animation.stop();
            if (callback != null) callback.onFinish();
        });
    }

    /** Ends the clip playing, if any, and tells its callback. */
    public void stopPlayback() {
        if (player == null) return;
        MediaPlayer current = player;
        PlayCallback callback = playCallback;
        player = null;
        playCallback = null;
        try {
            current.stop();
        } catch (IllegalStateException ignored) {
            // not started yet
        }
        current.release();
        if (callback != null) callback.onFinish();
    }

    public void release() {
        stopRecording();
        stopPlayback();
    }
}
