/*
 * Wraps one Android MediaPlayer that is created in the constructor and registered as its own
 * listener for every callback, so playback starts itself. play resets the player, sets the source
 * and calls prepareAsync, and then onPrepared sizes the surface and starts. A status field records
 * the last requested state, and getStatus combines it with the player's live isPlaying. The
 * prepared flag gates getDuration and getCurrentTime. Replacing a listener through a setOn… method
 * drops this class's own handler for that event.
 */
package com.torrono.kalaok.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.util.Log;
import android.view.SurfaceHolder;

public class MusicPlayer implements OnCompletionListener, OnBufferingUpdateListener ,OnErrorListener,
		OnInfoListener, OnPreparedListener ,OnSeekCompleteListener,OnVideoSizeChangedListener {

	/**
	 * Recorded by switchChannel and returned by getChannel; nothing in this class reads the value
	 * back for playback.
	 */
	public static final int CHANNEL_LEFT = 1;
	public static final int CHANNEL_RIGHT = 2;
	public static final int CHANNEL_STEREO = 3;
	
	/**
	 * Returned by getStatus only when the player reference is null.
	 */
	public static final int STATUS_UNKNOWN 	= 255;
	public static final int STATUS_PLAYING 	= 1;
	public static final int STATUS_PAUSE 	= 2;
	public static final int STATUS_STOP 	= 3;

	private static final String TAG = "MusicPlayer";
	protected MediaPlayer	m_mPlayer	= null;
	/**
	 * Last URL that play accepted; restart and the server-died branch of onError replay it.
	 */
	protected String 		m_uri 		= null;
	/**
	 * Kept so that play can reattach the display after each reset, and so that onPrepared and
	 * onVideoSizeChanged can size it.
	 */
	protected SurfaceHolder m_holder 	= null;
	
	protected int			m_channel	= CHANNEL_STEREO;
	/**
	 * Set to PLAYING as soon as prepareAsync is issued, before any audio starts; getStatus only
	 * trusts it for the pause case.
	 */
	protected int			m_statusPlay= STATUS_STOP;
	/**
	 * Set only in onPrepared and cleared by stop and play; getDuration and getCurrentTime return 0
	 * while it is false.
	 */
	protected boolean		m_bPrepared	= false;
	
	/**
	 * Stored and returned only; playback never reads it.
	 */
	private int	m_position 	= 0;
	public MusicPlayer()
	{
		// Each callback is routed to this object, which is what makes onPrepared start playback
		// automatically.
		m_mPlayer = new MediaPlayer();
		m_mPlayer.setOnPreparedListener(this);
		m_mPlayer.setOnBufferingUpdateListener(this);
		m_mPlayer.setOnCompletionListener(this);
		m_mPlayer.setOnVideoSizeChangedListener(this);
		m_mPlayer.setOnErrorListener(this);
		m_mPlayer.setOnInfoListener(this);
		m_mPlayer.setOnSeekCompleteListener(this);
        m_statusPlay = STATUS_STOP;
	}
	
	/**
	 * Attaches the display now and remembers it; play attaches it again after its reset.
	 */
	public void setHolder( SurfaceHolder holder )
	{
		if( m_mPlayer != null )
		{
			m_mPlayer.setDisplay(holder);
		}
		m_holder = holder;
	}
	
	@SuppressWarnings("deprecation")
	public boolean play( String url )
	{
		boolean 	ret = false;
		
		if( url == null )
		{
			Log.i( TAG, "url is null" );
		}
		else if( m_mPlayer == null )
		{
			Log.i( TAG, "mediaplayer is null" );
		}
		else
		{
			try
			{
				Log.i( TAG, "video url: " + url );
				// Returns the player to idle so that setDataSource is allowed from any earlier
				// state.
				m_mPlayer.reset();
				m_bPrepared = false;
				if( m_holder != null )
				{
					// This is the deprecated call that the method's warning suppression covers.
					m_holder.setType( SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS );
					m_mPlayer.setDisplay( m_holder );
				}
				m_mPlayer.setAudioStreamType( AudioManager.STREAM_MUSIC );
				m_mPlayer.setScreenOnWhilePlaying( true );
				m_mPlayer.setDataSource(url);
				m_mPlayer.prepareAsync();
				m_uri	= url;
				ret 	= true;
                m_statusPlay = STATUS_PLAYING;
				Log.i( TAG, "prepare async" );
			}
			catch( Exception e )
			{
				Log.i( TAG, "play error: " + e );
			}
		}

		return ret;
	}
	
	/**
	 * Only acts while audio is actually playing, so pausing a stopped or still-preparing player
	 * leaves the status unchanged.
	 */
	public void pause()
	{
		if( m_mPlayer != null )
		{
			if( m_mPlayer.isPlaying() )
			{
				m_mPlayer.pause();
                m_statusPlay = STATUS_PAUSE;
			}
		}
		Log.i( TAG, "pause" );
	}

	/**
	 * stop is called only while playing, but reset always runs. The player goes back to idle and
	 * getDuration reads 0 until the next onPrepared.
	 */
	public void stop()
	{
		if( m_mPlayer != null )
		{
			if( m_mPlayer.isPlaying() )
			{
				m_mPlayer.stop();
			}
			m_mPlayer.reset();
            m_statusPlay = STATUS_STOP;
			m_bPrepared 	= false;
		}
		Log.i( TAG, "stop" );
	}
	
	/**
	 * Starts the last URL again from the beginning through play; it does nothing if play never
	 * succeeded.
	 */
	public void restart()
	{
		if( m_mPlayer != null )
		{
			if( m_uri != null )
			{
				play(m_uri);
				Log.i( TAG, "restart" );
			}
		}
	}
	
	/**
	 * Sets the status to PLAYING without checking the player's state first.
	 */
	public void continuePlay()
	{
		if( m_mPlayer != null )
		{
			m_mPlayer.start();
            m_statusPlay = STATUS_PLAYING;
		}
		Log.i( TAG, "continue" );
	}
	
	public void release()
	{
		if( m_mPlayer != null )
		{
			m_mPlayer.release();
		}
		Log.i( TAG, "release" );
	}

	/**
	 * Does nothing unless audio is playing. Otherwise it records the channel and restarts url from
	 * the start through play. Unknown values fall back to stereo, so nChannel 5 stores 3. The
	 * context argument is not used.
	 */
	public void switchChannel( Context context, int nChannel, String url )
	{
		if( m_mPlayer == null || m_mPlayer.isPlaying() == false )
		{
			return;
		}
		

		switch( nChannel )
		{
		case CHANNEL_LEFT:
			{
				m_channel = CHANNEL_LEFT;
				play( url );
				Log.i( TAG, "switch left channel" );
			}
			break;
		case CHANNEL_RIGHT:
			{
				m_channel = CHANNEL_RIGHT;
				play( url );
				Log.i( TAG, "switch right channel" );
			}
			break;
		case CHANNEL_STEREO:
			{
				m_channel = CHANNEL_STEREO;
				play( url );
				Log.i( TAG, "switch stereo channel" );
			}
			break;
		default:
			{
				m_channel = CHANNEL_STEREO;
				play( url );
				Log.i( TAG, "switch stereo channel" );
			}
			break;
		}
	}
	
	public void switchChannel( Context context )
	{
		// no channel-specific action is taken here
	}
	
	public int getChannel()
	{
		return m_channel;
	}
	
	/**
	 * Replacing this listener removes onPrepared below, so playback no longer starts by itself and
	 * m_bPrepared stays false.
	 */
	public void setOnPreparedListener( OnPreparedListener listener )
	{
		if( m_mPlayer != null )
		{
			m_mPlayer.setOnPreparedListener(listener);
		}
	}
	
	public void setOnBufferingUpdateListener( OnBufferingUpdateListener listener )
	{
		if( m_mPlayer != null )
		{
			m_mPlayer.setOnBufferingUpdateListener(listener);
		}
	}
	
	public void setOnCompletionListener( OnCompletionListener listener )
	{
		if( m_mPlayer != null )
		{
			m_mPlayer.setOnCompletionListener(listener);
		}
	}
	
	public void setOnVideoSizeChangedListener( OnVideoSizeChangedListener listener )
	{
		if( m_mPlayer != null )
		{
			m_mPlayer.setOnVideoSizeChangedListener(listener);
		}
	}
	
	public void setOnErrorListener( OnErrorListener listener )
	{
		if( m_mPlayer != null )
		{
			m_mPlayer.setOnErrorListener(listener);
		}
	}
	
	public void setOnInfoListener( OnInfoListener listener )
	{
		if( m_mPlayer != null )
		{
			m_mPlayer.setOnInfoListener(listener);
		}
	}
	
	public void setOnSeekCompleteListener( OnSeekCompleteListener listener )
	{
		if( m_mPlayer != null )
		{
			m_mPlayer.setOnSeekCompleteListener(listener);
		}
	}
	
	public boolean isPlaying()
	{
		return (m_mPlayer != null && m_mPlayer.isPlaying());
	}
	
	/**
	 * A playing player always wins. Otherwise PAUSE is returned only after pause recorded it, and
	 * every other case returns STOP. While preparing, or after completion, the field says PLAYING
	 * but isPlaying is false, so STOP is returned.
	 */
	public int getStatus()
	{
        int status = STATUS_UNKNOWN;
		
		if( m_mPlayer == null )
        {
            status = STATUS_UNKNOWN;
            return status;
        }
        if (m_mPlayer.isPlaying())
        {
            status = STATUS_PLAYING;
        }
        else
        {
            if( m_statusPlay == STATUS_PAUSE )
            {
                status = STATUS_PAUSE;
            }
            else
            {
                status = STATUS_STOP;
            }
        }
        return status;
	}
	
	/**
	 * Milliseconds from the player, or 0 before onPrepared.
	 */
	public int getDuration()
	{
		int duration = 0;
		if( m_mPlayer != null && m_bPrepared )
		{
			duration = m_mPlayer.getDuration();
		}
		
		return duration;
	}
	
	public int getCurrentTime()
	{
		int position = 0;
		if( m_mPlayer != null && m_bPrepared )
		{
			position = m_mPlayer.getCurrentPosition();
		}
		
		return position;
	}
	
	/**
	 * Seeks to nTime milliseconds and echoes the argument, not the resulting position. The seek
	 * finishes asynchronously and onSeekComplete logs it.
	 */
	public int getSeekTo( int nTime )
	{
		m_mPlayer.seekTo( nTime );
		Log.i( TAG, "seek to progress:" + nTime );
		
		return nTime;
	}
	
	public boolean isPrepared()
	{
		return m_bPrepared;
	}
	
	public void setPosition( int nPos )
	{
		m_position	= nPos;
	}
	
	public int getPosition()
	{
		return m_position;
	}
	
	/**
	 * Marks the player prepared so the time getters work, then starts playback right away.
	 */
	@Override
	public void onPrepared( MediaPlayer mp )
	{
		Log.i( TAG, "onPrepared" );
		m_bPrepared = true;
		int videoHeight=mp.getVideoHeight();
		int videoWidth=mp.getVideoWidth();
		// A source reporting a nonzero video size sizes the surface, when a holder is set; an
		// audio-only source starts as well.
		if(videoHeight!=0&&videoWidth!=0&&m_holder!=null)
			{
			m_holder.setFixedSize(videoWidth, videoHeight);
			}
		mp.start();
		Log.i( TAG, "media player width:" + mp.getVideoWidth() + " height:" + mp.getVideoHeight() );

	}

	@Override
	public void onSeekComplete( MediaPlayer mp )
	{
		Log.i( TAG, "onSeekComplete:" + mp.getCurrentPosition() );
	}

	/**
	 * Replays the last URL when the media server died. Returning false tells MediaPlayer the error
	 * was not handled, so it goes on to call the completion listener.
	 */
	@Override
	public boolean onError( MediaPlayer mp, int what, int extra )
	{
		Log.d(TAG, "onError what: " + what + ", extra: " + extra);

		if (MediaPlayer.MEDIA_ERROR_SERVER_DIED == what)
			play( m_uri );

		return false;
	}

	@Override
	public void onVideoSizeChanged( MediaPlayer mp, int width, int height )
	{
		// Zero sizes are skipped, as in onPrepared, so the surface keeps its last size.
		if( width != 0 && height != 0 && m_holder != null )
		{
			m_holder.setFixedSize(width, height);
		}
		Log.i( TAG, "onVideoSizeChanged" );
	}

	@Override
	public void onCompletion( MediaPlayer mp )
	{
		Log.d(TAG, "onCompletion");
	}
	
	@Override
	public void onBufferingUpdate( MediaPlayer mp, int percent )
	{
		Log.i( TAG, "onBufferingUpdate percent: " + percent );
	}

	/**
	 * Returning false leaves the info event unhandled.
	 */
	@Override
	public boolean onInfo( MediaPlayer mp, int what, int extra )
    {
        Log.v(TAG, "OnInfo what: " + what + ", extra: " + extra);
        return false;
    }

}
