package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer, which is not served anywhere here. It decodes and draws
 * nothing: it keeps a playback position that runs on SystemClock.uptimeMillis while playing and
 * calls the listeners on the looper of the thread that created it. The duration is what can be
 * read without decoding: the sum of the #EXTINF entries when the source is an HLS playlist, else
 * 0 (unknown; the position then runs on and no end is reached, as with a live stream).
 */
public class IjkMediaPlayer implements IMediaPlayer {

    private final Handler handler;

    private String dataSource;
    private long duration;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    // Counts prepareAsync calls, so that the result of an outdated one is dropped.
    private int preparation;
    // The position when playing last started or the position was last set, and the time then.
    private long basePosition;
    private long baseTime;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            synchronized (IjkMediaPlayer.this) {
                if (!playing) {
                    return;
                }
                basePosition = duration;
                playing = false;
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public synchronized void setDataSource(String path) throws IOException {
        dataSource = path;
        duration = 0;
        prepared = false;
    }

    @Override
    public void prepareAsync() {
        final int token;
        final String source;
        synchronized (this) {
            token = ++preparation;
            source = dataSource;
            prepared = false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An unreadable or missing source still ends in onPrepared, with a duration of 0;
                // ijkplayer would report an error instead, and this stub has no error listener.
                final long length = readDuration(source);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (IjkMediaPlayer.this) {
                            if (released || token != preparation) {
                                return;
                            }
                            duration = length;
                            prepared = true;
                        }
                        // Nothing is streamed, so all there is counts as buffered.
                        if (onBufferingUpdateListener != null) {
                            onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                        }
                        if (onPreparedListener != null) {
                            onPreparedListener.onPrepared(IjkMediaPlayer.this);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public synchronized void start() {
        if (!prepared || playing) {
            return;
        }
        // Starting again after the end plays from the beginning.
        if (duration > 0 && basePosition >= duration) {
            basePosition = 0;
        }
        baseTime = SystemClock.uptimeMillis();
        playing = true;
        scheduleCompletion();
    }

    @Override
    public synchronized void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public synchronized void stop() {
        playing = false;
        prepared = false;
        basePosition = 0;
        handler.removeCallbacks(completion);
    }

    @Override
    public synchronized void release() {
        stop();
        released = true;
        handler.removeCallbacksAndMessages(null);
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
    }

    @Override
    public synchronized boolean isPlaying() {
        return playing;
    }

    @Override
    public synchronized void seekTo(long msec) {
        basePosition = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        baseTime = SystemClock.uptimeMillis();
        if (playing) {
            handler.removeCallbacks(completion);
            scheduleCompletion();
        }
        // The listener is read when the report is delivered, so one set right after seekTo
        // still hears it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public synchronized long getCurrentPosition() {
        long position = basePosition + (playing ? SystemClock.uptimeMillis() - baseTime : 0);
        return duration > 0 ? Math.min(position, duration) : position;
    }

    @Override
    public synchronized long getDuration() {
        return duration;
    }

    /** There is no sound to set. */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    /** Nothing is drawn on the surface. */
    @Override
    public void setSurface(Surface surface) {
    }

    /**
     * Ignored in this stub; ijkplayer keeps the screen on through the surface holder while it
     * plays.
     */
    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    private void scheduleCompletion() {
        if (duration > 0) {
            handler.postDelayed(completion, duration - basePosition);
        }
    }

    /**
     * Reads an HLS playlist (an http source, a .m3u8 file or a file whose text starts with
     * #EXTM3U) and returns the total of its #EXTINF durations in milliseconds; 0 for anything
     * else or anything unreadable.
     */
    private static long readDuration(String source) {
        if (source == null) {
            return 0;
        }
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        boolean http = "http".equals(scheme) || "https".equals(scheme);
        if (!http && scheme != null && !"file".equals(scheme)) {
            return 0;
        }
        String path = scheme == null ? source : uri.getPath();
        BufferedReader reader = null;
        try {
            InputStream in;
            if (http) {
                URLConnection connection = new URL(source).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                in = connection.getInputStream();
            } else {
                in = new FileInputStream(path);
            }
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            boolean playlist = path != null && path.toLowerCase().endsWith(".m3u8");
            double seconds = 0;
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.trim();
                if (line.startsWith("#EXTM3U")) {
                    playlist = true;
                } else if (!playlist) {
                    // Not a playlist: the rest is media data, not read.
                    return 0;
                } else if (line.startsWith("#EXTINF:")) {
                    int comma = line.indexOf(',');
                    seconds += Double.parseDouble(line.substring(8, comma < 0 ? line.length() : comma).trim());
                }
            }
            return Math.round(seconds * 1000);
        } catch (IOException | NumberFormatException e) {
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // nothing more to read
                }
            }
        }
    }
}
