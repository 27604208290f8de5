/*
 * Wraps an IjkMediaPlayer and reports playback to a UI Handler. init creates the player and
 * registers this object for its events. Once the player is prepared, playback starts and a
 * one-second Timer posts what 401 progress messages through ProgressTimerTask, and completion
 * posts what 1. pause cancels the timer, and resume starts a new one only when none exists. init
 * must run first, since setDataSource uses the player without a null check.
 */
package cn.brirovo.ui.play;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MediaPlayerController implements AudioManager.OnAudioFocusChangeListener,IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener{

	/**
	 * Null before init and after release or a permanent audio focus loss; ProgressTimerTask reads
	 * it from the timer thread.
	 */
	protected IMediaPlayer player;
	
	/**
	 * Receives what 1 on completion, what 401 progress ticks and, through SeekCompleteListener,
	 * what 2 after a seek.
	 */
	Handler handler;
	
	//视频定时器
	private Timer timer;
	
	//定时任务
	private TimerTask progressTask;
	
	//准备完成时
	private IMediaPlayer.OnPreparedListener preparedListener;
	public IMediaPlayer getPlayer(){
		return this.player;
	}
	
	//跳到某个播放位置
	public void seekTo(long progress){
		System.out.print(progress+"跳播的地点");
		if(player!=null){
			player.seekTo(progress);
			// The listener is attached after seekTo is called; when the seek finishes it restarts
			// playback and progress updates.
			player.setOnSeekCompleteListener(new SeekCompleteListener(this));
		}
	}
	
	//播放器初始化
	public void init(Handler handler){
		player = new IjkMediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		player.setOnBufferingUpdateListener(this);
		this.handler = handler;
		
	}
	
	protected void setDataSource( String path) {
		try {
			player.setDataSource(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**播放**/
	public void play(){
		stopPlayback();
		if(player != null){
			player.prepareAsync();
			player.start();
			
		}
	}
	
	public void resume(){
		if(player!= null){
			player.start();
			System.out.print("22222122222");
			PlayerConstants.playState = 201;
			startProgressUpdatesIfIdle();
			
		}
	}
	
	//开始进度时刷新
	public void startProgressUpdatesIfIdle() {
		// Does nothing while a timer exists, so repeated resumes or seeks never add a second
		// progress timer.
		if (timer == null) {
			startTimer();
		}
	}
	
	//暂停播放
	public void pause(){
		if(player!=null){
			if(player.isPlaying()){
				player.pause();
			}
			// Cancels and drops the timer, so resume starts a new one.
			if(timer!=null){
				timer.cancel();
				timer = null;
			}
			
		}
	}
	
	//停止播放
	public void stopPlayback() {
		if (player != null && player.isPlaying()) {
			player.stop();
		}
	}
	
	//停止计时器
	public void stopTimer(){
		stopPlayback();
		if(timer != null){
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}
	
	//清空
	public void release() {
		// Cancels progress updates first, then releases the player and nulls the field; a second
		// call to release does nothing.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (player != null) {
			player.release();
			player = null;
		}
	}
	
	//启动计时器，用来刷新UI
	public void startTimer(){
		// A timer still running stops first, so only one posts progress.
		if(timer != null){
			timer.cancel();
		}
		timer =new Timer();
		progressTask  = new ProgressTimerTask(this);
		timer.schedule(progressTask,  0, 1000);
	}
	
	
	@Override
	public void onCompletion(IMediaPlayer mp) {
		Message msg = new Message();
		msg.what = 1;
		this.handler.sendMessage(msg);
    	
    }

	@Override
	public void onPrepared(IMediaPlayer mp) {
		// Starts playback as soon as preparation finishes, then the progress timer, then the
		// optional preparedListener.
		mp.start();
		startTimer();
		
		if (preparedListener != null) {
			preparedListener.onPrepared(mp);
		}
		
	}
	//缓冲区更新
	@Override
	public void onBufferingUpdate(IMediaPlayer mp, int percent) {
		
	}
	
	//音频焦点变化
	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			if(player==null){
				player = new IjkMediaPlayer();
			}else{
				player.setVolume(1.0f, 1.0f);
			}
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
			// On a permanent loss the player is stopped, released and nulled, so the null-checked
			// methods do nothing until GAIN creates a new player.
			if (player.isPlaying()){ 
				player.stop();
				}
			player.release();
			player =null;
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			if (player.isPlaying()) player.pause();
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// Ducks to 10% volume. GAIN restores full volume.
			if (player.isPlaying()) player.setVolume(0.1f, 0.1f);
			break;
		}

	}
	public int getDuration() {
	    // Both getters cast the player's long value to int and return 0 when there is no player.
	    return player != null ? (int)player.getDuration() : 0;
	}
	public int getCurrentPosition() {
	    return player != null ? (int)player.getCurrentPosition() : 0;
	}
	
}
