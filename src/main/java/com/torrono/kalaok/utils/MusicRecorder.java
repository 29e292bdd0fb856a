/*
 * Echoes the microphone to the speaker in real time. A background thread reads 8000 Hz mono 16-bit
 * PCM from an AudioRecord and writes it to an AudioTrack one buffer later. Both are created once
 * with the instance, and the thread releases both on every exit path. isRecording is the only link
 * between the caller and the thread.
 */
package com.torrono.kalaok.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.util.LinkedList;

public class MusicRecorder
{
	private static final String	TAG					= "MusicRecorder";

	@SuppressWarnings("deprecation")
	final static int			channelConfiguration	= AudioFormat.CHANNEL_CONFIGURATION_MONO;

	final static int			audioEncoding			= AudioFormat.ENCODING_PCM_16BIT;

	final static int			frequency				= 8000;

	/**
	 * Volatile so the loop sees a stopRecorder call made from another thread.
	 */
	volatile boolean			isRecording				= false;

	/**
	 * Also the size of each read chunk in the loop.
	 */
	int							recBufSize				= AudioRecord.getMinBufferSize(frequency, channelConfiguration, audioEncoding);

	int							playBufSize				= AudioTrack.getMinBufferSize(frequency, channelConfiguration, audioEncoding);

	AudioRecord					audioRecord				= new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration, audioEncoding, recBufSize);

	AudioTrack					audioTrack				= new AudioTrack(AudioManager.STREAM_MUSIC, frequency, channelConfiguration, audioEncoding, playBufSize, AudioTrack.MODE_STREAM);

	public MusicRecorder( )
	{
	}

	/**
	 * Each call starts a new thread that works on the same recorder and track.
	 */
	public void startRecorder()
	{
		isRecording = true;
		new RecordPlayThread().start();
	}

	public void stopRecorder()
	{
		// The loop ends after its current read returns.
		isRecording = false;
	}

	/**
	 * True only for STATE_INITIALIZED; the uninitialized branch does nothing, so false is
	 * returned.
	 */
	private boolean readyRecordState()
	{
		boolean ret = false;
		if( null != audioRecord )
		{
			if( audioRecord.getState() == AudioRecord.STATE_INITIALIZED )
			{
				ret = true;
			}
			else if( audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED )
			{

			}
		}

		return ret;
	}

	private boolean readyTrackState()
	{
		boolean ret = false;

		if( null != audioTrack && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED )
		{
			ret = true;
		}

		return ret;
	}

	class RecordPlayThread extends Thread
	{
		/**
		 * Holds copied chunks between a read and their playback.
		 */
		LinkedList<byte[]> m_bytes = new LinkedList<byte[]>();

		@Override
		public void run()
		{
			try
			{
				// If either device failed to initialize, both are released and the thread ends
				// without recording.
				if ( !readyRecordState() || !readyTrackState() )
				{
					audioTrack.release();
					audioRecord.release();
					return;
				}

				int frameSize = 0;
				byte[] buffer = new byte[recBufSize];
				byte[] tmpBuf = null;
				byte[] data = null;

				audioRecord.startRecording();
				audioTrack.play();

				// play back recorded audio with one buffer of delay
				while( isRecording )
				{
					// A negative return is an error code and ends the loop.
					frameSize = audioRecord.read( buffer, 0, recBufSize );
					if( frameSize < 0 )
					{
						break;
					}
					// Copies the chunk because the next read reuses buffer.
					tmpBuf = new byte[ frameSize ];
					System.arraycopy( buffer, 0, tmpBuf, 0, frameSize );
					m_bytes.add( tmpBuf );
					// The queue never holds more than one chunk after this step, so playback
					// trails capture by one read. The first read only queues its chunk, and the
					// second read writes the first one.
					if( m_bytes.size() >= 2 )
					{
						data = m_bytes.removeFirst();
						audioTrack.write( data, 0, data.length );
					}

				}

				audioTrack.stop();
				audioRecord.stop();
				audioTrack.release();
				audioRecord.release();
			}
			catch( Throwable t )
			{
				// Any failure clears the flag and frees both devices.
				stopRecorder();
				audioTrack.release();
				audioRecord.release();
			}
		}
	}
}
